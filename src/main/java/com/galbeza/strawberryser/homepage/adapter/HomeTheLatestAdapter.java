/*
 * Shows a growable list of ReadData articles as rows with a title, a content line and a picture.
 * addArticles appends a batch and refreshes the view, reset empties the list in place, and getView
 * recycles rows through a ViewHolder kept in each row's tag.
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
import com.galbeza.strawberryser.model.HealthReadModel;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeTheLatestAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HealthReadModel.ReadData>articleList;

	public HomeTheLatestAdapter(Context context,ArrayList<HealthReadModel.ReadData> articleList) {
		this.context = context;
		this.articleList = articleList;

	}
	
	public void addArticles(ArrayList<HealthReadModel.ReadData> article) {
		// The constructor may have been given null; the list is then created here on first append,
		// and getCount treats null as zero rows until then.
		if(articleList == null) {
			articleList = new ArrayList<HealthReadModel.ReadData>();
		}
		articleList.addAll(article);
		
		// Notifying after the append makes the attached list view re-read getCount and redraw with
		// the new rows.
		notifyDataSetChanged();
		
	}
	
	/**
	 * Clears in place without notifying observers, so the displayed rows change only after a later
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
		// Every row reports id 0; no per-article id is derived.
		return 0;
	}

	 @SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 final HealthReadModel.ReadData body = articleList.get(position);
		 ViewHolder holder = null;
		 // Without a row to recycle the item layout is inflated and its three child views cached
		 // in a new holder; otherwise the holder from the tag is reused.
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
		 // body.pic is handed to the loader exactly as stored, with the shared default options
		 // from DisplayOptions.getOption.
		 ImageLoader.getInstance().displayImage(body.pic, holder.fmg_reading_icon, DisplayOptions.getOption());
		return convertView;
	}

	 class ViewHolder {
		 TextView title;
		 TextView content;
		 ImageView fmg_reading_icon;
	 }
}
