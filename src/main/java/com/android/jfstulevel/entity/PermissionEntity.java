/*
 * Carries the result of a time and permission check. Builder.cache copies an entity's flags,
 * review codes and messages into PermissionPrefs, and the other Builder methods read those stored
 * values back through the application context, so every check reflects what is currently stored
 * rather than any live entity.
 */
package com.android.jfstulevel.entity;

import android.text.TextUtils;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.cache.PermissionPrefs;

/**
 * 时间+权限校验 等结果
 *
 */
public class PermissionEntity extends BaseEntity {

	/**
	 * 是否在时间范围
	 */
	private boolean IsInTime;

	/**
	 * 是否保存基本信息
	 */
	private boolean IsSavedBasicInfo;

	/**
	 * 第一次复核结果 1-不合格，0-合格
	 */
	private String FirstReview;

	/**
	 * 第二次复核结果 1-不合格，0-合格
	 */
	private String LastReview;
	/**
	 * 是否允许查询成绩
	 */
	private boolean isAllowGetKscj;
	/**
	 * 提示信息
	 */
	private String Msg;

	public boolean getIsInTime() {
		return IsInTime;
	}
	public void setIsInTime(boolean isInTime) {
		IsInTime = isInTime;
	}
	public boolean getIsSavedBasicInfo() {
		return IsSavedBasicInfo;
	}
	public void setIsSavedBasicInfo(boolean isSavedBasicInfo) {
		IsSavedBasicInfo = isSavedBasicInfo;
	}
	public String getFirstReview() {
		return FirstReview;
	}
	public void setFirstReview(String firstReview) {
		FirstReview = firstReview;
	}
	public String getLastReview() {
		return LastReview;
	}
	public void setLastReview(String lastReview) {
		LastReview = lastReview;
	}
	public boolean getIsAllowGetKscj() {
		return isAllowGetKscj;
	}
	public void setIsAllowGetKscj(boolean isAllowGetKscj) {
		this.isAllowGetKscj = isAllowGetKscj;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	/*Inner Builder Class==========*/
	public static class Builder {
		/**
		 * Each check builds a fresh PermissionPrefs over the application context, so Builder
		 * itself keeps no state between calls.
		 */
		public static boolean checkPermission() {
			return new PermissionPrefs(MyApplication.getApplication()).isInTime().get();
		}

		public static boolean checkApplyStatus() {
			return new PermissionPrefs(MyApplication.getApplication()).isSavedBasicInfo().get();
		}
		
		/**
		 * Maps the stored first review text to 0 or 1; null, empty or any other text such as "2"
		 * gives -1.
		 */
		public static int checkFirstReview() {
			//1---初次复核
			String res = new PermissionPrefs(MyApplication.getApplication()).firstReview().get();
			if(!TextUtils.isEmpty(res)){
				if(res.equals("0")){
					return 0;
				}else if(res.equals("1")){
					return 1;
				}
			}				
			return -1;
		}
		
		public static int checkLastReview() {
			//1----最后复核
			String res = new PermissionPrefs(MyApplication.getApplication()).lastReview().get();
			if(!TextUtils.isEmpty(res)){
				if(res.equals("0")){
					return 0;
				}else if(res.equals("1")){
					return 1;
				}
			}				
			return -1;
		}
		
		/**
		 * 用于判断报名状态
		 */
		public static int getSignupStatus() {
			/*
			* 报名状态，0:未保存 1:已保存 2:已保存且初次复核结果为1
			* */
			int signupFlag = 0;
			// Trace: not saved gives 0 whatever the review; saved with review "1" gives 2; saved
			// with review "0", empty or unknown (-1) gives 1.
			int firstflag = checkFirstReview();
			if (checkApplyStatus()){
				if (firstflag != 1) {
					signupFlag = 1;
				}else if (firstflag == 1){
					signupFlag = 2;
				}
			}
			return signupFlag;
			
		}
		
		public static String getMessage() {
			String msg = new PermissionPrefs(MyApplication.getApplication()).message().get();
			// A missing message is returned as "" so callers need no null check.
			return msg == null ? "" : msg;
		}
		
		/**
		 * 查询成绩提示信息
		 */
		public static String getScoreMsg() {
			String msg = new PermissionPrefs(MyApplication.getApplication()).scoreMsg().get();
			return msg == null ? "" : msg;
		}
		
		/**
		 * 查询成绩权限
		 */
		public static boolean checkScorePms() {
			return new PermissionPrefs(MyApplication.getApplication()).isAllowGetKscj().get();
		}
		
		public static void cache(final PermissionEntity ent) {
			final PermissionPrefs.PermissionPrefsEditor editor = new PermissionPrefs(MyApplication.getApplication()).edit();
			editor.isInTime().put(ent.getIsInTime());
			editor.isSavedBasicInfo().put(ent.getIsSavedBasicInfo());
			editor.firstReview().put(ent.getFirstReview());
			editor.lastReview().put(ent.getLastReview());
			// The message slot takes getMessage, inherited from BaseEntity, while this class's own
			// Msg goes to scoreMsg, which getScoreMsg reads back.
			editor.message().put(ent.getMessage());
			editor.isAllowGetKscj().put(ent.getIsAllowGetKscj());
			editor.scoreMsg().put(ent.getMsg());
			// apply runs once, after every put, so the whole set of values is saved together.
			editor.apply();
		}
	}
}
