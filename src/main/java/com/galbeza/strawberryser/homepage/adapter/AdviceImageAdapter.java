/*
 * Backs a grid of picked image files, capped at four, with a trailing add cell shown while fewer
 * than four are held. getView binds each cell either as that add cell, which hands picking to the
 * owning activity, or as a thumbnail loaded through the shared ImageLoader with a delete badge.
 * Tapping a thumbnail opens OriImageActivity with every path and the tapped index. The images list
 * is the one shared state; addImage(File) and the delete badge change it, and each then calls
 * notifyDataSetChanged so the grid rebinds.
 */
package com.galbeza.strawberryser.homepage.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.GraphicContentActivity;
import com.galbeza.strawberryser.homepage.activity.OriImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class AdviceImageAdapter extends BaseAdapter {

	private static final int MAX_IMAGE_COUNT = 4;

	private GraphicContentActivity ctx;

	private ArrayList<File> images = new ArrayList<File>();

	public AdviceImageAdapter(GraphicContentActivity ctx) {
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		// Adds one slot for the add cell while under the cap: 2 images give a count of 3, with
		// position 2 as the add cell; 4 images give a count of 4 and no add cell.
		return images.size() < MAX_IMAGE_COUNT ? images.size() + 1 : images
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position itself rather than the File at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_imag, null);
		}

		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		ImageView cha = (ImageView) convertView.findViewById(R.id.cha);
		// 加载图片
		if (images.size() < MAX_IMAGE_COUNT && position == getCount() - 1) {
			// 显示添加按钮
			iv.setOnClickListener(addImageListner);
			// The add cell's icon comes from the add icon's drawable URI; the image views are recycled,
			// so each branch must set its own listener and the visibility of cha.
			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.add_poto_icon, iv);
			cha.setVisibility(View.GONE);
		} else {
			// 加载图片
			ImageLoader.getInstance().displayImage(
					"file://" + images.get(position).getAbsolutePath(), iv);
			// The tag carries the index that viewImageListner reads back, because one shared
			// listener serves every thumbnail.
			iv.setTag(position);
			iv.setOnClickListener(viewImageListner);
			cha.setVisibility(View.VISIBLE);
		}

		// The position is the one bound in this pass; notifyDataSetChanged makes the grid call
		// getView again, so the remaining cells get fresh positions and listeners.
		cha.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				images.remove(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	OnClickListener addImageListner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ctx.addImage();
		}
	};

	OnClickListener viewImageListner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ctx, OriImageActivity.class);
			ArrayList<String> urls = new ArrayList<String>();
			// Paths are collected in list order, so the tapped position points at the same file
			// inside the "url" extra.
			for (File file : images) {
				urls.add(file.getAbsolutePath());
			}
			intent.putStringArrayListExtra("url", urls);
			int position = (Integer) v.getTag();
			intent.putExtra("position", position);
			ctx.startActivity(intent);
		}
	};

	public void addImage(File path) {
		images.add(path);
		this.notifyDataSetChanged();
	}

	public ArrayList<File> getImages() {
		// Returns the live list, so callers read and change the same list the grid draws from.
		return images;
	}

}
