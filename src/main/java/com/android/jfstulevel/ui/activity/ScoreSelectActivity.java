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
        getSupportFragmentManager().beginTransaction()
                .add(R.id.scoreSelect_content, new ScoreSelectFragment()).commit();
    }
}
