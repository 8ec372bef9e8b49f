/*
 * Holds one settings row for SetAdapter, which shows its title and version text and shows the
 * new-mark only while new_icon is true.
 */
package com.quavatro.nosmoking.bean;

public class Options {

	private String title;

	private String version;

	private boolean new_icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isNew_icon() {
		return new_icon;
	}

	public void setNew_icon(boolean new_icon) {
		this.new_icon = new_icon;
	}

}
