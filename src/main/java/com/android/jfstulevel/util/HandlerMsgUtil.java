/*
 * Null-safe wrappers over Handler.obtainMessage(...).sendToTarget(): every overload posts only
 * when the handler is non-null and otherwise does nothing. The Bundle variants put the bundle in
 * the message's obj, not its data.
 */
package com.android.jfstulevel.util;

import android.os.Bundle;
import android.os.Handler;

/**
 * Handler信息辅助工具类
 */
public class HandlerMsgUtil {

	public HandlerMsgUtil() {
	}

	public static final void handleMsg(Handler handler, int what) {
		if (checkHandler(handler)) {
			handler.obtainMessage(what).sendToTarget();
		}
	}

	public static final void handleMsg(Handler handler, int what, int arg1) {
		// The single int goes into both arg1 and arg2, e.g. 5 sends arg1 = 5 and arg2 = 5.
		handleMsg(handler, what, arg1, arg1);
	}

	public static final void handleMsg(Handler handler, int what, int arg1,
			int arg2) {
		if (checkHandler(handler)) {
			handler.obtainMessage(what, arg1, arg2).sendToTarget();
		}
	}

	public static final void handleMsgObj(Handler handler, int what, Object obj) {
		if (checkHandler(handler)) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}

	public static final void handleMsgBundle(Handler handler, int what,
			Bundle bundle) {
		if (checkHandler(handler)) {
			handler.obtainMessage(what, bundle).sendToTarget();
		}
	}
	
	public static final void handleMsgObj(Handler handler, int what, int arg1,
			int arg2, Object obj) {
		if (checkHandler(handler)) {
			handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
		}
	}
	
	public static final void handleMsgBundle(Handler handler, int what, int arg1,
			int arg2, Bundle bundle) {
		if (checkHandler(handler)) {
			handler.obtainMessage(what, arg1, arg2, bundle).sendToTarget();
		}
	}

	public static boolean checkHandler(Handler handler) {
		// Shared by every overload; true exactly when handler is not null.
		return handler != null ? true : false;
	}
}
