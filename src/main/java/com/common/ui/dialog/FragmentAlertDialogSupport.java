/*
 * Shows an alert built from a DialogAlertInfo. onActivityCreated fills the icon, title, content
 * view and message through the base class helpers, then shows each button whose title ID is
 * non-zero. A button click runs its DialogAction and then dismisses the dialog, and cancelling
 * runs the negative action. Back key presses are consumed. With the no-argument constructor,
 * alertInfo stays null and the dialog dismisses itself once its activity is created.
 */
package com.common.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.R;

/**
 * 警告框对话框
 *
 */
public class FragmentAlertDialogSupport extends FragmentDialogBaseSupport {
	protected DialogAlertInfo alertInfo;
	private boolean positiveVisible = true;
	private boolean negativeVisible = true;

	/**
	 * A null info is rejected here, so it can only reach onActivityCreated through the no-argument
	 * constructor.
	 */
	public FragmentAlertDialogSupport(DialogAlertInfo alertInfo) {
		if (alertInfo == null) {
			throw new IllegalArgumentException(
					"the DialogAlertInfo instance must not be null!");
		}

		this.alertInfo = alertInfo;
	}

	/**
	 * For the FragmentManager, which re-creates a shown dialog after the activity is recreated.
	 * The info and its actions are not kept, so that dialog closes itself in onActivityCreated.
	 */
	public FragmentAlertDialogSupport() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// getDialog() already exists when onCreateView runs. Returning true for KEYCODE_BACK stops
		// the back key from cancelling the dialog, while other keys pass on.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 消费返回键，不向上分发.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (alertInfo == null) {
			dismiss();
			return;
		}

		// 设置标题图标
		super.setIconResource(R.id.icon_imageview, alertInfo.getIcon());

		// 设置标题
		super.setTextOrHide(R.id.title_textview, R.id.titlebar_layout,
				alertInfo.getTitleId());

		// 设置主体内容或者消息内容
		super.replaceContentView(R.id.content_layout,
				alertInfo.getContentView());
		// The message is set even when null, which leaves the message view with empty text.
		super.setMessageText(R.id.message_textview, alertInfo.getMessage());

		setupButtons();
	}

	/**
	 * 设置对话框按钮.
	 */
	private void setupButtons() {
		// 设置按钮1
		setupButton(R.id.negative_button, alertInfo.getNegativeTitleId(),
				alertInfo.getOnNegativeClickListener());

		// 设置按钮2
		setupButton(R.id.positive_button, alertInfo.getPositiveTitleId(),
				alertInfo.getOnPositiveClickListener());
	}

	private void setupButton(int buttonResId, int buttonTitleResId,
			final DialogAction buttonListener) {
		// A non-zero title makes the button's parent visible before the text and click handler are
		// set. With 0, the button is never touched.
		if (buttonTitleResId != 0) {
			final Button button = (Button) dialogView
					.findViewById(buttonResId);
			ViewGroup buttonArea = (ViewGroup) button.getParent();
			buttonArea.setVisibility(View.VISIBLE);
			button.setText(buttonTitleResId);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The action runs before dismiss, while the dialog is still showing.
					invokeAction(buttonListener);
					dismiss();
				}
			});
		}
	}

	private void invokeAction(DialogAction action) {
		if (action != null) {
			action.execute();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling is treated like the negative button, so its action runs before the base
		// cancel handling.
		runNegativeAction();

		super.onCancel(dialog);
	}

	/**
	 * 运行消极行为.
	 */
	private void runNegativeAction() {
		DialogAction negativeAction = alertInfo.getOnNegativeClickListener();
		if (negativeAction != null) {
			negativeAction.execute();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getContentViewId() {
		return R.layout.widget_dialog_alert;
	}

	public void setPositiveVisible(boolean positiveVisible) {
		this.positiveVisible = positiveVisible;
	}

	public void setNegativeVisible(boolean negativeVisible) {
		this.negativeVisible = negativeVisible;
	}
}
