/*
 * Shows the application and confirmation time windows, and turns the login button into an exit,
 * fill-in, modify, view or login action. The choice depends on the permission period, login state
 * and sign-up status. refreshButtons decides the target activity and whether it needs a Bundle,
 * and stores both in fields that the click listener reads later. resumedOnce and needRefresh
 * coordinate button rebuilding across load, pause and resume.
 */
package com.android.jfstulevel.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.util.DialogFactory;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.AppHelper;
import com.android.jfstulevel.service2.TimeLookService;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.entity.SignUpInfo;
import com.android.jfstulevel.entity.TimeLookInfo;
import com.android.jfstulevel.ui.activity.ApplyAndModifyActivity_;
import com.android.jfstulevel.ui.activity.ApplyNoticeActivity_;
import com.android.jfstulevel.ui.activity.ExamConsultActivity;
import com.android.jfstulevel.ui.activity.LoginActivity_;
import com.android.jfstulevel.ui.activity.RegisterActivity_;
import com.android.jfstulevel.ui.activity.SignUpInfoActivity_;
import com.common.core.task.ListenableTask;
import com.common.core.task.HandlerTask;
import com.common.core.task.TaskListener;
import com.common.ui.dialog.DialogAction;

public class TimeLookFragment extends BaseLoadFragment {
	/**
	 * Both are set by refreshButtons and read only when the login button is clicked.
	 */
	private Class<?> targetActivity = null;
	/**
	 * The first onResume skips refreshButtons, since showTimeLookInfo wires the buttons after
	 * loading; later resumes rebuild them.
	 */
	private boolean resumedOnce;
	private boolean needBundle = false;
	/**
	 * True at start and after every pause; a logged-in onResume then runs refreshSignUpStatus.
	 */
	private boolean needRefresh = true;

	@Override
	void showData(Object result) {
		showTimeLookInfo((TimeLookInfo) result);
	}

	@Override
	Object fetchData() {
		return loadTimeLookInfo();
	}

	TimeLookInfo loadTimeLookInfo() {
		if (new AccountManager().isLogined()) {
			// Loading while logged in clears the flag, so the following onResume does not refresh
			// the status a second time.
			needRefresh = false;
		}
		return new TimeLookService().loadTimeLookInfo();
	}

	void showTimeLookInfo(TimeLookInfo timeLookInfo) {
		// A null result leaves the times and buttons untouched until a later resume rebuilds the
		// buttons.
		if (timeLookInfo != null) {
			((TextView) getView().findViewById(R.id.tlk_aply_ctr_start))
					.setText(timeLookInfo.getAdvanceBeginTime());
			((TextView) getView().findViewById(R.id.tlk_aply_ctr_end))
					.setText(timeLookInfo.getAdvanceEndTime());
			((TextView) getView().findViewById(R.id.tlk_confirm_ctr_start))
					.setText(timeLookInfo.getConfirmBeginTime());
			((TextView) getView().findViewById(R.id.tlk_confirm_ctr_end))
					.setText(timeLookInfo.getConfirmEndTime());
			refreshButtons();
		}
	}

	@Override
	public void onResume() {
		if (resumedOnce) {
			refreshButtons();
		}
		if (!resumedOnce) {
			resumedOnce = true;
		}
		if (needRefresh && new AccountManager().isLogined()) {
			refreshSignUpStatus();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		needRefresh = true;
	}

	@Override
	int getLayoutRes() {
		return R.layout.tab_item_fragment_timelook;
	}

	private void refreshButtons() {
		Button registerBtn = (Button) getView().findViewById(
				R.id.tlk_register_btn);
		Button loginBtn = (Button) getView().findViewById(R.id.tlk_login_btn);
		ExamConsultActivity consultActivity = (ExamConsultActivity) getActivity();
		TextView exitTxt = (TextView) getView().findViewById(R.id.tlk_text);
		// Three states: outside the permitted period the button exits; when logged in it leads to
		// fill-in, modify or view; otherwise it leads to login.
		if (!PermissionEntity.Builder.checkPermission()) {
			loginBtn.setText("退出");
			loginBtn.setBackgroundResource(R.drawable.shape_btn_exit);
			exitTxt.setVisibility(View.VISIBLE);
			registerBtn.setVisibility(View.GONE);
		} else if (new AccountManager().isLogined()) {// 登录之后注册按钮消失
			exitTxt.setVisibility(View.GONE);
			registerBtn.setVisibility(View.GONE);
			if (!PermissionEntity.Builder.checkApplyStatus()) {
				loginBtn.setText("填报");
				needBundle = false;
				targetActivity = ApplyNoticeActivity_.class;
			} else {
				// Statuses other than 1 or 2 leave targetActivity and needBundle as an earlier
				// call set them, initially null and false.
				if (PermissionEntity.Builder.getSignupStatus() == 1) {// 可以修改
					loginBtn.setText("修改");
					targetActivity = ApplyAndModifyActivity_.class;
					needBundle = false;
				} else if (PermissionEntity.Builder.getSignupStatus() == 2) {// 只能查看
					loginBtn.setText("查看");
					targetActivity = SignUpInfoActivity_.class;
					needBundle = true;
				}
			}
			// 已经登录隐藏返回按钮
			consultActivity.getTitleBar().leftIsVisibility(false);
		} else {
			exitTxt.setVisibility(View.GONE);
			loginBtn.setVisibility(View.VISIBLE);
			loginBtn.setText("登录");
			registerBtn.setVisibility(View.VISIBLE);
			consultActivity.getTitleBar().leftIsVisibility(true);
			targetActivity = LoginActivity_.class;
			needBundle = false;
		}
		// The listeners are reattached on every refresh and replace the previous ones.
		registerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!PermissionEntity.Builder.checkPermission()) {
					TimeLookFragment.this.activity.showNotice("当前不在填报时间内,无法进入系统");
				} else {
					ActivityNavigator.goActivity(TimeLookFragment.this.activity,
							RegisterActivity_.class);
				}
			}
		});
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Permission is checked again at click time instead of relying on the state seen
				// by the last refresh.
				if (!PermissionEntity.Builder.checkPermission()) {
					showExitDialog();
				} else {
					if (needBundle) {
						Bundle b = new Bundle();
						b.putBoolean("isFromSlidMenu",
								false);
						ActivityNavigator.goActivity(TimeLookFragment.this.activity,
								targetActivity, b);
					} else {
						// This path starts the activity from AppHelper.getActivityInstance(), not
						// from the fragment's own activity.
						ActivityNavigator.goActivity(
								AppHelper.getActivityInstance(), targetActivity);
					}
				}
			}
		});
	}

	public void showExitDialog() {
		// Confirming finishes the host activity; the cancel action is null.
		DialogFactory.createConfirmDialog(
				"确定退出" + getString(R.string.app_name) + "？",
				new DialogAction() {

					@Override
					public void execute() {
						getActivity().finish();
					}
				}, null).show(getFragmentManager(), null);
	}

	private boolean refreshSignUpStatus() {
		// When the task finishes, refreshButtons runs, and any error is written to the log file.
		// The method always returns false.
		ListenableTask signUpTask = HandlerTask.getInstance_(activity);
		signUpTask.setListener(new TaskListener<SignUpInfo>() {

			@Override
			public void onBefore() {
			}

			@Override
			public SignUpInfo onExecute() {
				return null;
			}

			@Override
			public void onFinish(SignUpInfo result) {
				refreshButtons();
			}

			@Override
			public void onError(Exception e) {
				AppHelper.logToFile(e);
			}
		});
		signUpTask.execute();
		return false;
	}
}
