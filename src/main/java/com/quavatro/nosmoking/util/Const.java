/*
 * Holds shared constants: string keys whose values equal their own names, one address string and
 * one integer. Because each key's value is just its name, editing a quoted value changes the
 * string that every user of that constant passes.
 */
package com.quavatro.nosmoking.util;

public class Const {
	
	public static final String UID="UID";
	
	public static final String RECORD="RECORD";
	
	public static final String REGISTER="REGISTER";
	
	/**
	 * The only string constant whose value is not its own name.
	 */
	public static final String IP="203.0.113.10";
	
	public static final String PASSWORD = "PASSWORD";
	
	public static final String JPUSH = "JPUSH";
	
	public static final String USERNAME = "USERNAME";
	
	public static final String AID="AID";
	
	public static final String TYPE="TYPE";

	public static final String USERICON = "USERICON";
	
	public static final String SMOKINGDATE = "SMOKINGDATE";
	
	public static final String NICKNAME = "NICKNAME";
	
	
	public static final String SMOKINGNUM = "SMOKINGNUM";
	
	public static final String SINAWEIBO = "SINAWEIBO";
	
	public static final String TENCENWEIBO = "TENCENWEIBO";
	
	public static final String CLOCK = "CLOCK";
	
	public static final String CLOCKSTATE = "CLOCKSTATE";
	
	/**
	 * The name and the value share the spelling STAETTIME, so any code that refers to it uses that
	 * spelling.
	 */
	public static final String STAETTIME = "STAETTIME";
	
	public static final String ENDTIME = "ENDTIME";
	
	public static final String TIMESLOT = "TIMESLOT";
	
	public static final String RECORDSTATE = "RECORDSTATE";
	
	public static final String LEADSTATE = "LEADSTATE";
	
	public static final String SMOKINGPRICE = "SMOKINGPRICE";
	
	public static final String SMOKINGAGE = "SMOKINGAGE";
	
	public static final String SAX = "SAX";
	
	public static final String AGE= "AGE";

	public static final String SCHOOL_INDEX = "SCHOOL_INDEX";
	
	public static final String JSON_NAME = "JSON_NAME";
	
	/**
	 * The only int constant; every other member is a String.
	 */
	public static final int DEVICE = 2;

}
