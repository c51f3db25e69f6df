/*
 * Base listener for Xutil requests; every hook is a no-op, so callers override only the stages
 * they need.
 */
package com.android.jfstulevel.net;

import com.android.jfstulevel.net.exception.LocalException;

import org.xutils.common.Callback;

public class ResultCallback {
	public void onStart() {

	}

	public void onSuccess(Object data,String returnMessage) {

	}

	public void onError(LocalException ex) {

	}

	public void onCancelled(Callback.CancelledException cex) {

	}

	public void onFinished() {

	}
}
