/*
 * Shows a paged list of doctors fetched from a remote endpoint, filtered by office, region and
 * sort order chosen in drop-down popups. onCreateView clears the shared filter statics, builds the
 * views through initView, then requests page 1. Each successful response appends doctors to
 * docResult, which the adapter reads, and replaces the office and region option lists with server
 * data headed by an "all" entry. Picking a filter clears the list, resets page to 1 and reloads,
 * while pull-to-load asks for the next page. initView must run before any request, because the
 * callback uses the list view, the adapter and the "all" entries it creates.
 */
package com.galbeza.strawberryser.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.galbeza.strawberryser.doctor.adapter.FindDoctorAdapter;
import com.galbeza.strawberryser.doctor.adapter.SelectDiqu;
import com.galbeza.strawberryser.doctor.adapter.SelectKeshi;
import com.galbeza.strawberryser.doctor.model.FilterDiqu;
import com.galbeza.strawberryser.doctor.model.FindDocModel;
import com.galbeza.strawberryser.doctor.model.Office;
import com.galbeza.strawberryser.homepage.activity.TheDoctorHomePageActivity;
import com.galbeza.strawberryser.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/*
 * 找医生列表
 * 
 */
public class FindDoctorFragment1 extends Fragment implements View.OnClickListener {
	private List<Office> officeDatas;
	private List<FilterDiqu> diquDatas;
	/**
	 * Backing list handed to docListAdapter in initView; it is only cleared or appended to, never
	 * reassigned, so the adapter keeps seeing the same list.
	 */
	private List<FindDocModel.FindDocData.DocList> docResult = new ArrayList<FindDocModel.FindDocData.DocList>();
	private FindDoctorAdapter docListAdapter;
	private LinearLayout layout_sel_keshi;
	private LinearLayout layout_sel_diqu;
	private LinearLayout layout_sel_paixu;
	private XListView lv_find_doctor;
	/**
	 * Office filter sent as the office parameter: the office's name, or "0" for all offices.
	 */
	private String oName;
	/**
	 * Region filter sent as the reg parameter: the region's id, or "0" for all regions.
	 */
	private String diQuId;
	private View layout_line;
	private Activity activity;
	private AQuery aq;
	/**
	 * Last page requested, starting at 1; raised by onLoadMore and lowered again by onLoadFailed
	 * when that page fails.
	 */
	private int page;
	/**
	 * Sort flag sent as the sort parameter: 0 on entry, set to 1 by the sort popup and not set
	 * back to 0 anywhere in this class.
	 */
	private int isSort;
	private TextView tv_sort;
	private PopupWindow popupWindow;
	private TextView tv_sel_keshi, tv_sel_diqu;
	private BaseApplication application;
	/**
	 * "All" placeholders built in initView and put at index 0 of the option lists after every
	 * successful response.
	 */
	private Office office;
	private FilterDiqu Diqu;

	public static FindDoctorFragment1 getInstance() {
		FindDoctorFragment1 fmPartOne = new FindDoctorFragment1();
		Bundle args = new Bundle();
		fmPartOne.setArguments(args);
		return fmPartOne;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_doctor, null);

		// Clears filter choices kept in BaseApplication statics so a previous visit's selection
		// does not carry over.
		BaseApplication.officeId = null;
		BaseApplication.diqu = null;
		// The fragment instance can outlive its view, so rows from an earlier view would otherwise
		// be duplicated when page 1 loads again.
		docResult.clear();
		this.activity = getActivity();
		application = new BaseApplication();
		aq = new AQuery(activity);
		// 控件初始化
		initView(view);
		// 找医生列表
		if (Utils.isNetworkConnected(activity)) {
			oName = "0";
			diQuId = "0";
			page = 1;
			isSort = 0;
			getFindDocList(false, oName, diQuId, page, isSort);
		} else {
			showNetworkDialog();
		}
		return view;
	}

	/*
	 * 找医生列表
	 */
	private void getFindDocList(final Boolean filter, String officeId,
			String reg, final int page, int sort) {
		// Office and region values are URL-encoded because office names are free text; with office
		// "0", region "0", page 2 and sort 0 the query is office=0&reg=0&page=2&sort=0.
		String url = "http://api.example/strawberry/doctor/index?office="
				+ Uri.encode(officeId)
				+ "&reg=" + Uri.encode(reg) + "&page=" + page + "&sort=" + sort;
		Log.i("log", "医生列表" + url);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// A null json means the request or JSON parsing failed, which goes to the failure
				// path.
				if (json != null) {
					Gson gson = new Gson();
					FindDocModel d = gson.fromJson(json.toString(),
							FindDocModel.class);
					// Only state 10000 counts as success; any other state shows a toast and goes
					// through onLoadFailed.
					if (d.getState() == 10000) {
						// Filter handlers hide the list while reloading; it is shown again only on
						// success.
						lv_find_doctor.setVisibility(View.VISIBLE);

						// Option lists are replaced on every success, load-more pages included,
						// and each gets its placeholder prepended so picker position 0 means no
						// filter; until the first success both lists are null.
						officeDatas = d.getData().getLiketeamlist();
						diquDatas = d.getData().getFeedbacks();
						diquDatas.add(0, Diqu);
						officeDatas.add(0, office);

						List<FindDocModel.FindDocData.DocList> temp = d.getData().getPartnerteamlist();
						if (temp != null) {
							docResult.addAll(temp);
							lv_find_doctor.setPullLoadEnable(true);
						}
						// An empty page shows a toast and turns off pull-to-load.
						if (temp == null || temp.size() == 0) {
							Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT)
									.show();
							lv_find_doctor.setPullLoadEnable(false);
							lv_find_doctor.setFooterDividersEnabled(false);
						}
						// A page shorter than 10 is taken as the last one: with 7 results the rows
						// are added and load-more is enabled, then disabled here.
						if (temp == null || temp.size() < 10) {

							lv_find_doctor.setPullLoadEnable(false);
							lv_find_doctor.setFooterDividersEnabled(false);
						}
						docListAdapter.notifyDataSetChanged();
						// Filter reloads jump back to the top of the list; load-more pages keep
						// the scroll position.
						if (filter) {
							lv_find_doctor.setSelection(0);
						}
						// Ends the footer's loading state after every successful response.
						lv_find_doctor.stopLoadMore();

					} else {
						Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT)
								.show();
						onLoadFailed(filter, page);
					}

				} else {
					Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
					onLoadFailed(filter, page);
				}
			}
		});
	}

	/**
	 * Undoes the increment made by onLoadMore so the next pull retries the same page, but only for
	 * load-more requests past page 1 and only if no later request has changed page: a failed page
	 * 3 sets page back to 2.
	 */
	private void onLoadFailed(boolean filter, int requestedPage) {
		lv_find_doctor.stopLoadMore();
		if (!filter && requestedPage > 1 && page == requestedPage) {
			page = requestedPage - 1;
		}
	}

	private void initView(View view) {

		// 首次进入页默认全部
		Diqu = new FilterDiqu();
		Diqu.setId("0");
		Diqu.setName("全部地区");

		office = new Office();
		office.setId("0");
		office.setName("全部科室");

		tv_sel_keshi = (TextView) view.findViewById(R.id.tv_sel_keshi);
		tv_sel_diqu = (TextView) view.findViewById(R.id.tv_sel_diqu);
		tv_sort = (TextView) view.findViewById(R.id.tv_sort);
		layout_sel_keshi = (LinearLayout) view.findViewById(R.id.layout_sel_keshi);
		layout_sel_keshi.setOnClickListener(this);
		layout_line = (View) view.findViewById(R.id.layout_line);
		lv_find_doctor = (XListView) view.findViewById(R.id.find_doctor);

		
		lv_find_doctor.setPullRefreshEnable(false);
		lv_find_doctor.setPullLoadEnable(true);

		lv_find_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Clicked positions are one past the docResult index because XListView
						// puts a header row before the data, so position 1 reads docResult.get(0).
						Intent intent = new Intent(getActivity(),
								TheDoctorHomePageActivity.class);
						// Extra keys are read by TheDoctorHomePageActivity and must keep this
						// exact spelling.
						intent.putExtra("DocotorNema",
								docResult.get(arg2-1).getName());
						intent.putExtra("userId", docResult.get(arg2-1)
								.getUserid());
						intent.putExtra("answerNum", docResult.get(arg2-1)
								.getAnswers());
						startActivity(intent);
					}
				});
		
		lv_find_doctor.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				if (Utils.isNetworkConnected(activity)) {
					// The page is raised before the request is sent; onLoadFailed lowers it again
					// if the request fails.
					page = page + 1;
					getFindDocList(false, oName, diQuId, page, isSort);
				} else {
					// Stops the footer spinner, which otherwise stays in its loading state while
					// offline.
					lv_find_doctor.stopLoadMore();
					showNetworkDialog();
				}
			}
		});

		layout_sel_diqu = (LinearLayout) view.findViewById(R.id.layout_sel_diqu);
		layout_sel_diqu.setOnClickListener(this);
		layout_sel_paixu = (LinearLayout) view.findViewById(R.id.layout_sel_paixu);
		layout_sel_paixu.setOnClickListener(this);
		docListAdapter = new FindDoctorAdapter(activity, docResult);
		lv_find_doctor.setAdapter(docListAdapter);
		
		// The office tab starts out highlighted.
		tv_sel_keshi.setBackgroundResource(R.drawable.btn_back_selected);

	}

	@Override
	public void onClick(View v) {
		// Highlights the tapped tab, clears the other two, then opens the matching popup.
		switch (v.getId()) {
		case R.id.layout_sel_keshi:
			tv_sel_keshi.setBackgroundResource(R.drawable.btn_back_selected);
			tv_sort.setBackground(null);
			tv_sel_diqu.setBackground(null);
			showOfficePopWindow();

			break;
		case R.id.layout_sel_diqu:
			tv_sel_diqu.setBackgroundResource(R.drawable.btn_back_selected);
			tv_sel_keshi.setBackground(null);
			tv_sort.setBackground(null);
			showDiquPopWindow();
			break;
		case R.id.layout_sel_paixu:
			tv_sort.setBackgroundResource(R.drawable.btn_back_selected);
			tv_sel_diqu.setBackground(null);
			tv_sel_keshi.setBackground(null);
			showSortPopWindow();
			break;
		default:
			break;
		}
	}
	/**
	 * 选择排序PopupWindow
	 */
	private void showSortPopWindow() {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.doc_sort_pop, null);
		// -1 and -2 are the layout constants for match-parent width and wrap-content height; the
		// last argument makes the popup focusable.
		final PopupWindow popupWindow = new PopupWindow(contentView, -1, -2, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Popups open just below layout_line, under the filter tabs.
		popupWindow.showAsDropDown(layout_line, 0, 0);

		LinearLayout layout_sort_pop = (LinearLayout) contentView.findViewById(R.id.layout_sort_pop);
		layout_sort_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Utils.isNetworkConnected(activity)) {
					lv_find_doctor.setVisibility(View.GONE);
					// Switching to sorted order keeps the current office and region filters but
					// restarts from page 1 with an empty list.
					docResult.clear();
					page = 1;
					isSort = 1;
					getFindDocList(true, oName, diQuId, page, isSort);
				} else {
					showNetworkDialog();
				}
				// The popup closes whether or not the request could be sent.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});
		popupWindow
				.setOnDismissListener(DismissListener);
	}
	/**
	 * 选择科室PopupWindow
	 */
	private void showOfficePopWindow() {
		ListView listView = new ListView(activity);
		listView.setDividerHeight(1);
		listView.setCacheColorHint(0);
		SelectKeshi mKeshiAdapter = new SelectKeshi(activity, officeDatas);
		// Fixed height of 900 pixels, so long option lists scroll inside the popup.
		final PopupWindow pop = new PopupWindow(listView, -1, 900, true);

		listView.setAdapter(mKeshiAdapter);
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.showAsDropDown(layout_line, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (Utils.isNetworkConnected(activity)) {
					// Keeps the chosen Office in a BaseApplication static, cleared in onCreateView
					// and onDestroy.
					BaseApplication.officeId = officeDatas.get(position);
					lv_find_doctor.setVisibility(View.GONE);
					docResult.clear();
					page = 1;
					// The "all" entry is recognised by its name, not its position, and sets the
					// office filter back to "0".
					if (officeDatas.get(position).getName().equals("全部科室")) {
						oName = "0";
						getFindDocList(true, oName, diQuId, page, isSort);
						tv_sel_keshi.setText("全部科室");
					} else {
						// A specific office is sent by its name, unlike regions, which go by id.
						oName = officeDatas.get(position).getName();
						getFindDocList(true, oName, diQuId, page, isSort);
						tv_sel_keshi.setText(oName);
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
	/**
	 * 选择地区PopupWindow
	 */
	private void showDiquPopWindow() {
		ListView listView = new ListView(activity);
		listView.setDividerHeight(1);
		listView.setCacheColorHint(0);
		SelectDiqu mKeshiAdapter = new SelectDiqu(activity, diquDatas);
		final PopupWindow pop = new PopupWindow(listView, -1, 900, true);

		listView.setAdapter(mKeshiAdapter);
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.showAsDropDown(layout_line, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (Utils.isNetworkConnected(activity)) {
					// Keeps the chosen region in a BaseApplication static, cleared in onCreateView
					// and onDestroy.
					BaseApplication.diqu = diquDatas.get(position);
					lv_find_doctor.setVisibility(View.GONE);
					docResult.clear();
					page = 1;
					if (diquDatas.get(position).getName().equals("全部地区")) {
						diQuId = "0";
						getFindDocList(true, oName, diQuId, page, isSort);
						tv_sel_diqu.setText("全部地区");
					} else {
						// A specific region is sent by its id; its name only labels the tab.
						diQuId = diquDatas.get(position).getId();
						getFindDocList(true, oName, diQuId, page, isSort);
						tv_sel_diqu.setText(diquDatas.get(position).getName());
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

	/**
	 * Shared by all three popups; it does nothing, so tab highlights stay as onClick left them
	 * after a popup closes.
	 */
	public PopupWindow.OnDismissListener DismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {

		}
	};
	/**
	 * 无网络时的提示框
	 */
	public void showNetworkDialog() {
		// Only tells the user the network is down; the OK button just closes the dialog and
		// nothing is retried.
		AlertDialog.Builder dlog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
		dlog.setMessage("网络连接失败，请稍后重试").setTitle("提示");
		dlog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		}).create().show();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static filter choices so they are not left behind after this screen is gone.
		BaseApplication.officeId = null;
		BaseApplication.diqu = null;
	}
}
