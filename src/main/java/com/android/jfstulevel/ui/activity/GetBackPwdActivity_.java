/*
 * Subclass of GetBackPwdActivity that binds its view fields, routes clicks to onViewClick and
 * supplies intent builders for starting the screen. onCreate installs its own
 * OnViewChangedNotifier and registers this activity as its listener while super.onCreate runs,
 * then restores the previous notifier. The later setContentView call fires notifyViewChanged,
 * which runs onViewChanged. onViewChanged looks up the views, attaches listeners, then calls init
 * and applyStatusBar, so the parent's init sees bound fields. The nested builder picks the
 * matching start call for a support fragment, a platform fragment, an activity or another context.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jfstulevel.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GetBackPwdActivity_ extends GetBackPwdActivity implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier; listeners registered while it is installed are told when
     * the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped only for the span of super.onCreate, so
        // registrations made there attach to this activity's notifier and not to whatever was
        // installed before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so view binding and init
        // happen here and not earlier.
        setContentView(R.layout.activity_get_back_pwd);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the content view again rebinds the fields and
        // reruns init.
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

    /**
     * Builds an intent from a context, a platform fragment or a support fragment; a fragment must
     * be attached, because its activity becomes the builder's context.
     */
    public static GetBackPwdActivity_.GetBackPwdIntentBuilder intent(Context context) {
        return new GetBackPwdActivity_.GetBackPwdIntentBuilder(context);
    }

    public static GetBackPwdActivity_.GetBackPwdIntentBuilder intent(android.app.Fragment fragment) {
        return new GetBackPwdActivity_.GetBackPwdIntentBuilder(fragment);
    }

    public static GetBackPwdActivity_.GetBackPwdIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new GetBackPwdActivity_.GetBackPwdIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR the platform has no onBackPressed routing for the back key, so a first
        // press (repeat count 0) calls it here; on newer platforms only the super call runs.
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
        // The casts assume the layout's view types. An id missing from the layout gives null, and
        // the null checks below then skip that listener.
        usernameEdit = ((EditText) hasViews.findViewById(R.id.getBackPwd_username));
        cardNumEdit = ((EditText) hasViews.findViewById(R.id.getBackPwd_cardNum));
        verifyEdit = ((EditText) hasViews.findViewById(R.id.getBackPwd_verify));
        cardTypeText = ((TextView) hasViews.findViewById(R.id.getBackPwd_cardType));
        cardTypePopupBtn = ((ImageButton) hasViews.findViewById(R.id.getBackPwd_cardType_popup));
        verifyImg = ((ImageView) hasViews.findViewById(R.id.getBackPwd_verify_img));
        nextBtn = ((Button) hasViews.findViewById(R.id.getBackPwd_next));
        resetBtn = ((Button) hasViews.findViewById(R.id.getBackPwd_reset));

        // Next, Reset, the captcha image and the type row all go to onViewClick, which tells them
        // apart by view id.
        if (nextBtn != null) {
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetBackPwdActivity_.this.onViewClick(view);
                }
            });
        }
        if (resetBtn != null) {
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetBackPwdActivity_.this.onViewClick(view);
                }
            });
        }
        if (verifyImg != null) {
            verifyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetBackPwdActivity_.this.onViewClick(view);

                }
            });
        }
        View view_getBackPwd_cardType_layout = hasViews.findViewById(R.id.getBackPwd_type_layout);
        if (view_getBackPwd_cardType_layout != null) {
            view_getBackPwd_cardType_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    GetBackPwdActivity_.this.onViewClick(view);

                }

            }
            );
        }
        // init runs only after every field is assigned; its own captcha listener then replaces the
        // one set above.
        init();
        applyStatusBar();
    }

    /**
     * Keeps whichever fragment it was built from, so a result returns to that fragment rather than
     * only to its activity.
     */
    public static class GetBackPwdIntentBuilder extends ActivityIntentBuilder<GetBackPwdActivity_.GetBackPwdIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public GetBackPwdIntentBuilder(Context context) {
            super(context, GetBackPwdActivity_.class);
        }

        public GetBackPwdIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), GetBackPwdActivity_.class);
            fragment_ = fragment;
        }

        public GetBackPwdIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GetBackPwdActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Dispatch order is support fragment, then platform fragment, then activity context;
            // only these can receive a result for requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options are passed only from JELLY_BEAN up, where the three-argument
                    // fragment call exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // ActivityCompat carries the options bundle across platform versions for an
                    // activity caller.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A plain context cannot receive a result, so requestCode is dropped
                            // and the screen is only started.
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
