/*
 * Base for the dialog fragments in this package. onCreate drops the title bar, onCreateView
 * inflates the layout from getContentViewId into dialogView, and onActivityCreated makes the
 * window background transparent and applies any DialogWindowParams. Subclasses then fill
 * dialogView through the package-private helpers, each of which looks a view up by ID and needs
 * onCreateView to have run first. setMessage changes the message later, once setMessageText has
 * recorded which view holds it.
 */
package com.common.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 所有支持FragmentDialog的基类
 * 
 */
public abstract class FragmentDialogBaseSupport extends DialogFragment {
	protected View dialogView; // 整个对话框视图
	/**
	 * Bound to the looper of the thread that constructs the fragment. setMessage and the subclass
	 * setters post view updates through it.
	 */
	protected Handler handler = new Handler();
	/** 对话框的窗口属性 */
	protected DialogWindowParams dialogAttributes;
	/**
	 * View ID recorded by setMessageText. While it is 0, setMessage does nothing.
	 */
	private int messageId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_ attributes in the XML are not applied.
		dialogView = LayoutInflater.from(getActivity()).inflate(
				getContentViewId(), null);
		return dialogView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		applyWindowAttributes();
	}

	/**
	 * 设置对话框的窗口属性.
	 */
	private void applyWindowAttributes() {
		Window window = getDialog().getWindow();
		// Replaces the theme's window background, so only the inflated layout is drawn.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (dialogAttributes != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.windowAnimations = dialogAttributes.getAnimation(); // 切换动画
			lp.width = dialogAttributes.getWidth();
			lp.height = dialogAttributes.getHeight();

			window.setGravity(dialogAttributes.getGravity()); // 放置位置.
		}
	}

	/**
	 * 设置对话框的窗口属性.
	 */
	public void setDialogAttributes(DialogWindowParams dialogAttributes) {
		this.dialogAttributes = dialogAttributes;
	}

	/**
	 * 设置触摸到对话框外时，对话框是否自动消失.
	 * 
	 * @param fm
	 * @param canceledOnTouchOutside
	 *            true，外部点击有效.
	 */
	public void cancelOnTouchOutside(FragmentManager fm,
			boolean canceledOnTouchOutside) {
		// A dialog just passed to show() is created only once pending transactions run. Call this
		// after show, or getDialog() is still null.
		fm.executePendingTransactions(); // 确保getDialog不出现null
		getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	/**
	 * 获取对话框内容视图Id.
	 * 
	 * @return 对话框内容视图Id
	 */
	public abstract int getContentViewId();

	/**
	 * 设置图标资源.
	 * 
	 * @param iconViewId
	 *            图标控件Id
	 * @param imageResourceId
	 *            图像资源Id
	 */
	void setIconResource(int iconViewId, int imageResourceId) {
		if (imageResourceId != 0) {
			ImageView iconView = (ImageView) dialogView
					.findViewById(iconViewId);
			iconView.setImageResource(imageResourceId);
		}
	}

	/**
	 * 设置文本或隐藏.
	 * 
	 * @param textViewId
	 *            文本组件ID
	 * @param visibilityId
	 *            隐藏控件ID
	 * @param titleResId
	 *            标题资源Id
	 */
	void setTextOrHide(int textViewId, int visibilityId, int titleResId) {
		TextView textView = (TextView) dialogView.findViewById(textViewId);
		// A title ID of 0 hides the whole container named by visibilityId, such as the title bar,
		// rather than leaving an empty text view.
		if (titleResId != 0) {
			textView.setText(titleResId);
		} else {
			dialogView.findViewById(visibilityId).setVisibility(View.GONE);
		}
	}

	/**
	 * 替换父容器的内容视图.
	 * 
	 * @param containerId
	 *            父容器Id
	 * @param replaceView
	 *            替换的视图
	 */
	void replaceContentView(int containerId, View replaceView) {
		// A null view keeps the layout's default content. Otherwise every child of the container,
		// which must be a LinearLayout, is replaced by the given view.
		if (replaceView != null) {
			LinearLayout containerLayout = (LinearLayout) dialogView
					.findViewById(containerId);
			containerLayout.removeAllViews();
			containerLayout.addView(replaceView);
		}
	}

	/**
	 * 设置消息框的文本.
	 * 
	 * @param resourceId
	 *            组件Id
	 * @param message
	 *            文本消息
	 */
	void setMessageText(int resourceId, String message) {
		messageId = resourceId;
		TextView messageView = (TextView) dialogView.findViewById(resourceId);
		messageView.setText(message);
	}
	
	/**
	 * 设置对话框消息文本.
	 * 
	 * @param message
	 *            文本消息
	 */
	public void setMessage(final String message) {
		// Calls made before setMessageText has run are dropped. After that, the update is posted,
		// so the text changes on the handler's thread rather than the caller's.
		if (messageId != 0) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					setMessageText(messageId, message);
				}
			});
		}
	}
}
