/*
 * Gives every screen shared lifecycle, title-bar, message and dialog handling on top of
 * FragmentActivity. onCreate keeps either the restored bundle or the launch extras in savedState,
 * registers the screen with AppHelper and attaches swipe-back when it is enabled. onResume
 * registers the screen again if another one has replaced it. findTitleBar wires the back button to
 * doBackOrMenu, which subclasses override to move within their own fragments. showDialog remembers
 * the last dialog, so dismissDialog and showUncancelableDialog act on that one.
 */
package com.android.jfstulevel.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.ui.widget.TitleBar;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.AppHelper;
import com.android.jfstulevel.util.StatusBarHelper;
import com.common.core.exception.BusinessException;
import com.common.core.util.Logger;
import com.common.ui.dialog.DialogHelper;
import com.common.ui.dialog.FragmentDialogBaseSupport;
import com.common.ui.dialog.FragmentHintDialog;
import com.common.ui.widget.SwipeBackLayout;

/**
 * 	Activity父类
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Set by findTitleBar. It stays null until a subclass calls that method.
	 */
	protected TitleBar titleBar;
	/**
	 * The last dialog passed to showDialog. dismissDialog closes this one only.
	 */
	FragmentDialogBaseSupport dialog;
	/**
	 * Holds the restored state on recreation and the launch intent's extras otherwise, which may
	 * be null. It is copied back into outState when state is saved.
	 */
	protected Bundle savedState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.d("BaseActivity", "onCreate");
		super.onCreate(savedInstanceState);
		//保存activity恢复的现场
		if (savedInstanceState != null) {
			this.savedState = savedInstanceState;
			// A non-null bundle means the screen is being recreated, so AppHelper is set up again
			// before the screen registers with it.
			AppHelper.init();
		} else {
			this.savedState = getIntent().getExtras();
		}
		// Registering here, and again in onResume, keeps AppHelper pointing at the screen in
		// front.
		AppHelper.putActivityInstance(this);
		initSwipeBack();
	}

	protected void applyStatusBar() {
		StatusBarHelper.newInstance(this).setSystemStatusBar(R.color.yellow);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 初始化滑动返回的部件
	 */
	private void initSwipeBack() {
		// Stays off unless a subclass overrides isSwipeBackEnabled to return true.
		if (isSwipeBackEnabled()) {
			SwipeBackLayout swipeBackLayout = (SwipeBackLayout) LayoutInflater
					.from(this).inflate(R.layout.inflate_swipe_back, null);
			swipeBackLayout.attachToActivity();
		}
	}

	protected boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		 // Carries the launch extras through repeated recreation: the restored bundle holds them,
		 // so onCreate puts them back into savedState.
		 if (savedState != null) {
	            outState.putAll(savedState);  
	     }
	}
	
	@Override
	protected void onResume() {
		Logger.d("BaseActivity", "onResume");
		super.onResume();
		// Another screen may have registered while this one was in the background. Resuming makes
		// this screen the current instance again.
		if (AppHelper.getActivityInstance() != this) {
			AppHelper.putActivityInstance(this);
		}
	}
		
	@Override
	protected void onPause() {
		Logger.d("BaseActivity", "onPause");
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		Logger.d("BaseActivity", "onDestroy");
		super.onDestroy();
	}
	
	protected TitleBar findTitleBar(int titleBarId) {
		titleBar = (TitleBar) findViewById(titleBarId);
		// Every title bar found this way sends its back button to doBackOrMenu, so overriding that
		// method changes the back behaviour of the whole screen.
		titleBar.addBackBtn(new View.OnClickListener() {
			public void onClick(View v) {
				doBackOrMenu();
			}
		});
		return titleBar;
	}
	
	/**
	 * 处理子fragmentUI跳转逻辑操作
	 */
	public void doBackOrMenu() {
		onBackPressed();
	}
	
	public void showException(Exception exception) {
		AppHelper.showException(exception);
	}
	
	public void showException(String message) {
		showException(new BusinessException(message));
	}
	
	public void showException(int messageId) {
		showException(new BusinessException(getString(messageId)));
	}
	
	public void showNotice(String message) {
		AppHelper.showNotice(message);
	}
	
	public void showNotice(int messageId) {
		showNotice(getString(messageId));
	}
	
	/**
	 * 显示对话框
	 */
	public final void showDialog(final FragmentDialogBaseSupport dialog) {
		this.dialog = dialog;
		DialogHelper
		.showDialog(getSupportFragmentManager(), this.dialog);
		// Touching outside the dialog never closes it. showUncancelableDialog also stops the back
		// key from closing it.
		this.dialog.cancelOnTouchOutside(getSupportFragmentManager(), false);
	}

	public final void showUncancelableDialog(FragmentDialogBaseSupport dialog) {
		showDialog(dialog);
		this.dialog.setCancelable(false);
	}

	public final void dismissDialog() {
		// Acts only on the last dialog shown through showDialog.
		DialogHelper.dismissDialog(getSupportFragmentManager(), this.dialog);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls onBackPressed once (not again while held) and is consumed, so the framework
		// does not handle it once more on key-up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide animation plays after the default back handling.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Does nothing here. Screens whose child fragments report results override it.
	 */
	public void fragmentDoMethod(String result) {};
	
	/**
	 * 自定义对话框
	 */
	protected FragmentHintDialog createHintDialog(String title, View content, String firstButtonText, String secondButtonText) {
		FragmentHintDialog dialog = new FragmentHintDialog();
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setButtonText(firstButtonText, secondButtonText);
		return dialog;
	}
	
	public FragmentHintDialog createPmsDialog(String message) {
		// A null or empty message falls back to the PermissionEntity message. The view is inflated
		// with the application context.
		View view = View.inflate(MyApplication.getApplication(),R.layout.layout_content_pms_msg, null);
		((TextView)view.findViewById(R.id.tv)).setText(TextUtils.isEmpty(message) ? PermissionEntity.Builder.getMessage() : message);
		return createHintDialog("提示", view, null, "确定");
	}
	
	public FragmentHintDialog createPmsDialog_Action(String message) {
		FragmentHintDialog fragmentDialog = createPmsDialog(message);
		// On top of the plain permission dialog, its button leaves for FunctionMainActivity_ by
		// clearing the screens above it.
		fragmentDialog.setCallBack(new FragmentHintDialog.NextCallback() {
			
			@Override
			public void doNext() {
				ActivityNavigator.goActivityByClearTop(BaseActivity.this, FunctionMainActivity_.class);
			}
		});
		return fragmentDialog;
	}
	
	/**
	 * Builds the screen. It has to run after the layout is set, because the implementations look
	 * up views.
	 */
	public abstract void init();

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
}
