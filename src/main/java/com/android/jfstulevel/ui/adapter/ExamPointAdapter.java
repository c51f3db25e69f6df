/*
 * Shows a list of strings, one text row each. refreshData swaps in a new list and redraws; the
 * list is held by reference, so changing it outside also needs a redraw. The list must not be
 * null, as getCount reads its size.
 */
package com.android.jfstulevel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jfstulevel.R;

import java.util.List;

/**
 * One text row per string; callers read the tapped value back from tv_diaplaytext.
 */
public class ExamPointAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;

	public ExamPointAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public void refreshData(List<String> items) {
		this.items = items;
		notifyDataSetChanged();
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
			// Rows are inflated only when the list view has none to reuse, then just get new text.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_point, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_diaplaytext)).setText(items.get(position));
		return convertView;
	}
}
