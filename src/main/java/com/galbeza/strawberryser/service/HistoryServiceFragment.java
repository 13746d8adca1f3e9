/*
 * Shows the user's usage of eight consultation services as a grid of labelled icons with counts.
 * onActivityCreated either rebinds the list the fragment already holds or calls getData. getData
 * fetches per-service counts for the stored user id, builds the eight grid entries in a fixed
 * order and binds them to the grid. A click opens the consultation screen for that grid slot,
 * unless the slot's count text marks it as unavailable.
 */
package com.galbeza.strawberryser.service;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.adapter.HistoryServiceAdapter;
import com.galbeza.strawberryser.model.HistoryServiceModel;
import com.galbeza.strawberryser.model.MyHistoryServiceModel;
import com.galbeza.strawberryser.service.activity.TuwenAdvisoryActivity;
import com.galbeza.strawberryser.utils.StoreUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HistoryServiceFragment extends Fragment {

	private GridView historyservicegrid;
	private Activity activity;
	private AQuery aq;
	/**
	 * Kept as a field, not per view, so it survives view re-creation. A non-empty list is rebound
	 * directly instead of being fetched again.
	 */
	private List<HistoryServiceModel> modelList = new ArrayList<>();

	HistoryServiceAdapter mAdapter;
	Gson gson = new Gson();

	/**
	 * Attaches an empty arguments bundle, so the fragment takes no parameters.
	 */
	public static HistoryServiceFragment getInstance() {

		HistoryServiceFragment historyServiceFragment = new HistoryServiceFragment();
		Bundle args = new Bundle();

		historyServiceFragment.setArguments(args);
		return historyServiceFragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history_service, null);
		historyservicegrid = (GridView) view.findViewById(R.id.history_service_grid);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be created before getData runs, because getData sends its request through aq.
		aq = new AQuery(getActivity());
		
		if(modelList!=null && modelList.size()>0){
			mAdapter = new HistoryServiceAdapter(getActivity(), modelList);
			historyservicegrid.setAdapter(mAdapter);
		}else{
			getData();
		}
		
		historyservicegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Slots whose count contains the 未开通 marker ignore clicks. Others pass their
				// 1-based slot as a string, so the first tile (position 0) launches with "1". This
				// matches the servertype_1 field used for that tile.
				if(!modelList.get(position).getCount().contains("未开通")){
					TuwenAdvisoryActivity.launchActivity(getActivity(), position+1+"");
				}
			}
		});
	}
	
	/**
	 * Reads the user id from default shared preferences, falling back to an empty string, and
	 * appends it to the request URL. The list is filled only inside the asynchronous callback, so
	 * the grid stays unbound until a response arrives.
	 */
	private void getData(){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		String userId = sp.getString("preference_key_user_uid", "");
		String url = "http://app.example/strawberry/kzask/historyNum?uid="+userId;
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// A null body, for example from a failed request, leaves the list and grid
				// untouched.
				if (json != null) {
					MyHistoryServiceModel historyServiceModel = gson.fromJson(json.toString(), MyHistoryServiceModel.class);
					
					// servertype_1 to servertype_4 become the counts of the first four tiles, in
					// the same order they are added below.
					String imageAskNum = historyServiceModel.getData().getServertype_1();
					String phoneAskNum = historyServiceModel.getData().getServertype_2();
					String privateAskNum = historyServiceModel.getData().getServertype_3();
					String orderAskNum = historyServiceModel.getData().getServertype_4();
					HistoryServiceModel service1 = new HistoryServiceModel("图文咨询", R.drawable.graphic_consulting_icon, imageAskNum);
					HistoryServiceModel service2 = new HistoryServiceModel("电话咨询", R.drawable.phone_consulting_icon, phoneAskNum);
					HistoryServiceModel service3 = new HistoryServiceModel("私人医生", R.drawable.private_consulting_icon, privateAskNum);
					HistoryServiceModel service4 = new HistoryServiceModel("预约挂号", R.drawable.registered_consulting_icon, orderAskNum);
					
					// The fifth tile shows the servertype_5 count and its normal icon only when
					// the stored flag equals "1". Any other value, including a missing one, gives
					// the gray icon and the 未开通 marker, which also disables its click.
					String haveMenzhen = StoreUtil.getShareData(getActivity(), "haveMenzhen");
					HistoryServiceModel service5;
					if("1".equals(haveMenzhen)){ 
						String menzhenshi = historyServiceModel.getData().getServertype_5();
						service5 = new HistoryServiceModel("门诊室", R.drawable.icon_now_service_menzhenshi, menzhenshi);
					}else{
						service5 = new HistoryServiceModel("门诊室", R.drawable.icon_now_service_menzhenshi_gray, "未开通");
					}
					
					// The last three tiles always carry the 未开通 marker, so they never respond to
					// clicks.
					HistoryServiceModel service6 = new HistoryServiceModel("识别疾病", R.drawable.icon_shibie_jibing, "未开通");
					HistoryServiceModel service7 = new HistoryServiceModel("视频问诊", R.drawable.icon_video_wenzhen, "未开通");
					HistoryServiceModel service8 = new HistoryServiceModel("空中诊所", R.drawable.icon_air_hospital, "未开通");
					
					
					// The order of these additions defines grid positions and therefore the number
					// passed on click; reordering them changes which screen each tile opens.
					modelList.add(service1);
					modelList.add(service2);
					modelList.add(service3);
					modelList.add(service4);
					modelList.add(service5);
					modelList.add(service6);
					modelList.add(service7);
					modelList.add(service8);
					
					mAdapter = new HistoryServiceAdapter(getActivity(), modelList);
					historyservicegrid.setAdapter(mAdapter);
					
				}
			}
		});
	}

}
