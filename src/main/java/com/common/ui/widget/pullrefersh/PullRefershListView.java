/*
 * onTouchEvent tracks the pull. While the list is at its top, finger movement grows the header
 * text's height, and a release at or beyond refreshHeight enters the refreshing state and calls
 * onRefresh. The owner ends each cycle with finishRefersh or finishLoadMore, which clear the flags
 * that block repeat requests. The view is its own scroll listener: it forwards events to any
 * outside listener and checks for auto load-more when scrolling stops.
 */
package com.common.ui.widget.pullrefersh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header that asks for a refresh and a load-more footer that is
 * tapped, or reached by scrolling when auto loading is on.
 */
public class PullRefershListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private TextView headerText;
    private TextView footerView;
    private int refreshHeight;
    /**
     * -1 means no gesture is in progress, so the first MOVE after it adds no distance.
     */
    private float lastY = -1;
    /**
     * refreshing and loading block a second request until the owner calls the matching finish
     * method; footerShown records whether footerView is attached to the list.
     */
    private boolean refreshing, loading, footerShown, pullLoadEnable, autoLoadMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener scrollListener;

    public PullRefershListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefershListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // The refresh threshold in pixels: at density 2 it is 100 px.
        refreshHeight = (int) (50 * density);
        // The header text sits in a wrapper, so a height of 0 really hides it
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Adding the header as not selectable means taps on it trigger no item click.
        addHeaderView(header, null, false);
        setHeaderDividersEnabled(false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (15 * density);
        footerView.setPadding(0, pad, 0, pad);
        // finishLoadMore restores this idle label; startLoadMore swaps in the loading label.
        footerView.setText("加载更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // super is called directly because the override below only stores an outside listener;
        // this keeps the view receiving its own scroll callbacks.
        super.setOnScrollListener(this);
    }

    public void setOnRefershListner(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListner(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Only sets a flag; scroll-triggered loading also needs pullLoadEnable, the footer attached
     * and a listener.
     */
    public void isAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /**
     * The footerShown guard keeps the footer from being added twice; startLoadMore ignores taps
     * and scrolls while the footer is absent.
     */
    public void addFooterView() {
        if (!footerShown) {
            footerShown = true;
            addFooterView(footerView, null, false);
        }
    }

    public void removeFooterView() {
        if (footerShown) {
            footerShown = false;
            removeFooterView(footerView);
        }
    }

    public void finishRefersh() {
        refreshing = false;
        // refreshing is cleared first so that setHeaderHeight restores the pull label for the next
        // gesture.
        setHeaderHeight(0);
    }

    public void finishLoadMore() {
        loading = false;
        footerView.setText("加载更多");
    }

    private void startLoadMore() {
        // All four conditions must hold, so a repeated tap or scroll during a load is ignored
        // until finishLoadMore.
        if (footerShown && pullLoadEnable && !loading && loadMoreListener != null) {
            loading = true;
            footerView.setText("正在加载...");
            loadMoreListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerText.getLayoutParams();
        // Negative heights from upward drags are clamped to 0, which hides the header.
        lp.height = Math.max(height, 0);
        headerText.setLayoutParams(lp);
        // During a refresh the label set at release stays; otherwise the label flips at the
        // threshold: at density 2, 99 px shows the pull label and 100 px the release label.
        if (!refreshing) {
            headerText.setText(lp.height >= refreshHeight ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Nothing is tracked without a refresh listener or during a refresh; the event still
        // reaches the list either way.
        if (refreshListener != null && !refreshing) {
            // The height is read before this event changes it, so on UP the decision uses the
            // height left by the last MOVE.
            int height = headerText.getLayoutParams().height;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The header follows half the finger's travel while the list is at its top
                    float dy = lastY < 0 ? 0 : (ev.getRawY() - lastY) / 2;
                    lastY = ev.getRawY();
                    // The header grows only on a downward pull at the top, or keeps following once
                    // it is open, so an upward drag can shrink it back; a 40 px finger move
                    // changes it by 20 px.
                    if (getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                        setHeaderHeight((int) (height + dy));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resetting lastY stops the next gesture's first MOVE from jumping by the
                    // distance since this one.
                    lastY = -1;
                    if (height >= refreshHeight) {
                        refreshing = true;
                        headerText.setText("正在刷新...");
                        // While refreshing, the header settles at exactly the threshold height,
                        // however far it was pulled.
                        setHeaderHeight(refreshHeight);
                        refreshListener.onRefresh();
                    } else if (height > 0) {
                        setHeaderHeight(0);
                    }
                    break;
            }
        }
        // The event is always passed on, so the list still scrolls and handles clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The outside listener is stored, not registered, so the internal listener stays in place
        // and forwards events to it.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getLastVisiblePosition and getCount both include header and footer rows, so this fires
        // when the very last row, the footer if attached, is on screen once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
