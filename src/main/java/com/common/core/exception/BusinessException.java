/*
 * Unchecked exception for business failures that carries an error code and a separate display
 * message, both set through a constructor or setter.
 */
package com.common.core.exception;

/**
 * 业务异常
 */
public class BusinessException  extends RuntimeException{
	private int errorCode;
	private String messageForDisplay;
	public BusinessException() {
		super();
	}

	/**
	 * The text is stored only in messageForDisplay; getMessage() stays null because super()
	 * receives no message.
	 */
	public BusinessException(String detailMessage) {
		super();
		messageForDisplay=detailMessage;
	}

	public BusinessException(Throwable throwable) {
		super(throwable);
	}

	public BusinessException(String detailMessage, Throwable throwable) {
		super(throwable);
		messageForDisplay=detailMessage;	}

	public String getMessageForDisplay() {
		return messageForDisplay;
	}

	public void setMessageForDisplay(String messageForDisplay) {
		this.messageForDisplay = messageForDisplay;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
