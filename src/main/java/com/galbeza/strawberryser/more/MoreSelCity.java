/*
 * Second step of region selection. It lists the DiquChild items passed in the "city" extra, under
 * the parent id from the "cityId" extra. A tap sends the parent id and the tapped item's id,
 * joined by a comma, as the "region" value of the profile update; status 10000 closes the screen.
 * Leaving through the title button or the back key reopens MoreSelDiqu, because that screen
 * finished itself when it opened this one.
 */
package com.galbeza.strawberryser.more;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.more.adapter.DiquAdapter;
import com.galbeza.strawberryser.more.adapter.SelCityAdapter;
import com.galbeza.strawberryser.more.bean.DiquChild;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreSelCity  extends BaseActivity implements View.OnClickListener{
	
	private TextView title_name;
	private TextView title_tv_return;
	private ListView diquList;
	private DiquAdapter adapter;
	private SelCityAdapter selCityAdapter;
	private List<DiquChild>  childinfo;
	private String shenghuiId; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_diqu);
		
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
		
		Intent in =getIntent();
		// This is the child list that MoreSelDiqu put in the intent as a Serializable; the cast is
		// unchecked.
		childinfo = (List<DiquChild>) in.getSerializableExtra("city");
		shenghuiId =  in.getStringExtra("cityId");
		diquList = (ListView) findViewById(R.id.diqu_name);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择地区");
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);
		
		 selCityAdapter = new SelCityAdapter(this,childinfo);
		 diquList.setAdapter(selCityAdapter);
		 diquList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				
				// index is the tapped row's position and is used directly as an index into
				// childinfo.
				String CityId = childinfo.get(index).id;
				updataDiqu(shenghuiId,CityId);
				
			}
			
			/**
			 * 更新地区信息
			 */
			private void updataDiqu(String shenhuiId, String CityId) {
				// For example, parent id "11" and city id "1101" give the value "11,1101".
				String content = shenhuiId + "," + CityId;
				String strPathString = "http://api.clinic-service.example/strawberry/kzuser/updateProfile?uid="
						+ userId + "&changeName=" + "region" + "&changeValue=" + content;
				
				Log.i("log", strPathString);
				aq.ajax(strPathString, JSONObject.class, new AjaxCallback<JSONObject>(){
					
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						
						// A null json leaves the screen open with no message.
						if(json != null){
							JSONObject object = null;
							String statuas = "";
							try {
								object = new JSONObject(json.toString());
								statuas = object.getString("status");
								if(Integer.parseInt(statuas) == 10000){
									finish();
								}else{
									showToast("修改失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return:
			Intent in = new Intent(MoreSelCity.this,MoreSelDiqu.class);
			startActivity(in);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // Only the first event of a back press is handled; repeats from a held key are ignored.
	 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        Intent in = new Intent(MoreSelCity.this,MoreSelDiqu.class);
	        startActivity(in);
	        finish();
	        }
	        return false;
	}
}
