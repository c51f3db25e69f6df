/*
 * Header bar that inflates a layout with a left button, a title and a right button, and by default
 * sends left-button taps to the activity's back handling. The context must be a BaseActivity,
 * since the cast in setupViews throws otherwise. The public methods set title text, backgrounds,
 * visibility and enabled state, and replace or clear the button listeners.
 */
package com.android.jfstulevel.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.ui.activity.BaseActivity;

/**
 * Description　：头部title View,可以返回键、标题、右键
 */
public class TitleBar extends FrameLayout {
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private Activity activity;

    public TitleBar(Context context) {
        super(context);
        setupViews();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        activity = (BaseActivity) getContext(); // 获取activity句柄
        LayoutInflater.from(activity).inflate(R.layout.widget_titlebar, this);
        leftButton = (TextView) findViewById(R.id.headerLeftBtn);
        rightButton = (TextView) findViewById(R.id.headerRighterBtn);
        titleView = (TextView) findViewById(R.id.title);
        addBackBtn();
    }

    /**
     * INVISIBLE also disables the button and VISIBLE enables it again; GONE changes only the
     * visibility and leaves the enabled state as it was.
     */
    public void rightIsVisibility(int visibility) {
        rightButton.setVisibility(visibility);
        if (visibility == View.INVISIBLE) {
            rightButton.setEnabled(false);
        } else if (visibility == View.VISIBLE) {
            rightButton.setEnabled(true);
        }
    }

    /**
     * 左按钮显示控制
     *
     * @param isInVisibility 是否隐藏 true：隐藏 false:不隐藏
     */
    public void leftIsVisibility(boolean isInVisibility) {
        // true hides and disables the button; false shows and enables it.
        if (isInVisibility) {
            leftButton.setVisibility(View.INVISIBLE);
            leftButton.setEnabled(false);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setEnabled(true);
        }
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void changeBackDrawable(int resId) {
        leftButton.setBackgroundResource(resId);
    }

    public void addBackBtn() {
        // The default back action calls onBackPressed on the activity taken from the context.
        addBackBtn(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * 添加返回按钮
     */
    public void addBackBtn(OnClickListener listener) {
        // Makes the button visible but leaves its enabled state alone, so a button disabled by
        // leftIsVisibility(true) stays disabled.
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(listener);
    }

    /**
     * 移除返回按钮
     */
    public void deleteBackBtn() {
        leftButton.setVisibility(View.INVISIBLE);
        // Clears the listener but leaves the enabled state as it was.
        leftButton.setOnClickListener(null);
    }

    /**
     * 设置右按钮文本
     * @param text 文本内容
     */
    public void setRightText(String text) {
        rightButton.setText(text);
    }

    /**
     * 设置右按钮背景
     * @param resId 资源id
     */
    public void setRightBg(int resId) {
        rightButton.setBackgroundResource(resId);
    }

    /**
     * 添加右按钮
     * @param right_listener 监听器
     */
    public void addRightBtn(OnClickListener right_listener) {
        // Like addBackBtn, this does not re-enable a button that rightIsVisibility(INVISIBLE)
        // disabled.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(right_listener);
    }

    public void deleteRightBtn() {
        rightButton.setVisibility(View.INVISIBLE);
        rightButton.setOnClickListener(null);
    }
}
