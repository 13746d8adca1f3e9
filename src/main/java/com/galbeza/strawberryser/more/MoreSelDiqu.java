/*
 * First step of region selection. It fetches the region list and shows it. On a tap it passes the
 * tapped entry's child list and id to MoreSelCity, then finishes itself. getDiqu fills diquData
 * and the adapter only when the reply's status is 10000, so until then the list is empty. The
 * title return button just closes the screen.
 */
package com.galbeza.strawberryser.more;

import android.content.Intent;
import android.os.Bundle;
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
import com.galbeza.strawberryser.more.bean.Diqu;
import com.galbeza.strawberryser.more.bean.Diqu1;
import com.galbeza.strawberryser.more.bean.DiquChild;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreSelDiqu extends BaseActivity implements View.OnClickListener{

	private TextView title_name;
	private TextView title_tv_return;
	private ListView diquList;
	private DiquAdapter adapter;
	private List<Diqu1> diquData;
	private DiquChild childinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_diqu);
		
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
		diquList = (ListView) findViewById(R.id.diqu_name);
		
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择地区");
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);
		// The request is asynchronous, so the listener below is registered before any data
		// arrives.
		getDiqu();
		/**
		 * 点击选择省份
		 */
		diquList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> p, View v, int position, long id) {
				List<DiquChild> sheng = new ArrayList<DiquChild>();
				// diquData is set only by a load with status 10000, and a row can be tapped only
				// after the adapter has been built from it.
				sheng = diquData.get(position).child;
				Intent in = new Intent(MoreSelDiqu.this,MoreSelCity.class);
				// MoreSelCity reads the child list back from "city" as a Serializable and the
				// parent id from "cityId".
				in.putExtra("city",(Serializable)sheng); 
				in.putExtra("cityId", diquData.get(position).id);
				startActivity(in);
				finish();
			}
		});
	}
	
	public void getDiqu(){
		
		String strPath = "http://api.clinic-service.example/strawberry/kzapi/regionList";
		aq.ajax(strPath, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if(json != null){
					Gson gson = new Gson();
					// Gson maps the whole reply onto Diqu, and its status and data are then read.
					Diqu d = gson.fromJson(json.toString(), Diqu.class);
					if(d.status == 10000){
						diquData = d.data;
						adapter = new DiquAdapter(MoreSelDiqu.this,diquData);
						diquList.setAdapter(adapter);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;

		default:
			break;
		}
	}
}
