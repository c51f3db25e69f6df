/*
 * Extends the about screen so that its layout setup and init are linked through an
 * OnViewChangedNotifier owned by each instance. During onCreate this instance registers itself as
 * a listener, the base onCreate runs, and then the layout is set. Each setContentView overload
 * notifies the listener, and its onViewChanged runs init and the status-bar styling. The static
 * intent methods return an IntentBuilder_ that can start this screen from a context, a platform
 * fragment or a support fragment.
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

public final class AboutUsActivity_
    extends AboutUsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate, so only this instance's setContentView calls
     * reach its onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the one it
        // replaced, so the registration in registerListener lands here. The old notifier is put
        // back once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so init runs after BaseActivity.onCreate and after the views
        // exist. findViewById inside init then finds the title bar and the version text.
        setContentView(R.layout.activity_aboutus);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows the super call so that the new views are already in place.
        // Every call runs init again, not only the first.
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

    public static AboutUsActivity_ .IntentBuilder_ intent(Context context) {
        return new AboutUsActivity_ .IntentBuilder_(context);
    }

    public static AboutUsActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AboutUsActivity_ .IntentBuilder_(fragment);
    }

    public static AboutUsActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AboutUsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed was added in API level 5 (ECLAIR). Only on older platforms does the first
        // back press, with repeat count 0, call it here, and the event is passed on to the
        // inherited handler in every case.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs once for each setContentView call. The status bar is styled after init has finished its
     * own setup.
     */
    public void onViewChanged(HasViews hasViews) {
        init();
        applyStatusBar();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AboutUsActivity_ .IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of these two fields. When both are null, the
         * builder was made from a plain context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, AboutUsActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AboutUsActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AboutUsActivity_ .class);
            supportFragment_ = fragment;
        }

        /**
         * Chooses the launcher in this order: support fragment, then platform fragment, then an
         * Activity context. The result is delivered to whichever of these started the screen.
         * Platform fragments and non-Activity contexts get the builder's options bundle only on
         * API 16 (JELLY_BEAN) and above. A support fragment is started without it.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the screen is just started.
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
