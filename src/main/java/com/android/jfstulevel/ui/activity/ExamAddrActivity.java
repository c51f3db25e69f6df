/*
 * Shows the signed-in candidate's name and card number from UserPrefs together with the exam-site
 * entries loaded for that card number. onCreate sets the layout, configures the title bar and
 * reads the preferences. Each onResume either shows the permission dialog or asks ExamServiceImpl
 * for data. The service replies through handler with what 241, a list of KdInfoEntity, or 242, a
 * string array describing a failure. On success the handler builds one KdInfoItem per entity,
 * shows the hint dialog and calls showInfo to render the values.
 */
package com.android.jfstulevel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.KdInfoEntity;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.service2.ExamService;
import com.android.jfstulevel.service2.ExamServiceImpl;
import com.android.jfstulevel.ui.widget.KdInfoItem;
import com.android.jfstulevel.ui.widget.TitleBar;
import com.android.jfstulevel.cache.UserPrefs;
import com.common.core.util.Logger;
import com.common.ui.dialog.FragmentDialogBaseSupport;
import com.common.ui.dialog.FragmentHintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 考点信息页面
 * */
public class ExamAddrActivity extends BaseActivity {

	/**
	 * Created on the first request and reused on later resumes.
	 */
	private ExamService loader = null;
	private TextView nameView, numberView, zkzhView;
	private LinearLayout infoLayout;

	private String ksName, cardNum, zkzh;
	/**
	 * Replaced only when a load returns at least one entity, so an empty later result leaves the
	 * previous items to be shown again.
	 */
	private List<KdInfoItem> kdInfoItems;

	/**
	 * Created during construction on the main thread, so messages from the service are handled on
	 * the UI thread, where the views can be touched.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 考点信息加载成功
			case 241:
				showDialog(buildHintDialog());
				List<KdInfoEntity> result = (List<KdInfoEntity>) msg.obj;
				if (result != null && result.size() > 0) {
					kdInfoItems = new ArrayList<KdInfoItem>();
					for (KdInfoEntity it : result) {
						kdInfoItems.add(new KdInfoItem(ExamAddrActivity.this, it));
						// Overwritten on every pass, so after three entities zkzh holds the third
						// entity's value.
						zkzh = it.getZkzh();
					}
				}
				showInfo();
				break;
			// 考点信息加载失败
			case 242:
				String[] data = (String[]) msg.obj;
				// Puts the second element first and the first in parentheses, so {"a", "b"}
				// becomes "b(a)".
				String message = String.format("%s(%s)", data[1], data[0]);
				showNotice(message);
				Logger.d("加载考点信息失败," + message);
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_addr);
		super.applyStatusBar();
		initViews();
	}

	@Override
	public void init() {
	}

	private void initViews() {
		// 取界面控件
		nameView = (TextView) findViewById(R.id.tvName);
		numberView = (TextView) findViewById(R.id.tvNumber);
		zkzhView = (TextView) findViewById(R.id.tvZkzh);
		infoLayout = (LinearLayout) findViewById(R.id.llInfoView);

		// 初始化TitleBar
		TitleBar titleBar = (TitleBar) findViewById(R.id.examAddr_titlebar);
		titleBar.setTitle(R.string.func_kdselect);
		titleBar.addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// 设置activity跳转时的动画效果
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		// 考点信息弹出泡泡图标
		titleBar.setRightBg(R.drawable.selector_icon_help_bg);
		titleBar.addRightBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new hint dialog rather than reusing one.
				if(buildHintDialog() != null) {
					showDialog(buildHintDialog());
				}
			}
		});
		// 初始化考生的信息
		loadStudentInfo();
	}

	private void loadStudentInfo() {
		UserPrefs userPrefs = new UserPrefs(this);
		ksName = userPrefs.KsName().get();
		// The card number read here is the value that onResume sends as the request code.
		cardNum = userPrefs.CardNum().get();
		nameView.setText(ksName);
		numberView.setText(cardNum);
	}

	/*
	 * 加载生命周期方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the site data is requested again each time
		// the permission check passes.
		if (!PermissionEntity.Builder.checkApplyStatus()) {
			// 初始化申请权限Panel
			showDialog(super.createPmsDialog_Action(null));
		} else {
			requestData(cardNum);
		}
	}

	/*
	 * 请求数据
	 */
	private void requestData(String code) {
		if (loader == null) {
			loader = new ExamServiceImpl(handler);
		}
		loader.loadExamAddrData(code);
	}

	/*
	 * 显示考点信息
	 */
	private void showInfo() {
		nameView.setText(nullToEmpty(ksName));
		numberView.setText(nullToEmpty(cardNum));
		zkzhView.setText(nullToEmpty(zkzh));
		infoLayout.removeAllViews();
		// A null or empty item list leaves infoLayout cleared and shows a notice instead.
		if (kdInfoItems == null || kdInfoItems.size() == 0) {
			showNotice("当前考生无考点信息！");
		} else {
			for (KdInfoItem it : kdInfoItems) {
				infoLayout.addView(it);
			}
		}
	}

	/*
	 * 字符串处理
	 */
	private String nullToEmpty(String content) {
		// The literal text "null" in any letter case is treated like a real null, so "NULL"
		// displays as "".
		if (content == null || content.toLowerCase().equals("null")) {
			return "";
		} else {
			return content;
		}
	}


	/**
	 * Inflates the tip layout, fills in the hint text and sets only the second button label,
	 * passing null for the first.
	 */
	private FragmentDialogBaseSupport buildHintDialog() {
		View view = View.inflate(this,
				R.layout.layout_register_kaodian_content, null);
		TextView tv = (TextView) view.findViewById(R.id.tip);
		tv.setText(getString(R.string.hint_examAddr));
		FragmentHintDialog hintDialog = new FragmentHintDialog();
		hintDialog.setTitle("特别提醒");
		hintDialog.setContent(view);
		hintDialog.setButtonText(null, "我知道了");
		return hintDialog;
	}
}
