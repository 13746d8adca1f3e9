/*
 * Shows the user's notification list. onCreate sets up the views, then loads the list if the
 * network is up and shows the network dialog if not. getNotification requests the push list for
 * userId behind a progress dialog and parses the reply with Gson into MyNotificationList. On
 * status 10000 it shows the list through SystemNotificationListAdapter, and on status 30002 it
 * shows a toast. Tapping any row opens SystemNotificationActivity without passing which row was
 * tapped.
 */
package com.galbeza.strawberryser.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.more.adapter.SystemNotificationListAdapter;
import com.galbeza.strawberryser.more.bean.MyNotificationList;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 我的消息
 */
public class MyInformationActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title_name;
	private TextView title_tv_return;
	/**
	 * This activity creates its own AQuery in onCreate and uses it for the notification request.
	 */
	private AQuery aq;
	private ListView lv_tongzhi;
	private SystemNotificationListAdapter notificationAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_my_message);
		aq = new AQuery(this); 
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的消息");
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);
		lv_tongzhi = (ListView) findViewById(R.id.lv_tongzhi);
		
		lv_tongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				Intent in = new Intent(MyInformationActivity.this,SystemNotificationActivity.class);
				startActivity(in);
			}
			
		});
		if(Utils.isNetworkConnected(this)){
			getNotification();
		}else{
			showNetworkDialog();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;
		}
	}
	/**
	 * 网络请求 消息
	 */
	private void  getNotification() {
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载,请稍等...");
		String strPath = "http://api.clinic-service.example/strawberry/kzuser/push?uid=" + userId;
		Log.i("log","通知列表" + strPath);
		aq.ajax(strPath, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// The progress dialog is closed before the reply is checked, so it closes on every
				// outcome, including a null json.
				ProgressDialogUtils.Close(dialog);
				String res = "";
				if(json != null){
					Log.i("log",json.toString());
					res = json.toString();
					Gson gson = new Gson();
					MyNotificationList sta = gson.fromJson(res, MyNotificationList.class);
					
					if(sta.status == 10000){
						// The list is made visible only here, after a load with status 10000.
						lv_tongzhi.setVisibility(View.VISIBLE);
						notificationAdapter = new SystemNotificationListAdapter(MyInformationActivity.this,sta.data);
						lv_tongzhi.setAdapter(notificationAdapter);
					}else if(sta.status == 30002){
						Toast.makeText(getApplicationContext(), "当前没有数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
