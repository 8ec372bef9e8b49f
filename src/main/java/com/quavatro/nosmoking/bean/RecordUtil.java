/*
 * Holds one row: a text, its value, a hint and an icon resource id. All four are filled through
 * setters, and only text and value have getters.
 */
package com.quavatro.nosmoking.bean;

public class RecordUtil {

	private String text;

	private String value;

	private String hint;

	private int icon;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

}
