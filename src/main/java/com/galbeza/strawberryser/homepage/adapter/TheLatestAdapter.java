/*
 * Same row binding as the ReadData article adapter, but over HealthHeaderModel.ArticleList items
 * and starting with no list at all. Items arrive only through addArticles, which creates the list
 * on first use, appends and refreshes; reset clears it in place. Picture paths get a fixed host
 * prefix before loading.
 */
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
import com.galbeza.strawberryser.model.HealthHeaderModel;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TheLatestAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Null until the first addArticles call; getCount returns 0 meanwhile, so no row is requested
	 * before the list exists.
	 */
	private List<HealthHeaderModel.ArticleList> articleList;
	
	public TheLatestAdapter(Context context) {
		this.context = context;

	}
	
	public void addArticles(List<HealthHeaderModel.ArticleList> article) {
		if(articleList == null) {
			articleList = new ArrayList<HealthHeaderModel.ArticleList>();
		}
		articleList.addAll(article);
		
		// Notifying after the append makes the list view re-read getCount and redraw.
		notifyDataSetChanged();
		
	}
	
	/**
	 * Clears without notifying observers; the visible rows update only on a later
	 * notifyDataSetChanged, such as the one in addArticles.
	 */
	public void reset() {
		if(articleList != null) {
			articleList.clear();
			}
	}

	@Override
	public int getCount() {
		return articleList == null ? 0 : articleList.size();
	}

	@Override
	public Object getItem(int position) {
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	 @SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 final HealthHeaderModel.ArticleList body = articleList.get(position);
		 ViewHolder holder = null;
		 // Rows are inflated and their views cached only when nothing is offered for reuse;
		 // recycled rows take the holder from their tag.
		 if(null == convertView) {
			 convertView = LayoutInflater.from(context).inflate(R.layout.item_the_latest, null);
			 holder = new ViewHolder();
			 convertView.setTag(holder);
			 holder.title = (TextView) convertView.findViewById(R.id.fmg_reading_title);
			 holder.content = (TextView) convertView.findViewById(R.id.fmg_reading_content);
			 holder.fmg_reading_icon = (ImageView) convertView.findViewById(R.id.fmg_reading_icon);
		 }else {
			 holder = (ViewHolder) convertView.getTag();
		 }
		
		 holder.title.setText(body.title);
		 holder.content.setText(body.content);
		// body.pic is appended directly to a fixed host prefix, so it is treated as a path under
		// that host rather than a full URL.
		ImageLoader.getInstance().displayImage("http://resource.example"+body.pic, holder.fmg_reading_icon, DisplayOptions.getOption());
		return convertView;
	}

	 class ViewHolder {
		 TextView title;
		 TextView content;
		 ImageView fmg_reading_icon;
	 }
}
