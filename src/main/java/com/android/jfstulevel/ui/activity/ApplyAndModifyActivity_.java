/*
 * Extends the fill-in and modify screen so that its layout and setup run through an
 * OnViewChangedNotifier owned by the instance. onCreate registers this instance as a listener
 * while its notifier is the current one, runs the base onCreate, restores the previous notifier
 * and then sets the layout. Each setContentView overload then calls onViewChanged, which runs init
 * and styles the status bar. The static intent methods and IntentBuilder_ start this screen from a
 * context, a platform fragment or a support fragment.
 */
package com.android.jfstulevel.ui.activity;

import android.app.Activity;
import android.app.Fragment;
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

public final class ApplyAndModifyActivity_
    extends ApplyAndModifyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made during onCreate. Its notifications reach only this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so that registerListener registers with it, and
        // keeps the previous one to put back once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout comes after the base onCreate, so the views exist when init looks up the
        // title bar and the fragment container.
        setContentView(R.layout.activity_apply_and_modify);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows the super call, so the new layout is already attached when
        // onViewChanged runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ApplyAndModifyActivity_ .IntentBuilder_ intent(Context context) {
        return new ApplyAndModifyActivity_ .IntentBuilder_(context);
    }

    public static ApplyAndModifyActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ApplyAndModifyActivity_ .IntentBuilder_(fragment);
    }

    public static ApplyAndModifyActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ApplyAndModifyActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed exists only from API level 5 (ECLAIR). Below that, the first back press,
        // with repeat count 0, calls it here. The event then goes to
        // ApplyAndModifyActivity.onKeyDown, which handles back and menu itself.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasViews) {
        // init creates a new stack and a new root fragment each time it runs, so every
        // setContentView call starts the flow over.
        init();
        applyStatusBar();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ApplyAndModifyActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        /**
         * Only the constructor used sets one of these fields. When both are null, the launch goes
         * through the context.
         */
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ApplyAndModifyActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ApplyAndModifyActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ApplyAndModifyActivity_ .class);
            supportFragment_ = fragment;
        }

        /**
         * Starts the screen from the support fragment if there is one, otherwise from the platform
         * fragment, otherwise from the context, so that the result returns to the caller. The
         * options bundle is added for platform fragments and plain contexts only on API 16
         * (JELLY_BEAN) and above. A support fragment never receives it.
         */
        public void startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // An Activity context gets a result back. ActivityCompat passes the
                        // options where the platform supports them.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is ignored.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
