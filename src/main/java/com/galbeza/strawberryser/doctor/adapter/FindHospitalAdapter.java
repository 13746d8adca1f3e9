/*
 * Binds hospital entries from a list owned by the caller to hospital rows showing picture, name,
 * grade and address. The list is read live rather than copied, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.galbeza.strawberryser.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.doctor.model.FindHospital;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the hospital list (FindHospitalFragment): picture, name, grade and address. The list is
 * the fragment's own, which it fills and clears.
 */
public class FindHospitalAdapter extends BaseAdapter {

	private Activity activity;
	private List<FindHospital.FindHospitalData.HospitalList> hospitals;

	public FindHospitalAdapter(Activity activity, List<FindHospital.FindHospitalData.HospitalList> hospitals) {
		this.activity = activity;
		this.hospitals = hospitals;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for.
		return hospitals == null ? 0 : hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		return hospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is handed back for reuse; every field is set below,
			// so a reused row keeps nothing from its last hospital.
			convertView = View.inflate(activity, R.layout.item_hospital, null);
		}
		FindHospital.FindHospitalData.HospitalList hospital = hospitals.get(position);
		ImageLoader.getInstance().displayImage(hospital.headimg, (ImageView) convertView.findViewById(R.id.hospital_head_view),
				DisplayOptions.getOptionDrawable(R.drawable.icon_air_hospital));
		((TextView) convertView.findViewById(R.id.tv_hospital_name)).setText(hospital.name);
		((TextView) convertView.findViewById(R.id.tv_hospital_level)).setText(hospital.level);
		((TextView) convertView.findViewById(R.id.tv_hospital_add)).setText(hospital.address);
		return convertView;
	}
}
