/*
 * Implements a two-position switch: left and right labels sit side by side, and a slider label of
 * the same width covers the selected side and shows that side's text. Tab 1 is left and tab 2 is
 * right. A click, setCurrentTab or a horizontal drag moves the slider by changing its left margin
 * between 0 and tabWidth. tabWidth is only known after the first global layout, so setCurrentTab
 * stores a pendingTab until then. During a drag tabState follows the slider while currentTab keeps
 * the starting tab; on release currentTab takes tabState and the listener may be notified.
 */
package com.common.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;

/**
 * 左右开关自定义控件.只需要使用{@link #setLeftText(String)}以及 {@link #setRightText(String)}即可.
 */
public class SlipTextButton extends RelativeLayout {

    private TextView leftLabel;
    private TextView rightLabel;
    /**
     * Slider that covers the selected tab; its text is copied from that tab's label, and its
     * position is its left margin.
     */
    private TextView betweenLabel;

    /**
     * Measured width of leftLabel, used both as the slider width and as the slider's margin over
     * the right tab; 0 until the first global layout.
     */
    private int tabWidth;

    private int pendingTab = -1; // 等待设置的tab, 在布局完成之后设置
    private int currentTab = -1; // 当前所在tab, 也用来记录上一次tab, 以确定偏移量
    /**
     * Tab the slider currently shows, 1 or 2, set by selectLeftTab and selectRightTab; -1 until
     * one of them runs. Unlike currentTab, it changes in the middle of a drag.
     */
    private int tabState = -1;

    private boolean moveEnabled = true;    // 是否允许滑动.默认是

    private OnTabChangeListener callTabOnListener;

    /**
     * Text of the side last selected, updated during drags as well as on clicks.
     */
    private String callResultString;

    public SlipTextButton(Context context) {
        super(context);
        initViews(context);
    }

    public SlipTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SlipTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    public String getCallResultString() {
        return callResultString;
    }

    /**
     * 设置当前左右开关的值
     */
    public void setCallResultString(String callResultString) {
        this.callResultString = callResultString;
    }

    public OnTabChangeListener getCallTabOnListener() {
        return callTabOnListener;
    }


    /**
     * 设置切换的监听
     */
    public void setCallTabOnListener(OnTabChangeListener callTabOnListener) {
        this.callTabOnListener = callTabOnListener;
    }

    /**
     * 切换的interface，只接收当前所在的位置 currentTab
     */
    public interface OnTabChangeListener {
        void callBackTab(int currentTab);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_slip_text_tab, this);

        leftLabel = (TextView) findViewById(R.id.left);
        rightLabel = (TextView) findViewById(R.id.right);
        betweenLabel = (TextView) findViewById(R.id.between);

        // 在布局完成之后获取textview的宽度, 并修改滑动按钮的宽度
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Makes the block run once; the listener stays registered and is still called on every
            // later layout.
            private boolean isFirst = true;

            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                    // Slider width follows the left label. The cast to LinearLayout.LayoutParams
                    // requires the slider to sit in a LinearLayout in widget_slip_text_tab.
                    tabWidth = leftLabel.getMeasuredWidth();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) betweenLabel.getLayoutParams();
                    params.width = tabWidth;
                    betweenLabel.setLayoutParams(params);

                    // Applies a tab requested before layout; setCurrentTabByClick also notifies
                    // the listener.
                    if (pendingTab != -1) {
                        setCurrentTabByClick(pendingTab);
                    }
                    isFirst = false;
                }
            }
        });

        // Passing null to the click setters installs the default handlers, which switch to tab 1
        // and tab 2.
        leftLabel.setOnTouchListener(null);
        rightLabel.setOnTouchListener(null);
        setLeftOnClickListener(null);
        setRightOnClickListener(null);
    }

    /**
     * Turns off dragging only; clicks and setCurrentTab still switch tabs.
     */
    public void isMoveEnable(boolean enable) {
        moveEnabled = enable;
    }

    /**
     * 设置左边按钮的文本
     */
    public void setLeftText(int resId) {
        // Ids of 0 or below are ignored, as are null or empty strings in the String overloads, so
        // these setters cannot clear a label.
        if (resId > 0) {
            leftLabel.setText(resId);
        }
    }

    public void setLeftText(String resString) {
        if (!TextUtils.isEmpty(resString)) {
            leftLabel.setText(resString);
        }
    }

    /**
     * 设置右边按钮的文本
     */
    public void setRightText(int resId) {
        if (resId > 0) {
            rightLabel.setText(resId);
        }
    }

    public void setRightText(String resString) {
        if (!TextUtils.isEmpty(resString)) {
            rightLabel.setText(resString);
        }
    }

    /**
     * Text set here is replaced by the selected side's text whenever a tab is selected.
     */
    public void setBetweenText(int resId) {
        if (resId > 0) {
            betweenLabel.setText(resId);
        }
    }

    public void setBetweenText(String resString) {
        if (!TextUtils.isEmpty(resString)) {
            betweenLabel.setText(resString);
        }
    }

    /**
     * A non-null listener replaces the default handler, so a click on the left label no longer
     * selects tab 1.
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        if (listener != null) {
            leftLabel.setOnClickListener(listener);
        } else {
            leftLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTabByClick(1);
                }
            });
        }
    }

    /**
     * A non-null listener replaces the default handler, so a click on the right label no longer
     * selects tab 2.
     */
    public void setRightOnClickListener(OnClickListener listener) {
        if (listener != null) {
            rightLabel.setOnClickListener(listener);
        } else {
            rightLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTabByClick(2);
                }
            });
        }
    }

    /**
     * X of the last ACTION_DOWN, in this view's coordinates.
     */
    private int downX;
    /**
     * Offset last applied by dragBy, unclamped; reset to 0 on every release.
     */
    private int dragOffset;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Computed for every action; on ACTION_DOWN it still uses the previous downX and goes
        // unused.
        int currentDragOffset = (int) event.getX() - downX;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 拖动偏移量
                int offset = (int) event.getX() - downX;
                // A release at the press position changes nothing here apart from resetting
                // dragOffset.
                if (offset != 0) {
                    // 松手时将滑块移到所选tab处, tab改变时回调
                    // A drag from tab 2 has a negative dragOffset, so any nonzero one settles on tab 1.
                    if (tabState == 1 && dragOffset != 0) {
                        animateSlide(-dragOffset, 0);
                    } else if (tabState == 2 && dragOffset < tabWidth) {
                        animateSlide(dragOffset, tabWidth);
                    }

                    // The listener hears only of a change made by dragging toward the other side,
                    // after currentTab holds the new tab. currentTab is committed either way.
                    if (!isBeyondTab(currentDragOffset)) {
                        // Example with tabWidth 200: a drag from tab 1 to +150 left tabState at 2
                        // and the slider was animated to margin 200. isBeyondTab(150) is false, so
                        // currentTab becomes 2 and the listener receives 2.
                        if (currentTab != tabState) {
                            currentTab = tabState;
                            notifyTabChanged();
                        }
                    }

                    currentTab = tabState;
                }

                dragOffset = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (moveEnabled) {
                    dragBy(currentDragOffset);
                }
                break;

            default:
                break;
        }
        // Consumes every event so the MOVE and UP of a gesture keep reaching this view.
        return true;
    }

    /**
     * 设置当前tab
     */
    public void setCurrentTab(int index) {
        // tabWidth is nonzero only after the first global layout has measured the labels.
        if (tabWidth != 0) {
            // 已经存在View结构, 设置tab
            setCurrentTabByClick(index);
        } else {
            // 还没有View结构, 设置等待tab
            pendingTab = index;
        }
    }

    /**
     * 点击改变选中tab
     */
    private void setCurrentTabByClick(int index) {
        // Selecting the tab that is already current does nothing and sends no callback.
        if (currentTab != index) {
            currentTab = index;

            if (currentTab == 1) {
                selectLeftTab();
                // Margin 0 places the slider over the left label; tabWidth places it over the
                // right one.
                setLeftMargin(0);
            } else if (currentTab == 2) {
                selectRightTab();
                setLeftMargin(tabWidth);
            }
            notifyTabChanged();
        }
    }

    private void notifyTabChanged() {
        if (callTabOnListener != null) {
            callTabOnListener.callBackTab(currentTab);
        }
    }


    private void selectLeftTab() {
        // The covered label is hidden so only the slider shows its text.
        leftLabel.setVisibility(INVISIBLE);
        rightLabel.setVisibility(VISIBLE);
        betweenLabel.setText(getLeftText());
        setCallResultString(getLeftText());
        // Only tabState is set here; currentTab is left to the callers.
        tabState = 1;
    }

    private void selectRightTab() {
        rightLabel.setVisibility(INVISIBLE);
        leftLabel.setVisibility(VISIBLE);
        betweenLabel.setText(getRightText());
        setCallResultString(getRightText());
        tabState = 2;
    }

    /**
     * Returns "" instead of null when the label is missing or its text is blank.
     */
    private String getLeftText() {
        String leftText = null;
        if (leftLabel != null) {
            leftText = leftLabel.getText().toString();
        }
        return TextUtils.isEmpty(leftText) ? "" : leftText;
    }

    private String getRightText() {
        String rightText = null;
        if (rightLabel != null) {
            rightText = rightLabel.getText().toString();
        }
        return TextUtils.isEmpty(rightText) ? "" : rightText;
    }

    /**
     * Starts a 100 ms horizontal TranslateAnimation on the slider, then sets its left margin to
     * lastLeftMargin, which is where the layout leaves it.
     */
    private void animateSlide(int offset, int lastLeftMargin) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.ABSOLUTE, offset / tabWidth,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setStartOffset(0);
        animation.setDuration(100);
        animation.setFillBefore(false);
        betweenLabel.startAnimation(animation);
        setLeftMargin(lastLeftMargin);
    }

    /**
     * Positions the slider inside its LinearLayout parent by left margin alone; callers pass
     * values from 0 to tabWidth.
     */
    private void setLeftMargin(int offset) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) betweenLabel.getLayoutParams();
        params.leftMargin = offset;
        betweenLabel.setLayoutParams(params);
    }

    /**
     * True when the drag points toward the current side or has not moved: left or still from tab
     * 1, right or still from tab 2. dragBy ignores such drags, and a release after one sends no
     * callback.
     */
    private boolean isBeyondTab(int offset) {
        return currentTab == 1 && offset <= 0 || currentTab == 2 && offset >= 0;
    }

    /**
     * Keeps a margin within 0..tabWidth; with tabWidth 200, -30 gives 0 and 250 gives 200.
     */
    private int clampOffset(int offset) {
        if (offset < 0) {
            offset = 0;
        } else if (offset > tabWidth) {
            offset = tabWidth;
        }
        return offset;
    }

    private void dragBy(int offset) {
        if (isBeyondTab(offset)) {
            // 滑到头, 不改变位置
            return;
        }

        // clamp, 不让滑动越过左右tab
        int clampedOffset = clampOffset(
                currentTab == 1 ? offset : tabWidth + offset);

        // Example, tabWidth 200: from tab 2 a drag of -70 gives margin 130; from tab 1 a drag of
        // +250 is clamped to 200.
        setLeftMargin(clampedOffset);
        // Keeps the raw offset, not the clamped one, for the release code in onTouchEvent.
        dragOffset = offset;


        // 每到一个临界点, 切换tab
        int half = tabWidth / 2;
        // The side is chosen by distance from the starting tab: the slider crosses over once it
        // has moved at least half a tab. With tabWidth 200, a drag of 120 from tab 1 selects the
        // right tab. From tab 2, a drag of -80 keeps the right tab and -130 selects the left one.
        if (currentTab == 1 && Math.abs(dragOffset) >= half
                || currentTab == 2 && Math.abs(dragOffset) < half) {
            selectRightTab();
        } else if (currentTab == 1 && Math.abs(dragOffset) < half
                || currentTab == 2 && Math.abs(dragOffset) >= half) {
            selectLeftTab();
        }
    }
}
