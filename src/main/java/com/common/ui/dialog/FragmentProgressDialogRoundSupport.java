/*
 * Shows a spinning progress dialog with the icon, title, content view and message from
 * DialogProgressInfo. When forbidFallback is false, each dismissal calls the FallbackListener, if
 * one is set. When it is true, the back and menu keys are consumed and the listener is not called.
 * forbidFallback must be set before onCreateView for the key handling to apply.
 */
package com.common.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.R;
import com.common.core.util.Logger;

/**
 * 圆圈进度对话框（支持Fragment）
 * 
 * 
 */
public class FragmentProgressDialogRoundSupport extends
		FragmentProgressDialogBase {
	/** 禁止回退时的事件执行 */
	private boolean forbidFallback = false;
	private FallbackListener fallbackListener;

	public FragmentProgressDialogRoundSupport(
			DialogProgressInfo progressInfo) {
		super(progressInfo);
	}

	public FragmentProgressDialogRoundSupport() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getContentViewId() {
		return R.layout.widget_dialog_round_progressbar;
	}

	public void setForbidFallback(boolean forbidFallback) {
		this.forbidFallback = forbidFallback;
	}
	
	public void setFallbackListener(FallbackListener listener) {
		this.fallbackListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		Logger.d("FragmentProgressDialogRoundSupport     onDismiss");
		// onDismiss runs for each close, whether by dismiss() from code or by a cancel, so the
		// fallback fires in all of those cases unless forbidden.
		if (fallbackListener != null && !forbidFallback) {
			fallbackListener.onFallback();
		}
	}

	/**
	 * 拦截返回键和菜单键.
	 */
	private void setupKeyListener() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU;
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The key listener is installed only when fallback is forbidden. Otherwise the back key
		// keeps its default cancel behaviour, which also leads to onDismiss.
		if (forbidFallback) {
			setupKeyListener();
		}
		return dialogView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (progressInfo == null) {
			dismiss();
			return;
		}

		super.setIconResource(R.id.icon_imageview, progressInfo.getIcon());
		super.setTextOrHide(R.id.title_textview, R.id.titlebar_layout,
				progressInfo.getTitleId());
		super.replaceContentView(R.id.content_layout,
				progressInfo.getContentView());
		super.setMessageText(R.id.message_textview, progressInfo.getMessage());
	}
	
	public static interface FallbackListener {
		public void onFallback();
	}

}
