/*
 * Pairs a code with a display name; both start null and change only through the setters.
 */
package com.android.jfstulevel.entity;

public class CodeObjEntity {

	private String Code;
	private String Name;
	
	public CodeObjEntity() {
	}
	
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
}
