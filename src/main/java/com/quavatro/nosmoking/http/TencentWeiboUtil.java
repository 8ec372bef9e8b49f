/*
 * getUrl gathers the OAuth parameters and joins them, encoded, into one query. It wraps that query
 * with the method and URL into the base string, then signs it with a key made of the encoded
 * consumer secret and the encoded token secret joined by &. The Base64 digest goes last, as
 * oauth_signature. encode serves every step, so the query, base string and signature share one
 * encoding, and any failure while signing yields null instead of a URL.
 */
package com.quavatro.nosmoking.http;

import org.apache.http.NameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the Tencent Weibo user-info request (JSON format), signed with OAuth 1.0 HMAC-SHA1 for
 * the access token key and secret it is given.
 */
public class TencentWeiboUtil {

	/** The app's own consumer key and secret are not in the sources; they stay empty. */
	static final String CONSUMER_KEY = "";
	static final String CONSUMER_SECRET = "";

	static final String USER_INFO = "https://open.t.qq.com/api/user/info";

	/**
	 * The token travels in the query as oauth_token, while the secret goes only into the signing
	 * key.
	 */
	private String key;
	private String secret;

	public TencentWeiboUtil(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}

	public String getUrl() {
		// Added in name order, the order the OAuth signature base string needs.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new WeiboParam("format", "json"));
		params.add(new WeiboParam("oauth_consumer_key", CONSUMER_KEY));
		// A random UUID with its dashes removed gives a fresh 32-hex-digit nonce for each call.
		params.add(new WeiboParam("oauth_nonce", UUID.randomUUID().toString().replace("-", "")));
		params.add(new WeiboParam("oauth_signature_method", "HMAC-SHA1"));
		// OAuth timestamps count whole seconds, hence the division of the milliseconds.
		params.add(new WeiboParam("oauth_timestamp", System.currentTimeMillis() / 1000 + ""));
		params.add(new WeiboParam("oauth_token", key));
		params.add(new WeiboParam("oauth_version", "1.0"));
		String query = "";
		for (NameValuePair param : params) {
			query += (query.length() == 0 ? "" : "&") + encode(param.getName()) + "="
					+ encode(param.getValue());
		}
		// The finished query is encoded once more here, so its = and & appear as %3D and %26
		// inside the base string.
		String base = "GET&" + encode(USER_INFO) + "&" + encode(query);
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((encode(CONSUMER_SECRET) + "&" + encode(secret))
					.getBytes("UTF-8"), "HmacSHA1"));
			String signature = java.util.Base64.getEncoder().encodeToString(
					mac.doFinal(base.getBytes("UTF-8")));
			return USER_INFO + "?" + query + "&oauth_signature=" + encode(signature);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** RFC 3986 percent-encoding, as OAuth 1.0 asks. */
	static String encode(String s) {
		// URLEncoder produces form encoding. The replaces turn its + into %20, encode * as %2A and
		// put ~ back unencoded, and null input is treated as empty.
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20")
					.replace("*", "%2A").replace("%7E", "~");
		} catch (Exception e) {
			return "";
		}
	}
}
