/*
 * Shows the exam-promise screen. onCreate sets activity_promise_of_exam after the superclass has
 * run under this instance's notifier. The view-change callback that follows applies the status bar
 * and calls init(), which sets the title and adds the PromiseOfExamFragment unless the container
 * already holds one. No view fields are bound here. Nested builders open the screen from a context
 * or either kind of fragment.
 */
package com.android.jfstulevel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.jfstulevel.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromiseOfExamActivity_
    extends PromiseOfExamActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Its listener is this activity, registered in onCreate; the setContentView overloads below
     * fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to this instance's notifier while super.onCreate runs; the earlier
        // current notifier is put back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, so init() runs only once the layout and its fragment
        // container exist.
        setContentView(R.layout.activity_promise_of_exam);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each variant notifies, so a content change runs init() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Notifies only after the superclass has set the view, so the callback sees the new
        // content.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each factory ties the builder to its caller; the fragment ones let a result come back to
     * that fragment.
     */
    public static PromiseOfExamActivity_.PromiseOfExamIntentBuilder intent(Context context) {
        return new PromiseOfExamActivity_.PromiseOfExamIntentBuilder(context);
    }

    public static PromiseOfExamActivity_.PromiseOfExamIntentBuilder intent(android.app.Fragment fragment) {
        return new PromiseOfExamActivity_.PromiseOfExamIntentBuilder(fragment);
    }

    public static PromiseOfExamActivity_.PromiseOfExamIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new PromiseOfExamActivity_.PromiseOfExamIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass finishes the screen on Back. On pre-ECLAIR platforms, Back first
        // reaches onBackPressed and the screen is then finished anyway.
        if ((SdkVersionHelper.getSdkInt() <(Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There are no views to bind; the status bar is applied before init() adds the fragment to
        // the container in the new layout.
        applyStatusBar();
        init();
    }

    public static class PromiseOfExamIntentBuilder
        extends ActivityIntentBuilder<PromiseOfExamActivity_.PromiseOfExamIntentBuilder>
    {

        /**
         * At most one fragment field is set, by the matching constructor; the Context constructor
         * leaves both null.
         */
        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PromiseOfExamIntentBuilder(Context context) {
            super(context, PromiseOfExamActivity_.class);
        }

        public PromiseOfExamIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), PromiseOfExamActivity_.class);
            this.fragment = fragment;
        }

        public PromiseOfExamIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), PromiseOfExamActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of preference: support fragment, framework fragment, Activity context, other
            // context. lastOptions is dropped on the support-fragment path and, below JELLY_BEAN,
            // wherever the older call takes no options.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.JELLY_BEAN)) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot return a result, so requestCode
                        // goes unused and the screen is just started.
                        if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.JELLY_BEAN)) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
