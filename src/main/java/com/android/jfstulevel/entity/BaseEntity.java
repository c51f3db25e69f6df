package com.android.jfstulevel.entity;

import android.text.TextUtils;

/**
 * Base of the loaded entities. code stays null on success; on failure the service sets code and
 * message.
 */
public class BaseEntity {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isInErr() {
		return !TextUtils.isEmpty(code);
	}

	/**
	 * 登录已过期
	 */
	public boolean isOverdue() {
		return "403".equals(code);
	}

}
