/*
 * Lists the doctors linked to the current user and opens a doctor's home page when one is tapped.
 * onCreateView wires the views through initView, then calls getDocList. A pull-to-refresh gesture
 * calls getDocList again. getDocList checks connectivity, requests the list for the stored user id
 * and, on a success status, replaces the adapter. The pull-to-refresh indicator is closed on every
 * path.
 */
package com.galbeza.strawberryser.service;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.TheDoctorHomePageActivity;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.service.adapter.MyDocListAdapter;
import com.galbeza.strawberryser.service.model.MyDoctor;
import com.galbeza.strawberryser.service.model.MyDoctorData;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyDoctorFragment extends Fragment{

	private AQuery aq;
	private Activity activity;
	private ListView mListView;
	private String userId;
	private LinearLayout noData;
	private PtrClassicFrameLayout mPtrFrame;//下啦刷新
	/**
	 * Replaced only when a response has at least one doctor. Item clicks index into it by list
	 * position.
	 */
	private List<MyDoctor> docList;
	private List<Map<String, Object>> data;
	MyDocListAdapter adapter;
	
	public static MyDoctorFragment getInstance(){
		MyDoctorFragment myDoctorFragment = new MyDoctorFragment();
		
		Bundle args = new Bundle();
		myDoctorFragment.setArguments(args);
		return myDoctorFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_doctor, null);
		// Stored before initView, which reads preferences and builds AQuery from this activity
		// reference.
		activity = getActivity();
		initView(view);
		getDocList();

		return view;
	}
	
	/**
	 * Must run before getDocList, which relies on userId, aq, mPtrFrame and noData set here.
	 */
	private void initView(View view) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(activity);
		userId = sp.getString("preference_key_user_uid", "");
		
		
		
		aq = new AQuery(activity);
		
		mListView = (ListView) view.findViewById(R.id.find_doctor_listview2);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getDocList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A refresh may start only when the list cannot scroll further up, so pulling down
				// mid-list scrolls instead of refreshing.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mListView, header);
			}
		});
		// Resistance 1.7 damps the pull. Refresh triggers once the pull reaches 1.2 times the
		// header height. Closing animations take 200 ms and 1000 ms.
		mPtrFrame.setResistance(1.7f);// 阻力
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With false, the refresh starts when the finger is released rather than as soon as the
		// threshold is passed. The header stays visible while loading.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		
		noData = (LinearLayout) view.findViewById(R.id.now_no_data2);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						TheDoctorHomePageActivity.class);
				// Passes the tapped doctor's name, user id and answer count under these exact
				// keys, which the home page activity reads.
				intent.putExtra("DocotorNema", docList.get(arg2).getName());
				intent.putExtra("userId", docList.get(arg2).getUserid());
				intent.putExtra("answerNum", docList.get(arg2).getAnswer_num());
				
				startActivity(intent);
			}
		});

	}
	
	private void getDocList() {
		// Offline: show a toast and close the refresh header so a pull in progress does not spin
		// forever.
		if(!IsHaveNetWork.isNetworkConnected(getActivity())){
			Toast.makeText(getActivity(), R.string.connect_failuer_toast, Toast.LENGTH_LONG).show();;
			mPtrFrame.refreshComplete();
		}else{
			
			String url = "http://app.example/strawberry/kzask/mydoctor?uid="+userId;
			aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
	
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					// Called before inspecting the response, so the header closes even when the
					// body is null or the status is rejected.
					mPtrFrame.refreshComplete();
					if (json != null) {
						Gson gson = new Gson();
						MyDoctorData doctorData = gson.fromJson(json.toString(), MyDoctorData.class);
						// The list is updated only when the status equals 10000. Any other status,
						// or a null body, leaves the previous list on screen.
						if(doctorData.getStatus()==10000){
							
								if(doctorData.getData().size()>0){
									noData.setVisibility(View.GONE);
									docList = doctorData.getData();
									adapter = new MyDocListAdapter(activity, docList);
									mListView.setAdapter(adapter);
								} else {
									// With no doctors, the placeholder becomes the list's empty
									// view, and the old adapter and docList are kept.
									mListView.setEmptyView(noData);
								}
						}
					}
				}
			});
		}
	}
	
}
