/*
 * Loads the current user's system notifications from the server and lists them through
 * NotificationInfoAdapter. The request runs only when a network connection is present, and a
 * progress dialog stays up until the response arrives. Status 10000 fills the list, while status
 * 30002 and a null response each show a short toast.
 */
package com.galbeza.strawberryser.more;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.more.adapter.NotificationInfoAdapter;
import com.galbeza.strawberryser.more.bean.MyNotificationData;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 系统通知
 */
public class SystemNotificationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * This activity creates and keeps its own AQuery, which getKzSystemNotification uses for the
	 * request.
	 */
	private AQuery aq;

	private ListView notification_info;
	private TextView tv1;
	private ImageView title_imageView1;
	private NotificationInfoAdapter notificationInfoAdapter;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_notification);
		aq = new AQuery(this);
		notification_info = (ListView) findViewById(R.id.notification_info);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("草莓医生小助手");
		tv1 = (TextView) findViewById(R.id.title_return);
		tv1.setText("返回");
		tv1.setOnClickListener(this);
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);

		// 检查网络
		if (Utils.isNetworkConnected(this)) {
			getKzSystemNotification();
		} else {
			showNetworkDialog();
		}
	}

	/**
	 * 获取通知
	 */
	private void getKzSystemNotification() {

		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载,请稍等...");

		// userId comes from BaseActivity and is appended as the uid query parameter.
		String url = "http://app-server.example/strawberry/kzuser/pushList?uid=" + userId;
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// The dialog is closed before anything else, so it disappears on every outcome,
				// including a null response.
				ProgressDialogUtils.Close(dialog);
				if (json != null) {
					Log.i("log", "系统消息" + json.toString());
					String res = json.toString();
					Gson gson = new Gson();
					MyNotificationData sta = gson.fromJson(res, MyNotificationData.class);
					// Status 10000 builds a new adapter from sta.data each time; 30002 only shows
					// a toast; any other status changes nothing.
					if (sta.status == 10000) {
						notificationInfoAdapter = new NotificationInfoAdapter(SystemNotificationActivity.this, sta.data);
						notification_info.setAdapter(notificationInfoAdapter);
					} else if (sta.status == 30002) {
						Toast.makeText(getApplicationContext(), "当前没有数据", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null response is reported as a server error.
					Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back text and the title image fall through to the same case, so both finish the
		// screen.
		case R.id.title_return:
		case R.id.title_imageView1:
			finish();
			break;
		}
	}
}
