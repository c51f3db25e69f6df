/*
 * Holds the plumbing shared by the service classes: an Xutil client, an optional Handler, and an
 * error record that the callback field fills. Synchronous callers run a request with callback,
 * read hasError, errorCode and message, then call resetState. Asynchronous callers report failures
 * to the handler through sendError. Both error paths log the user off when the server code is 403.
 */
package com.android.jfstulevel.service2;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.jfstulevel.net.ResultCallback;
import com.android.jfstulevel.net.Xutil;
import com.android.jfstulevel.net.exception.LocalException;
import com.android.jfstulevel.util.HandlerMsgUtil;

public class BaseService {
    protected boolean hasError;
    protected String errorCode;
    protected String message;

    /**
     * Stores any failure in the three fields above instead of returning it, so those fields are
     * instance state shared by every call made on this service.
     */
    protected ResultCallback callback = new ResultCallback() {

		@Override
		public void onError(LocalException e) {
			handleError(e);
		}
	};
	protected Handler handler = null;
    protected Xutil xutil = null;

    protected void resetState() {
        hasError = false;
        errorCode = null;
        message = null;
    }

    protected void handleError(LocalException e) {
        hasError = true;
        errorCode = e.getCode();
        message = e.getMessage();
        if (TextUtils.isEmpty(message) || message.toLowerCase().equals("null")) {
            message = "";
        }
        logoutOn403(errorCode);
    }

	public BaseService(Handler handler) {
		this.handler = handler;
		// xutil is always null at this point because the field starts null, so each service always
		// gets its own client.
		if (this.xutil == null)
			this.xutil = new Xutil();
	}

	public BaseService() {
		this(null);
	}

	protected void sendError(int what, LocalException e) {
		logoutOn403(e.getCode());
		String msg = e.getMessage();
		if (TextUtils.isEmpty(msg) || msg.toLowerCase().equals("null")) {
			msg = "";
		}
		String[] ret = {e.getCode(), msg};
		HandlerMsgUtil.handleMsgObj(handler, what, ret);
	}

	protected Bundle createBundle(String obj, String msg) {
		Bundle bundle = new Bundle();
		bundle.putString("tagBundleValue", obj);
		bundle.putString("tagBundleMsg", msg);
		return bundle;
	}

    // A 403 answer from the server logs the user off
    private void logoutOn403(String code) {
        // The null check comes first in the comparison, so a null code is skipped instead of
        // throwing.
        if (code != null && code.equals("403")) {
            new AccountManager().loginOff();
        }
    }
}
