/*
 * Lists announcements page by page inside a LoadListFragment and opens a detail screen when one is
 * tapped. init sets up the title bar and adds the fragment to examConsult_content. The fragment's
 * ListLoadConfig supplies the page size, fetches the current page through PublicInfoService and
 * builds the adapter. The adapter is null when a page is empty or its first item carries an error
 * code. A click reads the PublicInfo at that position and passes its id, title and creation time
 * in a Bundle to PubDetailsActivity_.
 */
package com.android.jfstulevel.ui.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.service2.PublicInfoService;
import com.android.jfstulevel.entity.PublicInfo;
import com.android.jfstulevel.net.request.PageRequest;
import com.android.jfstulevel.ui.adapter.PublicInfoAdapter;
import com.android.jfstulevel.ui.widget.TitleBar;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.AppHelper;
import com.android.jfstulevel.util.DialogFactory;
import com.common.core.load.LoadListFragment;
import com.common.core.load.ListLoadConfig;
import com.common.core.util.Logger;
import com.common.ui.dialog.DialogAction;

import java.util.List;

public class ExamConsultActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Kept so that the fetch can read the current page and the click handler can reach the list
	 * view.
	 */
	private LoadListFragment<PublicInfo> listFragment;

	@Override
	public void init() {
		// 初始化TitleBar
		setupTitleBar();
		// The container examConsult_content must exist, so this runs only after the layout has
		// been set by ExamConsultActivity_.
		initFragment();
	}

	private void initFragment() {
		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction()
				.add(R.id.examConsult_content, createListFragment()).commit();
	}

	private void setupTitleBar() {
		titleBar = super.findTitleBar(R.id.examConsult_titlebar);
		titleBar.setTitle("公告信息");
		titleBar.addBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes through onBackPressed rather than finish, so any back handling defined
				// in the activity chain still applies.
				onBackPressed();
			}
		});
	}

	public TitleBar getTitleBar() {
		return titleBar;
	}

	/**
	 * 创建ListFragment对象
	 */
	private Fragment createListFragment() {
		listFragment = new LoadListFragment<PublicInfo>();
		listFragment.setOnItemClickListener(this);
		listFragment
				.setListLoadConfig(new ListLoadConfig<PublicInfo>(this) {
					
					@Override
					public int getPageSize() {
						// Page size comes from the net_item_count resource, and the request below
						// sends that same value.
						return ExamConsultActivity.this.getResources()
								.getInteger(R.integer.net_item_count);
					}
					@Override
					public List<PublicInfo> onExecute() {
						PageRequest entity = new PageRequest();
						// The page index is taken from the fragment at fetch time and sent as a
						// string.
						entity.setPageIndex(String
								.valueOf(listFragment.getPageNow()));
                        entity.setPageSize(String
                                .valueOf(ExamConsultActivity.this.getResources()
                                        .getInteger(R.integer.net_item_count)));
						// Called once the index and size have been set on the request.
						entity.addParameters();
						return new PublicInfoService().findList(entity);
					}
					@Override
					public BaseAdapter getAdapter(List<PublicInfo> values) {
						PublicInfoAdapter adapter =null;
						// The first item doubles as an error carrier. If it has code "x" and
						// message "m", the notice reads "m(x)" and no adapter is returned; null or
						// empty pages also return null.
						if (values != null && !values.isEmpty()) {
							// 检查加载是否出错
							PublicInfo result = values.get(0);
							String error = result.getCode();
							if (error != null) {
								String message = String.format("%s(%s)",
										result.getMessage(), error);
								ExamConsultActivity.this.showNotice(message);
								Logger.e("加载公告列表出错!" + message);
							}else {
								adapter = new PublicInfoAdapter(
										ExamConsultActivity.this, values);
							}
						}
						return adapter;
					}
					@Override
					public void onPreExecute() {
						super.onPreExecute();
					}
					@Override
					public void onSuccess(List<PublicInfo> items) {
						super.onSuccess(items);
					}
					
				});
		return listFragment;
	}

	/**
	 * 列表条目点击处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is resolved through the fragment's ListView at the clicked position.
		ListView listView = listFragment.getListView();
		PublicInfo publicInfo = (PublicInfo) listView
				.getItemAtPosition(position);
		String pubInfoId = publicInfo.getId();
		String pubInfoTitle = publicInfo.getTitle();
		String pubInfoTime = publicInfo.getCreateTime();
		Bundle args = new Bundle();
		args.putString("pubInfoId", pubInfoId);
		args.putString("pubInfoTime", pubInfoTime);
		args.putString("pubInfoTitle", pubInfoTitle);
		// 用Bundle携带数据
		ActivityNavigator.goActivity(AppHelper.getActivityInstance(),
				PubDetailsActivity_.class, args);
	}

	/**
	 * 对话框显示方法
	 */
	public void showExitDialog() {
		// Confirming finishes the activity; the cancel side gets a null action.
		DialogAction exitAction = new DialogAction() {
			@Override
			public void execute() {
				finish();
			}
		};
		DialogFragment alertDialog = DialogFactory.createConfirmDialog("确定退出"
				+ getString(R.string.app_name) + "？", exitAction, null);
		alertDialog.show(getSupportFragmentManager(), null);
	}
	
	/* 加载生命周期方法 */
	@Override
	protected void onResume() {
		// Does nothing beyond the default.
		super.onResume();
	}
}
