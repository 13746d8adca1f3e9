/*
 * Adapts an image-file list for a grid of up to eight pictures, ending in an add cell while fewer
 * than eight are held. Each getView call picks the branch for its slot: the add cell delegates to
 * the activity's addImage(), and the other cells load the file by URI and show a delete badge. The
 * thumbnail listener sends every path plus the tapped index to OriImageActivity. Additions come
 * through addImage(File), and removals come from the badge; both call notifyDataSetChanged.
 */
package com.galbeza.strawberryser.homepage.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.AskQuestionsActivity;
import com.galbeza.strawberryser.homepage.activity.OriImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class AskQuestionImageAdapter extends BaseAdapter {

	private AskQuestionsActivity context;

	public ArrayList<File> getImages() {
		// Hands out the backing list itself, not a copy.
		return images;
	}

	private static final int MAX_IMAGE_COUNT = 8;

	private ArrayList<File> images = new ArrayList<File>();

	public AskQuestionImageAdapter(AskQuestionsActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// For example, 7 images yield 8 slots, the last being the add cell; 8 images yield exactly
		// 8 image slots.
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
			// A recycled view is reused as is, so the branches below must reset the listener and
			// badge visibility every time.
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
					"file://" + images.get(position).getAbsolutePath(), iv);
			// The tag stores the list index that viewImageListner casts back to Integer when a
			// thumbnail is tapped.
			iv.setTag(position);
			iv.setOnClickListener(viewImageListner);
			cha.setVisibility(View.VISIBLE);
		}
		cha.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the file at the position captured when this cell was bound, then rebinds
				// the grid so the indexes close up.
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
			// The paths keep list order, so the "position" extra indexes the matching entry of
			// "url".
			for (File file : images) {
				urls.add(file.getAbsolutePath());
			}
			intent.putStringArrayListExtra("url", urls);
			int position = (Integer) v.getTag();
			intent.putExtra("position", position);
			context.startActivity(intent);
		}
	};

}
