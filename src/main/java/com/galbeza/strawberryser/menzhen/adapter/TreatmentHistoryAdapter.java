/*
 * Renders a treatment-history timeline of HistoryModel entries in four row layouts, chosen by each
 * entry's numeric type string: system message, base info, patient feedback and prescription.
 * getView picks the layout through getItemViewType. It inflates the matching layout and tags it
 * with its holder, or reads the holder back from a recycled row. The common time, day count, title
 * and icon are bound through setBaseView, and then each type's own fields are bound. Row reuse
 * works because ListView only passes back a convertView of the same view type, which
 * getItemViewType and getViewTypeCount report.
 */
package com.galbeza.strawberryser.menzhen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.medicinal.MedicinalWapActivity;
import com.galbeza.strawberryser.menzhen.model.HistoryModel;
import com.galbeza.strawberryser.widget.GridViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊疗历史界面适配器
 */
public class TreatmentHistoryAdapter extends BaseAdapter {

    /**
     * These match the integers parsed from HistoryModel.getType() and select the layout and holder
     * class in getView.
     */
    private static final int TYPE_SYSTEM = 1;
    private static final int TYPE_BASE_INFO = 2;
    private static final int TYPE_UPDATE = 3;
    private static final int TYPE_KAIYAO_INFO = 4;

    private Context context;
    private LayoutInflater mInflater;

    private List<HistoryModel> data;

    public TreatmentHistoryAdapter(Context context, List<HistoryModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * Parses the model's type string, so "3" gives 3. A non-numeric or null type, or an
     * out-of-range position, throws inside the try and falls back to 1, the system-message layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        try {
            HistoryModel model = data.get(position);
            type=Integer.valueOf(model.getType());
        } catch (Exception e) {
            e.printStackTrace();
            type = 1;
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects view types from 0 to this count minus one; 5 allows 0 through 4, which
        // covers the four type constants 1 to 4.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The model is final so that the prescription link listener below can capture it.
        final HistoryModel model = data.get(position);
        ViewHolder holder = null;
        ViewHolder4 holder4=null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;

        int type = getItemViewType(position);
        // The layout and holder class must match the type. A recycled convertView is only handed
        // back for the same view type, so the casts in the else branch read the holder class that
        // was tagged here.
        if (convertView == null) {
            switch (type) {
                case TYPE_SYSTEM:
                    holder = new ViewHolder();
                    // Inflating with the parent and false applies the parent's layout parameters
                    // without attaching the row, which ListView does itself.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history, parent, false);

                    holder.mWhenlongTv = (TextView) convertView.findViewById(R.id.item_treatment_history_long_tv);
                    holder.mTimeTv = (TextView) convertView.findViewById(R.id.item_treatment_history_time_tv);
                    holder.mTypeImage = (ImageView) convertView.findViewById(R.id.item_treatment_history_type_image);
                    holder.mContentTv = (TextView) convertView.findViewById(R.id.item_treatment_history_content);

                    convertView.setTag(holder);
                    break;
                case TYPE_BASE_INFO:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history4, parent, false);

                    holder4=new ViewHolder4();
                    holder4.mWhenlongTv = (TextView) convertView.findViewById(R.id.item_treatment_history4_long_tv);
                    holder4.mTimeTv = (TextView) convertView.findViewById(R.id.item_treatment_history4_time_tv);
                    holder4.mContentTv = (TextView) convertView.findViewById(R.id.item_treatment_history4_content);
                    holder4.mDescriptionText = (TextView) convertView.findViewById(R.id.item_treatment_history4_yaodan_description);
                    holder4.mTypeImage = (ImageView) convertView.findViewById(R.id.item_treatment_history4_type_image);
                    holder4.mGridView = (GridViewEx) convertView.findViewById(R.id.item_treatment_history4_gridview);
                    holder4.mGridViewUsedMedical = (GridViewEx) convertView.findViewById(R.id.item_treatment_history4_gridview_used_medical);
                    convertView.setTag(holder4);
                    break;

                case TYPE_UPDATE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history2, parent, false);
                    holder2 = new ViewHolder2();
                    holder2.mWhenlongTv = (TextView) convertView.findViewById(R.id.item_treatment_history2_long_tv);
                    holder2.mTimeTv = (TextView) convertView.findViewById(R.id.item_treatment_history2_time_tv);
                    holder2.mContentTv = (TextView) convertView.findViewById(R.id.item_treatment_history2_content);
                    holder2.mTypeImage = (ImageView) convertView.findViewById(R.id.item_treatment_history2_type_image);
                    holder2.mGridView = (GridViewEx) convertView.findViewById(R.id.item_treatment_history2_gridview);
                    holder2.fengeLine = (ImageView) convertView.findViewById(R.id.fenge_line);
                    holder2.mDescriptionText = (TextView) convertView.findViewById(R.id.item_treatment_history2_huanzhe_description);
                    holder2.mDescriptionLayout = (LinearLayout) convertView.findViewById(R.id.item_treatment_history2_yishengpingjia_layout);
                    convertView.setTag(holder2);
                    break;
                case TYPE_KAIYAO_INFO:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_treatment_history3, parent, false);

                    holder3 = new ViewHolder3();
                    holder3.mWhenlongTv = (TextView) convertView.findViewById(R.id.item_treatment_history3_long_tv);
                    holder3.mTimeTv = (TextView) convertView.findViewById(R.id.item_treatment_history3_time_tv);
                    holder3.mContentTv = (TextView) convertView.findViewById(R.id.item_treatment_history3_content);
                    holder3.mDescriptionText = (TextView) convertView.findViewById(R.id.item_treatment_history3_yaodan_description);
                    holder3.mTypeImage = (ImageView) convertView.findViewById(R.id.item_treatment_history3_type_image);
                    holder3.mYaodanMoreText = (TextView) convertView.findViewById(R.id.item_treatment_history3_yaodan_more);
                    convertView.setTag(holder3);
                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case TYPE_SYSTEM:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_BASE_INFO:
                    holder4= (ViewHolder4) convertView.getTag();
                    break;
                case TYPE_UPDATE:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_KAIYAO_INFO:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
            }
        }

        // Only the holder that matches this type is non-null here, so each case must use its own
        // holder.
        switch (getItemViewType(position)) {
            //系统消息
            case TYPE_SYSTEM:
                setBaseView(holder, model);

                break;
            case TYPE_BASE_INFO:
                // Base-info rows show the content as plain text and two image grids: bruise
                // pictures and pictures of drugs already used.
                setBaseView(holder4,model);
                holder4.mDescriptionText.setText(model.getContent());
                // A fresh list and adapter are created on every bind, so a recycled grid shows
                // only this entry's pictures, and a null picture list gives an empty grid.
                ArrayList<String> images2 = new ArrayList<String>();
                images2.clear();
                if (model.getBruise_pics() !=null){
                    images2.addAll(model.getBruise_pics());
                }

                ImageAdapter adapter2 = new ImageAdapter(context, images2);
                holder4.mGridView.setAdapter(adapter2);

                ArrayList<String> images3 = new ArrayList<String>();
                images3.clear();
                if (model.getUsed_drugs_pics() !=null){
                    images3.addAll(model.getUsed_drugs_pics());
                }

                // The second grid is filled the same way, from getUsed_drugs_pics.
                ImageAdapter adapter3 = new ImageAdapter(context, images3);
                holder4.mGridViewUsedMedical.setAdapter(adapter3);

                break;
            //患者反馈
            case TYPE_UPDATE:
                // Feedback rows show an optional description, a bruise-picture grid and one text
                // row for each doctor comment.
                setBaseView(holder2, model);

                //患者反馈不一定有描述，必须有描述才显示
                if (model.getContent()!=null&&!"".equals(model.getContent())){
                    holder2.mDescriptionText.setVisibility(View.VISIBLE);
                    holder2.mDescriptionText.setText(model.getContent());
                }else {
                    holder2.mDescriptionText.setVisibility(View.GONE);
                }

                ArrayList<String> images = new ArrayList<String>();
                images.clear();
                if (model.getBruise_pics() !=null){
                    images.addAll(model.getBruise_pics());
                }

                ImageAdapter adapter = new ImageAdapter(context, images);
                holder2.mGridView.setAdapter(adapter);
                // A recycled row can still hold comment views from an earlier entry; clearing them
                // first stops comments from piling up across binds.
                holder2.mDescriptionLayout.removeAllViews();

                //医生评价
                List<String> comments = model.getComments();

                // The divider is shown only when at least one comment exists, and hidden otherwise
                // so that recycled rows reset it.
                if (comments != null && comments.size() > 0) {
                    holder2.fengeLine.setVisibility(View.VISIBLE);

                    for (int i = 0; i < comments.size(); i++) {
                        final View view = LayoutInflater.from(context).inflate(R.layout.item_treatment_history2_text, null, false);
                        TextView textView = (TextView) view.findViewById(R.id.text);

                        String commenContent = comments.get(i);
                        // Only the first full-width colon "：" splits the text. For "Dr：ok" the
                        // colon is at index 2, so indexes 0 to 3 ("Dr：") are black and indexes 3
                        // to 5 are gray. A comment without that colon is set as plain text.
                        if (commenContent.contains("：")) {
                            int s = commenContent.indexOf("：");

                            // 冒号及之前为黑色，之后为灰色
                            SpannableString spannableString = new SpannableString(commenContent);
                            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#000000"));
                            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#a3a3a3"));
                           spannableString.setSpan(fcs, 0, s+1 , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(fcs2, s+1, commenContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            textView.setText(spannableString);



                        } else {
                            textView.setText(commenContent);
                        }


                        // Each comment row is inflated without a parent and added with
                        // wrap-content size, one below another in the layout.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        holder2.mDescriptionLayout.addView(view, params);
                    }


                } else {
                    holder2.fengeLine.setVisibility(View.GONE);
                }

                break;
            //处方
            case TYPE_KAIYAO_INFO:
                // Prescription rows need non-null content, because contains is called on it
                // directly.
                setBaseView(holder3, model);

                if (model.getContent().contains("：")){
                    int s=model.getContent().indexOf("：");
                    SpannableString spannableString=new SpannableString(model.getContent());
                    ForegroundColorSpan fcs=new ForegroundColorSpan(Color.parseColor("#000000"));
                    ForegroundColorSpan fcs2=new ForegroundColorSpan(Color.parseColor("#a3a3a3"));
                    // Black starts two characters before the colon, or at the start of the content
                    // when fewer characters precede "：". For example, a colon
                    // at index 4 gives black over 2 to 5 and gray from 5 to the end.
                    spannableString.setSpan(fcs,Math.max(0,s-2),s+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Gray covers everything after the colon, matching the split used for feedback
                    // comments.
                    spannableString.setSpan(fcs2,s+1,model.getContent().length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder3.mDescriptionText.setText(spannableString);
                } else {
                    holder3.mDescriptionText.setText(model.getContent());
                }

                // Each bind installs a new listener that captures this row's model, so a recycled
                // row opens its current entry's drugs URL through MedicinalWapActivity.
                holder3.mYaodanMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MedicinalWapActivity.launchActivity(context, model.getDrugs_url());
                    }
                });
                break;
        }


        return convertView;
    }

    /**
     * Binds the four views shared by all layouts. The day count text is set even when it is
     * hidden, so it is ready whenever the flag turns it on.
     */
    public void setBaseView(BaseViewHolder holder, final HistoryModel model) {
        if (model.isDaynum_display()){
            holder.mWhenlongTv.setVisibility(View.VISIBLE);
            holder.mWhenlongTv.setText(model.getDay_nums());
        }else{
            holder.mWhenlongTv.setVisibility(View.GONE);
            holder.mWhenlongTv.setText(model.getDay_nums());
        }

        holder.mTimeTv.setText(model.getMinute());

        holder.mContentTv.setText(model.getTitle());
        // The icon is chosen from the raw type string rather than from the parsed view type: "1"
        // and "4" get their own icons and every other value gets the pen icon. That includes an
        // unparseable type, which getItemViewType places in the system layout.
        String types = model.getType();
        if ("1".equals(types)) {
            //系统消息
            holder.mTypeImage.setImageResource(R.drawable.icon_treatment_history_laba);
        } else if ("4".equals(types)) {
            //处方
            holder.mTypeImage.setImageResource(R.drawable.icon_treatment_history_yaowan);
        } else {
            //患者反馈
            holder.mTypeImage.setImageResource(R.drawable.icon_treatment_history_bi);
        }
    }

    /**
     * Holds the views that every layout shares, so setBaseView can bind any of the four holder
     * classes.
     */
    public class BaseViewHolder {
        TextView mWhenlongTv;
        TextView mTimeTv;
        TextView mContentTv;
        ImageView mTypeImage;
    }

    /**
     * System-message rows use only the shared views.
     */
    public class ViewHolder extends BaseViewHolder {

    }

    /**
     * Feedback holder: the picture grid, the divider shown only when comments exist, the optional
     * description, and the layout that receives one inflated row per comment.
     */
    public class ViewHolder2 extends BaseViewHolder {
        GridViewEx mGridView;
        ImageView fengeLine;
        TextView mDescriptionText;
        LinearLayout mDescriptionLayout;
    }

    /**
     * Prescription holder: the colored description and the text view that opens the drugs page.
     */
    public class ViewHolder3 extends BaseViewHolder {
        TextView mDescriptionText;
        TextView mYaodanMoreText;
    }

    /**
     * Base-info holder: the description plus separate grids for bruise pictures and for pictures
     * of drugs already used.
     */
    public class ViewHolder4 extends BaseViewHolder{
        TextView mDescriptionText;
        GridViewEx mGridView;
        GridViewEx mGridViewUsedMedical;
    }

}
