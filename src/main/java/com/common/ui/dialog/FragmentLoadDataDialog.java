/*
 * Shows a loading dialog with a title, a progress bar and a "current/max" text, with back key
 * presses consumed. Its setters write straight to the views, so they must be called after
 * onCreateView has looked them up.
 */
package com.common.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.R;

/**
 * 数据加载对话框
 * 
 */
public class FragmentLoadDataDialog extends FragmentDialogBaseSupport {
	private TextView titleView;
	private TextView hintView;
	private ProgressBar progressBar;
	private int maxProgress = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		bindViews(dialogView);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 消费返回键，不向上分发.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		return dialogView;
	}
	
	private void bindViews(View dialogView) {
		titleView = (TextView) dialogView.findViewById(R.id.tvLoadDataTitle);
		hintView = (TextView) dialogView.findViewById(R.id.tvLoadDataHint);
		progressBar = (ProgressBar) dialogView.findViewById(R.id.pbLoadData);
		
		// Starts the text at 0 of the default maximum, 100, matching maxProgress.
		hintView.setText("0/100");
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setMaxProgress(int max) {
		// A zero or negative maximum is ignored, keeping the previous value and text. A new
		// maximum resets the text to 0 of it; for example, 250 shows 0/250.
		if (max > 0) {
			maxProgress = max;
			hintView.setText("0/" + max);
			progressBar.setMax(max);
		}
	}
	
	public void setCurProgress(int progress) {
		// Progress is shown as given, without clamping; with maxProgress 250, a call with 40 shows
		// 40/250.
		hintView.setText(progress + "/" + maxProgress);
		progressBar.setProgress(progress);
	}

	@Override
	public int getContentViewId() {
		return R.layout.dialog_loaddata;
	}
}
