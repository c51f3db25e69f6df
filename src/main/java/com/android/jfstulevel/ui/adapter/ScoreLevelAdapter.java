/*
 * Shows score rows with subject name and grade. notifyDataChanged swaps in a new list, possibly
 * null, and redraws. getCount reports 0 for null, so the list view then asks for no rows and
 * getItem and getView are not reached.
 */
package com.android.jfstulevel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.entity.ScoreLevel;

import java.util.List;

/**
 * Score rows of subject (kmmc) and grade (kmdc); a null list shows nothing.
 */
public class ScoreLevelAdapter extends BaseAdapter {
	private Context context;
	private List<ScoreLevel> scores;

	public ScoreLevelAdapter(Context context, List<ScoreLevel> scores) {
		this.context = context;
		this.scores = scores;
	}

	public void notifyDataChanged(List<ScoreLevel> scores) {
		this.scores = scores;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return scores == null ? 0 : scores.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes a non-null list; callers outside the list view must check getCount first.
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_score_level, parent, false);
		}
		// Both texts are set for every row, so recycled rows show only the current score.
		ScoreLevel score = scores.get(position);
		((TextView) convertView.findViewById(R.id.item_score_level_kmmc)).setText(score.getKmmc());
		((TextView) convertView.findViewById(R.id.item_score_level_kmdc)).setText(score.getKmdc());
		return convertView;
	}
}
