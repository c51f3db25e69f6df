/*
 * Describes one load job. Subclasses supply the work in onExecute, the result handling in
 * onSuccess and a container id, and may override the hooks, the empty test and the texts. The
 * fail, empty and loading views are inflated from fixed layouts, and each call returns a new view.
 */
package com.common.core.load;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.R;

public abstract class LoadConfig<T> {

    private Activity activity;

    public LoadConfig(Activity activity) {
        this.activity = activity;
    }

    public void onPreExecute() {
    }

    public abstract T onExecute();

    public abstract void onSuccess(T data);

    public void onEmpty() {
    }

    public void onFail(Exception exception) {
    }

    /**
     * By default no result counts as empty, so the empty view appears only when a subclass
     * overrides this.
     */
    public boolean isEmpty(T t) {
        return false;
    }

    public abstract int getContainerId();

    public View getFailView() {
        View view = inflateView(R.layout.inflate_load_fail);
        ((TextView) view.findViewById(R.id.tview_load_fail)).setText(getFailText());
        return view;
    }

    public String getFailText() {
        return activity.getString(R.string.label_load_fail);
    }

    public View getEmptyView() {
        View view = inflateView(R.layout.inflate_load_empty);
        ((TextView) view.findViewById(R.id.tview_load_empty)).setText(getEmptyText());
        return view;
    }

    public String getEmptyText() {
        return activity.getString(R.string.label_load_empty);
    }

    public View getLoadingView() {
        return inflateView(R.layout.inflate_load_loading);
    }

    /**
     * With no parent given, the root's own size attributes are dropped, so the fragment adds these
     * views with MATCH_PARENT params.
     */
    private View inflateView(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }
}
