package com.galbeza.strawberryser.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galbeza.strawberryser.R;

/**
 * Bottom share panel of a web page (a drug, an article): WeChat, QQ or Weibo, or cancel. The
 * page's title and address are handed as text to the chosen app; when that app is not
 * installed, the system's share chooser offers the others.
 */
public class SharePop extends PopupWindow implements View.OnClickListener {

	private static final String PACKAGE_WECHAT = "com.tencent.mm";
	private static final String PACKAGE_QQ = "com.tencent.mobileqq";
	private static final String PACKAGE_WEIBO = "com.sina.weibo";

	private Activity context;
	private String title;
	private String url;
	/**
	 * The page's picture address; plain-text sharing carries only the title and the address.
	 */
	private String image;

	public SharePop(Activity context, String title, String url, String image) {
		this.context = context;
		this.title = title;
		this.url = url;
		this.image = image;
		View view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_share, null);
		view.findViewById(R.id.image_friend).setOnClickListener(this);
		view.findViewById(R.id.image_qq).setOnClickListener(this);
		view.findViewById(R.id.image_weibo).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is needed for outside touches and Back to dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		// Focus lets the popup take Back and outside touches.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_friend:
				share(PACKAGE_WECHAT);
				break;
			case R.id.image_qq:
				share(PACKAGE_QQ);
				break;
			case R.id.image_weibo:
				share(PACKAGE_WEIBO);
				break;
			default:
				break;
		}
		// Every click, cancel included, closes the panel, after any share has been started.
		dismiss();
	}

	private void share(String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String subject = title == null ? "" : title;
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// An empty or null title sends only the address. Title "A" with address "u" sends "A u".
		intent.putExtra(Intent.EXTRA_TEXT, subject.length() == 0 ? url : subject + " " + url);
		try {
			// setPackage sends the text only to that app. Without it, the chooser lists every app
			// that takes plain text.
			if (isInstalled(packageName)) {
				intent.setPackage(packageName);
				context.startActivity(intent);
			} else {
				context.startActivity(Intent.createChooser(intent, "分享到"));
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isInstalled(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which counts
			// as not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
