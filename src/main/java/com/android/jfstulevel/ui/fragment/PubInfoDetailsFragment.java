/*
 * Loads one public notice and shows its title, publish time and HTML content. beforeLoad takes the
 * id, title and time from the hosting activity's intent extras. fetchData passes that id to
 * PublicInfoService.getDetails. showData looks up the views and fills them. The title and time
 * come from the extras; only the body comes from the loaded PublicInfo.
 */
package com.android.jfstulevel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.service2.PublicInfoService;
import com.android.jfstulevel.entity.PublicInfo;

public class PubInfoDetailsFragment extends BaseLoadFragment {

	/**
	 * 公告信息Id
	 */
	private String pubInfoId;
	
	/**
	 * 公告标题
	 */
	private String pubInfoTitle;
	
	/**
	 * 公告发布时间
	 */
	private String pubInfoTime;
	
	/**
	 * 标题显示
	 */
	private TextView titleView;
	
	/**
	 * 发布时间显示
	 */
	private TextView timeView;
	
	/**
	 * 公告具体内容显示
	 */
	private WebView contentView;
	
	@Override
	void showData(Object data) {
		 showDetails((PublicInfo) data);
	}

	@Override
	Object fetchData() {
		return loadDetails();
	}

	/**
	 * Reads id, title and time from the activity's extras before loading. loadDetails depends on
	 * pubInfoId, and missing extras leave these fields null.
	 */
	@Override
	protected void beforeLoad() {
		super.beforeLoad();
		Intent intent = activity.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Title and time are kept as given by the caller, because fillDetails shows these
				// rather than anything in the loaded PublicInfo.
				pubInfoId = bundle.getString("pubInfoId");
				pubInfoTitle = bundle.getString("pubInfoTitle");
				pubInfoTime = bundle.getString("pubInfoTime");
			}
		}
	}

	PublicInfo loadDetails() {
		
		return new PublicInfoService().getDetails(pubInfoId);
	}

	@Override
	int getLayoutRes() {
		return R.layout.tab_item_fragment_publicinfo_details;
	}
	
	void showDetails(PublicInfo publicinfoDetails){

		// initViews looks up the views first, and fillDetails writes to them.
		initViews();
		fillDetails(publicinfoDetails);
		
	}

	private void initViews() {

		titleView = (TextView) this.getView().findViewById(
				R.id.publicinfo_details_title);
		timeView = (TextView) this.getView().findViewById(
				R.id.publicinfo_details_time);
		contentView = (WebView) this.getView().findViewById(
				R.id.publicinfo_details_content);
		
	}
	
	private void fillDetails(PublicInfo publicinfoDetails) {

		// A null result leaves all three views blank, including the title and time that were
		// already known from the extras.
		if (publicinfoDetails != null) {
			titleView.setText(pubInfoTitle);
			timeView.setText(pubInfoTime);
			// With a null base URL and null history URL the body is shown as inline HTML, decoded
			// as UTF-8.
			contentView.loadDataWithBaseURL(null,publicinfoDetails.getContent(),"text/html","UTF-8",null);
		}
	}
}
