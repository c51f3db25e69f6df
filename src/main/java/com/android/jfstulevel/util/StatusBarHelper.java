/*
 * Keeps one shared instance but replaces the static activity on every newInstance call, so all
 * later calls act on the most recently passed activity. setSystemStatusBar makes the status bar
 * translucent on KitKat and later, then colors the status and navigation bars with the given color
 * resource.
 */
package com.android.jfstulevel.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.common.core.util.StatusBarTintManager;

public class StatusBarHelper {
	
	private static Activity activity;
	
	private static StatusBarHelper instance = null;
	
	private StatusBarHelper() {
	}
	
	public static StatusBarHelper newInstance(Activity activity) {
		StatusBarHelper.activity = activity;
		if (instance == null)  {
			instance = new StatusBarHelper();
		}
		return instance;
	}
	
	public void setSystemStatusBar(int resId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏
			setTranslucentStatus(true);
		}
		// 创建状态栏着色管理对象
		StatusBarTintManager tintManager = new StatusBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setStatusBarTintResource(resId);// 通知栏所需颜色
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only FLAG_TRANSLUCENT_STATUS, keeping the other window flags;
			// setAttributes applies the change.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}
