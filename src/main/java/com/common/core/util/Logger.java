/*
 * Wraps android.util.Log with one global threshold: each call logs only when its priority is at or
 * above level. The one-argument forms use defaultTag.
 */
package com.common.core.util;

import android.util.Log;

/**
 * 日志打印类，
 */
public class Logger {
	
	/**
	 * 默认的日志标签
	 */
	public static String defaultTag = "JfStuLevel";
	
	/**
	 * 默认为VERBOSE
	 */
	public static int level = Log.VERBOSE;

	public static void v(String msg) {
		v(defaultTag, msg);
	}

	public static void d(String msg) {
		d(defaultTag, msg);
	}

	public static void i(String msg) {
		i(defaultTag, msg);
	}

	public static void w(String msg) {
		w(defaultTag, msg);
	}

	public static void e(String msg) {
		e(defaultTag, msg);
	}

	/**
	 * Log priorities rise from VERBOSE through DEBUG, INFO and WARN to ERROR, so setting level to
	 * Log.WARN keeps w and e and drops v, d and i.
	 */
	public static void v(String tag, String msg) {
		if (Log.VERBOSE >= level) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (Log.DEBUG >= level) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (Log.INFO >= level) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (Log.WARN >= level) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (Log.ERROR >= level) {
			Log.e(tag, msg);
		}
	}
}
