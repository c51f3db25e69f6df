/*
 * Binds the login layout's views to LoginActivity fields, sends three clickable views to
 * onViewClick, and offers builders that open this screen. onCreate lets the superclass run with
 * this instance's notifier installed, then sets the layout. Setting any content view fires
 * onViewChanged, which looks up the views, attaches listeners, then calls init() and
 * applyStatusBar(). The nested builder picks its launch call by whether it holds a support
 * fragment, a framework fragment or only a context.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.common.ui.widget.ClearAbleEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload below; this activity becomes its listener during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the static current notifier for this instance's one, so registrations made here
        // and during super.onCreate land on it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate and the swap-back; this call fires onViewChanged, so views
        // are bound and init() runs only from here on.
        setContentView(R.layout.activity_login);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the superclass has set the content, so lookups in onViewChanged see
        // the new views.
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

    public static LoginActivity_.LoginIntentBuilder intent(Context context) {
        return new LoginActivity_.LoginIntentBuilder(context);
    }

    public static LoginActivity_.LoginIntentBuilder intent(android.app.Fragment fragment) {
        return new LoginActivity_.LoginIntentBuilder(fragment);
    }

    public static LoginActivity_.LoginIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginActivity_.LoginIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR the platform does not call onBackPressed itself, so the first Back press
        // (repeat count 0) is forwarded here; the key then still goes to the superclass.
        if ((SdkVersionHelper.getSdkInt() <(Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null for an id absent from the layout; all six fields are assigned either
        // way before init() runs.
        usernameEdit = ((ClearAbleEditText) hasViews.findViewById(R.id.login_username));
        registerText = ((TextView) hasViews.findViewById(R.id.login_to_regist));
        passwordEdit = ((ClearAbleEditText) hasViews.findViewById(R.id.login_pwd));
        forgetPwdText = ((TextView) hasViews.findViewById(R.id.login_forget_pwd));
        verifyImg = ((ImageView) hasViews.findViewById(R.id.login_verify_img));
        verifyEdit = ((EditText) hasViews.findViewById(R.id.login_verify));
        // Listeners go only on views that were found, and each one forwards the clicked view to
        // onViewClick.
        if (forgetPwdText!= null) {
            forgetPwdText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClick(view);
                }

            }
            );
        }
        if (registerText!= null) {
            registerText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClick(view);
                }

            }
            );
        }
        View view_login_btn = hasViews.findViewById(R.id.login_btn);
        if (view_login_btn!= null) {
            view_login_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onViewClick(view);
                }

            }
            );
        }
        // Runs once every field and listener is in place, before applyStatusBar().
        init();
        applyStatusBar();
    }

    /**
     * The Context constructor sets neither fragment field, so startForResult then falls through to
     * the context branches.
     */
    public static class LoginIntentBuilder
        extends ActivityIntentBuilder<LoginActivity_.LoginIntentBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        public LoginIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        public LoginIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), LoginActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of preference: support fragment, framework fragment, Activity context, other
            // context. lastOptions is dropped on the support-fragment path and, below JELLY_BEAN,
            // on the framework-fragment and plain-context paths, whose older calls take no
            // options.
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
