/*
 * Binds a MyNewsModel's list of news items to rows showing title, time, description and an
 * optional image. Rows are recycled through a ViewHodler kept in each view's tag, and every field
 * is rebound on each getView call.
 */
package com.galbeza.strawberryser.more.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.more.model.MyNewsModel;
import com.galbeza.strawberryser.utils.Utils;

/**
 * 消息列表的adapter
 */
public class MyNewsAdapter extends BaseAdapter {

	private Context context;
	private MyNewsModel result;

	public MyNewsAdapter(Context context, MyNewsModel result) {
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		// The row count comes from the list inside the model, whose elements are MyNewsModel
		// objects as well.
		return result.getData().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the item; callers must look up the data through result.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// A row is inflated and its child views are looked up only once; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_news, null);
			hodler = new ViewHodler();
			hodler.name = (TextView) convertView.findViewById(R.id.item_news_title_text);
			hodler.time = (TextView) convertView.findViewById(R.id.item_news_time_text);
			hodler.content = (TextView) convertView.findViewById(R.id.item_news_content_text);
			hodler.image = (ImageView) convertView.findViewById(R.id.item_news_image);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		MyNewsModel notificationData = result.getData().get(position);
		hodler.time.setText(notificationData.getAddtime());
		hodler.content.setText(notificationData.getDescribe());
		hodler.name.setText(notificationData.getName());

		// Only an exactly empty URL hides the image; a null URL goes to the load branch.
		// Visibility is set in both branches because a recycled row keeps whatever the last item
		// set.
		if("".equals(notificationData.getImgUrl())){
			hodler.image.setVisibility(View.GONE);
		}else{
			hodler.image.setVisibility(View.VISIBLE);
			Utils.loadImage(hodler.image, notificationData.getImgUrl(), R.drawable.mormal_photo0);
		}
		
		
		return convertView;
	}

	class ViewHodler {
		TextView time, content, name;
		ImageView image;
	}

}
