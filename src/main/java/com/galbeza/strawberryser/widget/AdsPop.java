/*
 * Shows a full-screen ad image in a popup, loading it from a URL through ImageLoader. Tapping the
 * image opens BannerWapActivity with the given page URL and closes the popup, while the close icon
 * only closes it.
 */
package com.galbeza.strawberryser.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdsPop extends PopupWindow {

	private ImageView qcodeimage;
	private ImageView closeimage;
	private String id;
	private String imageUrl;
	private Context context;
	private String wapUrl;

	public AdsPop(final Context context, String id, String imageUrl, final String wapUrl) {
		this.context = context;
		this.id = id;
		this.imageUrl = imageUrl;
		this.wapUrl = wapUrl;
		View view = LayoutInflater.from(context).inflate(R.layout.pop_ads, null);
		qcodeimage = (ImageView) view.findViewById(R.id.qcode_image);
		closeimage = (ImageView) view.findViewById(R.id.close_image);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		// The popup is neither focusable nor outside-touchable, so taps outside the content do not
		// dismiss it and only the two icons close it.
		setFocusable(false);
		setOutsideTouchable(false);
		setContentView(view);
		setAnimationStyle(R.style.myDialogAnim);
		ImageLoader.getInstance().displayImage(imageUrl, qcodeimage);

		closeimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		qcodeimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed after the activity is started, so both tap paths end with
				// the popup closed.
				BannerWapActivity.launchActivity(context, wapUrl,"ads", true,"");
				dismiss();
			}
		});
	}
}
