package com.common.core.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours a view placed in the decor view behind a translucent status bar.
 */
public class StatusBarTintManager {

    private final View statusBarView;
    private final boolean translucent;

    public StatusBarTintManager(Activity activity) {
        Window window = activity.getWindow();
        translucent = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                id > 0 ? res.getDimensionPixelSize(id) : 0, Gravity.TOP);
        statusBarView = new View(activity);
        statusBarView.setVisibility(View.GONE);
        ((ViewGroup) window.getDecorView()).addView(statusBarView, params);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // Below API 19 the status bar is not translucent, so the view would cover the content.
        statusBarView.setVisibility(enabled && translucent ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        // The navigation bar is never made translucent here, so there is nothing to tint.
    }

    public void setStatusBarTintResource(int colorRes) {
        statusBarView.setBackgroundResource(colorRes);
    }
}
