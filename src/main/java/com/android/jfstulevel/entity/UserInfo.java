/*
 * Holds the signed-in examinee's details as plain strings, each with a getter and setter and no
 * checks, so every field stays null until it is set. It does not extend BaseEntity, so it carries
 * no code or message and cannot report a failed request itself.
 */
package com.android.jfstulevel.entity;

/**
 * 登录用户信息. Id and UserPwd are set by the app after login, not sent by the server.
 */
public class UserInfo {

	private String Id;
	private String KsName;
	private String Sex;
	private String CardType;
	private String CardNum;
	private String UserPwd;
	private String BmdBh;
	private String Bmd;
	/**
	 * Kept exactly as set; this class never clears or refreshes it, so a new value must be written
	 * through setToken.
	 */
	private String Token;
	private String Ksjh;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getKsName() {
		return KsName;
	}

	public void setKsName(String ksName) {
		KsName = ksName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getCardType() {
		return CardType;
	}

	public void setCardType(String cardType) {
		CardType = cardType;
	}

	public String getCardNum() {
		return CardNum;
	}

	public void setCardNum(String cardNum) {
		CardNum = cardNum;
	}

	public String getUserPwd() {
		return UserPwd;
	}

	public void setUserPwd(String userPwd) {
		UserPwd = userPwd;
	}

	public String getBmdBh() {
		return BmdBh;
	}

	public void setBmdBh(String bmdBh) {
		BmdBh = bmdBh;
	}

	public String getBmd() {
		return Bmd;
	}

	public void setBmd(String bmd) {
		Bmd = bmd;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getKsjh() {
		return Ksjh;
	}

	public void setKsjh(String ksjh) {
		Ksjh = ksjh;
	}

}
