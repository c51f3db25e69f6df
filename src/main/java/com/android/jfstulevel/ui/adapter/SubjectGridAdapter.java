/*
 * Shows subject names as checkable cells. Checked marks live in a SparseBooleanArray by position,
 * where a missing entry counts as unchecked; setCheckPosition flips one mark and redraws.
 * setKmCheckable switches every cell on or off at once, both for clicks through isEnabled and for
 * the drawn state. Marks stay with positions, so a changed name list keeps the old marks on the
 * same slots.
 */
package com.android.jfstulevel.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.android.jfstulevel.R;

import java.util.List;

/**
 * Checkable grid of subject names; position i is the caller's i-th subject code.
 */
public class SubjectGridAdapter extends BaseAdapter {
	private Context context;
	private List<String> names;
	private SparseBooleanArray checked = new SparseBooleanArray();
	private boolean kmCheckable = true;

	public SubjectGridAdapter(Context context, List<String> names, int type) {
		this.context = context;
		this.names = names;
	}

	public void setKmCheckable(boolean kmCheckable) {
		this.kmCheckable = kmCheckable;
		notifyDataSetChanged();
	}

	public void setCheckPosition(int position) {
		// Toggles: calling it twice for position 2 leaves it unchecked again.
		checked.put(position, !checked.get(position));
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// The same answer for every position, so either all cells take clicks or none do.
		return kmCheckable;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_grid, parent, false);
		}
		CheckedTextView name = (CheckedTextView) convertView.findViewById(R.id.item_subject_grid_name);
		name.setText(names.get(position));
		name.setChecked(checked.get(position));
		name.setEnabled(kmCheckable);
		return convertView;
	}
}
