/*
 * Builds dialog fragments from info objects: loading dialogs wrap a DialogProgressInfo holding the
 * message, confirm dialogs wrap a DialogAlertInfo that starts with cancel and concern button
 * titles and takes optional positive and negative actions. It also supplies window parameters
 * sized from the cached current activity and centers a PopupWindow over an activity's decor view.
 */
package com.android.jfstulevel.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.android.jfstulevel.R;
import com.common.core.util.AppUtils;
import com.common.ui.dialog.DialogAction;
import com.common.ui.dialog.DialogAlertInfo;
import com.common.ui.dialog.DialogProgressInfo;
import com.common.ui.dialog.DialogWindowParams;
import com.common.ui.dialog.FragmentAlertDialogSupport;
import com.common.ui.dialog.FragmentDialogBaseSupport;
import com.common.ui.dialog.FragmentProgressDialogRoundSupport;

public class DialogFactory {

	/**
	 * Method createLoadingDialog|功能描述: create a loading dialog
	 * 
	 * @param msg
	 * @return FragmentDialogBaseSupport
	 */
	public static FragmentDialogBaseSupport createLoadingDialog(String msg) {
		return new FragmentProgressDialogRoundSupport(
				buildProgressDialog(msg));
	}
	
	/**
	 * Method createLoadingDialog|功能描述: create a loading dialog
	 * 
	 * @param resId
	 * @return FragmentDialogBaseSupport
	 */
	public static FragmentDialogBaseSupport createLoadingDialog(int resId) {
		return new FragmentProgressDialogRoundSupport(
				buildProgressDialog(AppHelper.getString(resId)));
	}

	private static DialogProgressInfo buildProgressDialog(String msg) {
		DialogProgressInfo progressDialog = newProgressDialog();
		progressDialog.setMessage(msg);
		return progressDialog;
	}

	/**
	 * Method
	 * createConfirmDialog|功能描述:create a confirm dialog
	 * 
	 * @param msg
	 * @param positiveClickAction
	 * @param negativeAction
	 * @return FragmentDialogBaseSupport
	 */
	public static FragmentDialogBaseSupport createConfirmDialog(String msg,
			DialogAction positiveClickAction, DialogAction negativeAction) {
		return new FragmentAlertDialogSupport(buildConfirmDialog(msg,
				positiveClickAction, negativeAction));
	}
	
	/**
	 * 单button提醒
	 * @param msg
	 * @return FragmentDialogBaseSupport
	 */
	public static FragmentDialogBaseSupport createConfirmDialog(String msg) {
		DialogAlertInfo dialog = buildConfirmDialog(msg, null, null);
		// Overwrites the cancel title set by newConfirmDialog with 0, the one-button variant named
		// in the doc comment; both click actions are null.
		dialog.setNegativeTitleId(0);
		
		return new FragmentAlertDialogSupport(dialog);
	}

	private static DialogAlertInfo buildConfirmDialog(String msg,
			DialogAction positiveClickAction, DialogAction negativeAction) {
		DialogAlertInfo dialog = newConfirmDialog();
		dialog.setMessage(msg);
		dialog.setOnPositiveClickListener(positiveClickAction);
		dialog.setOnNegativeClickListener(negativeAction);

		return dialog;
	}

	public static DialogWindowParams getDialogShowAttributes() {
		DialogWindowParams attributes = new DialogWindowParams();
		// Width is the current activity's width from AppUtils minus 30, e.g. 1080 gives 1050; it
		// needs an activity cached through AppHelper.putActivityInstance.
		attributes.setWidth(AppUtils.getWidth(AppHelper.getActivityInstance()) - 30);
		attributes.setGravity(Gravity.CENTER);
		return attributes;
	}

	public static void showFullScreenPopup(Activity activity, PopupWindow popup) {
		View parent = activity.getWindow().getDecorView();
		// The decor view is the window's root, so Gravity.CENTER with offset 0,0 places the popup
		// in the middle of the whole window.
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Method newConfirmDialog|功能描述: 带取消/确定按钮的提示框信息
	 * 
	 * @return DialogAlertInfo
	 */
	private static DialogAlertInfo newConfirmDialog() {
		DialogAlertInfo dialog = new DialogAlertInfo();
		
		// Both confirm variants start from these titles; buildConfirmDialog then sets the message
		// and actions.
		dialog.setNegativeTitleId(R.string.cancel);
		dialog.setPositiveTitleId(R.string.concern);
		return dialog;
	}

	/**
	 * Method newProgressDialog|功能描述: 加载框信息
	 * 
	 * @return DialogProgressInfo
	 */
	private static DialogProgressInfo newProgressDialog() {
		return new DialogProgressInfo();
	}
}
