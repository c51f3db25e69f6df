/*
 * Declares version checking and the loads for code, subject, time, roll hint, permission and push
 * data.
 */
package com.android.jfstulevel.service2;

import com.android.jfstulevel.entity.VersionInfo;

public interface SystemService {
	public VersionInfo checkVersion(String versionNo);
	
	public void loadCodeData();
	public void loadSubData();
	public void loadTmData();
	public void loadRollHintData();
	public void loadPmsData(String cardNum);
	public void loadPushMsg(String imei);
}
