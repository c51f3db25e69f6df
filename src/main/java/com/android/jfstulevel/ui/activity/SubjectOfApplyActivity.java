/*
 * Exam application screen that shows a title bar and hosts one SubOfApplyFragment, adding it to
 * its container only if the container is empty. A back key press lets the parent handle the key,
 * then finishes this screen and reports the key as consumed.
 */
package com.android.jfstulevel.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.android.jfstulevel.R;
import com.android.jfstulevel.ui.fragment.SubOfApplyFragment;

/**
 * 考试申请界面
 */
public class SubjectOfApplyActivity extends BaseActivity {

    private FragmentManager     fragmentManager     = null;
    private FragmentTransaction fragmentTransaction = null;
    private SubOfApplyFragment  applyFragment       = null;

    /**
     * 初始化标题栏
     * 加载申请内容Fragment
     */
    @Override
    public void init() {
        initTitleBar();
        initFragment();
    }

    private void initFragment() {
        // A fragment object is made on each init but attached only in the branch below.
        applyFragment = new SubOfApplyFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // A recreated screen keeps the fragment its saved state restored.
        if (fragmentManager.findFragmentById(R.id.subjectOfApply_content) == null) {
            fragmentTransaction.add(R.id.subjectOfApply_content, applyFragment)
                               .commit();
        }
    }

    private void initTitleBar() {
        titleBar = super.findTitleBar(R.id.subjectOfApply_titlebar);
        titleBar.setTitle(R.string.subjectOfApplyTitleBar);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen; other keys keep their normal action.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The parent still sees the back key before finish, and returning true stops any further
        // handling of it.
        super.onKeyDown(keyCode, event);
        this.finish();
        return true;
    }
}
