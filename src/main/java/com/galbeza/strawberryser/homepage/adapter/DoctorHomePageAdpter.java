/*
 * Lists one doctor's answered questions, each row showing title, HTML-rendered content and answer
 * time from one Info2 record. Rows are recycled through a tagged holder. addAll appends records to
 * the list the adapter shares with its caller.
 */
package com.galbeza.strawberryser.homepage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.model.DocotorDetalisModel;

import java.util.List;

@SuppressLint("ViewHolder")
public class DoctorHomePageAdpter extends BaseAdapter {
    private static final String TAG = "DoctorHomePageAdpter";
    List<DocotorDetalisModel.DocoDetalsData.Info2> infos;
    private Context context;

    public DoctorHomePageAdpter(Context context, List<DocotorDetalisModel.DocoDetalsData.Info2> infos) {
        super();
        this.context = context;
        this.infos = infos;

    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ask_id must be a numeric string; any other value makes parseLong throw a
        // NumberFormatException while the list is being laid out.
        return Long.parseLong(infos.get(position).ask_id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ask_anask_yayout, null);
            hodler = new ViewHodler();

            hodler.wenti_title = (TextView) convertView.findViewById(R.id.wenti_title);
            hodler.weiti_content = (TextView) convertView.findViewById(R.id.weiti_content);
            hodler.ska_weinti_time = (TextView) convertView.findViewById(R.id.ska_weinti_time);
            convertView.setTag(hodler);


        }else{

            hodler= (ViewHodler) convertView.getTag();

        }
        DocotorDetalisModel.DocoDetalsData.Info2 info = infos.get(position);
        Log.i(TAG,"AAAAAAAAAAAAAAAA"+info.toString());
        hodler.wenti_title.setText(info.title);
        // Content is parsed as HTML, so tags in it are rendered as formatting rather than shown as
        // text.
        hodler.weiti_content.setText(Html.fromHtml(info.content));
        hodler.ska_weinti_time.setText(info.answer_time);


        return convertView;
    }

    class ViewHodler {

        TextView wenti_title;
        TextView weiti_content;
        TextView ska_weinti_time;

    }

    /**
     * With no list yet, the adapter adopts the given list itself; otherwise the records are
     * appended into the list passed at construction. It does not call notifyDataSetChanged, so the
     * caller must do so for new rows to appear.
     */
    public void addAll(List<DocotorDetalisModel.DocoDetalsData.Info2> info) {

        if(infos==null){

            infos=info;
        }else {

            infos.addAll(info);
        }
    }
}
