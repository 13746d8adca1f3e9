/*
 * Renders each QuestionlibraryModel in the list it is given as one row showing title, answer,
 * time, doctor name and zhicheng. It keeps a reference to the caller's list rather than a copy, so
 * the owner mutates that list and then calls notifyDataSetChanged. Rows are recycled with a holder
 * stored in each view's tag.
 */
package com.galbeza.strawberryser.problemlibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeza.strawberryser.R;

import java.util.List;

public class QuestionLibAdapter extends BaseAdapter{
    private Context context;

    List<QuestionlibraryModel> result;

    public QuestionLibAdapter(Context context, List<QuestionlibraryModel> result){
        this.context = context;
        this.result = result;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return result==null?0:result.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // A row is inflated and its five lookups are cached only for a new view; a recycled view
        // reuses the holder from its tag, and its text is then overwritten for the new position.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_question_library, null);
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
        QuestionlibraryModel modle = result.get(position);
        hodler.mTitleTv.setText(modle.getTitle());
        hodler.mDescriptionTv.setText(modle.getAnswer());
        hodler.mTimeTv.setText(modle.getAddtime());
        hodler.mNameTv.setText(modle.getDoctorname());
        hodler.mZhiCheng.setText(modle.getZhicheng());
        return convertView;
    }
    class ViewHodler {
        TextView mTitleTv; // 标题
        TextView mDescriptionTv;// 回答
        TextView mTimeTv;
        TextView mNameTv;
        TextView mZhiCheng;
    }
}
