/*
 * Carries a notice's title and body from the service, plus the error code and message from
 * BaseEntity; it only stores what the setters receive.
 */
package com.android.jfstulevel.entity;

/**
 * 报名须知; MessageInfo is HTML.
 */
public class StuApplyNotice extends BaseEntity {

	private String MessageTitle;
	private String MessageInfo;

	public String getMessageTitle() {
		return MessageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		MessageTitle = messageTitle;
	}

	public String getMessageInfo() {
		return MessageInfo;
	}

	public void setMessageInfo(String messageInfo) {
		MessageInfo = messageInfo;
	}

}
