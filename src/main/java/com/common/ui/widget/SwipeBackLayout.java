/*
 * Lets a rightward swipe close the hosting activity; attachToActivity inserts this layout between
 * the window's decor view and its content. A touch is intercepted when the finger moves right past
 * the touch slop with little vertical movement, unless the event lies inside a ViewPager found by
 * scanning the children on layout. After interception, onTouchEvent tracks the last raw position.
 * On release it calls onBackPressed when the swipe went at least 100 pixels right with no more
 * than 100 pixels of vertical drift.
 */
package com.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
	
	/**
	 * Filled by collectViewPagers on each changed layout; used to skip interception over a pager.
	 */
	private List<ViewPager> viewPagers = new LinkedList<ViewPager>();
	private int downRawX;
	private int downRawY;
	private int upRawX;
	private int upRawY;
	
	/**
	 * Minimum movement in pixels before a drag counts, taken from ViewConfiguration.
	 */
	private int touchSlop;

	public SwipeBackLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * 将本滑动控件挂载到 activity 的window的DecorView中
	 */
	public void attachToActivity() {
		// 为滑动的控件设置背景
		Activity activity = (Activity) getContext();
		// getContext() must be an Activity, and the decor view's first child must be a ViewGroup.
		// That child gets the theme's window background and is moved into this layout, which takes
		// its place under the decor view.
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		int res = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup child = (ViewGroup) parent.getChildAt(0);
		child.setBackgroundResource(res);
		parent.removeView(child);
		addView(child);
		parent.addView(this);
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ViewPager viewPager = findTouchedViewPager(viewPagers, ev);
		
		if (viewPager != null) {
			return super.onInterceptTouchEvent(ev);
		}
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// upRawX is reset so a release with no MOVE measures zero distance.
			downRawX = upRawX = (int)ev.getRawX();
			downRawY = (int)ev.getRawY();
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Only rightward movement counts. With a slop of 16, 40 px right and 5 px down is
			// intercepted, while 40 px left is not.
			if ((int)ev.getRawX() - downRawX > touchSlop 
					&& Math.abs((int)ev.getRawY() - downRawY) < touchSlop) {
				return true;
			}
		}
		
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			upRawX = (int)event.getRawX();
			upRawY = (int)event.getRawY();
			
			break;
			
		// Thresholds are 100 raw pixels. A press at x 50 with the last move at x 180 and 20 px of
		// vertical drift goes back.
		case MotionEvent.ACTION_UP:
			// 向右滑动足够距离时返回
			if (upRawX - downRawX >= 100 && Math.abs(upRawY - downRawY) <= 100){
				((Activity) getContext()).onBackPressed();
			}
			
			break;
		}
		// Consumes every event so MOVE and UP keep arriving after interception.
		return true;
	}
	
	
	/**
	 * 在一个容器中查找并记录里面所有的 ViewPager, 因为 ViewPager
	 *  里面是横向滑动的，所以当 ViewPager 里有滑动时, 我们就不侦听本控件的滑动
	 */
	private void collectViewPagers(List<ViewPager> viewPagers, ViewGroup parent) {
		int childCount = parent.getChildCount();
		
		for (int i = 0; i < childCount; i++) {
			View v = parent.getChildAt(i);
			if (v instanceof ViewPager) {
				viewPagers.add((ViewPager) v);
			} else if (v instanceof ViewGroup) {
				collectViewPagers(viewPagers, (ViewGroup) v);
			}
		}
	}
	
	/**
	 * 从头寻找点中的 ViewPager
	 */
	private ViewPager findTouchedViewPager(List<ViewPager> viewPagers, MotionEvent event) {
		if (viewPagers == null || viewPagers.size() == 0) {
			return null;
		}
		
		Iterator<ViewPager> iterator = viewPagers.iterator();
		
		while (iterator.hasNext()) {
			ViewPager v = iterator.next();
			
			// 事件是否发生于该控件内部
	        int[] location = new int[2];
	        v.getLocationInWindow(location);
	        v.getLocationOnScreen(location);
	        int rawX = (int) event.getRawX();
	        int rawY = (int) event.getRawY();
	        // Compares raw screen coordinates with the pager's screen bounds; a point on an edge
	        // counts as outside, and the first match in list order wins.
	        if (rawX > location[0] && rawX < location[0] + v.getMeasuredWidth()
	                && rawY > location[1] && rawY < location[1] + v.getMeasuredHeight()) {
	        	return v;
	        }
		}
		
		return null;
	}
	
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Only layouts that change this view's bounds trigger a rescan.
		if (changed) {
			collectViewPagers(viewPagers, this);
		}
	}
	
}
