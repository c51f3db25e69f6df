/*
 * Extends ExamConsultActivity to trigger its setup and to offer intent builders for starting it.
 * onCreate installs this instance's notifier while super.onCreate runs, restores the previous one
 * and then sets the activity_examconsult layout. Each setContentView variant fires
 * notifyViewChanged, which calls onViewChanged. onViewChanged binds no views; it only applies the
 * status bar and runs init, which adds the list fragment to the freshly set layout. The static
 * intent factories wrap a Context, a platform Fragment or a support Fragment in an IntentBuilder,
 * whose startForResult picks the matching launcher.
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

public final class ExamConsultActivity_
    extends ExamConsultActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the activity registers itself on it as the only listener
     * added here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made during super.onCreate go to this activity's notifier, and the
        // previous global one is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so init runs only once examConsult_content
        // exists.
        setContentView(R.layout.activity_examconsult);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // super must come first so that the fragment container is in place before init adds the
        // fragment.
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

    public static ExamConsultActivity_.IntentBuilder intent(Context context) {
        return new ExamConsultActivity_.IntentBuilder(context);
    }

    public static ExamConsultActivity_.IntentBuilder intent(Fragment fragment) {
        return new ExamConsultActivity_.IntentBuilder(fragment);
    }

    public static ExamConsultActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ExamConsultActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, the first back press is forwarded to onBackPressed and key repeats are
        // skipped. Every key still reaches super.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No fields are bound here; init finds the title bar and the container itself.
        applyStatusBar();
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ExamConsultActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ExamConsultActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), ExamConsultActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ExamConsultActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, which wins over the context, so
            // the result goes back to whichever caller asked for it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Options are forwarded only from JELLY_BEAN, where this overload exists.
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // An Activity context starts for a result through ActivityCompat, which
                        // also passes lastOptions.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Any other context cannot get a result back, so requestCode is
                            // ignored here.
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
