package com.android.jfstulevel.entity;

/**
 * Holds kmmc and kmdc as given. Both start null and may stay null.
 */
public class ScoreLevel {
	
	private String kmmc;

	private String kmdc;

	/**
	 * @return the kmmc
	 */
	public String getKmmc() {
		return kmmc;
	}

	/**
	 * @param kmmc
	 *            the kmmc to set
	 */
	public void setKmmc(String kmmc) {
		this.kmmc = kmmc;
	}

	/**
	 * @return the kmdc
	 */
	public String getKmdc() {
		return kmdc;
	}

	/**
	 * @param kmdc
	 *            the kmdc to set
	 */
	public void setKmdc(String kmdc) {
		this.kmdc = kmdc;
	}
	

}
