/*
 * Loads a single value before showing a screen's content and uses a ViewAnimator to switch between
 * states. init sets up the title bar and a HandlerTask whose listener is this screen, then
 * startLoad either runs the task or, when there is no network, shows child 3 with a tap to retry.
 * The task calls onBefore (child 1) and then onExecute, which runs the subclass's doExecute, and
 * finishes with onFinish or onError.
 */
package com.android.jfstulevel.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.android.jfstulevel.R;
import com.common.core.task.HandlerTask;
import com.common.core.task.ListenableTask;
import com.common.core.task.TaskListener;
import com.common.core.util.AppUtils;

import java.util.List;

/**
 * 加载activity基类
 *
 */
public abstract class BaseLoadActivity<T> extends BaseActivity implements TaskListener<T> {
	
	ViewAnimator animator;
	RelativeLayout container;
	private ListenableTask<T> loader;

	@Override
	public void init() {
		initTitleBar();
		// The loader must exist before startLoad, which executes it.
		loader = HandlerTask.getInstance_(this);
		loader.setListener(this);
		startLoad(); 
	};
	
	/**
	 * 无网络时显示失败页并可点击重试，否则开始加载
	 */
	private void startLoad() {
		if (!AppUtils.isNetworkAvailable(this)) {
			animator.setDisplayedChild(3);
			showNotice(R.string.message_fail_connect_network);
			findViewById(R.id.va_load_fail).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startLoad();
						}
					});
		} else {
			loader.execute();
		}
	}
	
	@Override
	public void onBefore() {
		animator.setDisplayedChild(1);
	}

	@Override
	public T onExecute() {
		return doExecute();
	}

	@Override
	public void onFinish(T data) {
		boolean isLoadSuccess = true;
		// A List counts as loaded only when it is not empty. For example, an empty list or null
		// shows child 2, while any other non-null value is a success.
		if (data instanceof List) {
			isLoadSuccess = !((List<?>)data).isEmpty();
		}
		if (data == null || !isLoadSuccess) {
			animator.setDisplayedChild(2);
		} else {
			// On success the subclass's layout is inflated into container before doFinish runs, so
			// doFinish can find its views. Only after that is child 0 shown.
			View content = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(getContentViewId(), null);
			container.addView(content);
			doFinish(data);
			animator.setDisplayedChild(0);
		}
	}

	@Override
	public void onError(Exception e) {
		// Every failure shows child 3 with a tap that runs startLoad again, which checks the
		// network once more.
		findViewById(R.id.ac_va_load_fail).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startLoad();
					}
				});
		animator.setDisplayedChild(3);
	}

	public abstract T doExecute();

	public abstract void doFinish(T data);
	
	public abstract int getContentViewId();

	public abstract int getTitleBarId();
	public abstract int getTitleText();
	
	private void initTitleBar() {
		titleBar = findTitleBar(getTitleBarId());
		titleBar.setTitle(getTitleText());
	}
}
