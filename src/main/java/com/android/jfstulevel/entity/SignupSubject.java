/*
 * Holds up to eleven subject values in fixed slots KM1 to KM11, each read and written through its
 * own accessor pair, with toString listing every slot for logging.
 */
package com.android.jfstulevel.entity;

public class SignupSubject {
	
	/**
	 * Slots start null; nothing here checks their content or requires them to be filled in order.
	 */
	private String KM1;
	private String KM2;
	private String KM3;
	private String KM4;
	private String KM5;
	private String KM6;
	private String KM7;
	private String KM8;
	private String KM9;
	private String KM10;
	private String KM11;
	
	public String getKM1() {
		return KM1;
	}
	public void setKM1(String kM1) {
		KM1 = kM1;
	}
	public String getKM2() {
		return KM2;
	}
	public void setKM2(String kM2) {
		KM2 = kM2;
	}
	public String getKM3() {
		return KM3;
	}
	public void setKM3(String kM3) {
		KM3 = kM3;
	}
	public String getKM4() {
		return KM4;
	}
	public void setKM4(String kM4) {
		KM4 = kM4;
	}
	public String getKM5() {
		return KM5;
	}
	public void setKM5(String kM5) {
		KM5 = kM5;
	}
	public String getKM6() {
		return KM6;
	}
	public void setKM6(String kM6) {
		KM6 = kM6;
	}
	public String getKM7() {
		return KM7;
	}
	public void setKM7(String kM7) {
		KM7 = kM7;
	}
	public String getKM8() {
		return KM8;
	}
	public void setKM8(String kM8) {
		KM8 = kM8;
	}
	public String getKM9() {
		return KM9;
	}
	public void setKM9(String kM9) {
		KM9 = kM9;
	}
	public String getKM10() {
		return KM10;
	}
	public void setKM10(String kM10) {
		KM10 = kM10;
	}
	public String getKM11() {
		return KM11;
	}
	
	
	@Override
	public String toString() {
		// Unset slots print as "null", so an object with only KM1 set shows KM2=null through
		// KM11=null.
		return "SignupSubject [KM1=" + KM1 + ", KM2=" + KM2 + ", KM3=" + KM3
				+ ", KM4=" + KM4 + ", KM5=" + KM5 + ", KM6=" + KM6 + ", KM7="
				+ KM7 + ", KM8=" + KM8 + ", KM9=" + KM9 + ", KM10=" + KM10
				+ ", KM11=" + KM11 + "]";
	}
	/**
	 * The KM11 setter sits after toString but pairs with getKM11 like the others.
	 */
	public void setKM11(String kM11) {
		KM11 = kM11;
	}

}
