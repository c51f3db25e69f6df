/*
 * Holds the outcome of a version check: whether a newer build exists, its name, size and
 * description, whether updating is forced, and where to download it. It only stores values;
 * callers decide what to show or do.
 */
package com.android.jfstulevel.entity;

/**
 * 版本检测结果; a failure is carried in errorCode and returnMessage of BaseNetBean.
 */
public class VersionInfo extends BaseNetBean {

	/**
	 * Boolean fields left unset stay false, so a missing flag reads as no new version and no
	 * forced update.
	 */
	private boolean HasNewVersion;
	private String VersionName;
	private String VersionSize;	//字节数
	private String Description;	//HTML
	private boolean ForceUpdate;
	private String Url;	//APK 下载地址

	public boolean isHasNewVersion() {
		return HasNewVersion;
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		HasNewVersion = hasNewVersion;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public String getVersionSize() {
		return VersionSize;
	}

	public void setVersionSize(String versionSize) {
		VersionSize = versionSize;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public boolean isForceUpdate() {
		return ForceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		ForceUpdate = forceUpdate;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
