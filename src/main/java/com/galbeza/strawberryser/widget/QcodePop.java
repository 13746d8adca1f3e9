/*
 * A full-screen popup that shows the user's QR code image, nickname and user id, all read from
 * default SharedPreferences when the popup is built. Tapping the code area dismisses it, and a
 * short slide animation runs on the tag row.
 */
package com.galbeza.strawberryser.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QcodePop extends PopupWindow {

	private LinearLayout bottomlayout;
	private RelativeLayout sharelayout;
	private ImageView qcodeimage;
	private ImageView closeimage;
	private RelativeLayout qcodeLayout;
	private TextView qNameText;
	private LinearLayout biaoqianLayout;
	private Context context;

	public QcodePop(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.pop_my_qcode, null);
		sharelayout = (RelativeLayout) view.findViewById(R.id.share_layout);
		bottomlayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
		qcodeimage = (ImageView) view.findViewById(R.id.qcode_image);
		closeimage = (ImageView) view.findViewById(R.id.close_image);
		qcodeLayout = (RelativeLayout) view.findViewById(R.id.qcode_layout);
		qNameText = (TextView) view.findViewById(R.id.pop_nickname_text);
		biaoqianLayout = (LinearLayout) view.findViewById(R.id.biaoqian_layout);
		TextView useIdText = (TextView) view.findViewById(R.id.pop_user_id_text);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// Missing keys give empty strings, so the nickname is blank and the id line reads "User
		// ID:" with nothing after it.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		String qCodeUrl = sharedPreferences.getString("preference_key_user_qrcode_img", "");
		String nickName = sharedPreferences.getString("preference_key_user_nickname", "");
		String userId = sharedPreferences.getString("preference_key_user_uid", "");

		qNameText.setText(nickName);
		// The image is loaded asynchronously by ImageLoader from the stored URL.
		ImageLoader.getInstance().displayImage(qCodeUrl, qcodeimage);
		useIdText.setText("User ID:" + userId);

		// This listener is the only one that dismisses, but outside taps also close the popup
		// because it is focusable and outside-touchable.
		qcodeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The deltas are absolute pixels, so the row moves up from one pixel below its place over
		// 2000 ms. With fill-after set, it stays at the end position.
		TranslateAnimation mShowAction = new TranslateAnimation(0.0f, 0.0f, 1.0f, 0.0f);
		mShowAction.setFillAfter(true);
		mShowAction.setDuration(2000);
		// The animation starts at construction, so it can begin before the popup is shown.
		biaoqianLayout.startAnimation(mShowAction);

	}

}
