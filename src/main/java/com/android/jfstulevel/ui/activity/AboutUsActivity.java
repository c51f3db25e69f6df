/*
 * Shows the about screen: once its layout is set, init gives the title bar its title and puts the
 * app's version name into the versionNo text.
 */
package com.android.jfstulevel.ui.activity;

import android.widget.TextView;

import com.android.jfstulevel.R;
import com.common.core.util.AppUtils;

public class AboutUsActivity extends BaseActivity {

	@Override
	public void init() {
		initTitleBar();
		initVersion();
	}

	private void initTitleBar() {
		titleBar = super.findTitleBar(R.id.about_titlebar);
		titleBar.setTitle(R.string.about);
	}
	
	private void initVersion() {
		((TextView)findViewById(R.id.versionNo)).setText(AppUtils.getVerName(this));
	}

}
