package com.android.jfstulevel.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.ui.fragment.ApplyNoticeFragment;

public class ApplyNoticeActivity extends BaseActivity {
	
	private FragmentManager fragmentManager = null;
	private FragmentTransaction transaction = null;
	private ApplyNoticeFragment noticeFragment = null;

	@Override
	public void init() {
		initTitleBar();
		initFragment();
	}

	private void initFragment() {
		noticeFragment = new ApplyNoticeFragment();
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// A recreated screen keeps the fragment its saved state restored.
		if (fragmentManager.findFragmentById(R.id.registerForNotice_content) == null) {
			transaction.add(R.id.registerForNotice_content, noticeFragment).commit();
		}
	}

	private void initTitleBar() {
		titleBar = findTitleBar(R.id.registerForNotice_titlebar);
		titleBar.setTitle(R.string.registerForNotice);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends this screen: super runs first (onBackPressed), then finish(), and the event is
		// consumed. Other keys keep their normal action.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		super.onKeyDown(keyCode, event);
		finish();
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the permission check applies here; signup status is not checked.
		if (!PermissionEntity.Builder.checkPermission()) {
			showDialog(super.createPmsDialog_Action(null));
		}
	}
}
