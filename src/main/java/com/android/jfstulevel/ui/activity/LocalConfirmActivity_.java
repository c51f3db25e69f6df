/*
 * Subclass of LocalConfirmActivity that hooks view-change notification and offers intent builders
 * for opening the screen. onCreate registers this activity with its own notifier while
 * super.onCreate runs, then sets the layout, and that notification calls onViewChanged. The parent
 * has no view fields, so onViewChanged binds nothing; it only applies the status bar and runs
 * init, which finds the title bar and adds the fragment. The nested builder chooses between a
 * support fragment, a platform fragment, an activity and a plain context when starting for a
 * result.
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

public final class LocalConfirmActivity_ extends LocalConfirmActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is restored right after super.onCreate, so only
        // registrations made during that call land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call is what leads to init, so the title bar and fragment container exist in the
        // view tree when init looks them up.
        setContentView(R.layout.activity_localconfirm);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies. Replacing the content view runs init() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static LocalConfirmActivity_.LocalConfirmIntentBuilder intent(Context context) {
        return new LocalConfirmActivity_.LocalConfirmIntentBuilder(context);
    }

    public static LocalConfirmActivity_.LocalConfirmIntentBuilder intent(android.app.Fragment fragment) {
        return new LocalConfirmActivity_.LocalConfirmIntentBuilder(fragment);
    }

    public static LocalConfirmActivity_.LocalConfirmIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new LocalConfirmActivity_.LocalConfirmIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR, back presses reach onBackPressed only through this path, so the parent's
        // return to FunctionMainActivity_ runs there too.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The status bar is applied before init here; nothing has to be bound first.
        applyStatusBar();
        init();
    }

    public static class LocalConfirmIntentBuilder extends ActivityIntentBuilder<LocalConfirmActivity_.LocalConfirmIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public LocalConfirmIntentBuilder(Context context) {
            super(context, LocalConfirmActivity_.class);
        }

        public LocalConfirmIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), LocalConfirmActivity_.class);
            fragment_ = fragment;
        }

        public LocalConfirmIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LocalConfirmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then activity; only these can
            // receive a result for requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
                        // A non-activity context only starts the screen, without requestCode;
                        // options are passed only from JELLY_BEAN up.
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
