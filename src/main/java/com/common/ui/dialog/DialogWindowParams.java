/*
 * Window settings that FragmentDialogBaseSupport applies to its dialog window in
 * onActivityCreated, defaulting to centered gravity, the dialogAnimation style and wrap-content
 * size. FragmentHintDialog reads only the height, for its content area.
 */
package com.common.ui.dialog;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.common.R;

/**
 * 对话框显示的窗口的属性.
 * 
 */
public class DialogWindowParams {
    private int gravity = Gravity.CENTER;
    private int animation = R.style.dialogAnimation;
    /**
     * Width and height hold layout parameter values, so they take WRAP_CONTENT or MATCH_PARENT as
     * well as explicit sizes.
     */
    private int width = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int height = LinearLayout.LayoutParams.WRAP_CONTENT;

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getAnimation() {
        return animation;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
