/*
 * Scrolls a line of text from right to left when it is wider than the available width, and
 * otherwise draws it as a plain TextView. startScrollText sets the text and speed, then
 * initScrollParams stores the measured widths and the start, reset and baseline positions that
 * onDraw reads on each frame. Until startScrollText runs, paint is null and both widths are zero,
 * so onDraw draws nothing.
 */
package com.android.jfstulevel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 自定义滚动的textView
 */
public class AutoScrollTextView extends TextView {
	private Paint paint = null; // 画笔
	private String text = ""; // 文字内容
	private float textWidth = 0; // 文字宽度
	private float viewWidth = 0; // view宽度
	private float scrollOffset = 0; // 当前滚动偏移量
	private float textY = 0;
	private float startX = 0;
	private float resetX = 0;
	public boolean scrolling = false;
	private float scrollSpeed = 0.5f; // 滚动速度
	private float availableWidth = 0; // 可用范围宽度
	
	private Context context; // view的上下文

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AutoScrollTextView(Context context) {
		super(context);
	    this.context = context;
	}

	public void startScrollText(WindowManager windowManager, String txt,
			float speed) {
		// A zero or negative speed keeps the earlier value, which starts at 0.5 pixels per frame.
		if (speed > 0) {
			scrollSpeed = speed;
		}
		if (TextUtils.isEmpty(txt)) {
			setText("暂无信息！");
		} else {
			setText(txt);
		}
		initScrollParams(windowManager);
	}

	/**
	 * Scrolling params init 滚动初始化参数
	 */
	private void initScrollParams(WindowManager windowManager) {
		// 获取paint、字体高、文字内容、文字宽度
		paint = this.getPaint();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		text = this.getText().toString();
		textWidth = paint.measureText(text);

		// Before layout the view width is zero, so the display width is used instead.
		viewWidth = getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		if (viewWidth == 0) {
			if (windowManager != null) {
				viewWidth = windowManager.getDefaultDisplay().getWidth();
			}
		}
		// The text is drawn at startX minus scrollOffset, so this start puts its left edge at
		// viewWidth, just past the right side; with viewWidth 300 and textWidth 500 the reset at
		// 1300 comes once x drops below -500, fully off the left.
		scrollOffset = textWidth;
		availableWidth = screenWidth - 95;
		startX = viewWidth + textWidth; // 开始滚动时x坐标
		resetX = viewWidth + textWidth * 2; // 重置滚动内容位置

		// Centers the font box in the measured height; fm.top is negative, so subtracting it moves
		// the baseline down from the top of the box.
		textY = (getMeasuredHeight() - fm.bottom + fm.top) / 2 - fm.top;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (availableWidth > textWidth) {
			super.onDraw(canvas);
		} else if (paint != null) {
			canvas.drawText(text, startX - scrollOffset, textY, paint);
			scrollOffset += scrollSpeed;
			if (scrollOffset > resetX) {
				scrollOffset = textWidth;
			}
			// Asks for another draw, so the text keeps moving by scrollSpeed on each frame.
			invalidate();
		}
	}
}
