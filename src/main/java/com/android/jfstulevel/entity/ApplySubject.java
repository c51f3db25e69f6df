/*
 * Holds a Bkbj flag and a list of subject strings; isBukao is true only when Bkbj is exactly "9",
 * so null or any other value gives false.
 */
package com.android.jfstulevel.entity;

import java.util.List;

public class ApplySubject extends BaseEntity{
	
	  private String Bkbj;	//补考标记（9是补考 0、3是正常报考）
	  private List<String> Subject;
	  
	public String getBkbj() {
		return Bkbj;
	}
	public void setBkbj(String bkbj) {
		Bkbj = bkbj;
	}
	public List<String> getSubject() {
		return Subject;
	}
	public void setSubject(List<String> subject) {
		Subject = subject;
	}
	public boolean isBukao() {
		return Bkbj != null && Bkbj.equals("9");
	}
}
