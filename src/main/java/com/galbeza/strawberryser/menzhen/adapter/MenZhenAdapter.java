/*
 * Binds service items to item_menzhen rows. Each row shows a title, description, buy count, price,
 * discount badge, consult button and up to four round avatar images. The isfull value decides the
 * button: 1 gives an enabled button that starts MenZhenDoctoerActivity with the item id as the
 * "menzhenId" extra, and any other value gives a grey button that only shows a toast. setItemFull
 * lets outside code mark one item full by id and redraw the list. Avatar size and margin are
 * converted from dp once in the constructor and reused for every row.
 */
package com.galbeza.strawberryser.menzhen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.menzhen.activity.MenZhenDoctoerActivity;
import com.galbeza.strawberryser.model.MenZhenListModel.MenZhenData;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MenZhenAdapter extends BaseAdapter {

	private static final String TAG = "MenZhenAdapter";

	private Context context;
	/**
	 * Held by reference, so changes made by setItemFull are visible in the caller's list too.
	 */
	private ArrayList<MenZhenData> data;

	private final int imagWidth;
	private final int imgHeight;
	private final int leftMargin;

	public MenZhenAdapter(Context context, ArrayList<MenZhenData> data) {
		this.context = context;
		this.data = data;

		// Converted once here rather than on every getView; getView uses imagWidth for both the
		// width and the height of each avatar.
		imagWidth = UIUtils.dip2px(35);
		imgHeight = UIUtils.dip2px(35);
		leftMargin = UIUtils.dip2px(8);

	}

	@Override
	public int getCount() {
		return data == null || data.size() == 0 ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id must be a decimal string that fits a long, or Long.parseLong throws
		// NumberFormatException.
		return Long.parseLong(data.get(position).id);
	}

	/**
	 * Scans in order and stops at the first item whose id matches; isfull 0 makes getView draw
	 * that row with the grey button. A null list or no match changes nothing and skips the redraw.
	 */
	public void setItemFull(String id) {
		if (data != null) {
			for (MenZhenData item : data) {
				if (item.id.equals(id)) {
					item.isfull = 0;
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MenZhenData menZhenData = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_menzhen, null);
			holder.menzhen_zixun_btn = (Button) convertView
					.findViewById(R.id.menzhen_zixun_btn);
			holder.menzhen_tv = (TextView) convertView
					.findViewById(R.id.menzhen_tv);
			holder.menzhen_detals = (TextView) convertView
					.findViewById(R.id.menzhen_detals);
			holder.menzhen_may_num = (TextView) convertView
					.findViewById(R.id.menzhen_may_num);
			holder.menzhen_mony = (TextView) convertView
					.findViewById(R.id.menzhen_mony);
			holder.menzhen_tehui = (ImageView) convertView
					.findViewById(R.id.menzhen_tehui);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);

			holder.menzhen_header_list = (LinearLayout) convertView
					.findViewById(R.id.menzhen_header_list);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.menzhen_tv.setText(menZhenData.title);
		holder.menzhen_detals.setText(menZhenData.description);
		// Default price text; the is_tehui check below may replace it.
		holder.menzhen_may_num.setText(menZhenData.buy_record + "人购买");
		holder.menzhen_mony.setText("¥ " + menZhenData.t_price);

		// "1" shows the badge with t_price, and "0" hides the badge while keeping its space and
		// shows price. Any other value leaves the t_price text and whatever badge visibility the
		// reused row had.
		if (menZhenData.is_tehui.equals("1")) {
			holder.menzhen_tehui.setVisibility(View.VISIBLE);
			holder.menzhen_mony.setText("¥ " + menZhenData.t_price);
		} else if (menZhenData.is_tehui.equals("0")) {
			holder.menzhen_tehui.setVisibility(View.INVISIBLE);
			holder.menzhen_mony.setText("¥ " + menZhenData.price);
		}

		// 按钮是否可以点击
		if (menZhenData.isfull == 1) {
			// Listeners are replaced on every bind, so a reused row never keeps the click action
			// of its previous item.
			holder.menzhen_tehui.setImageResource(R.drawable.menzhen_tehui_icon);
			holder.menzhen_zixun_btn
					.setBackgroundResource(R.drawable.button_yellow);
			holder.menzhen_zixun_btn.setText("立即咨询");
			holder.menzhen_mony.setTextColor(0xFFFEAA00);

			holder.menzhen_zixun_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// menZhenData is captured as final, so the click opens the item this row was
					// last bound to.
					Intent intent = new Intent(context,
							MenZhenDoctoerActivity.class);
					intent.putExtra("menzhenId", menZhenData.id);
					context.startActivity(intent);
				}
			});

		} else {
			// Reached for any isfull other than 1, including the 0 written by setItemFull.
			holder.menzhen_tehui
					.setImageResource(R.drawable.menzhen_tehui_yiman_icon);
			holder.menzhen_zixun_btn
					.setBackgroundResource(R.drawable.button_grey);
			holder.menzhen_zixun_btn.setText("咨询已满");
			holder.menzhen_mony.setTextColor(0xFFC9C9C9);

			holder.menzhen_zixun_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context.getApplicationContext(), "咨询已满",
							Toast.LENGTH_LONG).show();
				}
			});
		}

		// A reused row still holds the avatars added for its previous item; clearing first keeps
		// them from piling up.
		holder.menzhen_header_list.removeAllViews();
		if (menZhenData.image != null) {
			holder.menzhen_header_list.setVisibility(View.VISIBLE);
			int imagecount = menZhenData.image.size();
			// At most four avatars are shown: 6 URLs give 4 views, 2 URLs give 2.
			for (int i = 0; i < imagecount && i < 4; i++) {
				CircleImageView iv = new CircleImageView(context);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						imagWidth, imagWidth);
				params.leftMargin = leftMargin;
				holder.menzhen_header_list.addView(iv, params);

				String url = menZhenData.image.get(i);
				ImageLoader.getInstance().displayImage(url, iv,
						DisplayOptions.getOption());
			}
		} else {
			// Only a null list hides the strip; an empty list leaves it visible with no children.
			holder.menzhen_header_list.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ViewHolder {
		Button menzhen_zixun_btn;
		ImageView menzhen_tehui;
		TextView menzhen_tv, menzhen_detals, menzhen_may_num, menzhen_mony;
		LinearLayout menzhen_header_list;
		ImageView iv;
	}
}
