/*
 * Gathers a candidate's name, Ksh and Bmdbh with a TimeLookInfo and a SignupSubject, with string
 * getters that never return null.
 */
package com.android.jfstulevel.entity;

public class ConfirmEntity extends BaseEntity {

	private String ksName;

	private String ksh;
	private String bmdbh;

	private TimeLookInfo time;
	private SignupSubject subject;

	/**
	 * A null name, whether never set or set to null, reads back as ""; time and subject have no
	 * such guard.
	 */
	public String getKsName() {
		return ksName == null ? "" : ksName;
	}

	public void setKsName(String ksName) {
		this.ksName = ksName;
	}

	public String getKsh() {
		return ksh == null ? "" : ksh;
	}

	public void setKsh(String ksh) {
		this.ksh = ksh;
	}

	public String getBmdbh() {
		return bmdbh == null ? "" : bmdbh;
	}

	public void setBmdbh(String bmdbh) {
		this.bmdbh = bmdbh;
	}

	public TimeLookInfo getTime() {
		return time;
	}

	public void setTime(TimeLookInfo time) {
		this.time = time;
	}

	public SignupSubject getSubject() {
		return subject;
	}

	public void setSubject(SignupSubject subject) {
		this.subject = subject;
	}

}
