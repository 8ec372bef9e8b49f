/*
 * Static helpers that persist app settings in three private SharedPreferences files. CLOCK holds
 * an on/off flag, a lead flag and three time strings. REGISTER holds the account fields, the
 * smoking record, a record-saved flag and long values keyed by caller-chosen flags. JPUSH holds
 * numbered message strings plus one boolean. Every getter reopens its file and falls back to
 * false, an empty string or -1 when a key was never written. Every setter writes through commit(),
 * which blocks until the value is on disk. Setters and getters pair only through the key literals
 * they share.
 */
package com.quavatro.nosmoking.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.logic.Logic;

import java.util.ArrayList;

public class SaveApplicationParam {

	/**
	 * Pairs with getClockState through the CLOCKSTATE key; each call replaces the earlier value.
	 */
	public static void SaveClockState(Context context, boolean state) {
		SharedPreferences pre = context.getSharedPreferences("CLOCK",
				Context.MODE_PRIVATE);
		pre.edit().putBoolean("CLOCKSTATE", state).commit();
	}

	public static void SaveLeadState(Context context, boolean state) {
		SharedPreferences pre = context.getSharedPreferences("CLOCK",
				Context.MODE_PRIVATE);
		pre.edit().putBoolean("LEADSTATE", state).commit();
	}

	/**
	 * This TIMESLOT string is in the CLOCK file and is separate from the TIMESLOT boolean in the
	 * JPUSH file.
	 */
	public static void SaveClockTimeSlot(Context context, String time) {
		SharedPreferences pre = context.getSharedPreferences("CLOCK",
				Context.MODE_PRIVATE);
		pre.edit().putString("TIMESLOT", time).commit();
	}

	/**
	 * The key is spelled STAETTIME, and getClockStartTime reads the same spelling, so both must
	 * change together.
	 */
	public static void SaveClockStartTime(Context context, String time) {
		SharedPreferences pre = context.getSharedPreferences("CLOCK",
				Context.MODE_PRIVATE);
		pre.edit().putString("STAETTIME", time).commit();
	}

	public static void SaveClockEndTime(Context context, String time) {
		SharedPreferences pre = context.getSharedPreferences("CLOCK",
				Context.MODE_PRIVATE);
		pre.edit().putString("ENDTIME", time).commit();
	}

	public static boolean getClockState(Context context) {
		SharedPreferences pre = context.getSharedPreferences("CLOCK",
				Context.MODE_PRIVATE);
		return pre.getBoolean("CLOCKSTATE", false);
	}

	public static boolean getLeadState(Context context) {
		SharedPreferences pre = context.getSharedPreferences("CLOCK",
				Context.MODE_PRIVATE);
		return pre.getBoolean("LEADSTATE", false);
	}

	/**
	 * Returns an empty string, not null, when no end time has been saved.
	 */
	public static String getClockEndTime(Context context) {
		SharedPreferences pre = context.getSharedPreferences("CLOCK",
				Context.MODE_PRIVATE);
		return pre.getString("ENDTIME", "");
	}

	public static String getClockStartTime(Context context) {
		SharedPreferences pre = context.getSharedPreferences("CLOCK",
				Context.MODE_PRIVATE);
		return pre.getString("STAETTIME", "");
	}

	public static String getClockTimeSlotTime(Context context) {
		SharedPreferences pre = context.getSharedPreferences("CLOCK",
				Context.MODE_PRIVATE);
		return pre.getString("TIMESLOT", "");
	}

	/**
	 * Rebuilds a Register from the REGISTER file, and any field never saved comes back as an empty
	 * string. The mail field is read from the USERNAME key.
	 */
	public static Register getRegister(Context context) {
		SharedPreferences pre = context.getSharedPreferences("REGISTER",
				Context.MODE_PRIVATE);
		Register register = new Register();
		register.setAid(pre.getString("AID", ""));
		register.setUid(pre.getString("UID", ""));
		register.setUserIcon(pre.getString("USERICON", ""));
		register.setType(pre.getString("TYPE", ""));
		register.setPassword(pre.getString("PASSWORD", ""));
		register.setNickName(pre.getString("NICKNAME", ""));
		register.setMail(pre.getString("USERNAME", ""));
		return register;
	}

	/**
	 * Writes all seven account keys in a single commit, so a later getRegister sees one consistent
	 * set of values.
	 */
	public static void SaveRegister(Context context, Register register) {
		SharedPreferences pre = context.getSharedPreferences("REGISTER",
				Context.MODE_PRIVATE);
		pre.edit().putString("AID", Logic.getString(register.getAid()))
				.putString("UID", Logic.getString(register.getUid()))
				.putString("USERICON", Logic.getString(register.getUserIcon()))
				.putString("TYPE", register.getType())
				.putString("PASSWORD", Logic.getString(register.getPassword()))
				.putString("NICKNAME", Logic.getString(register.getNickName()))
				.putString("USERNAME", Logic.getString(register.getMail()))
				.commit();
	}

	/**
	 * Reads the record from the same REGISTER file as the account, under separate keys. Unsaved
	 * fields come back empty, and HttpUtil.Post cannot parse an empty field as a number.
	 */
	public static RecordValue getRecord(Context context) {
		SharedPreferences pre = context.getSharedPreferences("REGISTER",
				Context.MODE_PRIVATE);
		RecordValue value = new RecordValue();
		value.setAge(pre.getString("AGE", ""));
		value.setDate(pre.getString("SMOKINGDATE", ""));
		value.setSax(pre.getString("SAX", ""));
		value.setSmokingAge(pre.getString("SMOKINGAGE", ""));
		value.setSmokingNum(pre.getString("SMOKINGNUM", ""));
		value.setSmokingPrice(pre.getString("SMOKINGPRICE", ""));
		return value;
	}

	/**
	 * Stays false until SaveRecordState(true) has been called.
	 */
	public static boolean getRecordState(Context context) {
		SharedPreferences pre = context.getSharedPreferences("REGISTER",
				Context.MODE_PRIVATE);
		return pre.getBoolean("RECORDSTATE", false);
	}

	/**
	 * Stores a long under any caller-supplied key in the REGISTER file. The flag must not equal
	 * one of the string keys used here, such as AID, or it would replace that entry.
	 */
	public static void SaveWeiBoDate(Context context, String FLAG, long l) {
		SharedPreferences pre = context.getSharedPreferences("REGISTER",
				Context.MODE_PRIVATE);
		pre.edit().putLong(FLAG, l).commit();
	}

	/**
	 * A result of -1 means nothing was ever stored under this flag.
	 */
	public static long getWeiBoDate(Context context, String FLAG) {
		SharedPreferences pre = context.getSharedPreferences("REGISTER",
				Context.MODE_PRIVATE);
		return pre.getLong(FLAG, -1);
	}

	public static void SaveRecordState(Context context, boolean state) {
		SharedPreferences pre = context.getSharedPreferences("REGISTER",
				Context.MODE_PRIVATE);
		pre.edit().putBoolean("RECORDSTATE", state).commit();
	}

	/**
	 * Writes all six record fields in one commit, each passed through Logic.getString. It does not
	 * touch RECORDSTATE; SaveRecordState sets that separately.
	 */
	public static void SaveRecord(Context context, RecordValue recordValue) {
		SharedPreferences pre = context.getSharedPreferences("REGISTER",
				Context.MODE_PRIVATE);
		pre.edit()
				.putString("AGE", Logic.getString(recordValue.getAge()))
				.putString("SMOKINGDATE",
						Logic.getString(recordValue.getDate()))
				.putString("SAX", Logic.getString(recordValue.getSax()))
				.putString("SMOKINGAGE",
						Logic.getString(recordValue.getSmokingAge()))
				.putString("SMOKINGNUM",
						Logic.getString(recordValue.getSmokingNum()))
				.putString("SMOKINGPRICE",
						Logic.getString(recordValue.getSmokingPrice()))
				.commit();
	}

	/**
	 * Collects the non-empty strings stored under quavatro0, quavatro1 and so on. Empty or missing
	 * slots are skipped, so list positions need not match slot numbers. Example: num 6 with only
	 * slots 0 and 2 filled returns a two-element list holding those two values.
	 */
	public static ArrayList<String> getJPush(Context context, int num) {
		ArrayList<String> list = new ArrayList<String>();
		SharedPreferences preferences = context.getSharedPreferences("JPUSH",
				Context.MODE_PRIVATE);
		int count = 0;
		for (int i = 0; i < num; i++) {
			String key = "quavatro" + i;
			String s = preferences.getString(key, "");
			if (s.length() == 0) {
				count++;
			} else
				list.add(preferences.getString(key, ""));
			// Stops after index 3 even when num is larger, so at most four slots are ever read. A
			// num below 4 ends the scan earlier through the loop bound.
			if (i == 3)
				break;
		}
		return list;
	}

	/**
	 * Writes slot "quavatro" + num with no bound check, but getJPush only reads slots 0 to 3.
	 */
	public static void SaveJPush(Context context, int num, String s) {
		SharedPreferences preferences = context.getSharedPreferences("JPUSH",
				Context.MODE_PRIVATE);
		String key = "quavatro" + num;
		preferences.edit().putString(key, s).commit();
	}

	/**
	 * Reads the TIMESLOT boolean in the JPUSH file, which is unrelated to the CLOCK file's
	 * TIMESLOT string.
	 */
	public static boolean getJPushState(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("JPUSH",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("TIMESLOT", false);
	}

	public static void SaveJPushState(Context context, boolean state) {
		SharedPreferences preferences = context.getSharedPreferences("JPUSH",
				Context.MODE_PRIVATE);
		preferences.edit().putBoolean("TIMESLOT", state).commit();
	}
}
