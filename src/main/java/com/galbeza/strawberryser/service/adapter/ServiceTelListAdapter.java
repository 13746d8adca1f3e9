/*
 * Shows string-keyed maps as hospital rows. Each row inflates item_hospital once and caches its
 * three views in a ViewHolder kept as the row's tag. Every getView reads the map at that position
 * afresh, and a null list counts as empty.
 */
package com.galbeza.strawberryser.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;

import java.util.List;
import java.util.Map;

/**
 * Hospital rows of the phone-appointment list (TelAdvisoryActivity): each map gives "img" (a
 * drawable id), "title" (the hospital's name) and "info" (a line about it), shown in the hospital
 * list's row layout. The list is held as passed.
 */
public class ServiceTelListAdapter extends BaseAdapter {

	private final Context context;
	private final List<Map<String, Object>> list;

	public ServiceTelListAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hospital, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.hospital_head_view);
			holder.title = (TextView) convertView.findViewById(R.id.tv_hospital_name);
			holder.info = (TextView) convertView.findViewById(R.id.tv_hospital_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> map = list.get(position);
		Object img = map.get("img");
		// Only an Integer is used as a drawable id. For any other value setImageResource is not
		// called, so the view keeps the image it already had.
		if (img instanceof Integer) {
			holder.img.setImageResource((Integer) img);
		}
		// Values go through toString, so any object type can be shown; a missing key or a null
		// value gives empty text.
		holder.title.setText(map.get("title") == null ? "" : map.get("title").toString());
		holder.info.setText(map.get("info") == null ? "" : map.get("info").toString());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title, info;
	}
}
