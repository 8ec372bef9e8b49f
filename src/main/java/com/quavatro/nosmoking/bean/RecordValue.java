/*
 * Holds one smoking profile as raw, unvalidated strings. SaveApplicationParam stores each field
 * under its own key in the REGISTER preferences file. HttpUtil.Post parses the first
 * space-separated token of every field except the date into an int.
 */
package com.quavatro.nosmoking.bean;

public class RecordValue {

	/**
	 * Date text that HttpUtil.Post converts through Logic.getTime for the StartDate field.
	 */
	private String date;

	private String age;

	private String smokingAge;

	private String sax;

	private String smokingNum;

	private String smokingPrice;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSmokingAge() {
		return smokingAge;
	}

	public void setSmokingAge(String smokingAge) {
		this.smokingAge = smokingAge;
	}

	public String getSax() {
		return sax;
	}

	public void setSax(String sax) {
		this.sax = sax;
	}

	public String getSmokingNum() {
		return smokingNum;
	}

	public void setSmokingNum(String smokingNum) {
		this.smokingNum = smokingNum;
	}

	public String getSmokingPrice() {
		return smokingPrice;
	}

	public void setSmokingPrice(String smokingPrice) {
		this.smokingPrice = smokingPrice;
	}

}
