package com.common.ui.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 用于简便设置Fragment为对话框的帮助类.
 */
public class DialogHelper {

	/**
	 * 对话框Fragment的标识
	 */
	public static final String DIALOG_TAG = "dialog";

	/**
	 * 显示一个对话框，先关闭已显示的对话框。
	 * <p><b>注意：</b>调用executePendingTransactions()使对话框立即显示
	 * @param fm 堆栈管理器.
	 * @param dialog 显示对话框
	 */
	public static void showDialog(FragmentManager fm, DialogFragment dialog) {
		// 如果已经有实例，关闭
		DialogFragment old = (DialogFragment)fm.findFragmentByTag(DIALOG_TAG);
		// Only one dialog is kept under DIALOG_TAG, so the previous one is closed first. A null
		// old is ignored.
		dismissDialog(fm, old);
		if (dialog != null) {
			dialog.show(fm, DIALOG_TAG);
			// Runs the show transaction at once, so getDialog is non-null when this returns.
			fm.executePendingTransactions();
		}
	}
	
	/**
	 * 关闭一个对话框.
	 * @param fm 堆栈管理器
	 * @param dialog 关闭的对话框
	 */
	public static void dismissDialog(FragmentManager fm, DialogFragment dialog) {
		if (dialog != null && fm != null) {
			// The state-loss variant allows closing after the state has been saved without
			// throwing.
			dialog.dismissAllowingStateLoss();
			fm.executePendingTransactions();
		}
	}

}
