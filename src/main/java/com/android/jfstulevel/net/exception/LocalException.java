package com.android.jfstulevel.net.exception;

/**
 * A request failure handed to ResultCallback.onError: the message, and the code as text.
 */
public class LocalException extends Exception {

	private String code;

	public LocalException(String message) {
		super(message);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
