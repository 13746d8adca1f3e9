/*
 * Binds a list of ExpertData records to list rows, one row per record in list order. getView
 * inflates the expre_time layout only when no row is offered for reuse, caches its child views in
 * a ViewHolder kept as the row's tag, then fills the avatar, text fields, badges and service icons
 * from the record at that position. The constructor stores the caller's list reference, so counts
 * and rows follow whatever that list holds when the view asks.
 */
package com.galbeza.strawberryser.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.model.ExpertsRecommendModel;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExpertsRecommendAdapter extends BaseAdapter {
	
	private final Context context;
	/**
	 * Positions passed to getItem, getItemId and getView index straight into this list, so they
	 * must lie in 0..size()-1.
	 */
	private final List<ExpertsRecommendModel.ExpertData> data;


	public ExpertsRecommendAdapter(Context context, List<ExpertsRecommendModel.ExpertData> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The string id is parsed as a decimal long, so an id of "42" yields 42; a non-numeric or
		// null id makes parseLong throw NumberFormatException.
		return Long.parseLong(data.get(position).id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ExpertsRecommendModel.ExpertData expertData = data.get(position);
        ViewHolder holder=null;
		// A null convertView means no row is available to recycle, so the layout is inflated and
		// every child view is looked up once; a recycled row reuses the holder saved in its tag
		// instead.
		if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.expre_time, null);
                holder = new ViewHolder();
                holder.iv_buddy_msg_touxiang = (RoundImageView)convertView.findViewById(R.id.iv_buddy_msg_touxiang);
                holder.tv_buddy_user = (TextView) convertView.findViewById(R.id.tv_buddy_user);
                holder.tv_user_zhiwu = (TextView) convertView.findViewById(R.id.tv_user_zhiwu);
                holder.dcotor_renzheng = (ImageView) convertView.findViewById(R.id.dcotor_renzheng);
                holder.fmg_the_hospital_name = (TextView) convertView.findViewById(R.id.fmg_the_hospital_name);
                holder.fmg_good_at = (TextView) convertView.findViewById(R.id.fmg_good_at);
                holder.fmg_answer_number = (TextView) convertView.findViewById(R.id.fmg_answer_number);
                holder.phone_icon = (ImageView) convertView.findViewById(R.id.phone_icon);
                holder.tuwen_icon = (ImageView) convertView.findViewById(R.id.tuwen_icon);
                holder.private_icon = (ImageView) convertView.findViewById(R.id.private_icon);
                holder.make_icon = (ImageView) convertView.findViewById(R.id.make_icon);
                holder.doc_prescribed = (ImageView)convertView.findViewById(R.id.doc_prescribed);
                // Saving the holder as the tag is what lets the else branch skip all the
                // findViewById lookups on later calls.
                convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

		// The avatar URL in touxiang is loaded asynchronously by the shared ImageLoader, with
		// options built from the moren_icon_doctor drawable by DisplayOptions.getOptionDrawable.
		ImageLoader.getInstance().displayImage(expertData.touxiang, holder.iv_buddy_msg_touxiang,
                DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
		holder.tv_buddy_user.setText(expertData.name);
        holder.tv_user_zhiwu.setText(expertData.zhicheng);
        holder.fmg_the_hospital_name.setText(expertData.yiyuan);
        holder.fmg_good_at.setText(expertData.shanchanglingyu);

        // Each badge is set in both branches, shown with its drawable when the text matches and
        // GONE otherwise, so a recycled row never keeps the badge of the record it showed before.
        if(expertData.auth_type.contains("专家")){
            holder.dcotor_renzheng.setVisibility(View.VISIBLE);
            holder.dcotor_renzheng.setImageResource(R.drawable.icon_doc_zhuanjia);
        }else{
            holder.dcotor_renzheng.setVisibility(View.GONE);
        }

        // Same show-or-hide rule for the doc_prescribed badge, keyed on ys_attribute containing
        // its marker text.
        if (expertData.ys_attribute.contains("处方")){
            holder.doc_prescribed.setVisibility(View.VISIBLE);
            holder.doc_prescribed.setImageResource(R.drawable.doc_prescribed);
        }else{
            holder.doc_prescribed.setVisibility(View.GONE);
        }
// The four service icons are updated only when the record has a service object; each type_N entry
// picks the consulting drawable only when is_on equals 1, and any other value, such as 0 or 2,
// gives the plain drawable.
if (expertData.service!=null) {

    if (expertData.service.type_1.is_on == 1){
        holder.tuwen_icon.setImageResource(R.drawable.graphic_consulting_icon);
    }else {
        holder.tuwen_icon.setImageResource(R.drawable.graphic_nom_icon);
    }

    if (expertData.service.type_2.is_on == 1){
        holder.phone_icon.setImageResource(R.drawable.phone_consulting_icon);
    }else {
        holder.phone_icon.setImageResource(R.drawable.phone_nom_icon);
    }
    if (expertData.service.type_3.is_on == 1){
        holder.private_icon.setImageResource(R.drawable.private_consulting_icon);
    }else {
        holder.private_icon.setImageResource(R.drawable.private_nom_icon);
    }
    if (expertData.service.type_4.is_on == 1){
        holder.make_icon.setImageResource(R.drawable.registered_consulting_icon);
    }else {
        holder.make_icon.setImageResource(R.drawable.registered_nom_icon);
    }
}

		return convertView;
	}

    /**
     * Holds the row's child views so each inflated row pays for the lookups once; fields are
     * filled in getView right after inflation.
     */
    public class ViewHolder{
        RoundImageView iv_buddy_msg_touxiang;
        TextView tv_buddy_user,tv_user_zhiwu;
        ImageView dcotor_renzheng;
        TextView fmg_the_hospital_name,fmg_good_at,fmg_answer_number;
        ImageView phone_icon,tuwen_icon,private_icon,make_icon;
        ImageView doc_prescribed;

    }
}
