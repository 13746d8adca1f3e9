package com.galbeza.strawberryser.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.model.BaseCateModel;

import java.util.List;

/**
 * Rows of a filter popup (offices, regions or sorts of the doctor list): each row shows one
 * entry's name, and the selected row is highlighted.
 */
public class PopupAdapter extends BaseAdapter {

	private Context context;
	private List<BaseCateModel> lists;
	/** Row shown as selected; -1 for none. */
	private int selected = -1;

	public PopupAdapter(Context context, List<BaseCateModel> lists) {
		this.context = context;
		// The list is kept as given, not copied.
		this.lists = lists;
	}

	/** Highlights the row at position (-1 highlights none). */
	public void setSelectedView(int position) {
		// A position that matches no row, such as -1 or one past the end, highlights nothing.
		selected = position;
		// Redrawn so the previously highlighted row loses its colors.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pop_list, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_pop);
		name.setText(lists.get(position).getName());
		// Text color and background are set on both branches because a recycled row would
		// otherwise keep its highlight.
		if (position == selected) {
			name.setTextColor(context.getResources().getColor(R.color.purple));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.sel_filter_background));
		} else {
			name.setTextColor(context.getResources().getColor(R.color.gray_black));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}
}
