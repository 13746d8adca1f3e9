/*
 * Binds a list of review records, each with a user, comment text, time and star count, to rows of
 * the item_menzhen_details layout. getView inflates a row only when no recycled view is offered.
 * It caches the row's child views in a ViewHodler stored as the view's tag, and on reuse takes
 * them back from the tag before filling the text, avatar and five star images. The list passed to
 * the constructor is held by reference, so addAll and the caller act on the same list. addAll does
 * not notify the view, so rows change only after notifyDataSetChanged.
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

public class DocDetailsAdapter extends BaseAdapter {

	/**
	 * Null until a list is supplied; getCount treats null as empty.
	 */
	private ArrayList<PingLunListData> data;
	private Context context;

	public DocDetailsAdapter(Context context, ArrayList<PingLunListData> data) {
		this.context = context;
		this.data = data;

	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so the list view never calls getView or getItem before data
		// exists.
		return data == null || data.size() < 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Position must lie in [0, getCount()); the list view only asks for such positions.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PingLunListData pinglunList = data.get(position);
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(context, R.layout.item_menzhen_details,
					null);

			hodler.pinlun_doc = (TextView) convertView
					.findViewById(R.id.pinlun_doc);
			hodler.doc_pinlun_details = (TextView) convertView
					.findViewById(R.id.doc_pinlun_details);
			// Hidden only when the row is inflated; nothing here shows it again, so it also stays
			// hidden on reused rows.
			hodler.pinlun_doc.setVisibility(View.GONE);
			hodler.dactor_page_touxaing = (CircleImageView) convertView
					.findViewById(R.id.dactor_page_touxaing);
			hodler.pinglun_zuozhe = (TextView) convertView
					.findViewById(R.id.pinglun_zuozhe);
			hodler.doc_pinlun_tiem = (TextView) convertView
					.findViewById(R.id.doc_pinlun_tiem);
			hodler.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			hodler.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
			hodler.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
			hodler.iv4 = (ImageView) convertView.findViewById(R.id.iv4);
			hodler.iv5 = (ImageView) convertView.findViewById(R.id.iv5);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Every bind overwrites these texts, so a reused row keeps nothing from its previous item;
		// user must be non-null.
		hodler.pinglun_zuozhe.setText(pinglunList.user.name);
		hodler.doc_pinlun_details.setText(pinglunList.comments);
		hodler.doc_pinlun_tiem.setText(pinglunList.time);
		// A null or empty headimg falls back to the bundled default photo; otherwise ImageLoader
		// loads the URL into the view asynchronously.
		if (pinglunList.user.headimg == null
				|| pinglunList.user.headimg.equals("")) {
			hodler.dactor_page_touxaing
					.setImageResource(R.drawable.mormal_photo0);
		} else {
			ImageLoader.getInstance().displayImage(pinglunList.user.headimg,
					hodler.dactor_page_touxaing);
		}
		// star_num is compared as a string. For "1" to "5", exactly one branch sets all five
		// images, so the number of selected images equals the value: "3" gives iv1 to iv3 selected
		// and iv4 and iv5 unselected.
		if (pinglunList.star_num.equals("1")) {
			hodler.iv1.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv2.setImageResource(R.drawable.icon_rating_bar_sect);
			hodler.iv3.setImageResource(R.drawable.icon_rating_bar_sect);
			hodler.iv4.setImageResource(R.drawable.icon_rating_bar_sect);
			hodler.iv5.setImageResource(R.drawable.icon_rating_bar_sect);
		}
		if (pinglunList.star_num.equals("2")) {
			hodler.iv1.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv2.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv3.setImageResource(R.drawable.icon_rating_bar_sect);
			hodler.iv4.setImageResource(R.drawable.icon_rating_bar_sect);
			hodler.iv5.setImageResource(R.drawable.icon_rating_bar_sect);
		}
		if (pinglunList.star_num.equals("3")) {
			hodler.iv1.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv2.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv3.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv4.setImageResource(R.drawable.icon_rating_bar_sect);
			hodler.iv5.setImageResource(R.drawable.icon_rating_bar_sect);
		}
		if (pinglunList.star_num.equals("4")) {
			hodler.iv1.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv2.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv3.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv4.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv5.setImageResource(R.drawable.icon_rating_bar_sect);
		}
		if (pinglunList.star_num.equals("5")) {
			hodler.iv1.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv2.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv3.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv4.setImageResource(R.drawable.icon_rating_bar_selected);
			hodler.iv5.setImageResource(R.drawable.icon_rating_bar_selected);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so later binds skip findViewById.
	 */
	public class ViewHodler {
		CircleImageView dactor_page_touxaing;
		ImageView iv1, iv2, iv3, iv4, iv5;
		TextView doc_pinlun_tiem, pinglun_zuozhe, pinlun_doc,
				doc_pinlun_details;
	}

	/**
	 * With no list yet, the given list itself is adopted rather than copied; otherwise its items
	 * are appended in order after the current ones.
	 */
	public void addAll(ArrayList<PingLunListData> dataLists) {
		if (data == null) {
			data = dataLists;
		} else {
			data.addAll(dataLists);
		}
	}
}
