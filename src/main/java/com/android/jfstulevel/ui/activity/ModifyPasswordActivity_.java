/*
 * Binds the password-change layout's animator and three password inputs to ModifyPasswordActivity,
 * sends commit clicks to onClicked, and offers builders that open the screen. Because
 * setContentView triggers onViewChanged, init() runs only after activity_modify_pwd is inflated.
 * That way, when init() reads the launch extras, its findViewById call for the old-password area
 * finds the view. The builder chooses how to start the screen from what it was built from.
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
import android.widget.ViewAnimator;

import com.android.jfstulevel.R;
import com.common.ui.widget.ClearAbleEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyPasswordActivity_
    extends ModifyPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as its listener during onCreate; each setContentView overload below
     * notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the superclass's onCreate runs, registrations go to this instance's notifier
        // rather than the shared current one; the saved notifier is put back before the layout is
        // set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what binds the fields and calls init()
        // through onViewChanged.
        setContentView(R.layout.activity_modify_pwd);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass call lets onViewChanged find views from the content just
        // set.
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
     * Each factory returns a builder tied to its caller, used to start the screen with or without
     * a result.
     */
    public static ModifyPasswordActivity_.ModifyPasswordIntentBuilder intent(Context context) {
        return new ModifyPasswordActivity_.ModifyPasswordIntentBuilder(context);
    }

    public static ModifyPasswordActivity_.ModifyPasswordIntentBuilder intent(android.app.Fragment fragment) {
        return new ModifyPasswordActivity_.ModifyPasswordIntentBuilder(fragment);
    }

    public static ModifyPasswordActivity_.ModifyPasswordIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ModifyPasswordActivity_.ModifyPasswordIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ECLAIR added the platform's own onBackPressed call; below it, a first Back press (repeat
        // count 0) is forwarded here, and the key still reaches the superclass.
        if ((SdkVersionHelper.getSdkInt() <(Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are set even when an id is missing from the layout, in which case they are null;
        // init() runs only after all four are assigned.
        viewAnimator = ((ViewAnimator) hasViews.findViewById(R.id.va_modifyPwd));
        oldPasswordInput = ((ClearAbleEditText) hasViews.findViewById(R.id.modify_pwd_oldPwd));
        confirmPasswordInput = ((ClearAbleEditText) hasViews.findViewById(R.id.modify_confirm_newPwd));
        newPasswordInput = ((ClearAbleEditText) hasViews.findViewById(R.id.modify_pwd_newPwd));
        View view_modify_pwd_commit = hasViews.findViewById(R.id.modify_pwd_commit);
        // The commit listener is attached only if the button exists; it passes the clicked view to
        // onClicked.
        if (view_modify_pwd_commit!= null) {
            view_modify_pwd_commit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyPasswordActivity_.this.onClicked(view);
                }

            }
            );
        }
        // Status bar first, then init(), which reads the extras and may hide the old-password
        // area.
        applyStatusBar();
        init();
    }

    public static class ModifyPasswordIntentBuilder
        extends ActivityIntentBuilder<ModifyPasswordActivity_.ModifyPasswordIntentBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ModifyPasswordIntentBuilder(Context context) {
            super(context, ModifyPasswordActivity_.class);
        }

        public ModifyPasswordIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyPasswordActivity_.class);
            this.fragment = fragment;
        }

        public ModifyPasswordIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ModifyPasswordActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then an Activity context;
            // any other context just starts the screen without a result. lastOptions is not passed
            // on the support-fragment path or below JELLY_BEAN, where the framework calls have no
            // options parameter.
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
