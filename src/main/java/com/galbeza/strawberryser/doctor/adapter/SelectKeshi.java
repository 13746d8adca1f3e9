package com.galbeza.strawberryser.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseApplication;
import com.galbeza.strawberryser.doctor.model.Office;

import java.util.List;

/**
 * Rows of the office (keshi) picker in the doctor list: office names, with the office chosen
 * before (BaseApplication.officeId, or the first "all" row when none) highlighted.
 */
public class SelectKeshi extends BaseAdapter {

	private Activity activity;
	private List<Office> offices;

	public SelectKeshi(Activity activity, List<Office> offices) {
		this.activity = activity;
		this.offices = offices;
	}

	@Override
	public int getCount() {
		return offices == null ? 0 : offices.size();
	}

	@Override
	public Object getItem(int position) {
		return offices.get(position);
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
		String officeName = offices.get(position).getName();
		name.setText(officeName);
		// BaseApplication.officeId holds an Office, and only its name is compared.
		Office chosen = BaseApplication.officeId;
		// The lists are parsed anew with each answer, so the chosen office is matched by name.
		boolean selected = chosen == null ? position == 0
				: officeName != null && officeName.equals(chosen.getName());
		// Set on both branches for recycled rows. Two offices with the same name would both be
		// highlighted.
		name.setTextColor(activity.getResources().getColor(selected ? R.color.purple : R.color.gray_black));
		return convertView;
	}
}
