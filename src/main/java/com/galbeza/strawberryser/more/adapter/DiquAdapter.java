/*
 * Adapts the province list for a ListView, one row per Diqu1, each showing only its name. A null
 * list is treated as empty, and rows are recycled by storing a holder in each row view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.galbeza.strawberryser.more.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.more.bean.Diqu1;

import java.util.List;

/**
 * 省份列表的adapter: one row per province of the region list, showing its name.
 */
public class DiquAdapter extends BaseAdapter {

	private Context context;
	private List<Diqu1> result;

	public DiquAdapter(Context context, List<Diqu1> result) {
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never asked for a position.
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			// Inflated without a parent; the ListView attaches the row itself.
			convertView = View.inflate(context, R.layout.item_diqu_name, null);
			hodler = new ViewHodler();
			hodler.name = (TextView) convertView.findViewById(R.id.item_diqu);
			// The tag keeps the looked-up TextView, so a recycled row is read back below instead
			// of searched again.
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		hodler.name.setText(result.get(position).name);
		return convertView;
	}

	class ViewHodler {
		TextView name;
	}

}
