/*
 * Wraps a network reply as a success flag, error code, message and untyped result; the getters
 * turn missing or literal "null" text into "", so isInErr is true only for a real code.
 */
package com.android.jfstulevel.entity;

import android.text.TextUtils;

/**
 * 网络返回基础类
 * 
 * 
 */
public class BaseNetBean {

	/**
	 * 是否请求成功
	 */
	private boolean IsSuccess;

	/**
	 * 错误码
	 */
	private String ErrorCode;

	/**
	 * 错误信息
	 */
	private String ReturnMessage;

	/**
	 * 返回结果
	 */
	private Object Result;

	/* Get/Set Methods==== */
	public boolean getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getReturnMessage() {
		// A null message, or the text "null" in any letter case such as "NULL", reads back as "".
		if(ReturnMessage == null || ReturnMessage.toLowerCase().equals("null")){
			return "";
		}
		return ReturnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		ReturnMessage = returnMessage;
	}

	public String getErrorCode() {
		if(ErrorCode == null || ErrorCode.toLowerCase().equals("null")){
			return "";
		}
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public Object getResult() {
		// A null Result fails the instanceof test and comes back as null; only String results are
		// normalized, and other types pass through unchanged.
		if(Result instanceof String && (Result == null || ((String)Result).toLowerCase().equals("null"))){
			return "";
		}
		return Result;
	}

	public void setResult(Object result) {
		Result = result;
	}

	public boolean isInErr() {
		return !TextUtils.isEmpty(getErrorCode());
	}

}
