/*
 * Subclass that sets this screen's layout and wires its views onto FunctionMainActivity. onCreate
 * wraps super.onCreate with its own OnViewChangedNotifier and then sets the activity_func_main
 * layout. Every setContentView overload notifies that notifier, which calls onViewChanged: it
 * binds the view fields, forwards each button's clicks to onClick, and then calls init and
 * applyStatusBar. The static intent methods return an IntentBuilder_ for starting this screen from
 * a Context or either kind of Fragment.
 */
package com.android.jfstulevel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jfstulevel.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class FunctionMainActivity_
    extends FunctionMainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the listener registered next is stored in
        // onViewChangedNotifier_; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangeListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore triggers notifyViewChanged, so onViewChanged (and
        // so init) runs here, still inside onCreate and before onPostCreate.
        setContentView(R.layout.activity_func_main);
    }

    private void registerViewChangeListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each of the three overloads notifies after the view is set, so any later layout change binds
     * the fields again and calls init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below ECLAIR does a first (non-repeated) back press call
        // onBackPressed by hand; the key is still passed to super either way.
        if (((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById can return null for an id that the layout lacks, and these fields would
        // then stay null.
        infoLayout = ((LinearLayout) hasViews.findViewById(R.id.func_layout_info));
        userNameView = ((TextView) hasViews.findViewById(R.id.func_user_name));
        buttonLayout = ((LinearLayout) hasViews.findViewById(R.id.func_layout_btn));
        topBackgroundLayout = ((RelativeLayout) hasViews.findViewById(R.id.layout_top_bg));
        userCardView = ((TextView) hasViews.findViewById(R.id.func_user_card));
        // Each listener is attached only if its view exists in the layout; a missing button is
        // skipped.
        View view_pubinfo = hasViews.findViewById(R.id.func_btn_pubinfo);
        if (view_pubinfo!= null) {
            view_pubinfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        View view_aply = hasViews.findViewById(R.id.func_btn_aply);
        if (view_aply!= null) {
            view_aply.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        View view_signup_info = hasViews.findViewById(R.id.func_btn_signup_info);
        if (view_signup_info!= null) {
            view_signup_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        View view_confirm = hasViews.findViewById(R.id.func_btn_confirm);
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        View view_exam_select = hasViews.findViewById(R.id.func_btn_exam_select);
        if (view_exam_select!= null) {
            view_exam_select.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        View view_score = hasViews.findViewById(R.id.func_btn_score);
        if (view_score!= null) {
            view_score.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        View view_setup = hasViews.findViewById(R.id.func_btn_setup);
        if (view_setup!= null) {
            view_setup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        // The blank buttons are forwarded like the others, but onClick has no case for their ids.
        View view_blank1 = hasViews.findViewById(R.id.func_btn_blank1);
        if (view_blank1!= null) {
            view_blank1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        View view_blank2 = hasViews.findViewById(R.id.func_btn_blank2);
        if (view_blank2!= null) {
            view_blank2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        View view_login = hasViews.findViewById(R.id.func_login_btn);
        if (view_login!= null) {
            view_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        View view_register = hasViews.findViewById(R.id.func_register_btn);
        if (view_register!= null) {
            view_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FunctionMainActivity_.this.onClick(view);
                }
            }
            );
        }
        // init runs after the fields and listeners are set, and applyStatusBar runs after init.
        init();
        applyStatusBar();
    }

    /**
     * Remembers which fragment, if any, started the builder, so startForResult can return the
     * result to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FunctionMainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), FunctionMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FunctionMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Result routing is tried in order: support fragment, then platform fragment (options
            // only on JELLY_BEAN or later), then an Activity context through ActivityCompat. A
            // non-Activity context just starts the screen with no request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
