/*
 * Screen for one notice's details: init sets the title bar text and, only when the container is
 * still empty, adds a PubInfoDetailsFragment to show the content.
 */
package com.android.jfstulevel.ui.activity;

import com.android.jfstulevel.R;
import com.android.jfstulevel.ui.fragment.PubInfoDetailsFragment;

/**
 * 公告详情界面
 */
public class PubDetailsActivity extends BaseActivity {

    @Override
    public void init() {
        titleBar = super.findTitleBar(R.id.pubDetails_titlebar);
        titleBar.setTitle(R.string.pubDetailsTitleBar);
        // A recreated screen keeps the fragment its saved state restored.
        if (getSupportFragmentManager().findFragmentById(R.id.pubDetails_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pubDetails_content, new PubInfoDetailsFragment()).commit();
        }
    }
}
