/*
 * Shows the private-doctor screen: a fixed title, a back control that finishes the activity, and a
 * list of five entries built locally by getData. Tapping any entry opens HospitalActivity with no
 * extras, so every row leads to the same screen.
 */
package com.galbeza.strawberryser.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.doctor.activity.HospitalActivity;
import com.galbeza.strawberryser.service.adapter.ServicePrivateDocListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateDocAdvisoryActivity extends BaseActivity implements View.OnClickListener{

	private TextView title_name,
	title_tv_return;
	private ListView lv_tuwen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_private_doc);
		
		 title_name = (TextView)findViewById(R.id.title_name);
		 title_name.setText("私人医生");
		 title_tv_return = (TextView)findViewById(R.id.title_return);
		 // The activity itself handles the click, and onClick below routes it by view id.
		 title_tv_return.setOnClickListener(this);
		 

		 lv_tuwen = (ListView) this.findViewById(R.id.lv_tuwen);
		 ServicePrivateDocListAdapter adapter = new ServicePrivateDocListAdapter(this,getData());
		 lv_tuwen.setAdapter(adapter);
		 lv_tuwen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped position is ignored; every row opens the same screen.
				Intent in = new Intent(PrivateDocAdvisoryActivity.this,
						HospitalActivity.class);
				startActivity(in);
			}
			 
		});
	}

	@Override
	public void onClick(View arg0) {
		// Only the title's back view is registered with this listener. Any other id falls to the
		// default case and does nothing.
		switch (arg0.getId()) {
		case R.id.title_return:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds five identical maps with the keys img, title and info, which
	 * ServicePrivateDocListAdapter is given to render. Changing a key here means changing it where
	 * the adapter reads it.
	 */
	private List<Map<String,Object>> getData(){
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		Map<String,Object> map;
		for(int i=0;i<5;i++){
			map=new HashMap<String,Object>();
			map.put("img", R.drawable.ic_launcher);
			map.put("title", "北京京城皮肤病医院");
			map.put("info", "快乐源于生活...");
			list.add(map);
		}

		return list;
	}
}
