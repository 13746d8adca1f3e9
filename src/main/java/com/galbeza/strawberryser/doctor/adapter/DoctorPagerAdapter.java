/*
 * Binds doctor entries to list rows while keeping its own copy of them: setData replaces the rows
 * with a first page and addAll appends later pages, each followed by notifyDataSetChanged. getView
 * fills a new or reused row and always sets both the badge image and the services block, so a
 * recycled row never keeps another doctor's state; showService and join are its helpers.
 */
package com.galbeza.strawberryser.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.doctor.model.DocoterPagerModel;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the doctor list (FindDoctorFragment): picture, name, title, hospital and office,
 * specialty, answer count, the certification badge and which of the four services are open.
 */
public class DoctorPagerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Changed only through setData and addAll, which copy the given lists' entries into this list.
	 */
	private List<DocoterPagerModel.DocList> data = new ArrayList<DocoterPagerModel.DocList>();

	public DoctorPagerAdapter(Context context) {
		this.context = context;
	}

	/** Replaces the rows with the first page (null clears the list). */
	public void setData(List<DocoterPagerModel.DocList> docs) {
		data.clear();
		if (docs != null) {
			data.addAll(docs);
		}
		notifyDataSetChanged();
	}

	/** Appends the next page. */
	public void addAll(List<DocoterPagerModel.DocList> docs) {
		if (docs != null) {
			data.addAll(docs);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/** The doctor of that row, or null for a position outside the rows (a footer). */
	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing, so a click on a footer row can be
		// told apart.
		return position >= 0 && position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_find_doctor, null);
		}
		DocoterPagerModel.DocList doc = data.get(position);
		ImageLoader.getInstance().displayImage(doc.headimg, (ImageView) convertView.findViewById(R.id.doc_head_view),
				DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
		((TextView) convertView.findViewById(R.id.doc_name)).setText(doc.name);
		((TextView) convertView.findViewById(R.id.doc_zhicheng)).setText(doc.jobs);
		((TextView) convertView.findViewById(R.id.doc_hospital)).setText(join(doc.hos_name, doc.office_name));
		((TextView) convertView.findViewById(R.id.doc_zhuanchang)).setText("擅长：" + (doc.good_at == null ? "" : doc.good_at));
		((TextView) convertView.findViewById(R.id.doc_answers_num)).setText("回答(" + (doc.answers == null ? "0" : doc.answers) + ")");

		ImageView badge = (ImageView) convertView.findViewById(R.id.doc_renzheng);
		// Any auth_type containing 专家 gets the expert badge; null or anything else gets the plain
		// certified badge.
		if (doc.auth_type != null && doc.auth_type.contains("专家")) {
			badge.setImageResource(R.drawable.icon_doc_zhuanjia);
		} else {
			badge.setImageResource(R.drawable.icon_doc_renzheng);
		}

		View services = convertView.findViewById(R.id.doctor_mode);
		// Without a service object the four icons are hidden; otherwise each one is set colored or
		// gray below.
		if (doc.service == null) {
			services.setVisibility(View.GONE);
		} else {
			services.setVisibility(View.VISIBLE);
			// A service counts as open only when its entry exists and is_on is nonzero; e.g.
			// type_2 null or is_on 0 shows the gray phone icon.
			showService(convertView, R.id.tuwen_icon, doc.service.type_1 != null && doc.service.type_1.is_on != 0,
					R.drawable.graphic_consulting_icon, R.drawable.graphic_consulting_icon_gray);
			showService(convertView, R.id.phone_icon, doc.service.type_2 != null && doc.service.type_2.is_on != 0,
					R.drawable.phone_consulting_icon, R.drawable.phone_consulting_icon_gray);
			showService(convertView, R.id.privte_icon, doc.service.type_3 != null && doc.service.type_3.is_on != 0,
					R.drawable.private_consulting_icon, R.drawable.private_consulting_icon_gray);
			showService(convertView, R.id.make_icon, doc.service.type_4 != null && doc.service.type_4.is_on != 0,
					R.drawable.registered_consulting_icon, R.drawable.registered_consulting_icon_gray);
		}
		return convertView;
	}

	private void showService(View row, int id, boolean on, int onIcon, int offIcon) {
		((ImageView) row.findViewById(id)).setImageResource(on ? onIcon : offIcon);
	}

	/**
	 * Joins with two spaces and drops a null side: ("A", "B") gives "A  B", (null, "B") gives "B",
	 * (null, null) gives "".
	 */
	private static String join(String hospital, String office) {
		if (hospital == null) {
			return office == null ? "" : office;
		}
		return office == null ? hospital : hospital + "  " + office;
	}
}
