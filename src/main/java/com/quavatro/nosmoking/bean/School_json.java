/*
 * Holds one article from the list JsonParse.getSchoolJson reads, every field kept as text. A
 * numeric Index becomes its digits, and Paragraph keeps its HTML markup.
 */
package com.quavatro.nosmoking.bean;

public class School_json {

	private String index;

	private String title;

	/**
	 * The trailing underscore is needed because abstract is a Java keyword; the getter and setter
	 * names leave it out.
	 */
	private String abstract_;

	private String articleSource;

	private String paragraph;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbstract() {
		return abstract_;
	}

	public void setAbstract(String abstract_) {
		this.abstract_ = abstract_;
	}

	public String getArticleSource() {
		return articleSource;
	}

	public void setArticleSource(String articleSource) {
		this.articleSource = articleSource;
	}

	public String getParagraph() {
		return paragraph;
	}

	public void setParagraph(String paragraph) {
		this.paragraph = paragraph;
	}

}
