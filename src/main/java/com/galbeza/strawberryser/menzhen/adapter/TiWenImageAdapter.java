/*
 * Shows a grid of uploaded images. While fewer than four images are present, one extra add cell is
 * appended. Tapping an image opens OriImageActivity with every image URL and the tapped index.
 * Tapping its delete icon reports the index to MyDeOnClick, and tapping the add cell calls
 * MyOnClick. The adapter renders the caller's list directly, and notifyData swaps that list and
 * refreshes the grid.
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
import com.galbeza.strawberryser.menzhen.model.UploadImageResultModel;
import com.galbeza.strawberryser.utils.Utils;

import java.util.ArrayList;

public class TiWenImageAdapter extends BaseAdapter {
	/**
	 * After construction this holds the caller's own list rather than a copy, so changes the
	 * caller makes appear after notifyDataSetChanged.
	 */
	private ArrayList<UploadImageResultModel> images=new ArrayList<UploadImageResultModel>();
	private Context context;
	public TiWenImageAdapter(Context context,ArrayList<UploadImageResultModel> images){
		this.context=context;
		this.images=images;
	}
	/**
	 * With MAX_IMAGE_COUNT 4, three images give four cells (the last is the add cell), while four
	 * images give exactly four cells and no add cell.
	 */
	@Override
	public int getCount() {
		//未达到上限时多出一格用于添加图片
		return images.size()<=MAX_IMAGE_COUNT-1?images.size()+1:images.size();
	}

	//最多添加四张图片
	private static final int MAX_IMAGE_COUNT=4;
	@Override
	public Object getItem(int position) {
		// Valid only for positions below images.size(), so it does not cover the trailing add
		// cell.
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHodler hodler=null;
		// A new holder is created and tagged only for a fresh view; recycled views reuse the
		// holder from their tag.
		if(view==null){
			view=View.inflate(context, R.layout.item_select_img, null);
			hodler=new ViewHodler();
			hodler.iv=(ImageView)view.findViewById(R.id.iv);
			hodler.cha=(ImageView)view.findViewById(R.id.cha);
			view.setTag(hodler);
		}else{
			hodler=(ViewHodler)view.getTag();
		}
		
		// iv is made visible on every bind, whichever kind of cell the recycled view showed
		// before.
		hodler.iv.setVisibility(View.VISIBLE);
		//最后一格显示添加图片的按钮
		if(images.size()<=MAX_IMAGE_COUNT-1&&position==getCount()-1){
			hodler.iv.setImageResource(R.drawable.add_poto_icon);
			Utils.loadImage(hodler.iv, "", R.drawable.add_poto_icon);
			hodler.cha.setVisibility(View.GONE);
            hodler.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(myOnClick!=null){
                        myOnClick.OnClick();
                    }
                }
            });
		}else{
            Utils.loadImage(hodler.iv, images.get(position).getData().getUrl(), R.drawable.none_pic);
            // The delete icon is hidden on the add cell, so it must be shown again when a recycled
            // view is bound to an image.
            hodler.cha.setVisibility(View.VISIBLE);
            hodler.cha.setImageResource(R.drawable.icon_delete);
            hodler.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL list is built when the tap happens, so it reflects the list's
                    // contents at that moment, and position indexes into it.
                    ArrayList<String> imagesss = new ArrayList<String>();
                    for (int i = 0; i < images.size(); i++) {
                        imagesss.add(images.get(i).getData().getUrl());
                    }
                    Intent intent = new Intent(context, OriImageActivity.class);
                    intent.putExtra("url", imagesss);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
            hodler.cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myOnClickDe != null) {
                        // The index passed is the cell position, which equals the image's index in
                        // images.
                        myOnClickDe.OnClick(position);
                    }
                }
            });
        }
		return view;
	}
	class ViewHodler{
		ImageView iv;
		ImageView cha;
	}
	MyOnClick  myOnClick;
	MyDeOnClick myOnClickDe;
	public MyDeOnClick getMyOnClickDe() {
		return myOnClickDe;
	}
	//删除图片
	public void setMyOnClickDe(MyDeOnClick myOnClickDe) {
		this.myOnClickDe = myOnClickDe;
	}
	public MyOnClick getMyOnClick() {
		return myOnClick;
	}
	//点击添加图片
	public void setMyOnClick(MyOnClick myOnClick) {
		this.myOnClick = myOnClick;
	}
	public interface MyOnClick{
		void  OnClick();
	}
	public interface MyDeOnClick{
		void  OnClick(int i);
	}
	/**
	 * Replaces the rendered list and refreshes the grid, so getCount and the add cell are
	 * recalculated from the new size.
	 */
	public void notifyData(ArrayList<UploadImageResultModel> images){
		this.images=images;
		notifyDataSetChanged();
	}
	//获取图片
	public ArrayList<UploadImageResultModel> getImages() {
		// Returns the same list the adapter renders, not a copy.
		return images;
	}

}
