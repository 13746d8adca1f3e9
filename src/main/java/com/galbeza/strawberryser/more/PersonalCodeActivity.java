/*
 * Shows a QR code image in one of two modes chosen by the intent extra "flag". For "download" it
 * fetches the QR code URL from the server and loads it into iv_code, hiding the ID line. Any other
 * value loads the image from the "codeUrl" extra and shows the user ID, with no request. The
 * title's return view finishes the activity in either mode.
 */
package com.galbeza.strawberryser.more;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.more.bean.MoreCode;
import com.galbeza.strawberryser.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 用户的二维码
 */
public class PersonalCodeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * textView1 is looked up only in download mode.
	 */
	private TextView title_return, title_name, textView1, textView2;
	private ImageView iv_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_code);
		title_name = (TextView) findViewById(R.id.title_name);

		Intent in = getIntent();
		// Only the exact value "download" selects the server branch; every other value falls to
		// the personal-code branch.
		String intentFlag = in.getStringExtra("flag");
		iv_code = (ImageView) findViewById(R.id.iv_code);
		textView2 = (TextView) findViewById(R.id.textView2);
if(intentFlag.equals("download")){
	title_name.setText("二维码");
	textView1 = (TextView) findViewById(R.id.textView1);
	textView1.setText("扫一扫，立即下载！");
	textView2.setVisibility(View.GONE);
	// The request runs only when connected; otherwise the network dialog is shown and iv_code
	// keeps its layout image.
	if (Utils.isNetworkConnected(this)) {
		getDownload();
	} else {
		showNetworkDialog();
	}

}else{
	title_name.setText("我的二维码");
	// The image URL comes straight from the launching intent.
	Utils.loadImage(iv_code, in.getStringExtra("codeUrl"), R.drawable.mormal_photo0);
	textView2.setText("我的ID：" + userId);
}

		// Wired after both branches, so the return view works in either mode.
		title_return = (TextView) findViewById(R.id.title_return);
		title_return.setOnClickListener(this);

	}




	/**
	 * 获取网络数据_下载二维码
	 */
	private void getDownload() {
		String url = "http://api.backend.example/strawberry/kzapi/qrcode?";
		Log.i("log", "下载二维码" + url);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					try {
						// The response is re-parsed from its text so "status" can be read as a
						// string; getString throws JSONException when the key is absent, which is
						// caught below.
						JSONObject jsonObject = new JSONObject(json.toString());
						String statuas = jsonObject.getString("status");
						Log.i("log", "status:" + statuas);
						// The status string is parsed as an integer, and 10000 is treated as
						// success.
						if (Integer.parseInt(statuas) == 10000) {
							Gson gson = new Gson();
							// The full response is mapped onto MoreCode, and data.qrcode is used
							// as the URL loaded into iv_code.
							MoreCode result = gson.fromJson(json.toString(),
									MoreCode.class);
							Utils.loadImage(iv_code, result.data.qrcode,
									R.color.white);
						}
					} catch (JSONException e) {
						// On a JSON error the stack trace is printed and iv_code keeps whatever it
						// already showed.
						e.printStackTrace();
					}
				}
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_return:
				finish();
				break;
		}
	}
}
