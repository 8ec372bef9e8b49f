package com.quavatro.nosmoking.http;

import com.quavatro.nosmoking.bean.Register;
import com.quavatro.nosmoking.util.Const;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Http {

	/** The server's host:port: the system property nosmoking.server when set, else Const.IP. */
	static String host() {
		return System.getProperty("nosmoking.server", Const.IP);
	}

	/**
	 * Any exception makes this return null, including the NullPointerException URLEncoder throws
	 * for a null name or password. Example: name "a b", password "x", type 1 gives
	 * .../user/login?uname=a+b&utype=1&pwd=x.
	 */
	public static String login(String name, String psw, int type) {
		try {
			return "http://" + host() + "/user/login?uname=" + URLEncoder.encode(name, "UTF-8")
					+ "&utype=" + type + "&pwd=" + URLEncoder.encode(psw, "UTF-8");
		} catch (Exception e1) {
			return null;
		}

	}

	/**
	 * Returns an empty string rather than null when encoding fails, and it catches only that
	 * exception.
	 */
	public static String register(String name, String psw, int type,
			int device, String nickName) {
		String http = "";
			try {
				http = "http://" + host() + "/user/register?uname="
						+ URLEncoder.encode(name, "UTF-8") + "&utype=" + type + "&pwd=" + URLEncoder.encode(psw, "UTF-8")
						+ "&device=" + device + "&nickname="
						+ URLEncoder.encode(nickName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return http;

	}

	/**
	 * The uid parameter comes before aid in the query, although aid is the first argument.
	 */
	public static String postUserInfo(String aid, String uid) {
		try {
			return "http://" + host() + "/user/post?uid=" + URLEncoder.encode(uid, "UTF-8")
					+ "&aid=" + URLEncoder.encode(aid, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Builds the same query as postUserInfo; only the path differs, getinfo instead of post.
	 */
	public static String gettUserInfo(String aid, String uid) {
		try {
			return "http://" + host() + "/user/getinfo?uid=" + URLEncoder.encode(uid, "UTF-8")
					+ "&aid=" + URLEncoder.encode(aid, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * An empty nickname drops the nickname parameter entirely, so the server then receives only
	 * uid, aid and pwd.
	 */
	public static String getModify(Register register) {
		try {
			if (register.getNickName().length() == 0)
				return "http://" + host() + "/user/modify?uid=" + URLEncoder.encode(register.getUid(), "UTF-8")
						+ "&aid=" 
						+ URLEncoder.encode(register.getAid(), "UTF-8") + "&pwd="
						+ URLEncoder.encode(register.getPassword(), "UTF-8") ;
			else
				return "http://" + host() + "/user/modify?uid=" + URLEncoder.encode(register.getUid(), "UTF-8")
						+ "&aid=" 
						+ URLEncoder.encode(register.getAid(), "UTF-8") + "&pwd="
						+ URLEncoder.encode(register.getPassword(), "UTF-8") + "&nickname="
						+ URLEncoder.encode(register.getNickName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Carries only the encoded user name; the method returns null if encoding fails.
	 */
	public static String reSetPsw(String name) {
		try{
			return "http://" + host() + "/user/resetpwd?uname="+URLEncoder.encode(name, "UTF-8");
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
	}
}
