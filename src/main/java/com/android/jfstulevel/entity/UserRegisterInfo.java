/*
 * Carries the registration inputs Ksname, Sex, Cardtype, Cardnum, Userpwd, Bmdbh, Pwdquestion1 and
 * Pwdanswer1 as a Serializable bean, so a whole record can go through Java serialization.
 */
package com.android.jfstulevel.entity;

import java.io.Serializable;

/**
 * 用户注册基本信息
 * 
 * 
 */
public class UserRegisterInfo implements Serializable {

	/**
	 * Fields start null, unlike SignUpInfo's "" defaults, and the getters return them unchanged,
	 * so form code has to handle null.
	 */
	private String Ksname;
	private String Sex;
	private String Cardtype;
	private String Cardnum;
	private String Userpwd;
	private String Bmdbh;
	private String Pwdquestion1;
	private String Pwdanswer1;

	public String getKsname() {
		return Ksname;
	}

	public void setKsname(String ksname) {
		Ksname = ksname;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getCardtype() {
		return Cardtype;
	}

	public void setCardtype(String cardtype) {
		Cardtype = cardtype;
	}

	public String getCardnum() {
		return Cardnum;
	}

	public void setCardnum(String cardnum) {
		Cardnum = cardnum;
	}

	public String getUserpwd() {
		return Userpwd;
	}

	public void setUserpwd(String userpwd) {
		Userpwd = userpwd;
	}

	public String getBmdbh() {
		return Bmdbh;
	}

	public void setBmdbh(String bmdbh) {
		Bmdbh = bmdbh;
	}

	public String getPwdquestion1() {
		return Pwdquestion1;
	}

	public void setPwdquestion1(String pwdquestion1) {
		Pwdquestion1 = pwdquestion1;
	}

	public String getPwdanswer1() {
		return Pwdanswer1;
	}

	public void setPwdanswer1(String pwdanswer1) {
		Pwdanswer1 = pwdanswer1;
	}

}
