/*
 * Holds a candidate's full sign-up form: identity and card fields, Bmdbh, Xxdm, Kslb, Xjh, grade
 * and class text, phone fields, UserPwd with a question and answer, the review states and a
 * SignupSubject. Every string field starts as "", so a fresh object reads empty text rather than
 * null; only subject starts null.
 */
package com.android.jfstulevel.entity;

public class SignUpInfo extends BaseEntity {
	
	private String KsName = "";
	private String Sex = "";
	private String CardType = "";
	private String CardNum = "";
	private String ExamNum = "";
	private String Xxdm = "";
	private String Bmdbh = "";
	private String Kslb = "";
	private String Xjh = "";
	private String ZZMM = "";
	private String Mzlbdm = "";
	private String MZYY = "";
	private String WYYZ = "";
	private String LXDH = "";
	private String GDDH = "";
	private String NJXX = "";
	private String BJXX = "";
	private String BjxxQt = "";
	private String UserPwd = "";
	private String PwdQuestion1 = "";
	private String PwdAnswer1 = "";
	/**
	 * Review results and IsSavedBasicInfo are text here, while PermissionEntity keeps
	 * IsSavedBasicInfo as a boolean, so code moving values between them has to convert the type.
	 */
	private String FirstReview = "";
	private String LastReview = "";
	private String IsSavedBasicInfo = "";
	private SignupSubject subject;
	
	/**
	 * Getters return the stored reference; a setter given null replaces the "" default, so a
	 * non-null read is guaranteed only until a setter runs.
	 */
	public String getFirstReview() {
		return FirstReview;
	}
	public void setFirstReview(String firstReview) {
		FirstReview = firstReview;
	}
	public String getLastReview() {
		return LastReview;
	}
	public void setLastReview(String lastReview) {
		LastReview = lastReview;
	}
	public String getIsSavedBasicInfo() {
		return IsSavedBasicInfo;
	}
	public void setIsSavedBasicInfo(String isSavedBasicInfo) {
		IsSavedBasicInfo = isSavedBasicInfo;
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
	public String getExamNum() {
		return ExamNum;
	}
	public void setExamNum(String examNum) {
		ExamNum = examNum;
	}
	public String getXxdm() {
		return Xxdm;
	}
	public void setXxdm(String xxdm) {
		Xxdm = xxdm;
	}
	public String getBmdbh() {
		return Bmdbh;
	}
	public void setBmdbh(String bmdbh) {
		Bmdbh = bmdbh;
	}
	public String getKslb() {
		return Kslb;
	}
	public void setKslb(String kslb) {
		Kslb = kslb;
	}
	public String getXjh() {
		return Xjh;
	}
	public void setXjh(String xjh) {
		Xjh = xjh;
	}
	/**
	 * Accessor names copy the field capitals exactly, such as getZZMM, setMZYY and getLXDH.
	 */
	public String getZZMM() {
		return ZZMM;
	}
	public void setZZMM(String zZMM) {
		ZZMM = zZMM;
	}
	public String getMzlbdm() {
		return Mzlbdm;
	}
	public void setMzlbdm(String mzlbdm) {
		Mzlbdm = mzlbdm;
	}
	public String getMZYY() {
		return MZYY;
	}
	public void setMZYY(String mZYY) {
		MZYY = mZYY;
	}
	public String getWYYZ() {
		return WYYZ;
	}
	public void setWYYZ(String wYYZ) {
		WYYZ = wYYZ;
	}
	public String getLXDH() {
		return LXDH;
	}
	public void setLXDH(String lXDH) {
		LXDH = lXDH;
	}
	public String getGDDH() {
		return GDDH;
	}
	public void setGDDH(String gDDH) {
		GDDH = gDDH;
	}
	public String getNJXX() {
		return NJXX;
	}
	public void setNJXX(String nJXX) {
		NJXX = nJXX;
	}
	public String getBJXX() {
		return BJXX;
	}
	public void setBJXX(String bJXX) {
		BJXX = bJXX;
	}
	public String getBjxxQt() {
		return BjxxQt;
	}
	public void setBjxxQt(String bjxxQt) {
		BjxxQt = bjxxQt;
	}
	public String getUserPwd() {
		return UserPwd;
	}
	public void setUserPwd(String userPwd) {
		UserPwd = userPwd;
	}
	public String getPwdQuestion1() {
		return PwdQuestion1;
	}
	public void setPwdQuestion1(String pwdQuestion1) {
		PwdQuestion1 = pwdQuestion1;
	}
	public String getPwdAnswer1() {
		return PwdAnswer1;
	}
	public void setPwdAnswer1(String pwdAnswer1) {
		PwdAnswer1 = pwdAnswer1;
	}
	/**
	 * subject is null until setSubject runs, unlike the string fields, so callers must check it
	 * before reading KM values.
	 */
	public SignupSubject getSubject() {
		return subject;
	}
	/**
	 * Stores the given SignupSubject reference itself, so later changes to that object show
	 * through this one.
	 */
	public void setSubject(SignupSubject subject) {
		this.subject = subject;
	}
	

}
