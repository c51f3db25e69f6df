/*
 * Shows notices as rows of title and creation time. It keeps the caller's list itself, so rows
 * added to it appear after notifyDataSetChanged; the list must not be null because getCount reads
 * its size.
 */
package com.android.jfstulevel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.PublicInfo;

import java.util.List;

/**
 * Notice rows (title and time). The list is kept by reference: the list fragment appends pages
 * to it and notifies.
 */
public class PublicInfoAdapter extends BaseAdapter {
	private Context context;
	private List<PublicInfo> items;

	public PublicInfoAdapter(Context context, List<PublicInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across inserts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_public_info, parent, false);
		}
		// Recycled rows get both texts set each time, so no title or time from a previous row
		// remains.
		PublicInfo info = items.get(position);
		((TextView) convertView.findViewById(R.id.item_public_info_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.item_public_info_time)).setText(info.getCreateTime());
		return convertView;
	}
}
