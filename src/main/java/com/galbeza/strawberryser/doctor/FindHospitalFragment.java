/*
 * Shows a paged list of hospitals loaded from a JSON endpoint and filtered by a recommendation
 * flag, a region id and a sort order. onCreateView resets the query and loads page 1. Reaching the
 * list end requests the next page, and the filter bars open popups whose choices reset the list to
 * page 1 and reload it. The fields isRem, diquId, order and page carry the current query between
 * requests. A successful response appends hospitals to hospitalDatas, which the adapter displays,
 * and replaces DiquDatas, which the region popup lists.
 */
package com.galbeza.strawberryser.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseApplication;
import com.galbeza.strawberryser.doctor.activity.HospitalActivity;
import com.galbeza.strawberryser.doctor.adapter.FindHospitalAdapter;
import com.galbeza.strawberryser.doctor.adapter.HospitalSelectDiqu;
import com.galbeza.strawberryser.doctor.model.FilterDiqu;
import com.galbeza.strawberryser.doctor.model.FindHospital;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class FindHospitalFragment extends Fragment implements View.OnClickListener {

	private Activity activity;
	private AQuery aq;
	private LinearLayout layout_tuijian_hosoital, layout_qiqu,
			layout_hospital_sort;
	private XListView lv_find_hospital;
	private View layout_line;
	private ImageView icon_down, iv_diqu_down, iv_sort_down;
	private TextView tv_sel_diqu;


	private ProgressDialog dialog;
	/**
	 * The adapter holds this same list object; it is only cleared and appended to, never
	 * reassigned, so notifyDataSetChanged is enough to refresh the view.
	 */
	private List<FindHospital.FindHospitalData.HospitalList> hospitalDatas = new ArrayList<FindHospital.FindHospitalData.HospitalList>();
	private FindHospitalAdapter adapter;
	/**
	 * The last requested page, 1-based; onLoadMore pre-increments it and onLoadFailed can roll it
	 * back.
	 */
	private int page;
	private String diquId,order;
	/**
	 * Starts at 1 and is toggled between 1 and 2 by the recommended-hospital popup.
	 */
	private int isRem;
	/**
	 * Shared by every popup, so closing any of them resets all three filter bars to white with
	 * down arrows.
	 */
	public PopupWindow.OnDismissListener DismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			layout_tuijian_hosoital.setBackgroundColor(getResources().getColor(
					R.color.white));
			layout_qiqu.setBackgroundColor(getResources().getColor(
					R.color.white));
			layout_hospital_sort.setBackgroundColor(getResources().getColor(
					R.color.white));
			icon_down.setImageResource(R.drawable.icon_triangle_down);
			iv_diqu_down.setImageResource(R.drawable.icon_triangle_down);
			iv_sort_down.setImageResource(R.drawable.icon_triangle_down);

		}
	};
	private BaseApplication application;
	/**
	 * The "all regions" entry with id "0", built in initView.
	 */
	private FilterDiqu Diqu;
	/**
	 * Null until the first successful response; after that, each success replaces it with the
	 * server's region list with Diqu at index 0.
	 */
	private List<FilterDiqu> DiquDatas;

	public FindHospitalFragment() {
	}

	/**
	 * Creates the fragment with an empty argument bundle.
	 */
	public static FindHospitalFragment getInstance() {
		FindHospitalFragment instance = new FindHospitalFragment();
		Bundle bundle = new Bundle();
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_hospital, null);
		activity = getActivity();
		aq = new AQuery(activity);
		application = new BaseApplication();
		// Clears the region selection held in a static field, which the region popup sets on each
		// pick.
		BaseApplication.hospitalDiqu = null;
		// The list lives on the fragment instance, so without this a recreated view would append a
		// second copy of the hospitals.
		hospitalDatas.clear();

		initView(view);
		// Initial query: recommended flag 1, region "0" (the same id as Diqu), page 1, order "0".
		// When offline, nothing is requested and the list stays empty.
		isRem = 1;
		diquId = 0 + "";
		page = 1;
		order = 0 + "";
		if (Utils.isNetworkConnected(activity)) {
			getFindHospitalList(false, isRem,diquId, page,order);
		} 

		return view;
	}

	/**
	 * isFilter marks requests started from a popup; those scroll to the top on success and are
	 * never rolled back on failure. page is final because the callback captures it.
	 */
	private void getFindHospitalList(Boolean isFilter,int is_rem, String reg_id,
			final int page,String order) {

		// For example, is_rem=1, reg_id "0", page 2 and order "0" give
		// ...index?is_rem=1&reg_id=0&page=2&order=0. Values are concatenated without URL encoding.
		String url = "http://hospital.example/hospital/index" + "?is_rem=" + is_rem + "&reg_id="
				+ reg_id + "&" + "page=" + page +"&"+ "order=" + order;
		Log.i("log", "找医院列表" + url);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				// Runs on every outcome: it closes the progress dialog, shows the list again if a
				// filter request hid it, and ends the load-more footer state.
				ProgressDialogUtils.Close(dialog);
				lv_find_hospital.setVisibility(View.VISIBLE);
				lv_find_hospital.stopLoadMore();

				if (json != null) {
					Gson gson = new Gson();
					FindHospital d = gson.fromJson(json.toString(),
							FindHospital.class);
					// Only a state of 10000 counts as success; any other value takes the failure
					// path.
					if (d.getState() == 10000) {
						DiquDatas = d.getData().getDiqulist();
						// Keeps "all regions" at position 0 of the region popup.
						DiquDatas.add(0, Diqu);
						List<FindHospital.FindHospitalData.HospitalList> tempData = d
								.getData().getHospitallist();
						if (tempData != null) {
							hospitalDatas.addAll(tempData);
							lv_find_hospital.setPullLoadEnable(true);

						} 
						if (tempData == null || tempData.size() == 0) {
							Toast.makeText(activity, "没有更多数据",
									Toast.LENGTH_SHORT).show();
							lv_find_hospital.setPullLoadEnable(false);
							lv_find_hospital.setFooterDividersEnabled(false);
						}
						// A page with fewer than 10 hospitals is taken as the last one. For
						// example, 7 results are appended and then load-more is disabled. A null
						// or empty page also shows the "no more data" toast.
						if (tempData == null || tempData.size() < 10) {
							lv_find_hospital.setPullLoadEnable(false);
							lv_find_hospital.setFooterDividersEnabled(false);
						}
						adapter.notifyDataSetChanged();
						if (isFilter) {
							// Position 0 includes the list header, so the view jumps to the very
							// top of the new results.
							lv_find_hospital.setSelection(0);
						}
					} else {
						Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT)
								.show();
						// Undoes a load-more page increment so the same page can be retried.
						onLoadFailed(isFilter, page);
					}

				} else {
					Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
					onLoadFailed(isFilter, page);
				}

			}
		});

	}

	/**
	 * Rolls page back only for load-more requests beyond page 1, and only if no later action has
	 * changed page. For example, if load-more moved page from 2 to 3 and that request fails, page
	 * returns to 2. If a filter reset page to 1 in the meantime, page no longer equals 3 and stays
	 * at 1.
	 */
	private void onLoadFailed(boolean filter, int requestedPage) {
		if (!filter && requestedPage > 1 && page == requestedPage) {
			page = requestedPage - 1;
		}
	}

	private void initView(View view) {
		Diqu = new FilterDiqu();
		Diqu.setId(0 + "");
		Diqu.setName("全部地区");

		layout_tuijian_hosoital = (LinearLayout) view
				.findViewById(R.id.layout_tuijian_hosoital);
		layout_tuijian_hosoital.setOnClickListener(this);
		layout_qiqu = (LinearLayout) view.findViewById(R.id.layout_qiqu);
		layout_qiqu.setOnClickListener(this);
		layout_hospital_sort = (LinearLayout) view
				.findViewById(R.id.layout_hospital_sort);
		layout_hospital_sort.setOnClickListener(this);
		icon_down = (ImageView) view.findViewById(R.id.icon_down);
		iv_diqu_down = (ImageView) view.findViewById(R.id.iv_diqu_down);
		iv_sort_down = (ImageView) view.findViewById(R.id.iv_sort_down);
		tv_sel_diqu = (TextView) view.findViewById(R.id.tv_sel_diqu);
		layout_line = view.findViewById(R.id.layout_line);

		lv_find_hospital = (XListView) view.findViewById(R.id.find_hospital);
		// Pull-to-refresh is disabled, so the empty onRefresh is never needed.
		lv_find_hospital.setPullRefreshEnable(false);// 设置是否可以下拉刷新
		lv_find_hospital.setPullLoadEnable(true);// 开启上拉加载更多
		adapter = new FindHospitalAdapter(activity, hospitalDatas);
		lv_find_hospital.setAdapter(adapter);
		lv_find_hospital
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 counts the XListView header row, so 1 is subtracted to index
						// hospitalDatas.
						int position = arg2 - 1;
						String imageUrl = hospitalDatas.get(position).headimg;
						String hospitalName = hospitalDatas.get(position).name;
						String hospitalAdd = hospitalDatas.get(position).address;
						String hospitalLevel = hospitalDatas.get(position).level;
						String desc = hospitalDatas.get(position).desc;
						String hospitalId = hospitalDatas.get(position).hospital_uid;

						// HospitalActivity receives the six hospital fields as extras under these
						// keys.
						Intent in = new Intent(activity,
								HospitalActivity.class);
						in.putExtra("headimg", imageUrl);
						in.putExtra("name", hospitalName);
						in.putExtra("add", hospitalAdd);
						in.putExtra("Level", hospitalLevel);
						in.putExtra("desc", desc);
						in.putExtra("hospitalId", hospitalId);
						startActivity(in);
					}
				});

		lv_find_hospital.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			
			}

			@Override
			public void onLoadMore() {
				if (Utils.isNetworkConnected(activity)) {
					// The page is advanced before the request; a failed response rolls it back.
					getFindHospitalList(false, isRem,diquId, ++page,order);
				} else {
					// When offline, this ends the footer's loading state, and page is left
					// unchanged.
					lv_find_hospital.stopLoadMore();
					showNetworkDialog();
				}
			}
		});

	}

	/**
	 * An informational alert; its OK button only closes it.
	 */
	public void showNetworkDialog() {
		AlertDialog.Builder dlog = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_LIGHT);
		dlog.setMessage("网络连接失败，请稍后重试").setTitle("提示");
		dlog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface arg0, int arg1) {

					}
				}).create().show();
	}

	@Override
	public void onClick(View arg0) {
		// Each bar is highlighted and its arrow flipped up while its popup is open;
		// DismissListener reverts this. The first and third bars share one popup layout and differ
		// only by the label passed in.
		switch (arg0.getId()) {
		case R.id.layout_tuijian_hosoital:
			layout_tuijian_hosoital.setBackgroundColor(getResources().getColor(
					R.color.sel_filter_background));
			icon_down.setImageResource(R.drawable.icon_triangle_up);
			showSortPopWindow("推荐医院");

			break;
		case R.id.layout_qiqu:
			layout_qiqu.setBackgroundColor(getResources().getColor(
					R.color.sel_filter_background));
			iv_diqu_down.setImageResource(R.drawable.icon_triangle_up);
			showDiquPopWindow();

			break;
		case R.id.layout_hospital_sort:
			layout_hospital_sort.setBackgroundColor(getResources().getColor(
					R.color.sel_filter_background));
			iv_sort_down.setImageResource(R.drawable.icon_triangle_up);
			showSortPopWindow("智能排序");
			break;
		default:
			break;
		}

	}



	/**
	 * A one-row popup anchored below layout_line. Tapping the row applies the action chosen by
	 * textName.
	 */
	private void showSortPopWindow(final String textName) {
		final View contentView = LayoutInflater.from(activity).inflate(
				R.layout.doc_sort_pop, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.showAsDropDown(layout_line, 0, 0);
		LinearLayout layout_sort_pop = (LinearLayout) contentView
				.findViewById(R.id.layout_sort_pop);
		TextView tv_pop = (TextView) contentView.findViewById(R.id.tv_pop);
		tv_pop.setText(textName);
		layout_sort_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Utils.isNetworkConnected(activity)) {
					// A filter change restarts the query: it hides the list, empties it, returns
					// to page 1 and shows a progress dialog that the response callback closes.
					lv_find_hospital.setVisibility(View.GONE);
					hospitalDatas.clear();
					page = 1;
					dialog = ProgressDialogUtils.showDialog(activity,
							"正在加载,请稍等...");
					// "推荐医院" flips isRem between 1 and 2. "智能排序" sets order to "1".
					if(textName.equals("推荐医院")){
					if (isRem==1) {
						isRem = 2;
						getFindHospitalList(true, isRem, diquId, page,order);
					} else if(isRem==2){
						isRem = 1;
						getFindHospitalList(true, isRem, diquId, page,order);
					}
					}else if(textName.equals("智能排序")){
						order = 1+"";
						getFindHospitalList(true, isRem, diquId, page,order);
					}
				} else {
					showNetworkDialog();
				}
				// The popup closes whether or not a request was sent, which fires DismissListener.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.setOnDismissListener(DismissListener);

	}

	/**
	 * The region popup is a 900-pixel-high list of DiquDatas as it stands when the popup is
	 * opened.
	 */
	private void showDiquPopWindow() {
		final ListView listView = new ListView(activity);
		listView.setDividerHeight(1);
		listView.setCacheColorHint(0);
		HospitalSelectDiqu mKeshiAdapter = new HospitalSelectDiqu(activity,DiquDatas);
		final PopupWindow pop = new PopupWindow(listView,
				LayoutParams.FILL_PARENT, 900, true);
		listView.setAdapter(mKeshiAdapter);
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.showAsDropDown(layout_line, 0, 0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (Utils.isNetworkConnected(activity)) {
					BaseApplication.hospitalDiqu = DiquDatas.get(position);
					lv_find_hospital.setVisibility(View.GONE);
					hospitalDatas.clear();
					page = 1;
					dialog = ProgressDialogUtils.showDialog(activity,
							"正在加载,请稍等...");
					String name = DiquDatas.get(position).getName();
					// The "all regions" entry maps to id "0"; any other entry sends its own id and
					// shows its name in the bar.
					if(name.equals("全部地区")){
						diquId = 0 + "";
						getFindHospitalList(true, isRem, diquId, page,order);
						tv_sel_diqu.setText("全部地区");
					}else{
						diquId = DiquDatas.get(position).getId();
						getFindHospitalList(true, isRem, diquId, page,order);
						tv_sel_diqu.setText(DiquDatas.get(position).getName());
					}
				
				} else {
					showNetworkDialog();
				}
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
		});
		pop.setOnDismissListener(DismissListener);
	}
}
