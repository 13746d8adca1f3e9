/*
 * Binds doctor entries from a list owned by the caller to rows of the shared doctor row layout,
 * without the badge and services parts. The adapter reads that list live rather than copying it,
 * so changes to it show only after notifyDataSetChanged.
 */
package com.galbeza.strawberryser.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.doctor.model.FindDocModel;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the older doctor list (FindDoctorFragment1): picture, name, title, hospital and office,
 * specialty and answer count. The list is the fragment's own, which it fills and clears.
 */
public class FindDoctorAdapter extends BaseAdapter {

	private Activity activity;
	private List<FindDocModel.FindDocData.DocList> docs;

	public FindDoctorAdapter(Activity activity, List<FindDocModel.FindDocData.DocList> docs) {
		this.activity = activity;
		this.docs = docs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return docs == null ? 0 : docs.size();
	}

	@Override
	public Object getItem(int position) {
		return docs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_find_doctor, null);
			// This list's answers carry no badge or services.
			convertView.findViewById(R.id.doc_renzheng).setVisibility(View.GONE);
			convertView.findViewById(R.id.doctor_mode).setVisibility(View.GONE);
		}
		FindDocModel.FindDocData.DocList doc = docs.get(position);
		ImageLoader.getInstance().displayImage(doc.getHeadimg(), (ImageView) convertView.findViewById(R.id.doc_head_view),
				DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
		((TextView) convertView.findViewById(R.id.doc_name)).setText(doc.getName());
		((TextView) convertView.findViewById(R.id.doc_zhicheng)).setText(doc.getJobs());
		String hospital = doc.getHos_name() == null ? "" : doc.getHos_name();
		String office = doc.getOffice_name() == null ? "" : doc.getOffice_name();
		((TextView) convertView.findViewById(R.id.doc_hospital)).setText((hospital + "  " + office).trim());
		((TextView) convertView.findViewById(R.id.doc_zhuanchang)).setText("擅长：" + (doc.getGood_at() == null ? "" : doc.getGood_at()));
		((TextView) convertView.findViewById(R.id.doc_answers_num)).setText("回答(" + (doc.getAnswers() == null ? "0" : doc.getAnswers()) + ")");
		return convertView;
	}
}
