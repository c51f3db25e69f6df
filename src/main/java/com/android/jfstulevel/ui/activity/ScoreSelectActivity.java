/*
 * Score query screen: init sets the title and, only when the content container is still empty,
 * adds a ScoreSelectFragment into it.
 */
package com.android.jfstulevel.ui.activity;

import com.android.jfstulevel.R;
import com.android.jfstulevel.ui.fragment.ScoreSelectFragment;

/**
 * 成绩查询界面
 */
public class ScoreSelectActivity extends BaseActivity {

    @Override
    public void init() {
        titleBar = super.findTitleBar(R.id.scoreSelect_titlebar);
        titleBar.setTitle(R.string.scoreSelectTitleBar);
        // A recreated screen keeps the fragment its saved state restored.
        if (getSupportFragmentManager().findFragmentById(R.id.scoreSelect_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.scoreSelect_content, new ScoreSelectFragment()).commit();
        }
    }
}
