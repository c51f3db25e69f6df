/*
 * Holds the start and end times of three stages plus an Enableflags text as received, and caches
 * part of them in TimePrefs for later time checks. cache writes only the advance and confirm
 * pairs; getAdvances and getConfirms read those pairs back from TimePrefs through the application
 * context, so they return the stored values, not those of any live entity.
 */
package com.android.jfstulevel.entity;

import android.text.TextUtils;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.cache.TimePrefs;

/**
 * 用于介绍时间初始化信息
 * 
 * 
 */
public class TimeLookInfo extends BaseEntity {
	/*
	 * 预报名开始时间
	 */
	private String AdvanceBeginTime;
	/*
	 * 预报名结束时间
	 */
	private String AdvanceEndTime;
	/*
	 * 参考资格复核开始时间
	 */
	private String ConfirmBeginTime;
	/*
	 * 参考资格复核结束时间
	 */
	private String ConfirmEndTime;
	/*
	 * 现场确认开始时间
	 */
	private String PresentBeginTime;
	/*
	 * 现场确认结束时间
	 */
	private String PresentEndTime;
	/* 
	 * 是否更新
	 * */
	private String Enableflags;

	public String getAdvanceBeginTime() {
		return AdvanceBeginTime;
	}

	public void setAdvanceBeginTime(String advanceBeginTime) {
		AdvanceBeginTime = advanceBeginTime;
	}

	public String getAdvanceEndTime() {
		return AdvanceEndTime;
	}

	public void setAdvanceEndTime(String advanceEndTime) {
		AdvanceEndTime = advanceEndTime;
	}

	public String getConfirmBeginTime() {
		return ConfirmBeginTime;
	}

	public void setConfirmBeginTime(String confirmBeginTime) {
		ConfirmBeginTime = confirmBeginTime;
	}

	public String getConfirmEndTime() {
		return ConfirmEndTime;
	}

	public void setConfirmEndTime(String confirmEndTime) {
		ConfirmEndTime = confirmEndTime;
	}

	public String getPresentBeginTime() {
		return PresentBeginTime;
	}

	public void setPresentBeginTime(String presentBeginTime) {
		PresentBeginTime = presentBeginTime;
	}

	public String getPresentEndTime() {
		return PresentEndTime;
	}

	public void setPresentEndTime(String presentEndTime) {
		PresentEndTime = presentEndTime;
	}
	
	public void setEnableflags(String enableflags) {
		this.Enableflags = enableflags;
	}

	public String getEnableflags() {
		return Enableflags;
	}
	
	/**
	 * Lists all seven fields, with unset ones printed as "null".
	 */
	@Override
	public String toString() {
		return "TimeLookInfo [AdvanceBeginTime=" + AdvanceBeginTime
				+ ", AdvanceEndTime=" + AdvanceEndTime + ", ConfirmBeginTime="
				+ ConfirmBeginTime + ", ConfirmEndTime=" + ConfirmEndTime
				+ ", PresentBeginTime=" + PresentBeginTime + ", PresentEndTime="
				+ PresentEndTime + ", Enableflags=" + Enableflags + "]";
	}

	/*Inner Methods*/
	public static void cache(final TimeLookInfo ent) {
		// A null entity is skipped, leaving previously stored times in place.
		if(ent != null){
			final TimePrefs.TimePrefsEditor editor = new TimePrefs(MyApplication.getApplication()).edit();
			
			// Only the advance and confirm pairs are written; PresentBeginTime, PresentEndTime and
			// Enableflags are not cached, so later reads cannot get them from TimePrefs.
			editor.advanceStart().put(ent.getAdvanceBeginTime());
			
			editor.advanceEnd().put(ent.getAdvanceEndTime());
			
			editor.confirmStart().put(ent.getConfirmBeginTime());
			
			editor.confirmEnd().put(ent.getConfirmEndTime());
			
			editor.apply();
		}
	}
	/**
	 * 用于辅助 预报名 或者 报名 时间校验
	 */
	public static final String[] getAdvances() {
		final TimePrefs prefs = new TimePrefs(MyApplication.getApplication());
		
		final String start = prefs.advanceStart().get(),
		                 end = prefs.advanceEnd().get();
		
		// Both ends must be non-empty; if either is missing the caller gets null, not a
		// half-filled pair.
		if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
			return new String[]{ start, end };
		}
		
		return null;
	}
	
	/**
	 * 用于辅助 现场确认 时间校验
	 */
	public static final String[] getConfirms() {
		final TimePrefs prefs = new TimePrefs(MyApplication.getApplication());
		// Unlike getAdvances, this always returns a two-element array, and its entries are not
		// checked here, so callers must test each one.
		return new String[]{ prefs.confirmStart().get(), prefs.confirmEnd().get() };
	}
	
}
