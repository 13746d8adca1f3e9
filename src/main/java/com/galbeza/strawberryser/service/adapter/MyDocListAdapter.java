/*
 * Binds MyDoctor entries to list rows. getView inflates item_my_doc only when the list offers no
 * recycled row, finds its views once into a ViewHolder kept as the row's tag, and then rebinds
 * every field from the doctor at that position. Because each field, badge and icon is set on every
 * call, nothing shown by a recycled row's earlier doctor is left behind. Positions are used
 * directly as indexes into the list and as item ids.
 */
package com.galbeza.strawberryser.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.service.model.MyDoctor;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of "my doctors" (MyDoctorFragment): head, name, title, badges, hospital, field and answer
 * count, and the four service icons (picture-text, phone, private doctor, registration), coloured
 * when the doctor offers the service. The list is held as passed.
 */
public class MyDocListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference, so changes the owner makes to this list show up in later getCount and
	 * getView calls.
	 */
	private final List<MyDoctor> list;

	public MyDocListAdapter(Context context, List<MyDoctor> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so the ListView asks for no views.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id; no id is taken from the doctor.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView needs a fresh row; otherwise the row is recycled and already carries
		// its holder as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_doc, null);
			holder = new ViewHolder();
			holder.doc_head_view = (RoundImageView) convertView.findViewById(R.id.doc_head_view);
			holder.doc_name = (TextView) convertView.findViewById(R.id.doc_name);
			holder.doc_zhicheng = (TextView) convertView.findViewById(R.id.doc_zhicheng);
			holder.doc_renzheng = (ImageView) convertView.findViewById(R.id.doc_renzheng);
			holder.doc_prescribed = (ImageView) convertView.findViewById(R.id.doc_prescribed);
			holder.doc_hospital = (TextView) convertView.findViewById(R.id.doc_hospital);
			holder.doc_zhuanchang = (TextView) convertView.findViewById(R.id.doc_zhuanchang);
			holder.doc_answers_num = (TextView) convertView.findViewById(R.id.doc_answers_num);
			holder.item_my_doc_pic1 = (ImageView) convertView.findViewById(R.id.item_my_doc_pic1);
			holder.item_my_doc_pic2 = (ImageView) convertView.findViewById(R.id.item_my_doc_pic2);
			holder.item_my_doc_pic3 = (ImageView) convertView.findViewById(R.id.item_my_doc_pic3);
			holder.item_my_doc_pic4 = (ImageView) convertView.findViewById(R.id.item_my_doc_pic4);
			// Storing the holder on the row lets later reuse skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyDoctor doctor = list.get(position);
		// The head picture is loaded through the shared ImageLoader, with display options built
		// from the default doctor drawable.
		ImageLoader.getInstance().displayImage(doctor.getTouxiang(), holder.doc_head_view,
				DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
		holder.doc_name.setText(doctor.getName());
		holder.doc_zhicheng.setText(doctor.getZhicheng());
		holder.doc_hospital.setText(doctor.getHospital());
		// A null speciality shows an empty line rather than the label alone; "儿科" becomes "擅长：儿科".
		holder.doc_zhuanchang.setText(doctor.getShanchang() == null ? "" : "擅长：" + doctor.getShanchang());
		// A null answer count is shown as 0; "12" becomes "回答12次".
		holder.doc_answers_num.setText("回答" + (doctor.getAnswer_num() == null ? "0" : doctor.getAnswer_num()) + "次");

		// Each badge is set both ways, because a recycled row may still show the last one's.
		holder.doc_renzheng.setVisibility(doctor.auth_type != null && doctor.auth_type.contains("专家")
				? View.VISIBLE : View.GONE);
		holder.doc_prescribed.setVisibility(doctor.ys_attribute != null && doctor.ys_attribute.contains("处方")
				? View.VISIBLE : View.GONE);

		// Without a service block every service shows as off.
		DocotorDetalisModel.DocoDetalsData.DocPrice service = doctor.getService();
		// A service counts as on only when its type entry exists and is_on is exactly 1. Any other
		// value, a missing entry or a missing service block gives the grey "nom" icon. All four
		// icons are set either way.
		holder.item_my_doc_pic1.setImageResource(service != null && service.type_1 != null && service.type_1.is_on == 1
				? R.drawable.graphic_consulting_icon : R.drawable.graphic_nom_icon);
		holder.item_my_doc_pic2.setImageResource(service != null && service.type_2 != null && service.type_2.is_on == 1
				? R.drawable.phone_consulting_icon : R.drawable.phone_nom_icon);
		holder.item_my_doc_pic3.setImageResource(service != null && service.type_3 != null && service.type_3.is_on == 1
				? R.drawable.private_consulting_icon : R.drawable.private_nom_icon);
		holder.item_my_doc_pic4.setImageResource(service != null && service.type_4 != null && service.type_4.is_on == 1
				? R.drawable.registered_consulting_icon : R.drawable.registered_nom_icon);
		return convertView;
	}

	/**
	 * Keeps one row's view references, so binding does no lookups after inflation.
	 */
	class ViewHolder {
		RoundImageView doc_head_view;
		TextView doc_name, doc_zhicheng;
		ImageView doc_renzheng, doc_prescribed;
		TextView doc_hospital, doc_zhuanchang, doc_answers_num;
		ImageView item_my_doc_pic1, item_my_doc_pic2, item_my_doc_pic3, item_my_doc_pic4;
	}
}
