/*
 * Keeps up to eight picked image files for a grid and appends an add cell while fewer are held.
 * For each slot, getView either shows the add icon, whose tap calls the activity's addImage(), or
 * loads the file as a thumbnail with a delete badge. A thumbnail tap launches OriImageActivity
 * with every absolute path and the tapped index. The images list is the only state shared between
 * binding, the listeners and getImages(), and each change triggers notifyDataSetChanged.
 */
package com.galbeza.strawberryser.homepage.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.BeautyPiceActivity1;
import com.galbeza.strawberryser.homepage.activity.OriImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class BeautyImageAdapter1 extends BaseAdapter {

	private BeautyPiceActivity1 context;

	private static final int MAX_IMAGE_COUNT = 8;

	private ArrayList<File> images = new ArrayList<File>();

	public BeautyImageAdapter1(BeautyPiceActivity1 context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Under the cap one slot is added: 5 images give 6 slots with the add cell at position 5;
		// 8 images give 8 slots.
		return images.size() < MAX_IMAGE_COUNT ? images.size() + 1 : images
				.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled views keep old listeners and visibility, which is why both branches set
			// them again.
			convertView = View.inflate(context, R.layout.item_imag, null);
		}

		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		ImageView cha = (ImageView) convertView.findViewById(R.id.cha);
		// 加载图片
		if (images.size() < MAX_IMAGE_COUNT && position == getCount() - 1) {
			// 显示添加按钮
			iv.setOnClickListener(addImageListener);
			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.add_poto_icon, iv);
			cha.setVisibility(View.GONE);
		} else {
			// 加载图片
			ImageLoader.getInstance().displayImage(
					"file://" + images.get(position), iv);
			// The stored index is read back by viewImageListner when the thumbnail is tapped.
			iv.setTag(position);
			iv.setOnClickListener(viewImageListner);
			cha.setVisibility(View.VISIBLE);
		}

		cha.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops the file at the bound position; notifyDataSetChanged rebinds the cells so
				// the later ones shift down one index.
				images.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	OnClickListener addImageListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			context.addImage();
		}
	};

	public void addImage(File file) {
		images.add(file);
		notifyDataSetChanged();
	}

	OnClickListener viewImageListner = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(context, OriImageActivity.class);
			ArrayList<String> urls = new ArrayList<String>();
			// Path order matches list order, so the "position" extra selects the tapped image.
			for (File file : images) {
				urls.add(file.getAbsolutePath());
			}
			intent.putStringArrayListExtra("url", urls);
			int position = (Integer) v.getTag();
			intent.putExtra("position", position);
			context.startActivity(intent);
		}
	};

	public ArrayList<File> getImages() {
		// Callers get the backing list itself, so they see the same files the grid shows.
		return images;
	}

}
