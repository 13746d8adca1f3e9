/*
 * Builds a screen around a pull-to-refresh container whose refresh loads a banner, up to four
 * recommended experts and up to four reading items from KangZhiUserApi, plus buttons that open
 * other screens. initView wires the views and schedules an automatic refresh, and the refresh
 * handler runs initData with its three independent requests. The three load callbacks check that
 * the fragment still has an activity before touching views. The row builders clear their container
 * first, so each refresh replaces the rows. A toggled popup offers add-friend and scan, and a scan
 * result comes back through onActivityResult and is looked up on the server to open
 * FirstInpuiryActivity.
 */
package com.galbeza.strawberryser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.AddBuddyActivity;
import com.galbeza.strawberryser.homepage.activity.AskQuestionsActivity;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.homepage.activity.BeautyQuestionsActivity;
import com.galbeza.strawberryser.homepage.activity.ExpertsRecommendActivity;
import com.galbeza.strawberryser.homepage.activity.FirstInpuiryActivity;
import com.galbeza.strawberryser.homepage.activity.HealthReadingActivity;
import com.galbeza.strawberryser.homepage.activity.TheDoctorHomePageActivity;
import com.galbeza.strawberryser.homepage.views.BannerView;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.Ad;
import com.galbeza.strawberryser.model.ExpertsRecommendModel;
import com.galbeza.strawberryser.model.HealthReadModel;
import com.galbeza.strawberryser.model.UserInfo;
import com.galbeza.strawberryser.more.MyInformationActivity;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.zxing.decoding.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentPage1 extends Fragment implements View.OnClickListener {
	/**
	 * Its refresh handler is the only caller of initData, so every banner, expert and reading load
	 * goes through a refresh.
	 */
	private PtrClassicFrameLayout mPtrFrame;
	private BannerView mBannerView;
	private final static String TAG = "FragmentPage1";

	private ImageView fmg_honem_title_bar_jia;

	private RelativeLayout fmg_kuaisu_tiwen_layout;

	private RelativeLayout fmg_meirong_tiwen_layout;

	private LinearLayout fmg_doctor;

	private View title;

	private RelativeLayout fmg_jankang_reading;

	private LinearLayout fmg_reading_layout;

	private RelativeLayout fmg_experts_recommended;

	private ImageView wenzhen_title_bar_msg;

	/* 头像名称 */
	private CircleImageView iv_buddy_msg_touxiang;

	/**
	 * These row views, like the avatar field above, are reassigned for every row in addExperts.
	 * After a build they refer only to the last row's views.
	 */
	private TextView tv_buddy_user;

	private TextView tv_user_zhiwu;

	private ImageView dcotor_renzheng;

	private TextView fmg_the_hospital_name;
	/* 擅长 */
	private TextView fmg_good_at;
	/* 回答数量 */
	private TextView fmg_answer_number;

	/**
	 * Reassigned for every row in addHealthView, like the two reading text fields below. After a
	 * build they hold only the last row's views.
	 */
	private ImageView fmg_reading_icon;

	/* 健康阅读的标题 和内容 */
	private TextView fmg_reading_title;

	private TextView fmg_reading_content;

	private HealthReadModel hread;

	/**
	 * Null when no popup is open. addBuddy creates and shows it, and both dismissal paths set it
	 * back to null, which is what lets addBuddy act as a toggle.
	 */
	private PopupWindow popupWindow;

	private static final int SCANNIN_GREQUEST_CODE = 1;
	/* 二维码弹出框 */
	private TextView wenzhen_add_buddy;
	/**
	 * Set together with wenzhen_add_buddy in addBuddy; both popup entries send their clicks to
	 * onClick.
	 */
	private TextView wenzhen_flicking_a;

	/**
	 * Request values assigned just before each call: initData sets from to 2 and position to 1 for
	 * the banner, and experts sets day to 1.
	 */
	private int day;
	private int from;
	private int position;
	/**
	 * Uid read from the default shared preferences on every view creation, or an empty string when
	 * none is stored.
	 */
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_1, null);
		userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_key_user_uid", "");
		initView(view);
		return view;
	}

	private void initView(View view) {
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.ptr_scroll_content);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// initData only queues the requests, so the header closes right away and the
				// sections fill in as each callback returns.
				initData();
				mPtrFrame.refreshComplete();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull is allowed only when the content is already scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});
		// The pull is damped by 1.7 and must pass 1.2 header heights to refresh. With
		// pull-to-refresh off, the refresh starts on release, and horizontal drags such as banner
		// swipes do not start a pull.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// 自动刷新
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 200);

		mBannerView = (BannerView) view.findViewById(R.id.banner);
		fmg_honem_title_bar_jia = (ImageView) view
				.findViewById(R.id.fmg_honem_title_bar_jia);
		title = (View) view.findViewById(R.id.title);

		fmg_kuaisu_tiwen_layout = (RelativeLayout) view
				.findViewById(R.id.fmg_kuaisu_tiwen_layout);
		fmg_meirong_tiwen_layout = (RelativeLayout) view
				.findViewById(R.id.fmg_meirong_tiwen_layout);
		fmg_jankang_reading = (RelativeLayout) view
				.findViewById(R.id.fmg_jankang_reading);
		fmg_experts_recommended = (RelativeLayout) view
				.findViewById(R.id.fmg_experts_recommended);

		fmg_doctor = (LinearLayout) view.findViewById(R.id.fmg_doctor);
		wenzhen_title_bar_msg = (ImageView) view
				.findViewById(R.id.wenzhen_title_bar_msg);
		fmg_reading_layout = (LinearLayout) view
				.findViewById(R.id.fmg_reading_layout);
		fmg_honem_title_bar_jia.setOnClickListener(this);
		fmg_kuaisu_tiwen_layout.setOnClickListener(this);
		fmg_meirong_tiwen_layout.setOnClickListener(this);
		fmg_jankang_reading.setOnClickListener(this);
		fmg_experts_recommended.setOnClickListener(this);
		fmg_doctor.setOnClickListener(this);
		wenzhen_title_bar_msg.setOnClickListener(this);

	}

	/**
	 * Sends the banner, expert and reading requests back to back without waiting. Their callbacks
	 * can arrive in any order, and each one fills only its own section.
	 */
	private void initData() {
		from = 2;
		position = 1;
		RetrofitUtils.createApi(KangZhiUserApi.class).ad(from, position,
				new RetrofitUtils.ActivityCallback<Ad>(getActivity()) {

					@Override
					public void success(Ad ad, Response arg1) {
						// The response can arrive after the fragment has left its activity.
						// Returning here keeps a null context away from the views and toasts.
						if (getActivity() == null) {
							return;
						}
						// Only status 10000 fills the banner. 30001, 30002 and 30003 show toasts
						// for a parameter error, missing data and an operation that could not be
						// done, and any other status is ignored.
						if (ad.status == 10000) {
							// Nothing here runs once the fragment is detached.
							mBannerView.setData(ad.data);
						} else if (30001 == ad.status) {
							Toast.makeText(getActivity(), "参数异常", Toast.LENGTH_SHORT).show();
						} else if (30002 == ad.status) {
							Toast.makeText(getActivity(), "请求的数据不存在", Toast.LENGTH_SHORT).show();
						} else if (30003 == ad.status) {
							Toast.makeText(getActivity(), "操作无法完成", Toast.LENGTH_SHORT).show();
						}

					}

				});
		// 专家推荐
		experts();
		// 健康阅读
		healtRead();
	}

	/**
	 * Fetches reading items. Only status 10000 with the fragment attached rebuilds
	 * fmg_reading_layout; otherwise the rows already shown stay.
	 */
	private void healtRead() {

		RetrofitUtils.createApi(KangZhiUserApi.class).read(
				new RetrofitUtils.ActivityCallback<HealthReadModel>(getActivity()) {
					@Override
					public void success(HealthReadModel hread, Response arg1) {
						if (getActivity() != null && hread.status == 10000) {
							addHealthView(fmg_reading_layout, hread.data);
						}
					}
				});
	}

	/**
	 * Same pattern as healtRead: day is the only query value, and status 10000 rebuilds the rows
	 * in fmg_doctor.
	 */
	private void experts() {
		day = 1;
		RetrofitUtils.createApi(KangZhiUserApi.class).expts(day,
				new RetrofitUtils.ActivityCallback<ExpertsRecommendModel>(getActivity()) {
					@Override
					public void success(ExpertsRecommendModel expert,
							Response arg1) {
						if (getActivity() != null && expert.status == 10000) {
							addExperts(fmg_doctor, expert.data);
						}
					}
				});
	}

	/**
	 * 专家推荐
	 */
	public void addExperts(ViewGroup parent,
			final List<ExpertsRecommendModel.ExpertData> datas) {
		// A null list keeps the current rows, while an empty list clears them and adds none.
		if (datas == null) {
			return;
		}
		// Clearing first makes each refresh replace the rows instead of appending to them.
		parent.removeAllViews();
		// Caps the section at four rows: with six experts i runs from 0 to 3, and with two experts
		// only two rows are built.
		for (int i = 0; i < datas.size() && i < 4; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.expre_time, parent, false);
			iv_buddy_msg_touxiang = (CircleImageView) view
					.findViewById(R.id.iv_buddy_msg_touxiang);
			tv_buddy_user = (TextView) view.findViewById(R.id.tv_buddy_user);
			tv_user_zhiwu = (TextView) view.findViewById(R.id.tv_user_zhiwu);
			dcotor_renzheng = (ImageView) view
					.findViewById(R.id.dcotor_renzheng);
			fmg_the_hospital_name = (TextView) view
					.findViewById(R.id.fmg_the_hospital_name);
			fmg_good_at = (TextView) view.findViewById(R.id.fmg_good_at);
			fmg_answer_number = (TextView) view
					.findViewById(R.id.fmg_answer_number);
			// Captured per row so each click opens the expert of that row.
			final ExpertsRecommendModel.ExpertData expertData = datas.get(i);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Navigation is skipped only when both name and userid are null. Either one is
					// enough to open the doctor page with name, userId and answer count extras.
					if (!(expertData.name == null && expertData.userid == null)) {
						Intent intent = new Intent(getActivity(),
								TheDoctorHomePageActivity.class);
						intent.putExtra("DocotorNema", expertData.name);
						intent.putExtra("userId", expertData.userid);
						intent.putExtra("answerNum", expertData.answer_num);
						startActivity(intent);
					}
				}
			});
			ImageLoader
					.getInstance()
					.displayImage(expertData.touxiang, iv_buddy_msg_touxiang,
							DisplayOptions.getOption());
			tv_buddy_user.setText(expertData.name);
			tv_user_zhiwu.setText(expertData.zhicheng);
			fmg_the_hospital_name.setText(expertData.yiyuan);
			fmg_good_at.setText(expertData.shanchanglingyu);
			// For answer_num 12 the label reads 回答12次, answered 12 times.
			fmg_answer_number.setText("回答" + expertData.answer_num + "次");
			parent.addView(view);
		}
	}

	/**
	 * 健康阅读
	 */
	public void addHealthView(ViewGroup parent,
			final List<HealthReadModel.ReadData> datas) {
		// Same rules as addExperts: a null list keeps the old rows, and at most four items are
		// shown.
		if (datas == null) {
			return;
		}
		parent.removeAllViews();
		for (int i = 0; i < datas.size() && i < 4; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.reading_jiankang, parent, false);
			fmg_reading_icon = (ImageView) view
					.findViewById(R.id.fmg_reading_icon);
			fmg_reading_title = (TextView) view
					.findViewById(R.id.fmg_reading_title);
			fmg_reading_content = (TextView) view
					.findViewById(R.id.fmg_reading_content);
			// The click reads item finalI from datas when tapped and passes its readurl as url and
			// its title as name to BannerWapActivity.
			final int finalI = i;
			final HealthReadModel.ReadData data = datas.get(i);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							BannerWapActivity.class);
					intent.putExtra("url", datas.get(finalI).readurl);
					intent.putExtra("name", datas.get(finalI).title);
					startActivity(intent);

				}
			});

			fmg_reading_title.setText(data.title);
			fmg_reading_content.setText(data.content);
			// pic is treated as a path and appended to a fixed host prefix.
			ImageLoader.getInstance().displayImage(
					"http://images.example" + data.pic, fmg_reading_icon,
					DisplayOptions.getOption());
			parent.addView(view);

		}

	}

	@Override
	public void onClick(View v) {

		// wenzhen_flicking_a and wenzhen_add_buddy reach this switch only after addBuddy has
		// attached this listener. Both close the popup after starting their screen.
		switch (v.getId()) {
		case R.id.wenzhen_title_bar_msg:// 个人详情
			Intent intent = new Intent(getActivity(),
					MyInformationActivity.class);
			startActivity(intent);
			break;
		case R.id.fmg_honem_title_bar_jia:// 添加好友
			addBuddy();
			break;
		case R.id.fmg_kuaisu_tiwen_layout:// 快速提问
			 Intent intent1 = new Intent(getActivity(),
			 AskQuestionsActivity.class);
			 startActivity(intent1);
			break;
		case R.id.fmg_meirong_tiwen_layout:// 来美容
			 Intent intent2 = new Intent(getActivity(),
			 BeautyQuestionsActivity.class);
			 startActivity(intent2);
			break;
		case R.id.fmg_experts_recommended:// 专家推荐
			Intent intent3 = new Intent(getActivity(),
					ExpertsRecommendActivity.class);
			startActivity(intent3);
			break;
		// A tap on the container itself opens the doctor page with no extras. The rows inside
		// carry their own listeners from addExperts.
		case R.id.fmg_doctor:// 医生主页
			Intent intent4 = new Intent(getActivity(),
					TheDoctorHomePageActivity.class);
			startActivity(intent4);
			break;
		case R.id.fmg_jankang_reading:// 健康阅读
			Intent intent5 = new Intent(getActivity(),
					HealthReadingActivity.class);
			startActivity(intent5);
			break;
		/* 扫一扫 */
		case R.id.wenzhen_flicking_a:
			// Started for a result so onActivityResult gets the scan under SCANNIN_GREQUEST_CODE.
			// CLEAR_TOP closes any activities above an existing scanner in the task.
			Intent intent6 = new Intent();
			intent6.setClass(getActivity(), MipcaActivityCapture.class);
			intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent6, SCANNIN_GREQUEST_CODE);
			closePopupWindow();
			break;
		case R.id.wenzhen_add_buddy:
			Intent intent7 = new Intent(getActivity(), AddBuddyActivity.class);
			startActivity(intent7);
			closePopupWindow();
			break;
		}
	}

	/* 添加好友 */
	private void addBuddy() {
		try {
			// Toggle: a tap with no popup builds and shows one, and a tap while one is open closes
			// it.
			if (popupWindow == null) {
				View view = View.inflate(getActivity(),
						R.layout.personal_my_two_dimension2, null);
				wenzhen_add_buddy = (TextView) view
						.findViewById(R.id.wenzhen_add_buddy);
				wenzhen_add_buddy.setOnClickListener(this);
				wenzhen_flicking_a = (TextView) view
						.findViewById(R.id.wenzhen_flicking_a);
				wenzhen_flicking_a.setOnClickListener(this);
				// -2 is WRAP_CONTENT for both sizes, and true makes the popup focusable.
				popupWindow = new PopupWindow(view, -2, -2, true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setTouchable(true);
				popupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							// Clears the reference however the popup is dismissed, so the next
							// addBuddy call builds a fresh one.
							@Override
							public void onDismiss() {
								popupWindow = null;
							}
						});
				popupWindow.showAsDropDown(title, 9000, 0);
			} else {
				closePopupWindow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closePopupWindow() {
		// Acts only on an open popup. dismiss also fires the onDismiss listener, which clears the
		// field as well.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/* 扫一扫接受 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only scanner results are handled. A cancelled scan or an intent without extras is
		// ignored; otherwise the result string is logged and sent to obtainInfo.
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						String result = bundle.getString("result");
						Log.i(TAG, "result: " + result);
						obtainInfo(result);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the scanned text on the server. Status 10000 opens FirstInpuiryActivity with the
	 * UserInfo object as the info extra, so UserInfo must fit one of putExtra's Parcelable or
	 * Serializable overloads; other statuses do nothing.
	 */
	private void obtainInfo(String code) {
		RetrofitUtils.createApi(KangZhiUserApi.class).codeInfo(code,
				new RetrofitUtils.ActivityCallback<UserInfo>(getActivity()) {

					@Override
					public void success(UserInfo info, Response arg1) {

						Log.i(TAG, "Response" + arg1);
						if (10000 == info.status) {
							Intent intent = new Intent(getActivity(),
									FirstInpuiryActivity.class);
							intent.putExtra("info", info);
							startActivity(intent);

						}
					}

					@Override
					public void failure(RetrofitError error) {
						Toast.makeText(getActivity(), "好友不存在", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
