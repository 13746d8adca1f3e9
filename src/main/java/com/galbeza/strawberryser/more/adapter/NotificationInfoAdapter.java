/*
 * Shows a list of system notification entries, each in the main_chat_from_msg row layout with send
 * time, content and sender image. Rows are reused through a ViewHodler stored in the view's tag.
 */
package com.galbeza.strawberryser.more.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.more.bean.MyNotificationData;
import com.galbeza.strawberryser.utils.Utils;

import java.util.List;

/**
 * 系统通知详情
 */
public class NotificationInfoAdapter extends BaseAdapter {

	private Context context;
	private List<MyNotificationData.SystemNotificationData> result;

	public NotificationInfoAdapter(Context context, List<MyNotificationData.SystemNotificationData> result) {
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		// The count is the size of the list passed in; the adapter keeps that list rather than a
		// copy.
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			// The layout has no name view bound here, so only time, content and image are filled.
			convertView = View.inflate(context, R.layout.main_chat_from_msg, null);
			hodler = new ViewHodler();
			hodler.time = (TextView) convertView.findViewById(R.id.chat_from_createDate);
			hodler.content = (TextView) convertView.findViewById(R.id.chat_content);
			hodler.image = (ImageView) convertView.findViewById(R.id.chat_from_icon);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		MyNotificationData.SystemNotificationData notificationData = result.get(position);
		hodler.time.setText(notificationData.time);
		hodler.content.setText(notificationData.send_content);
		// Every row loads headimg with mormal_photo0 as its placeholder, so a recycled row never
		// keeps the previous row's picture.
		Utils.loadImage(hodler.image, notificationData.headimg, R.drawable.mormal_photo0);
		return convertView;
	}

	class ViewHodler {
		TextView time, content, name;
		ImageView image;
	}

}
