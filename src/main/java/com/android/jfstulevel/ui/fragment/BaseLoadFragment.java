/*
 * Runs a load-then-show cycle for fragments whose content comes from one fetch. The shared layout
 * holds a ViewAnimator, switched by index: 1 before loading, 0 for content, 2 for an empty result,
 * 3 for failure with a retry area. It also holds a RelativeLayout that receives the subclass
 * layout. initData gets a HandlerTask, registers this fragment as its TaskListener and starts a
 * load, and the listener methods onBefore, onExecute, onFinish and onError react to that task.
 * Subclasses supply getLayoutRes, fetchData and showData, and may override beforeLoad.
 */
package com.android.jfstulevel.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.BaseEntity;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.ui.activity.LoginActivity_;
import com.android.jfstulevel.util.ActivityNavigator;
import com.common.core.task.HandlerTask;
import com.common.core.task.ListenableTask;
import com.common.core.task.TaskListener;
import com.common.core.util.AppUtils;
import com.common.core.util.Logger;

import java.util.List;

public abstract class BaseLoadFragment<T> extends BaseFragment implements TaskListener<T>
{
    View rootView;
    private ViewAnimator stateAnimator;
    private ListenableTask<T> loader;
    private RelativeLayout dynamicLayout;
    protected Context hostContext;
    /**
     * Static, so the one-second click filter is shared by every instance and subclass.
     */
    private static long lastClickTime = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.d("BaseFragment", "onCreateView");

        // Every subclass shares this base layout; its own layout is added into dynamic_layout
        // later by showContent.
        this.rootView = inflater.inflate(R.layout.base_fragment_load, container, false);
        this.hostContext = getActivity();
        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override protected void initData()
    {
        beforeLoad();
        stateAnimator = (ViewAnimator) getView().findViewById(R.id.va_base_load);
        dynamicLayout = (RelativeLayout) getView().findViewById(R.id.dynamic_layout);
        // The loader and the views found above are used by startLoad and the listener callbacks,
        // so they must be set before the first load.
        loader = HandlerTask.getInstance_(activity);
        loader.setListener(this);
        startLoad();
    }

    protected void reload()
    {
        // Clearing is needed because showContent adds a newly inflated view on each success;
        // without it, reloaded content would stack on top of the old.
        dynamicLayout.removeAllViews();
        startLoad();
    }

    /**
     * 数据加载之前的状态控制
     */
    protected void beforeLoad()
    {
    }

    /**
     * Passes at most once per second across all callers. With lastClickTime 0 the first call
     * passes. A call 500 ms later returns false and leaves the mark alone, and one at 1200 ms
     * passes and moves the mark.
     */
    public static boolean filter()
    {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedTimeAgo = currentTimeMillis - lastClickTime;
        if (elapsedTimeAgo > 1000) {
            lastClickTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    private void startLoad()
    {
        // With no network the task is not run; the fail child shows the connection message, and
        // tapping it repeats the same check.
        if (!AppUtils.isNetworkAvailable(activity)) {
            stateAnimator.setDisplayedChild(3);
            showFailRes(R.string.message_fail_connect_network);
            getView().findViewById(R.id.va_load_fail).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v)
                {
                    startLoad();
                }
            });
        } else {
            loader.execute();
        }
    }

    abstract void showData(T data);

    abstract int getLayoutRes();

    abstract T fetchData();

    @Override
    public void onBefore()
    {
        stateAnimator.setDisplayedChild(1);
    }

    @Override public void onError(Exception e)
    {
        // getView() returns null once the fragment's view is destroyed; the catch keeps a late
        // error from crashing and only prints the trace.
        try {
            getView().findViewById(R.id.va_load_fail).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v)
                {
                    startLoad();
                }
            });
            stateAnimator.setDisplayedChild(3);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override public void onFinish(final T data)
    {
        // Only a List result can count as empty; any other non-null value goes on to the entity
        // check.
        boolean isEmpty = (data instanceof List<?>) ? (((List<?>) data).isEmpty()) : false;
        if (data != null && !isEmpty) {
            if (data instanceof BaseEntity) {
                final BaseEntity entity = (BaseEntity) data;

                final String code = entity.getCode();
                // A BaseEntity can arrive non-null yet flag an error. The fail text depends on
                // isOverdue, and the notice shows message and code together, e.g. message "X" with
                // code "500" reads "X(500)".
                if (entity.isInErr()) {
                    stateAnimator.setDisplayedChild(3);
                    String loadFailString = "";
                    if (entity.isOverdue()) {
                        loadFailString = getString(R.string.label_load_overdue);
                    } else {
                        loadFailString = getString(R.string.label_load_fail);
                    }
                    showFailText(loadFailString);
                    activity.showNotice(String.format("%s(%s)", entity.getMessage(), code));
                    getView().findViewById(R.id.va_load_fail).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v)
                        {
                            // For a "403" result a retry does not reload: it signs off through
                            // AccountManager, opens LoginActivity_ via goActivityByClearTop and
                            // finishes this activity.
                            if (code.equals("403")) {
                                logout();
                            } else {
                                startLoad();
                            }
                        }
                    });
                } else {
                    showContent(data);
                }
            } else {
                showContent(data);
            }
        } else {
            // Reached for a null result or an empty List.
            stateAnimator.setDisplayedChild(2);
        }
    }

    private void logout()
    {
        new AccountManager().loginOff();
        ActivityNavigator.goActivityByClearTop(activity, LoginActivity_.class, new Intent());
        activity.finish();
    }

    private void showFailText(String loadFail)
    {
        TextView tview = (TextView) getView().findViewById(R.id.tview_load_fail);
        tview.setText(loadFail);
    }

    private void showFailRes(int loadFail)
    {
        showFailText(activity.getString(loadFail));
    }

    private void showContent(T data)
    {
        // Inflated with no parent, so the root layout params of the subclass layout are not
        // applied. addView must come before showData so that subclass lookups through getView()
        // find the new views.
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutRes(), null);
        dynamicLayout.addView(view);
        showData(data);
        stateAnimator.setDisplayedChild(0);
    }

    @Override
    public T onExecute()
    {
        return fetchData();
    }
}
