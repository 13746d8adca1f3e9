package com.galbeza.strawberryser.homepage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.model.HealthListModel;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles of one reading category (TheSkinFragment's list, in the header/body format): title,
 * summary and picture per row. Pages are appended with addArticles; reset empties the list.
 */
public class TheSkinAdapter extends BaseAdapter {

	private Context context;
	private List<HealthListModel.Body> articleList = new ArrayList<HealthListModel.Body>();

	public TheSkinAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends a page of articles and refreshes the list.
	 */
	public void addArticles(List<HealthListModel.Body> article) {
		// article must not be null, since ArrayList.addAll throws on null. Each call appends after
		// what is already listed.
		articleList.addAll(article);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list before a reload.
	 */
	public void reset() {
		// Without this, a reload would append page 1 after the old rows.
		articleList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return articleList.size();
	}

	@Override
	public Object getItem(int position) {
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position must be below getCount.
		HealthListModel.Body body = articleList.get(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_the_latest, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.fmg_reading_title);
			holder.content = (TextView) convertView.findViewById(R.id.fmg_reading_content);
			holder.fmg_reading_icon = (ImageView) convertView.findViewById(R.id.fmg_reading_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row shows none of the previous article.
		holder.title.setText(body.title);
		holder.content.setText(body.content);
		// As in TheLatestAdapter, pic is a path on the article server's resource host.
		ImageLoader.getInstance().displayImage("http://resource.example" + body.pic, holder.fmg_reading_icon, DisplayOptions.getOption());
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView content;
		ImageView fmg_reading_icon;
	}
}
