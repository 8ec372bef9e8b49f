/*
 * Holds what JsonParse.getLogin reads from a login answer: aid, uid, mail and nickname, with the
 * user's smoking record nested as a RecordValue. As JsonParseTest shows, uid is kept as text even
 * when the JSON gives a number, so 7 becomes "7".
 */
package com.quavatro.nosmoking.bean;

public class Register {

	private String aid;

	private String uid;

	private String mail;

	private String nickName;

	private String password;

	private String type;

	private String device;

	private String userIcon;

	/**
	 * getLogin fills this even for an answer that holds only a code, so callers reach an empty
	 * record rather than null.
	 */
	private RecordValue recordValue;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public RecordValue getRecordValue() {
		return recordValue;
	}

	public void setRecordValue(RecordValue recordValue) {
		this.recordValue = recordValue;
	}

}
