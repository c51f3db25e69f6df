/*
 * Lists label and value pairs from a map, one row each. The constructor copies the map's entries
 * into a list once, in the map's iteration order, so keys added later do not appear, and a null
 * map fails there. Rows reuse convertView, and getItem returns the Map.Entry itself.
 */
package com.android.jfstulevel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jfstulevel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One row per map entry: the key as label, the value (may be null) beside it.
 */
public class BasicInfoAdapter extends BaseAdapter {
	private Context context;
	private List<Map.Entry<String, String>> items;

	public BasicInfoAdapter(Context context, Map<String, String> info) {
		this.context = context;
		this.items = new ArrayList<Map.Entry<String, String>>(info.entrySet());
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent but not attached, so the list view can add the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_basic_info, parent, false);
		}
		Map.Entry<String, String> entry = items.get(position);
		((TextView) convertView.findViewById(R.id.item_basic_info_label)).setText(entry.getKey());
		((TextView) convertView.findViewById(R.id.item_basic_info_value)).setText(entry.getValue());
		return convertView;
	}
}
