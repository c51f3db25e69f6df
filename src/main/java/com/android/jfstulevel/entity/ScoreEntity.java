package com.android.jfstulevel.entity;

import java.util.List;

public class ScoreEntity extends BaseEntity {

	private String Ksh;	//考生号
	private List<ScoreLevel> Km;

	public String getKsh() {
		return Ksh;
	}

	public void setKsh(String ksh) {
		Ksh = ksh;
	}

	public List<ScoreLevel> getKm() {
		return Km;
	}

	public void setKm(List<ScoreLevel> km) {
		Km = km;
	}

	/**
	 * 暂无成绩: no subject list or an empty one.
	 */
	public boolean isNoScore() {
		return Km == null || Km.isEmpty();
	}

}
