package com.quavatro.nosmoking.http;

import com.quavatro.nosmoking.bean.Register;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Http {

	public static String login(String name, String psw, int type) {
		try {
			return "http://203.0.113.10/user/login?uname=" + name
					+ "&utype=" + type + "&pwd=" + psw;
		} catch (Exception e1) {
			return null;
		}

	}

	public static String register(String name, String psw, int type,
			int device, String nickName) {
		String http = "";
			try {
				http = "http://203.0.113.10/user/register?uname="
						+ name + "&utype=" + type + "&pwd=" + psw
						+ "&device=" + device + "&nickname="
						+ URLEncoder.encode(nickName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return http;

	}

	public static String postUserInfo(String aid, String uid) {
		try {
			return "http://203.0.113.10/user/post?uid=" + URLEncoder.encode(uid, "UTF-8")
					+ "&aid=" + URLEncoder.encode(aid, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

	}

	public static String gettUserInfo(String aid, String uid) {
		try {
			return "http://203.0.113.10/user/getinfo?uid=" + URLEncoder.encode(uid, "UTF-8")
					+ "&aid=" + URLEncoder.encode(aid, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getModify(Register register) {
		try {
			if (register.getNickName().length() == 0)
				return "http://203.0.113.10/user/modify?uid=" + URLEncoder.encode(register.getUid(), "UTF-8")
						+ "&aid=" 
						+ URLEncoder.encode(register.getAid(), "UTF-8") + "&pwd="
						+ register.getPassword() ;
			else
				return "http://203.0.113.10/user/modify?uid=" + URLEncoder.encode(register.getUid(), "UTF-8")
						+ "&aid=" 
						+ URLEncoder.encode(register.getAid(), "UTF-8") + "&pwd="
						+ register.getPassword() + "&nickname="
						+ URLEncoder.encode(register.getNickName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String reSetPsw(String name) {
		try{
			return "http://203.0.113.10/user/resetpwd?uname="+URLEncoder.encode(name, "UTF-8");
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
	}
}
