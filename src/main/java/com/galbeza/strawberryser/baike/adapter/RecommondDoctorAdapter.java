/*
 * Binds a list of RecommondDoctorModel entries to rows of an AdapterView. getView inflates
 * item_baike_recommond_doctor only when no row is recycled, keeps the child views in a ViewHodler
 * stored as the row's tag, and then fills in name, job, hospital plus office, specialty and head
 * image from the entry at that position. The list is kept by reference and read on every call. A
 * null list shows no rows.
 */
package com.galbeza.strawberryser.baike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.baike.model.RecommondDoctorModel;
import com.galbeza.strawberryser.utils.Utils;

import java.util.List;

public class RecommondDoctorAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read by both getCount and getView. A null value makes the adapter empty.
	 */
	List<RecommondDoctorModel> result;

	public RecommondDoctorAdapter(Context context, List<RecommondDoctorModel> result) {
		this.context = context;
		this.result = result;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView, which calls result.get without a null check,
		// is not reached.
		return result == null ? 0 : result.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the model, so callers must read the list
		// themselves to get the entry.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// A fresh row is inflated only when no convertView is passed. Otherwise the holder saved
		// in its tag saves repeating the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_baike_recommond_doctor, null);
			hodler = new ViewHodler();
			hodler.doc_name = (TextView) convertView.findViewById(R.id.doc_name);
			hodler.doc_zhicheng = (TextView) convertView.findViewById(R.id.doc_zhicheng);
			hodler.doc_hospital = (TextView) convertView.findViewById(R.id.doc_hospital);
			hodler.doc_zhuanchang = (TextView) convertView.findViewById(R.id.doc_zhuanchang);
			hodler.doc_answers_num = (TextView) convertView.findViewById(R.id.doc_answers_num);
			hodler.doc_head_view = (ImageView) convertView.findViewById(R.id.doc_head_view);

			// The else branch casts this tag back, so every inflated row must get its holder here.
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		
		hodler.doc_name.setText(result.get(position).getName());
		hodler.doc_zhicheng.setText(result.get(position).getJobs());
		// Hospital and office share one TextView, joined by six spaces, e.g. "A Hospital
		// Cardiology". A null part prints as the word null.
		hodler.doc_hospital.setText(result.get(position).getHos_name()+"      "+result.get(position).getOffice_name());
		hodler.doc_zhuanchang.setText(result.get(position).getGood_at());
		
		// thumb may be null or empty. Either way it is passed to Utils.loadImage with
		// mormal_photo0 as the drawable argument.
		String thumb = result.get(position).getHeadimg();
		if("".equals(thumb)||null==thumb)
			Utils.loadImage(hodler.doc_head_view, thumb, R.drawable.mormal_photo0);
		else
			Utils.loadImage(hodler.doc_head_view, thumb, R.drawable.mormal_photo0);

		return convertView;
	}

	/**
	 * Per-row cache of the child views, found once at inflation and reused each time a recycled
	 * row is bound again.
	 */
	class ViewHodler {
		TextView doc_name;
		TextView doc_zhicheng;
		TextView doc_hospital;
		TextView doc_zhuanchang;
		TextView doc_answers_num;
		ImageView doc_head_view;
	}
}
