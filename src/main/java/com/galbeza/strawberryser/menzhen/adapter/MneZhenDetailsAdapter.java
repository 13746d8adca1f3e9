/*
 * Binds review records to item_menzhen_details rows. Each row shows the reviewed doctor's name and
 * title, the reviewer's name and avatar, the comment text, the time and a five-image star rating.
 * getView inflates a row only when no recycled view is given, caches its child views in a
 * ViewHodler set as the tag, and refills every field on each bind. The constructor's list is held
 * by reference and grown by addAll, which does not notify the view, so notifyDataSetChanged must
 * be called before new rows appear.
 */
package com.galbeza.strawberryser.menzhen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.menzhen.model.PingLunListModel.PingLunListData;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MneZhenDetailsAdapter extends BaseAdapter {
	/**
	 * Null until supplied; getCount then reports no rows.
	 */
	private ArrayList<PingLunListData> data;
	private final Context context;

	public MneZhenDetailsAdapter(Context context,
			ArrayList<PingLunListData> data) {
		this.context = context;
		this.data = data;

	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the doctor id, so several reviews of one doctor report the same id; doctor_id must
		// parse as a long.
		return Long.parseLong(data.get(position).doctor_id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PingLunListData pinglunList = data.get(position);
		ViewHodler holder = null;
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = View.inflate(context, R.layout.item_menzhen_details,
					null);
			holder.dactor_page_touxaing = (CircleImageView) convertView
					.findViewById(R.id.dactor_page_touxaing);
			holder.pinglun_zuozhe = (TextView) convertView
					.findViewById(R.id.pinglun_zuozhe);
			holder.pinlun_doc = (TextView) convertView
					.findViewById(R.id.pinlun_doc);
			holder.doc_pinlun_details = (TextView) convertView
					.findViewById(R.id.doc_pinlun_details);
			holder.doc_pinlun_tiem = (TextView) convertView
					.findViewById(R.id.doc_pinlun_tiem);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
			holder.iv4 = (ImageView) convertView.findViewById(R.id.iv4);
			holder.iv5 = (ImageView) convertView.findViewById(R.id.iv5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Set on every bind so a reused row shows its new doctor; doctor must be non-null. The
		// text is the name, a space, the title, two spaces and a fixed suffix.
		holder.pinlun_doc.setText(pinglunList.doctor.name+" "
				+pinglunList.doctor.zhicheng+"  被点评:");
		holder.pinglun_zuozhe.setText(pinglunList.user.name);
		holder.doc_pinlun_details.setText(pinglunList.comments);
		holder.doc_pinlun_tiem.setText(pinglunList.time);
		// A null or empty headimg shows the default photo; otherwise ImageLoader fetches the URL
		// into the view asynchronously.
		if (pinglunList.user.headimg == null
				|| pinglunList.user.headimg.equals("")) {
			holder.dactor_page_touxaing
					.setImageResource(R.drawable.mormal_photo0);
		} else {
			ImageLoader.getInstance().displayImage(pinglunList.user.headimg,
					holder.dactor_page_touxaing);
		}
		// String compare. Each of "1" to "5" sets all five images, so the selected count equals
		// the value: "2" selects iv1 and iv2 and unselects iv3 to iv5.
		if (pinglunList.star_num.equals("1")) {
			holder.iv1.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv2.setImageResource(R.drawable.icon_rating_bar_sect);
			holder.iv3.setImageResource(R.drawable.icon_rating_bar_sect);
			holder.iv4.setImageResource(R.drawable.icon_rating_bar_sect);
			holder.iv5.setImageResource(R.drawable.icon_rating_bar_sect);
		}
		if (pinglunList.star_num.equals("2")) {
			holder.iv1.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv2.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv3.setImageResource(R.drawable.icon_rating_bar_sect);
			holder.iv4.setImageResource(R.drawable.icon_rating_bar_sect);
			holder.iv5.setImageResource(R.drawable.icon_rating_bar_sect);
		}
		if (pinglunList.star_num.equals("3")) {
			holder.iv1.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv2.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv3.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv4.setImageResource(R.drawable.icon_rating_bar_sect);
			holder.iv5.setImageResource(R.drawable.icon_rating_bar_sect);
		}
		if (pinglunList.star_num.equals("4")) {
			holder.iv1.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv2.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv3.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv4.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv5.setImageResource(R.drawable.icon_rating_bar_sect);
		}
		if (pinglunList.star_num.equals("5")) {
			holder.iv1.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv2.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv3.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv4.setImageResource(R.drawable.icon_rating_bar_selected);
			holder.iv5.setImageResource(R.drawable.icon_rating_bar_selected);
		}

		return convertView;
	}

	/**
	 * Child views are looked up once per inflated row and reused on later binds.
	 */
	public class ViewHodler {
		CircleImageView dactor_page_touxaing;
		ImageView iv1, iv2, iv3, iv4, iv5;
		TextView doc_pinlun_tiem, pinglun_zuozhe, pinlun_doc,
				doc_pinlun_details;
	}

	/**
	 * A null list is replaced by the given list itself; otherwise the new items are appended after
	 * the existing ones.
	 */
	public void addAll(ArrayList<PingLunListData> dataLists) {
		if (data == null) {
			data = dataLists;
		} else {
			data.addAll(dataLists);
		}
	}
}
