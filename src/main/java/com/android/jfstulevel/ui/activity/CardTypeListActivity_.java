/*
 * Extends CardTypeListActivity to bind its views and to offer intent builders for starting it.
 * onCreate installs this instance's notifier around super.onCreate and then sets the
 * activity_card_type layout. Every setContentView variant fires notifyViewChanged, which reaches
 * onViewChanged. That method looks up the list, the animator and the selected-text view, applies
 * the status bar and runs init, so the parent's loading starts only once its views exist. The
 * static intent factories return an IntentBuilder for a Context, a platform Fragment or a support
 * Fragment, and startForResult picks the launcher to match.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.jfstulevel.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardTypeListActivity_
    extends CardTypeListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; this activity registers itself on it as the only listener added here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registrations made during super.onCreate
        // land on this instance's notifier. The previous one is restored afterwards so that other
        // components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored triggers onViewChanged, and so init,
        // exactly once for this call.
        setContentView(R.layout.activity_card_type);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification follows super so that lookups in onViewChanged see the newly set view
        // hierarchy.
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

    public static CardTypeListActivity_.IntentBuilder intent(Context context) {
        return new CardTypeListActivity_.IntentBuilder(context);
    }

    public static CardTypeListActivity_.IntentBuilder intent(Fragment fragment) {
        return new CardTypeListActivity_.IntentBuilder(fragment);
    }

    public static CardTypeListActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new CardTypeListActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms older than ECLAIR is the back key turned into onBackPressed.
        // Auto-repeats of a held key are ignored, and the event still goes on to super.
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
        // Each lookup uses an id from activity_card_type; an id missing from that layout leaves
        // the field null.
        cardTypeList = ((ListView) hasViews.findViewById(R.id.cardTypeList));
        loadAnimator = ((ViewAnimator) hasViews.findViewById(R.id.va_cardType_load));
        selectedText = ((TextView) hasViews.findViewById(R.id.cardTypeSelected));
        applyStatusBar();
        // init runs last because loadData and the task callbacks use the views bound just above.
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<CardTypeListActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CardTypeListActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The context comes from the fragment's activity, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), CardTypeListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), CardTypeListActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context, then any other context, so a result returns to the fragment that asked for
            // it.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The overload that takes an options bundle exists only from JELLY_BEAN,
                        // so older platforms drop lastOptions.
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat takes the options bundle and handles the platform version
                        // check itself.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A context that is not an Activity cannot receive a result, so
                            // requestCode is dropped and the activity is simply started.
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
