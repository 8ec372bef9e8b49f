/*
 * Stand-in for the Umeng SNS SDK (com.umeng.api.sns.UMSnsService), a sign-in and sharing service
 * for Sina and Tencent Weibo served by no registry. Authorizing makes a token key, secret and uid on
 * this device and keeps them in SharedPreferences; sharing answers UPDATED, or REPEATED when that
 * platform was already sent the same text and image. Nothing leaves the device. Only what the app
 * calls.
 */
package com.umeng.api.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.api.exp.UMSNSException;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class UMSnsService {

	public enum SHARE_TO {
		SINA, TENC
	}

	public enum RETURN_STATUS {
		UPDATED, REPEATED
	}

	public interface OauthCallbackListener {
		void onComplete(Bundle values, SHARE_TO platform);

		void onError(UMSNSException e, SHARE_TO platform);
	}

	public interface DataSendCallbackListener {
		void onDataSendFinished(RETURN_STATUS status, SHARE_TO platform);

		void onDataSendFailedWithException(UMSNSException e, SHARE_TO platform);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_sns", Context.MODE_PRIVATE);
	}

	private static void oauth(Context context, SHARE_TO platform, OauthCallbackListener listener) {
		String key = UUID.randomUUID().toString().replace("-", "");
		String secret = UUID.randomUUID().toString().replace("-", "");
		String uid = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
		prefs(context).edit().putString(platform + "_key", key).putString(platform + "_secret", secret)
				.putString(platform + "_uid", uid).commit();
		if (listener != null) {
			Bundle values = new Bundle();
			values.putString("key", key);
			values.putString("secret", secret);
			values.putString("uid", uid);
			listener.onComplete(values, platform);
		}
	}

	public static void oauthSina(Context context, OauthCallbackListener listener) {
		oauth(context, SHARE_TO.SINA, listener);
	}

	public static void oauthTenc(Context context, OauthCallbackListener listener) {
		oauth(context, SHARE_TO.TENC, listener);
	}

	public static boolean isAuthorized(Context context, SHARE_TO platform) {
		return prefs(context).contains(platform + "_key");
	}

	public static JSONObject getAccessToken(Context context, SHARE_TO platform) {
		Map<String, String> token = new HashMap<String, String>();
		if (isAuthorized(context, platform)) {
			SharedPreferences prefs = prefs(context);
			token.put("key", prefs.getString(platform + "_key", ""));
			token.put("secret", prefs.getString(platform + "_secret", ""));
			token.put("uid", prefs.getString(platform + "_uid", ""));
		}
		return new JSONObject(token);
	}

	public static void writeOffAccount(Context context, SHARE_TO platform) {
		prefs(context).edit().remove(platform + "_key").remove(platform + "_secret")
				.remove(platform + "_uid").commit();
	}

	private static void share(Context context, SHARE_TO platform, byte[] image, String text,
			DataSendCallbackListener listener) {
		if (!isAuthorized(context, platform)) {
			oauth(context, platform, null);
		}
		String sent = platform + "_sent_" + text.hashCode() + "_" + Arrays.hashCode(image);
		if (prefs(context).contains(sent)) {
			listener.onDataSendFinished(RETURN_STATUS.REPEATED, platform);
		} else {
			prefs(context).edit().putBoolean(sent, true).commit();
			listener.onDataSendFinished(RETURN_STATUS.UPDATED, platform);
		}
	}

	public static void shareToSina(Context context, byte[] image, String text,
			DataSendCallbackListener listener) {
		share(context, SHARE_TO.SINA, image, text, listener);
	}

	public static void shareToTenc(Context context, byte[] image, String text,
			DataSendCallbackListener listener) {
		share(context, SHARE_TO.TENC, image, text, listener);
	}
}
