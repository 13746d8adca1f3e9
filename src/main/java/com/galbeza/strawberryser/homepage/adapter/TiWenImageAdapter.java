/*
 * Drives a grid of picked image files, plus a trailing add cell while fewer than four are held.
 * Tapping the add cell hands picking to the owning activity, new files arrive through addImage,
 * tapping a picture opens OriImageActivity with every path and the tapped index, and a cell's
 * delete mark removes its file. getImages exposes the live list to the activity.
 */
package com.galbeza.strawberryser.homepage.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.KuaiSuTiWenPiceActivity;
import com.galbeza.strawberryser.homepage.activity.OriImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 提问 显示照片的Adapter
 */
public class TiWenImageAdapter extends BaseAdapter {

	/**
	 * Image count at which the trailing add cell stops being offered.
	 */
	private static final int MAX_IMAGE_COUNT = 4;

	private ArrayList<File> images = new ArrayList<File>();

	private KuaiSuTiWenPiceActivity context;

	public TiWenImageAdapter(KuaiSuTiWenPiceActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// While below the cap one extra cell is counted for the add button: 2 images give 3 cells,
		// while 4 images give exactly 4.
		return images.size() < MAX_IMAGE_COUNT ? images.size() + 1 : images.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; the files are reachable through getImages.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// No ViewHolder here: both child views are looked up on every call, and listeners are
		// reassigned each time so a recycled cell never keeps the role of its previous position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_imag, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		final ImageView cha = (ImageView) convertView.findViewById(R.id.cha);

		//判断最后一个item,是否添加图片
		if (images.size() < MAX_IMAGE_COUNT && position == getCount() - 1) {// 排除点击增加图片item
			iv.setOnClickListener(addImageListener);

			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_poto_icon, iv);//显示默认图片

			cha.setVisibility(View.GONE);

		} else {//显示图片
			ImageLoader.getInstance().displayImage("file://" + images.get(position), iv);

			iv.setTag(position);
			iv.setOnClickListener(viewImageListner);
			cha.setVisibility(View.VISIBLE);
		}

		//点击删除图片
		cha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the one captured when this cell was bound; removing shifts later
				// files down, and notifyDataSetChanged rebinds every cell so each delete mark
				// captures its new index.
				images.remove(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Appends and refreshes; when this makes the fourth image, getCount stops counting the add
	 * cell.
	 */
	public void addImage(File file) {
		images.add(file);
		notifyDataSetChanged();
	}

	View.OnClickListener addImageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Picking is delegated to the owning activity's addImage, and an analytics event is
			// logged for each tap.
			context.addImage();
			MobclickAgent.onEvent(context, "TianJiaTuPian", "添加图片");
		}
	};

	View.OnClickListener viewImageListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, OriImageActivity.class);
			//图片路径集合传到显示界面
			ArrayList<String> urls = new ArrayList<String>();
			for (File image : images) {
				urls.add(image.getAbsolutePath());
			}
			intent.putStringArrayListExtra("url", urls);
			// The tag set at bind time gives the tapped index, sent as the position extra next to
			// the url path list.
			int position = (Integer) v.getTag();
			intent.putExtra("position", position);
			context.startActivity(intent);
		}
	};

	public ArrayList<File> getImages() {
		// Returns the field itself, so changes made by the caller alter this adapter's data
		// without notifying it.
		return images;
	}
}
