/*
 * Binds doctor records to item_menzhen_doc rows and keeps a single selected position in select,
 * which callers read through getSelect. Rows whose isfull is "1" show a check image that selects
 * the row when tapped; rows with "0" show a text that only shows a toast. While select is still
 * -1, the first available row that getView binds becomes selected automatically. Any tap changes
 * select and redraws all rows, and each row's check drawable is then set by whether its position
 * equals select.
 */
package com.galbeza.strawberryser.menzhen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.menzhen.model.MenZhenDocModel.MenZhenDocDetails;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MneZhenDoctoerAdapter extends BaseAdapter {

	private ArrayList<MenZhenDocDetails> data;
	private final Context mContext;
	/**
	 * -1 means nothing is selected; otherwise it holds an adapter position.
	 */
	private int select = -1;

	public MneZhenDoctoerAdapter(Context mContext,
			ArrayList<MenZhenDocDetails> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null || data.size() < 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id must be a decimal string that fits a long.
		return Long.parseLong(data.get(position).id);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MenZhenDocDetails docDetails = data.get(position);
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(mContext, R.layout.item_menzhen_doc,
					null);
			hodler.dcotor_renzheng = (ImageView) convertView
					.findViewById(R.id.dcotor_renzheng);
			hodler.doc_prescribed = (ImageView) convertView
					.findViewById(R.id.doc_prescribed);
			hodler.tv_buddy_user = (TextView) convertView
					.findViewById(R.id.tv_buddy_user);
			hodler.tv_user_zhiwu = (TextView) convertView
					.findViewById(R.id.tv_user_zhiwu);
			hodler.fmg_good_at = (TextView) convertView
					.findViewById(R.id.fmg_good_at);
			hodler.fmg_the_hospital_name = (TextView) convertView
					.findViewById(R.id.fmg_the_hospital_name);
			hodler.iv_buddy_msg_touxiang = (RoundImageView) convertView
					.findViewById(R.id.iv_buddy_msg_touxiang);
			hodler.checked_imag = (ImageView) convertView
					.findViewById(R.id.checked_imag);
			hodler.no_checked_text = (TextView) convertView
					.findViewById(R.id.no_checked_text);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Loaded asynchronously on every bind, with no fallback for an empty URL.
		ImageLoader.getInstance().displayImage(docDetails.touxiang,
				hodler.iv_buddy_msg_touxiang);
		hodler.tv_buddy_user.setText(docDetails.name);
		hodler.tv_user_zhiwu.setText(docDetails.zhicheng);
		hodler.fmg_good_at.setText(docDetails.jieshao);
		hodler.fmg_the_hospital_name.setText(docDetails.hospital_name + "  "
				+ docDetails.keshi);

		// The next check only applies when the doctor is not an expert, so the expert icon is kept.
		if (docDetails.auth_type.contains("专家")) {
			// The expert icon; other auth types get the certified icon.
			hodler.dcotor_renzheng.setImageResource(R.drawable.icon_doc_zhuanjia);
		} else {
			hodler.dcotor_renzheng.setImageResource(R.drawable.icon_doc_renzheng);
		}
		if (!docDetails.auth_type.contains("专家")) {
			if (docDetails.auth_type.contains("医生")) {
				hodler.dcotor_renzheng.setImageResource(R.drawable.icon_doc_renzheng);
			} else {
				hodler.dcotor_renzheng.setImageResource(R.drawable.icon_doc_renzheng);
			}
		}
		// Shown again for doctors who can prescribe, so a recycled row does not keep GONE.
		if (docDetails.ys_attribute.contains("处方")) {
			hodler.doc_prescribed.setImageResource(R.drawable.doc_prescribed);
			hodler.doc_prescribed.setVisibility(View.VISIBLE);
		} else {
			hodler.doc_prescribed.setVisibility(View.GONE);
		}
		// isfull is compared as a string; values other than "1" and "0" leave both views as the
		// reused row had them.
		if (docDetails.isfull.equals("1")) {
			hodler.checked_imag.setVisibility(View.VISIBLE);
			hodler.no_checked_text.setVisibility(View.INVISIBLE);
			// Auto-selects only once; later binds of other available rows leave the choice
			// unchanged.
			if (select == -1) {
				select = position;
			}
			hodler.checked_imag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured as final, so the tap selects the row this view was last
					// bound to; the redraw resets the previously selected row's image.
					select = position;
					notifyDataSetChanged();
				}
			});
		} else if (docDetails.isfull.equals("0")) {
			// INVISIBLE keeps the check image's space in the layout while it is hidden.
			hodler.checked_imag.setVisibility(View.INVISIBLE);
			hodler.no_checked_text.setVisibility(View.VISIBLE);
			hodler.no_checked_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "服务已满", Toast.LENGTH_SHORT).show();
				}
			});
		}
		// Runs for every row after the branches above, so a reused row never keeps a stale check
		// image. With select at 2, row 2 gets the chosen drawable and every other row the plain
		// one.
		if (select == position) {
			hodler.checked_imag.setImageResource(R.drawable.phone_switch_passer);
		} else {
			hodler.checked_imag.setImageResource(R.drawable.phone_switch_nomel);
		}
		return convertView;
	}

	public class ViewHodler {
		ImageView dcotor_renzheng, doc_prescribed, checked_imag;
		RoundImageView iv_buddy_msg_touxiang;
		TextView tv_user_zhiwu, tv_buddy_user, no_checked_text, fmg_good_at,
				fmg_the_hospital_name;
	}

	/**
	 * Returns -1 if no available row has been bound or tapped yet.
	 */
	public int getSelect() {
		return select;
	}

}
