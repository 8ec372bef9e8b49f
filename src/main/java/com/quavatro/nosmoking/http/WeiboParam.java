package com.quavatro.nosmoking.http;

import org.apache.http.NameValuePair;

/**
 * Name/value pair for Apache HttpClient parameter lists; both values are fixed at construction and
 * returned unchanged.
 */
class WeiboParam implements NameValuePair {
	private String _key;

	private String _value;

	public WeiboParam(final String key, final String value) {
		_key = key;
		_value = value;
	}

	@Override
	public String getName() {
		return _key;
	}

	@Override
	public String getValue() {
		return _value;
	}

}
