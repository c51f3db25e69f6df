/*
 * Binds the security-question layout's views to ModifySecrecyQuestion, sends clicks on the commit
 * button and the question row to doClick, and offers builders that open the screen. onCreate runs
 * the superclass with this instance's notifier installed, then sets activity_modify_secrecy, which
 * fires onViewChanged. That callback binds the fields and attaches listeners before calling
 * applyStatusBar() and init(). The builder's startForResult picks a launch call from the fragment
 * or context it holds.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.common.ui.widget.ClearAbleEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifySecrecyQuestion_
    extends ModifySecrecyQuestion
    implements HasViews, OnViewChangedListener
{

    /**
     * Notified by each setContentView overload; this activity is its listener once onCreate has
     * registered it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while super.onCreate runs, so the
        // registration lands here, then restores the earlier notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout comes after the swap-back; this call is what binds the views and runs init().
        setContentView(R.layout.activity_modify_secrecy);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the superclass has set the content, so the lookups in onViewChanged see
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

    /**
     * Factories for the builder; the Fragment overloads also let startForResult deliver the result
     * to that fragment.
     */
    public static ModifySecrecyQuestion_.ModifySecrecyQuestionIntentBuilder intent(Context context) {
        return new ModifySecrecyQuestion_.ModifySecrecyQuestionIntentBuilder(context);
    }

    public static ModifySecrecyQuestion_.ModifySecrecyQuestionIntentBuilder intent(android.app.Fragment fragment) {
        return new ModifySecrecyQuestion_.ModifySecrecyQuestionIntentBuilder(fragment);
    }

    public static ModifySecrecyQuestion_.ModifySecrecyQuestionIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ModifySecrecyQuestion_.ModifySecrecyQuestionIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platforms before ECLAIR do not route Back to onBackPressed, so the first press (repeat
        // count 0) is forwarded by hand; the superclass still gets the key.
        if ((SdkVersionHelper.getSdkInt() <(Build.VERSION_CODES.ECLAIR))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; all five fields are set before
        // applyStatusBar() and init() run.
        passwordInput = ((ClearAbleEditText) hasViews.findViewById(R.id.modifySecrecy_yourPwd));
        questionText = ((TextView) hasViews.findViewById(R.id.modifySecrecy_secrecyQuestion));
        answerInput = ((ClearAbleEditText) hasViews.findViewById(R.id.modifySecrecy_secrecyAnswer));
        questionLayout = ((LinearLayout) hasViews.findViewById(R.id.layout_modifySecrecy_2));
        // checkButton is bound but gets no listener here.
        checkButton = ((ImageButton) hasViews.findViewById(R.id.modifySecrecy_secrecyQuestion_check));
        View view_modifySecrecy_commit = hasViews.findViewById(R.id.modifySecrecy_commit);
        // Listeners are added only to views that were found; both this one and the question row's
        // hand the clicked view to doClick.
        if (view_modifySecrecy_commit!= null) {
            view_modifySecrecy_commit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifySecrecyQuestion_.this.doClick(view);
                }

            }
            );
        }
        if (questionLayout!= null) {
            questionLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifySecrecyQuestion_.this.doClick(view);
                }

            }
            );
        }
        // Status bar first, then init(), which sets up the title bar.
        applyStatusBar();
        init();
    }

    /**
     * Built from a Context, the fragment fields stay null and startForResult uses the context
     * branches.
     */
    public static class ModifySecrecyQuestionIntentBuilder
        extends ActivityIntentBuilder<ModifySecrecyQuestion_.ModifySecrecyQuestionIntentBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ModifySecrecyQuestionIntentBuilder(Context context) {
            super(context, ModifySecrecyQuestion_.class);
        }

        public ModifySecrecyQuestionIntentBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), ModifySecrecyQuestion_.class);
            this.fragment = fragment;
        }

        public ModifySecrecyQuestionIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ModifySecrecyQuestion_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment, the framework fragment, an Activity context, then any
            // other context. lastOptions is passed only on the Activity path and, from JELLY_BEAN
            // on, on the framework-fragment and plain-context paths.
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
                        // A non-Activity context gets no result back, so requestCode is unused;
                        // from JELLY_BEAN the options still go with the start call.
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
