/*
 * Shows a dialog with a text title, a caller-supplied content view and one or two buttons, all set
 * through setters before the view is created. onCreateView looks up the views, sizes the content
 * area, copies in the stored title, content and button texts, and wires the clicks. The second
 * button runs NextCallback and the first runs ExitCallback, each then dismissing, and back and
 * menu keys are consumed. Setters called after onCreateView do not reach the views.
 */
package com.common.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;

/**
 * FragmentDialog样式封装，
 * 可以自定义内容,标题,两个按钮
 *
 */
public class FragmentHintDialog extends FragmentDialogBaseSupport {
	/** 内容区域 */
	private RelativeLayout contentLayout;
	private TextView oneButton;
	private TextView twoButton;
	/** 两组间的分割线 */
	private View dividerView;
	private TextView titleView;
	private View contentView;
	private String title;
	private String oneButtonText;
	private String twoButtonText;
	private DialogWindowParams contentAttribute = null;
	private NextCallback nextCallback;
	private ExitCallback exitCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base call inflates and stores dialogView; the same view is returned below.
		super.onCreateView(inflater, container, savedInstanceState);
		bindViews(dialogView);
		bindData();
		setupClickListeners();
		setupKeyListener();
		
		return dialogView;
	}
	
	/**
	 * 拦截返回键和菜单键.
	 */
	private void setupKeyListener() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true keeps back and menu presses from cancelling the dialog or
				// reaching the activity.
				return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU;
			}
		});
	}

	private void setupClickListeners() {
		// twoButton is always shown. It runs the next callback, if any, and then closes the
		// dialog.
		twoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nextCallback != null) {
					nextCallback.doNext();
				}
				dismiss();
			}
		});
		
		oneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (exitCallback != null) {
					exitCallback.doExit();
				}
				dismiss();
			}
		});
	}

	private void bindData() {
		titleView.setText(title);
		// Removes the layout's own children, so the content area shows only the caller's view.
		contentLayout.removeAllViews();
		contentLayout.addView(contentView);
		twoButton.setText(twoButtonText);
		// With a null or empty first-button text, that button and the divider are hidden, giving a
		// single-button dialog. The one-argument setButtonText produces this case.
		if (oneButtonText == null || oneButtonText.equals("")) {
			dividerView.setVisibility(View.GONE);
			oneButton.setVisibility(View.GONE);
		} else {
			oneButton.setText(oneButtonText);
		}
	}

	private void bindViews(View dialogView) {
		/** 标题 */
		titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
		/** 内容 */
		contentLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_dialog_content);
		oneButton = (TextView) dialogView.findViewById(R.id.tv_one_button);
		twoButton = (TextView) dialogView.findViewById(R.id.tv_tow_button);
		dividerView = dialogView.findViewById(R.id.view_line);
		
		// Needs contentLayout from the lookups above, and casts its params to LinearLayout ones.
		applyContentHeight();
	}
	
	/**
	 * 设置内容视图高度
	 */
	private void applyContentHeight() {
		if (contentAttribute != null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
			// Only the height is taken from the DialogWindowParams here.
			layoutParams.height = contentAttribute.getHeight();
			contentLayout.setLayoutParams(layoutParams);
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(View contentView) {
		this.contentView = contentView;
	}

	public void setButtonText(String botton1, String botton2) {
		this.oneButtonText = botton1;
		this.twoButtonText = botton2;
	}

	public void setButtonText(String botton) {
		this.twoButtonText = botton;
	}

	@Override
	public int getContentViewId() {
		return R.layout.dialog_hint;
	}
	
	public void setCallBack(NextCallback cb) {
		this.nextCallback = cb;
	}
	
	public void setExitCallBack(ExitCallback cb) {
		this.exitCallback = cb;
	}

	public interface NextCallback {
		public void doNext();
	}
	
	public interface ExitCallback {
		public void doExit();
	}
	
	/**
	 * 设置内容区域视图属性.
	 * @param attribute 内容视图属性
	 */
	public void setContentAttribute(DialogWindowParams attribute) {
		contentAttribute = attribute;
	}

}
