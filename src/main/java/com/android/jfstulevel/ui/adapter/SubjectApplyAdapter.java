/*
 * Shows a read-only grid of subject names. The constructor keeps only non-empty names in a list of
 * its own, so later changes to the caller's list do not show.
 */
package com.android.jfstulevel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jfstulevel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only grid of the applied subjects' names. Empty slots of KM1..KM11 are skipped.
 */
public class SubjectApplyAdapter extends BaseAdapter {
	private Context context;
	private List<String> names = new ArrayList<String>();

	public SubjectApplyAdapter(Context context, List<String> subjects, int type) {
		this.context = context;
		// Example: names of [A, empty, null, B] give two cells, A then B; a null list fails here.
		for (String name : subjects) {
			if (!TextUtils.isEmpty(name)) {
				names.add(name);
			}
		}
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Cells come from item_subject_apply and reuse convertView when given.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_apply, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_subject_apply_name)).setText(names.get(position));
		return convertView;
	}
}
