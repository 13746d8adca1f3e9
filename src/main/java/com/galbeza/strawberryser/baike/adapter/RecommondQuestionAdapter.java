/*
 * Binds RecommondQuestionModel entries to rows of item_baike_recommond_question, using the same
 * recycling as the doctor adapter: inflate once and keep the holder in the tag. Each row shows
 * title, message, time, doctor name and hyname text. A null list yields no rows.
 */
package com.galbeza.strawberryser.baike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.baike.model.RecommondQuestionModel;

import java.util.List;

public class RecommondQuestionAdapter extends BaseAdapter {

	private Context context;
	List<RecommondQuestionModel> result;

	public RecommondQuestionAdapter(Context context, List<RecommondQuestionModel> result) {
		this.context = context;
		this.result = result;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView's unchecked result.get does not run.
		return result == null ? 0 : result.size();
	}
	@Override
	public Object getItem(int position) {
		// The position itself is returned, not the model entry.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// Only a null convertView triggers inflation and the five lookups. Every inflated row must
		// receive setTag before it is returned, because recycled rows read the holder back from
		// it.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_baike_recommond_question, null);
			hodler = new ViewHodler();
			hodler.mTitleTv = (TextView) convertView.findViewById(R.id.doc_name);
			hodler.mDescriptionTv = (TextView) convertView.findViewById(R.id.item_question_desc_text);
			hodler.mTimeTv = (TextView) convertView.findViewById(R.id.item_question_time_text);
			hodler.mNameTv = (TextView) convertView.findViewById(R.id.item_question_name_text);
			hodler.mZhiCheng = (TextView) convertView.findViewById(R.id.item_question_zhiwei_text);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// All five fields are set on every call, so a recycled row never keeps text from its
		// previous entry. A position past the end of the list throws IndexOutOfBoundsException.
		hodler.mTitleTv.setText(result.get(position).getTitle());
		hodler.mDescriptionTv.setText(result.get(position).getMessage());
		hodler.mTimeTv.setText(result.get(position).getTime());
		hodler.mNameTv.setText(result.get(position).getDocname());
		hodler.mZhiCheng.setText(result.get(position).getHyname());

		return convertView;
	}

	/**
	 * Tied to one inflated row. Its fields stay the same while the row is bound to new positions.
	 */
	class ViewHodler {
		TextView mTitleTv;
		TextView mDescriptionTv;
		TextView mTimeTv;
		TextView mNameTv;
		TextView mZhiCheng;
	}
}
