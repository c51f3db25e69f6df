/*
 * Shows the local confirmation fragment under a title bar and always returns to
 * FunctionMainActivity_ when the screen is left with back.
 */
package com.android.jfstulevel.ui.activity;

import android.view.View;

import com.android.jfstulevel.R;
import com.android.jfstulevel.ui.fragment.LocalConfirmFragment;
import com.android.jfstulevel.util.ActivityNavigator;

public class LocalConfirmActivity extends BaseActivity {

    @Override
    public void init() {
        initTitleBar();
        initContent();
    }

    private void initTitleBar() {

        titleBar = super.findTitleBar(R.id.localConfirm_titlebar);
        // The title bar's back button goes through onBackPressed, so both ways out take the same
        // route.
        titleBar.addBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        titleBar.setTitle(getString(R.string.tlk_confirm));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, FunctionMainActivity_ is brought up with clear-top so
        // the screens above it are dropped, and this one is finished.
        ActivityNavigator.goActivityByClearTop(this, FunctionMainActivity_.class);
        finish();
    }

    private void initContent() {
        // A recreated screen keeps the fragment its saved state restored.
        if (getSupportFragmentManager().findFragmentById(R.id.localConfirm_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.localConfirm_content, new LocalConfirmFragment()).commit();
        }
    }

}
