package com.galbeza.strawberryser.baike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.baike.model.DiseaseIntroduce;

import java.util.List;

/**
 * Grid of an encyclopedia entry's themes, one title per cell; the grid's positions are the
 * theme list's positions. Shows nothing until setDatas is called.
 */
public class TitleAdapter extends BaseAdapter {

	private Context context;
	private List<DiseaseIntroduce.Theme> datas;

	public TitleAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Holds the given list (not a copy); the caller calls notifyDataSetChanged.
	 */
	public void setDatas(List<DiseaseIntroduce.Theme> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Before setDatas the count is 0, so the grid asks getItem and getView for no position
		// until a list is set.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_gridview, null);
			hodler = new ViewHodler();
			hodler.titleTv = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(hodler);
		} else {
			// A recycled cell carries the holder that was set when it was inflated.
			hodler = (ViewHodler) convertView.getTag();
		}
		// A theme's position equals its grid position, so a tapped cell's position indexes the
		// same list.
		hodler.titleTv.setText(datas.get(position).getTitle());
		return convertView;
	}

	class ViewHodler {
		TextView titleTv;
	}
}
