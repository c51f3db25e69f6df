/*
 * Sign-up info screen that hosts one SignupInfoFragment under a title bar and, when opened from
 * the slide menu, shows a permission dialog on each resume while the apply status check fails.
 */
package com.android.jfstulevel.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.ui.fragment.SignupInfoFragment;

/**
 * 报名信息界面
 */
public class SignUpInfoActivity extends BaseActivity {

    private FragmentManager     fragmentManager     = null;
    private FragmentTransaction fragmentTransaction = null;
    private SignupInfoFragment  infoFragment;

    @Override
    public void init() {
        initTitleBar();
        initFragment();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isFromSlidMenu()) { // 如果是滑动菜单进入
            if (!PermissionEntity.Builder.checkApplyStatus()) { //检查申请状态
                // Runs on every resume, so the dialog comes back each time the screen returns
                // while the check still fails.
                showDialog(super.createPmsDialog_Action(null));
            }
        }
    }

    private boolean isFromSlidMenu() {
        Intent intent = getIntent();
        // False when there is no intent or the extra is missing, so other entry points never show
        // the dialog.
        return intent != null ? intent.getBooleanExtra("isFromSlidMenu", false) : false;
    }

    private void initFragment() {
        // A fragment object is made on each init, but it is added only in the branch below.
        infoFragment = new SignupInfoFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // A recreated screen keeps the fragment its saved state restored.
        if (fragmentManager.findFragmentById(R.id.signUp_frag_container) == null) {
            fragmentTransaction.add(R.id.signUp_frag_container, infoFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        titleBar = super.findTitleBar(R.id.signUp_titlebar);
        titleBar.setTitle(R.string.signUpInfo);
    }
}
