/*
 * Specializes LoadConfig for lists: a null or empty list counts as empty, onSuccess does nothing
 * by default, and subclasses must build the adapter.
 */
package com.common.core.load;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListLoadConfig<T> extends LoadConfig<List<T>> {

    public ListLoadConfig(Activity context) {
        super(context);
    }

    @Override
    public final boolean isEmpty(List<T> items) {
        return items == null || items.isEmpty();
    }

    @Override
    public void onSuccess(List<T> data) {
    }

    @Override
    public final int getContainerId() {
        return -1;
    }

    public abstract BaseAdapter getAdapter(List<T> items);

    public boolean isPullRefreshEnable() {
        return true;
    }

    /**
     * The default of Integer.MAX_VALUE leaves load more off in LoadListFragment, and the fragment
     * never shows a footer for a real list.
     */
    public int getPageSize() {
        return Integer.MAX_VALUE;
    }
}
