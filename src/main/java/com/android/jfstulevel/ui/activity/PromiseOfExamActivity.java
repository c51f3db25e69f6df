package com.android.jfstulevel.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.android.jfstulevel.R;
import com.android.jfstulevel.ui.fragment.PromiseOfExamFragment;

/**
 * Shows the exam promise in a fragment under a title bar.
 */
public class PromiseOfExamActivity extends BaseActivity {

	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	private PromiseOfExamFragment fragment = null;

	@Override
	public void init() {
		setupTitleBar();
		initFragment();
	}

	private void initFragment() {
		fragment = new PromiseOfExamFragment();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// commit() is asynchronous, so the fragment attaches after init returns.
		// A recreated screen keeps the fragment its saved state restored.
		if (fragmentManager.findFragmentById(R.id.promissForExam_content) == null) {
			fragmentTransaction.add(R.id.promissForExam_content, fragment).commit();
		}
	}

	private void setupTitleBar() {
		titleBar = findTitleBar(R.id.promiseForExam_titlebar);
		titleBar.setTitle(R.string.promiseForExamTitleBar);
	}

	/**
	 * Back finishes this screen, and returning true consumes the event; other keys keep their
	 * normal action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		super.onKeyDown(keyCode, event);
		this.finish();
		return true;
	}
}
