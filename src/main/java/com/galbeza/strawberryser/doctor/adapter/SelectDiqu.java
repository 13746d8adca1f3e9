package com.galbeza.strawberryser.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseApplication;
import com.galbeza.strawberryser.doctor.model.FilterDiqu;

import java.util.List;

/**
 * Rows of the region picker in the doctor list: region names, with the region chosen before
 * (BaseApplication.diqu, or the first "all" row when none) highlighted.
 */
public class SelectDiqu extends BaseAdapter {

	private Activity activity;
	private List<FilterDiqu> regions;

	public SelectDiqu(Activity activity, List<FilterDiqu> regions) {
		this.activity = activity;
		// The list is kept as given, not copied.
		this.regions = regions;
	}

	@Override
	public int getCount() {
		return regions == null ? 0 : regions.size();
	}

	@Override
	public Object getItem(int position) {
		return regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_pop, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.diqu_name);
		FilterDiqu region = regions.get(position);
		name.setText(region.getName());
		// Read on every row, so subclasses can point at another list's choice.
		FilterDiqu chosen = chosen();
		// The lists are parsed anew with each answer, so the chosen region is matched by id.
		boolean selected = chosen == null ? position == 0
				: region.getId() != null && region.getId().equals(chosen.getId());
		// Set on both branches for recycled rows. With no choice only row 0 is purple, and a
		// region with a null id never matches.
		name.setTextColor(activity.getResources().getColor(selected ? R.color.purple : R.color.gray_black));
		return convertView;
	}

	/** The region chosen before in this list's filter (null when none). */
	protected FilterDiqu chosen() {
		// A static field, so the choice stays the same across every screen that uses this adapter.
		return BaseApplication.diqu;
	}
}
