/*
 * Carries one HTTP exchange's result: the body text, the status code and whether the request timed
 * out. Only the body has a getter.
 */
package com.quavatro.nosmoking.bean;

public class Response {

	private String jsonData;

	private int responseCode;

	private boolean timeout;

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

}
