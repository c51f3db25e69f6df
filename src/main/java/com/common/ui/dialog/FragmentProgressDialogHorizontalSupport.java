/*
 * Shows a progress dialog with a horizontal bar and a percent text. onActivityCreated fills the
 * icon, title and content from DialogProgressInfo, then initProgressViews looks up the bar and
 * text and replays the stored maximum and progress. From then on, each setter posts its view
 * update through the handler.
 */
package com.common.ui.dialog;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.R;

/**
 * 进度对话框（支持Fragment）
 * 
 * 
 */
public class FragmentProgressDialogHorizontalSupport extends
		FragmentProgressDialogBase {
	/**
	 * Values are kept in fields so calls made before the views exist are applied later in
	 * initProgressViews.
	 */
	private int maxValue = 100;
	private int progressValue = 0;
	private ProgressBar progressBar;
	private TextView percentView;

	public FragmentProgressDialogHorizontalSupport(DialogProgressInfo progressInfo) {
		super(progressInfo);
	}

	public FragmentProgressDialogHorizontalSupport() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (progressInfo == null) {
			dismiss();
			return;
		}

		// 设置标题栏图标
		super.setIconResource(R.id.icon_imageview, progressInfo.getIcon());

		// 设置标题
		super.setTextOrHide(R.id.title_textview, R.id.titlebar_layout,
				progressInfo.getTitleId());
		super.replaceContentView(R.id.content_layout,
				progressInfo.getContentView());

		initProgressViews();
	}

	/**
	 * 初始化进度视图并应用当前的最大值和进度.
	 */
	private void initProgressViews() {
		progressBar = (ProgressBar) dialogView.findViewById(R.id.progressbar);
		percentView = (TextView) dialogView
				.findViewById(R.id.percent_textview);
		// The maximum is posted first, so the bar's range is in place before the progress is
		// applied.
		setMax(maxValue);
		setProgress(progressValue);
	}

	/**
	 * 设置最大进度值.
	 * 
	 * @param max
	 *            最大值
	 */
	public void setMax(final int max) {
		maxValue = max;
		if (progressBar != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressBar.setMax(max);
				}
			});
		}
	}

	/**
	 * 设置当前进度.
	 * 
	 * @param current
	 *            当前进度
	 */
	public void setProgress(final int current) {
		// Values above the maximum are clamped: 150 with a maximum of 100 stores 100. Negative
		// values are kept as given.
		progressValue = (current > maxValue) ? maxValue : current;
		if (progressBar != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressBar.setProgress(progressValue);
					int percent = 0;
					if (maxValue != 0) {
						// Integer percent, rounded down and computed when the posted task runs.
						// Progress 33 of 200 gives 3300 / 200 = 16%, and a maximum of 0 shows 0%.
						percent = progressValue * 100 / maxValue;
					}
					
					percentView.setText(percent + "%");
				}
			});
		}
	}

	/**
	 * 最大值.
	 */
	public int getMax() {
		return maxValue;
	}

	/**
	 * 当前进度.
	 */
	public int getProgress() {
		return progressValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getContentViewId() {
		return R.layout.widget_dialog_horizontal_progressbar;
	}
}
