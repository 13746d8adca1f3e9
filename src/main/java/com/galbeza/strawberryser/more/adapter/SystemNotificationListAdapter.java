/*
 * Renders a list of notification summaries, each with name, shortened send time, content and head
 * image. The server's time string is parsed and re-formatted for display, falling back to the raw
 * text when it does not match the expected pattern. Rows are recycled through a ViewHodler in the
 * view tag.
 */
package com.galbeza.strawberryser.more.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.more.bean.MyNotificationList;
import com.galbeza.strawberryser.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息
 */
public class SystemNotificationListAdapter extends BaseAdapter {

	private Context context;
	private List<MyNotificationList.SystemNotificationList> result;
	/**
	 * format1 parses the server's full timestamp and format renders it without year and seconds;
	 * both use the default locale and time zone and belong to this adapter instance.
	 */
	SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
	SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public SystemNotificationListAdapter(Context context, List<MyNotificationList.SystemNotificationList> result) {
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = View.inflate(context, R.layout.item_notification, null);
			hodler = new ViewHodler();
			hodler.name = (TextView) convertView.findViewById(R.id.notification_name);
			hodler.time = (TextView) convertView.findViewById(R.id.notification_time);
			hodler.content = (TextView) convertView.findViewById(R.id.notification_content);
			hodler.image = (ImageView) convertView.findViewById(R.id.notification_image);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		MyNotificationList.SystemNotificationList notificationData = result.get(position);
		hodler.name.setText(notificationData.name);
		String time = "";
		// A matching value ending in 14:05:09 is shown ending in 14:05, with only month and day
		// kept in front.
		try {
			Date date = format1.parse(notificationData.time);
			time = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure the original string is shown; concatenating with "" turns a null
			// time into the text "null".
			time = "" + notificationData.time;
		}
		hodler.time.setText(time);
		hodler.content.setText(notificationData.send_content);
		// The image is loaded on every call, with mormal_photo0 as the placeholder.
		Utils.loadImage(hodler.image, notificationData.headimg, R.drawable.mormal_photo0);
		return convertView;
	}

	class ViewHodler {
		TextView time, content, name;
		ImageView image;
	}

}
