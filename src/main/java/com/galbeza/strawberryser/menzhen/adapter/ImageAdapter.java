/*
 * Shows the pictures of one treatment-record row, given as URLs, as grid cells and opens the
 * full-size viewer when a cell is tapped. getView reuses cells through a ViewHolder kept in each
 * view's tag and loads the URL at its position into it.
 */
package com.galbeza.strawberryser.menzhen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.OriImageActivity;
import com.galbeza.strawberryser.utils.Utils;

import java.util.ArrayList;

/**
 * 诊疗记录中的图片: grid cells of one treatment-record row's pictures (given by URL); tapping one
 * opens the full-size viewer on that picture, with the others to page through.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> images;

    public ImageAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a row without pictures shows no cells.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only new cells inflate the layout and look up the ImageView; reused cells take their
            // holder back from the tag.
            convertView = View.inflate(context, R.layout.item_treatment_history2_image, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Utils.loadImage(holder.image, images.get(position), R.drawable.none_pic);
        // Set on every bind, so a recycled cell opens the picture it shows now.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OriImageActivity.class);
                // The whole list goes under "url" along with the tapped position, so the viewer
                // can open on this picture and page to the others; an ArrayList of strings is
                // Serializable, so it fits in an intent extra.
                intent.putExtra("url", images);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }
}
