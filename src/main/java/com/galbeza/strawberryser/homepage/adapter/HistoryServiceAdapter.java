package com.galbeza.strawberryser.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.model.HistoryServiceModel;

import java.util.List;

/**
 * Tiles of the service history grid (HistoryServiceFragment): each service's icon, name and count
 * text. A service that is not open ("未开通") shows its text in grey. The list is held as passed.
 */
public class HistoryServiceAdapter extends BaseAdapter {

	private final Context context;
	private final List<HistoryServiceModel> list;

	public HistoryServiceAdapter(Context context, List<HistoryServiceModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty grid rather than failing.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history_service_adapter, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.service_count = (TextView) convertView.findViewById(R.id.service_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position must be below getCount, so a null list never reaches this line.
		HistoryServiceModel model = list.get(position);
		holder.iv_icon.setImageResource(model.getIcon());
		holder.tv_name.setText(model.getName());
		// A null count is shown as empty text, so the contains check below cannot fail on null.
		String count = model.getCount() == null ? "" : model.getCount();
		holder.service_count.setText(count);
		// Set both ways: a recycled tile may still carry the other colour.
		boolean open = !count.contains("未开通");
		// A service that is not open greys both texts. An open one shows its name in black and its
		// count in purple.
		holder.tv_name.setTextColor(context.getResources().getColor(open ? R.color.font_black : R.color.font_grey));
		holder.service_count.setTextColor(context.getResources().getColor(open ? R.color.purple : R.color.font_grey));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView service_count;
	}
}
