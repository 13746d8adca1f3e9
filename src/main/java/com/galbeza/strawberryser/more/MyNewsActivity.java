/*
 * Fetches a list of entries from the server, shows it in a ListView and opens a tapped entry's URL
 * in BannerWapActivity. onCreate wires the views and starts the request only when the network is
 * connected; otherwise it shows the network dialog. The AQuery callback closes the progress
 * dialog, parses the JSON with Gson into sta and, on status 10000, swaps between the list and the
 * empty-state text and binds a new adapter. The item-click listener reads the same sta, so row
 * positions index into the data the adapter was built from.
 */
package com.galbeza.strawberryser.more;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.more.adapter.MyNewsAdapter;
import com.galbeza.strawberryser.more.model.MyNewsModel;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

/****
 * 我的消息页面
 */
public class MyNewsActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_name, title_tv_return;
	private MyNewsAdapter notificationAdapter;
	private AQuery aq;
	private ListView lv_tongzhi;
	/**
	 * Parsed response, written by the ajax callback and read by the item-click listener; it stays
	 * null until a response arrives.
	 */
	MyNewsModel sta;
	TextView  no_data_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_news);
		no_data_text= (TextView) findViewById(R.id.no_data_text);
		aq = new AQuery(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的消息");
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);
		lv_tongzhi = (ListView) findViewById(R.id.lv_tongzhi);
		lv_tongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row position, used as the index into sta.getData(); tapping
				// the third row (arg2 = 2) opens element 2's url, with its imgUrl passed
				// alongside.
				BannerWapActivity.launchActivity(MyNewsActivity.this, sta.getData().get(arg2).getUrl(), "ads", true,sta.getData().get(arg2).getImgUrl());
			}
		});
		// Without a connection no request is made, so the list never gets an adapter.
		if (Utils.isNetworkConnected(this)) {
			getNotification();
		} else {
			showNetworkDialog();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.title_return:
			finish();
			break;
		}
	}


	/**
	 * 获取网络数据_通知
	 */
	private void getNotification( ) {
		// Declared final so the anonymous callback can close it.
		final ProgressDialog dialog = ProgressDialogUtils
				.showDialog(this, "正在加载,请稍等...");
		String url = "http://api.backend.example/strawberry/kzapi/ad?from=2";
		aq.ajax(url, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
										 AjaxStatus status) {
						// Closed before any parsing, so the dialog disappears even when json is
						// null.
						ProgressDialogUtils.Close(dialog);
						if (json != null) {
							// The org.json object is turned back into text because Gson parses the
							// string into MyNewsModel.
							String reg = json.toString();
							Gson gson = new Gson();
							sta = gson.fromJson(reg,
									MyNewsModel.class);
							// 10000 is the status the code treats as success; any other value
							// leaves the views unchanged.
							if (sta.getStatus() == 10000) {

								// A non-empty list shows the ListView; an empty one hides it and
								// shows no_data_text.
								if (sta.getData().size()>0){
									lv_tongzhi.setVisibility(View.VISIBLE);
									no_data_text.setVisibility(View.GONE);
								}else{
									lv_tongzhi.setVisibility(View.GONE);
									no_data_text.setVisibility(View.VISIBLE);
								}
								notificationAdapter = new MyNewsAdapter(MyNewsActivity.this, sta);
								lv_tongzhi.setAdapter(notificationAdapter);

							}
						}else {
							// On a null response only the empty-state text is shown; the
							// ListView's visibility is not touched.
							no_data_text.setVisibility(View.VISIBLE);
						}
					}

				});
	}	 
}
