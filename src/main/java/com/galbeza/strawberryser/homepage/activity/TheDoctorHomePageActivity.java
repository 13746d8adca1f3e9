/*
 * Shows one doctor's home page: a header with the doctor's profile, prices and service tiles,
 * above a paged list of questions the doctor has answered. A pull-to-refresh frame triggers
 * initData, which requests page 1 of the doctor's details through Retrofit, fills the header,
 * installs a fresh list adapter and advances page. The load-more container calls onLoadMore, which
 * asks for the next page and appends rows to the same adapter. Taps on the four service tiles
 * check the network, the stored login uid and the service's is_on flag. They then open a detail
 * dialog or call isorder, which asks the server about an existing order and uses its flag and tip
 * values to choose a chat, a content-entry screen or a prompt. The fields detalis, isoder, page
 * and doctor_id hold the state these steps share, so each step depends on an earlier successful
 * response.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.adapter.DoctorHomePageAdpter;
import com.galbeza.strawberryser.homepage.views.GraphicDetailsDialog;
import com.galbeza.strawberryser.homepage.views.MakeAnAppointmentDialog;
import com.galbeza.strawberryser.homepage.views.PhoneDetailsDialog;
import com.galbeza.strawberryser.homepage.views.PrivateDoctorDialog;
import com.galbeza.strawberryser.huanxinchat.newversion.ui.ChatActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.model.ExpertsRecommendModel;
import com.galbeza.strawberryser.model.IsOrederModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

//医生主页
public class TheDoctorHomePageActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, LoadMoreHandler {
    /**
     * Pull-to-refresh wrapper around the list; its handler, set in initView, is the only path in
     * this class that reaches initData.
     */
    private PtrClassicFrameLayout mPtrFrame;
	private String doctor_name;
	private TextView title_name, dactor_page_name, dactor_page_zhiwu,
			dactor_page_goodat, dactor_page_hospital_name, ask_number;
	private TextView tuwen_zixun_price, phone_zixun_price, private_doc_price,
			guahao_yuy_price;
	private LinearLayout ask_layout, layout_graphic_consulting,
			layout_phone_consulting, layout_private_consulting,
			layout_registered_consulting;
	private RoundImageView dactor_page_touxaing;
	private ImageView dcotor_page_renzheng,doc_prescribed;
	private ImageView title_imageView1, tuwen_icon, phone_icon, privte_icon,
			make_icon;
	private TextView title_return;
	private String docotorNema;
	private String doctor_id;
	private ListView listview;
	private ExpertsRecommendModel.ExpertData expertData;
	private DoctorHomePageAdpter mAdapter;
	/**
	 * Number of the next page to request. initData resets it to 1 and each successful response
	 * adds one, so after the first load the first onLoadMore asks for page 2.
	 */
	private int page;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
	/**
	 * Latest successful detail response. It starts as an empty model, and both initData and
	 * onLoadMore replace it. The tile clicks, isorder and the three dialog methods all read
	 * docinfo and price from it.
	 */
	private DocotorDetalisModel detalis = new DocotorDetalisModel();
	//图文咨询
	public static final int TUWEN_ZIXUN = 1;
	//私人医生
	public static final int PRIVATE_DOCOTER = 2;

	private TextView ska_weinti_time,weiti_content,wenti_title;
	/**
	 * userId is the logged-in user's uid from default SharedPreferences, or null if it is absent.
	 * It is re-read on every tile tap. doctorId is filled by isorder from detalis before the order
	 * check.
	 */
	String userId,doctorId;
	/**
	 * Taken from the launching Intent's "hid" extra in initView.
	 */
	private String hid;
	/**
	 * Last successful isOrder response. The three dialog methods read isoder.data when they are
	 * shown and when confirmed, so they must only run after isorder's success has stored it.
	 */
	public IsOrederModel isoder;
	
	/**
	 * Private and static, so every instance shares one list. Nothing in this class adds to it, so
	 * the "images" extra it feeds always carries an empty list.
	 */
	private static ArrayList<String> ivs = new ArrayList<String>();
	
	/**
	 * Only delegates to the superclass; all view setup is in the initView override.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	/**
	 * Builds the screen: sets the layout, reads the stored uid, configures pull-to-refresh, reads
	 * the launching extras, attaches the header, binds views and registers listeners. The first
	 * data load is not started here directly; it comes from the delayed autoRefresh below.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_doctor_home_page);

        // Null when no uid has been saved. The tile handlers read the preference again, so this
        // early value only matters until the first tap.
        userId = PreferenceManager.getDefaultSharedPreferences(this).getString( "preference_key_user_uid",
                null);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // onRefreshBegin calls initData and then refreshComplete right away. The Retrofit call in
        // initData returns before its response, so the header closes at once and the progress
        // dialog shows the wait instead.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
                mPtrFrame.refreshComplete();
            }

            // Tests the ListView rather than the content view passed in, so a pull starts a
            // refresh only when the list is scrolled to its top.
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }
        });

        mPtrFrame.setResistance(1.7f);//阻力为1.7
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);//高度的1.2为刷新范围
        mPtrFrame.setDurationToClose(200);//关闭动画持续时间为200毫秒
        mPtrFrame.setDurationToCloseHeader(1000);//关闭HEADER的动画持续时间为1秒
        // 释放时刷新，而非下拉过程中刷新
        mPtrFrame.setPullToRefresh(false);
        // 水平移动时禁用
        mPtrFrame.disableWhenHorizontalMove(true);
        // 保持HEADER当刷新被激活
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        //延迟200毫秒后自动刷新
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);

		// The doctor's display name used only for the title, which appends a fixed suffix, e.g. a
		// name "X" shows as "X医生".
		docotorNema = getIntent().getStringExtra("DocotorNema");
		hid = getIntent().getStringExtra("hid");

		listview = (ListView) findViewById(R.id.listview);

		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(docotorNema + "医生");

		title_return = (TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		
		

		LayoutInflater mInflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the ListView takes ownership of it as a header in the
		// next step.
		View view = mInflater.inflate(R.layout.doc_detalis_layout, null);

		// The header is added before any adapter is set, since setAdapter happens later in
		// initData and older Android versions reject headers added after it. Passing false makes
		// the header non-selectable, so taps on it do not reach onItemClick.
		listview.addHeaderView(view, null, false);

		
		layout_graphic_consulting = (LinearLayout) findViewById(R.id.layout_graphic_consulting);
		layout_phone_consulting = (LinearLayout) findViewById(R.id.layout_phone_consulting);
		layout_private_consulting = (LinearLayout) findViewById(R.id.layout_private_consulting);
		layout_registered_consulting = (LinearLayout) findViewById(R.id.layout_registered_consulting);
		ask_layout = (LinearLayout) findViewById(R.id.ask_layout);

		dactor_page_touxaing = (RoundImageView) findViewById(R.id.dactor_page_touxaing);
		dactor_page_name = (TextView) findViewById(R.id.dactor_page_name);
		dactor_page_zhiwu = (TextView) findViewById(R.id.dactor_page_zhiwu);
		dactor_page_goodat = (TextView) findViewById(R.id.dactor_page_goodat);
		dactor_page_hospital_name = (TextView) findViewById(R.id.dactor_page_hospital_name);
		tuwen_zixun_price = (TextView) findViewById(R.id.tuwen_zixun_price);
		phone_zixun_price = (TextView) findViewById(R.id.phone_zixun_price);
		private_doc_price = (TextView) findViewById(R.id.private_doc_price);
		guahao_yuy_price = (TextView) findViewById(R.id.guahao_yuy_price);
		ask_number = (TextView) findViewById(R.id.ask_number);

		tuwen_icon = (ImageView) findViewById(R.id.tuwen_icon);
		phone_icon = (ImageView) findViewById(R.id.phone_icon);
		privte_icon = (ImageView) findViewById(R.id.privte_icon);
		make_icon = (ImageView) findViewById(R.id.make_icon);

		dcotor_page_renzheng = (ImageView) findViewById(R.id.dcotor_page_renzheng);
		doc_prescribed = (ImageView) findViewById(R.id.doc_prescribed);

		title_return.setOnClickListener(this);
		title_imageView1.setOnClickListener(this);
		layout_graphic_consulting.setOnClickListener(this);
		layout_phone_consulting.setOnClickListener(this);
		layout_private_consulting.setOnClickListener(this);
		layout_registered_consulting.setOnClickListener(this);

		// Tapping the specialty text toggles it between collapsed and expanded; see the
		// dactor_page_goodat case in onClick.
		dactor_page_goodat.setOnClickListener(this);

        // With auto load on, the container calls onLoadMore when the list is scrolled to its end,
        // unless the last loadMoreFinish reported no more data.
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // Row taps open the selected answered question; header taps are filtered out because the
        // header was added as non-selectable.
        listview.setOnItemClickListener(this);



	}

	/**
	 * Loads page 1 and rebuilds the header and list. It is called from the refresh handler, both
	 * for the first automatic load and for each pull.
	 */
	private void initData() {
		// Resets paging so that a pull-to-refresh always starts over from the first page.
		page = 1;

		// The "userId" extra carries the id of the doctor being shown, not the signed-in user;
		// onLoadMore reuses doctor_id for every later page.
		doctor_id = getIntent().getStringExtra("userId");

        // The dialog is closed in both success and failure. On success it closes even when status
        // is not 10000, in which case nothing on screen changes and page stays 1.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
		RetrofitUtils.createApi(KangZhiUserApi.class).docotoeDetalis(doctor_id, page,
				new RetrofitUtils.ActivityCallback<DocotorDetalisModel>(this) {

					@SuppressLint("ResourceAsColor")
					@Override
					public void success(DocotorDetalisModel detalis,
							Response arg1) {
                        ProgressDialogUtils.Close(dialog);
						// Only status 10000 counts as success; any other status leaves the old
						// header, list and detalis in place.
						if (detalis.status == 10000) {
							// Stores the whole response so the tile handlers and isorder read the
							// same docinfo and price shown here.
							TheDoctorHomePageActivity.this.detalis = detalis;

							TheDoctorHomePageActivity.this.detalis.data.info = detalis.data.info;
                            // Shows the moren_icon_doctor drawable as the default image for the
                            // avatar.
                            ImageLoader.getInstance().displayImage(detalis.data.docinfo.headimg, dactor_page_touxaing, DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));

							dactor_page_name.setText(detalis.data.docinfo.name);
							dactor_page_zhiwu.setText(detalis.data.docinfo.hangyezhicheng);
							dactor_page_goodat.setText(detalis.data.docinfo.shanchanglingyu);
							dactor_page_hospital_name.setText(detalis.data.docinfo.yname + ", " + detalis.data.docinfo.office_name);
							ask_number.setText("回答问题("
									+ detalis.data.docinfo.ans_sum + ")");
							// ans_sum is compared as a string, so only the exact text "0" hides
							// the answered-questions label row.
							if("0".equals(detalis.data.docinfo.ans_sum)){
								findViewById(R.id.ask_number_ly).setVisibility(View.GONE);
								listview.setFooterDividersEnabled(false);
							}else{
								findViewById(R.id.ask_number_ly).setVisibility(View.VISIBLE);
							}
							//认证标识图标
							if (detalis.data.docinfo.auth_type.contains("专家")) {
								dcotor_page_renzheng.setImageResource(R.drawable.icon_doc_zhuanjia);
							} else {
								dcotor_page_renzheng.setImageResource(R.drawable.icon_doc_renzheng);
							}
							//代表医生可开具处方
							if (detalis.data.docinfo.ys_attribute.contains("处方")) {
								doc_prescribed.setImageResource(R.drawable.doc_prescribed);
							} else {
								doc_prescribed.setVisibility(View.GONE);
							}
							// Each price type with is_on 0 is drawn as switched off: white
							// background, grey text (0xFFAFAFAF, an opaque ARGB grey) and an
							// alternate icon. The tile still receives taps, and onClick checks
							// is_on again. Types 1 to 4 map to the graphic, phone, private-doctor
							// and registration tiles in that order.
							if (detalis.data.price.type_1.is_on == 0) {
								layout_graphic_consulting.setBackgroundColor(getResources().getColor(R.color.white));
								tuwen_zixun_price.setTextColor(0xFFAFAFAF);
								tuwen_icon.setImageResource(R.drawable.graphic_nom_icon);
							}
							if (detalis.data.price.type_2.is_on == 0) {
								layout_phone_consulting.setBackgroundColor(getResources().getColor(R.color.white));
								phone_zixun_price.setTextColor(0xFFAFAFAF);
								phone_icon.setImageResource(R.drawable.phone_nom_icon);
							}
							if (detalis.data.price.type_3.is_on == 0) {
								layout_private_consulting.setBackgroundColor(getResources().getColor(R.color.white));
								private_doc_price.setTextColor(0xFFAFAFAF);
								privte_icon.setImageResource(R.drawable.private_nom_icon);
							}
							if (detalis.data.price.type_4.is_on == 0) {
								layout_registered_consulting.setBackgroundColor(getResources().getColor(R.color.white));
								guahao_yuy_price.setTextColor(0xFFAFAFAF);
								make_icon.setImageResource(R.drawable.registered_nom_icon);
							}

							// Prices are shown exactly as the server's strings, without
							// formatting.
							tuwen_zixun_price.setText(detalis.data.price.type_1.price);
							phone_zixun_price.setText(detalis.data.price.type_2.price);
							private_doc_price.setText(detalis.data.price.type_3.price);
							guahao_yuy_price.setText(detalis.data.price.type_4.price);
							// Each successful refresh builds a new adapter from page 1's info2,
							// which replaces any rows appended by earlier load-more calls.
							if (null != detalis.data.info2) {
								mAdapter = new DoctorHomePageAdpter(TheDoctorHomePageActivity.this, detalis.data.info2);
								listview.setAdapter(mAdapter);
							}
							// The first argument is true when the info list came back empty, and
							// the second is true only when it holds exactly 10 items; the
							// container uses these two flags to decide whether another page may be
							// requested.
							mLoadMoreListViewContainer.loadMoreFinish(detalis.data.info.size() == 0, detalis.data.info.size() == 10);
							// Advances only after a successful status, so a failed page is
							// requested again on the next load-more.
							page++;
						}
					}

					@Override
					public void failure(RetrofitError error) {
                        ProgressDialogUtils.Close(dialog);
						showNetworkDialog();
					}
				});

        // Set again on every initData call, and each new listener replaces the last. At click time
        // it reads the detalis field, not the response parameter, so it shows the most recently
        // stored avatar as a single-item list opened at position 0.
        dactor_page_touxaing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TheDoctorHomePageActivity.this, OriImageActivity.class);
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(detalis.data.docinfo.headimg);
                intent.putStringArrayListExtra("url", urls);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });
	}

	/**
	 * 判断是否能进行下一步的操作
	 * 
	 * @param order_type 咨询类型
	 */
	private void isorder(final int order_type) {
		// Requires a loaded detalis, because docinfo must hold the doctor's id and name. The
		// caller in onClick has already confirmed that the user is logged in and that the service
		// is on.
		doctorId = detalis.data.docinfo.id;
		doctor_name = detalis.data.docinfo.name;

        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
		// Asks the server whether this user may start order_type with this doctor. Only 1
		// (graphic) and 3 (private doctor) are passed from onClick.
		RetrofitUtils.createApi(KangZhiUserApi.class).isOrder(doctorId,userId, order_type,doctor_name,
				new RetrofitUtils.ActivityCallback<IsOrederModel>(this) {

                    @Override
					public void success(IsOrederModel isoder, Response arg1) {
                        ProgressDialogUtils.Close(dialog);
						// Only status 10000 is acted on. Other statuses and failures close the
						// dialog without any message.
						if (isoder.status == 10000) {

							// Stored before branching so that privateOrderDalog and
							// privateOrderTwoDalog, reached below, read this response.
							TheDoctorHomePageActivity.this.isoder = isoder;

							
							// 判断为图文咨询
							if (order_type == TUWEN_ZIXUN) {
								if (isoder.data.flag == 0) {
									GraphicDetailsDialog dialog = new GraphicDetailsDialog(TheDoctorHomePageActivity.this, R.style.MyDialogStyle);
									dialog.setView(isoder);
									dialog.show();
									
									
									
								} else if (isoder.data.flag == 1) {//已经预约
									if (isoder.data.tip==1) {
										// The chat's "userId" extra is the doctor's doc_hid from
										// the order response. "yname" comes from detalis because
										// it is read from detalis here, while the other doctor
										// fields come from isoder.
										Intent intent=new Intent(TheDoctorHomePageActivity.this, ChatActivity.class);
										intent.putExtra("userId", isoder.data.doc_hid);
										intent.putExtra("expert_name", isoder.data.docinfo.name);
										intent.putExtra("userimg", isoder.data.docinfo.headimg);
										intent.putExtra("hid", isoder.data.hid);
										intent.putExtra("id", isoder.data.docinfo.id);
										intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
										intent.putExtra("headimg", isoder.data.docinfo.headimg);
										intent.putExtra("yname", detalis.data.docinfo.yname);
										intent.putExtra("office_name", isoder.data.docinfo.office_name);
										intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
										intent.putExtra("price", isoder.data.docinfo.price);
										intent.putExtra("shengname",isoder.data.docinfo.shengname);
										intent.putExtra("cityname", isoder.data.docinfo.cityname);
										intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
										intent.putExtra("yphone", isoder.data.docinfo.mobile);
										intent.putExtra("ordersn", isoder.data.ordersn);
										intent.putExtra("orderid", isoder.data.orderid);
										intent.putExtra("askid", isoder.data.askid);
										intent.putExtra("zixunType", 1);
										intent.putExtra("ack_content", "");
								    	intent.putStringArrayListExtra("images", ivs);
										intent.putExtra("doctor_id", doctor_id);
										startActivity(intent);
									}else if (isoder.data.tip==3) {
										//弹框：您与（）医生有未完成的私人医生服务请继续咨询
										privateOrderDalog();
									}
								} else if (isoder.data.flag == 2) {//未预约
									if (isoder.data.tip==1) {
										Intent intent = new Intent(TheDoctorHomePageActivity.this, GraphicContentActivity.class);
										intent.putExtra("id", isoder.data.docinfo.id);
										intent.putExtra("name", isoder.data.docinfo.name);
										intent.putExtra("hangyezhicheng",isoder.data.docinfo.hangyezhicheng);
										intent.putExtra("headimg", isoder.data.docinfo.headimg);
										intent.putExtra("yname", detalis.data.docinfo.yname);
										intent.putExtra("office_name",isoder.data.docinfo.office_name);
										intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
										intent.putExtra("price", isoder.data.docinfo.price);
										intent.putExtra("shengname", isoder.data.docinfo.shengname);
										intent.putExtra("cityname", isoder.data.docinfo.cityname);
										intent.putExtra("hospital_address",isoder.data.docinfo.hospital_address);
										intent.putExtra("yphone",isoder.data.docinfo.mobile);
										intent.putExtra("ordersn", isoder.data.ordersn);
										intent.putExtra("orderid", isoder.data.orderid);
										intent.putExtra("hid", isoder.data.hid);
										intent.putExtra("zixunType", 1);
										intent.putExtra("doctor_id", doctor_id);
										startActivity(intent);
									}else if (isoder.data.tip==3) {
										//弹框：您与（）医生有未完成的私人医生服务请继续咨询
										privateOrderTwoDalog();
									}
								}
							}
							// Private-doctor routing depends on flag alone, with no tip check.
							// flag 0 shows PrivateDoctorDialog filled from isoder, flag 1 opens
							// chat with zixunType 2, and flag 2 opens GraphicContentActivity with
							// zixunType 2. This check is independent of the graphic branch above,
							// but a single call only ever passes one order_type, so at most one
							// branch runs.
							if (order_type == 3) {
								if (isoder.data.flag == 0) {
									Intent intent = new Intent(TheDoctorHomePageActivity.this, PrivateDoctorActivity.class);
									intent.putExtra("id", isoder.data.docinfo.id);
									intent.putExtra("name",isoder.data.docinfo.name);
									intent.putExtra("hangyezhicheng",isoder.data.docinfo.hangyezhicheng);
									intent.putExtra("headimg", isoder.data.docinfo.headimg);
									intent.putExtra("yname", detalis.data.docinfo.yname);
									intent.putExtra("office_name",isoder.data.docinfo.office_name);
									intent.putExtra("use_sum", detalis.data.price.type_3.number);
									intent.putExtra("price", isoder.data.docinfo.price);
									intent.putExtra("shengname",isoder.data.docinfo.shengname);
									intent.putExtra("cityname", isoder.data.docinfo.cityname);
									intent.putExtra("hospital_address",isoder.data.docinfo.hospital_address);
									intent.putExtra("yphone",isoder.data.docinfo.mobile);
									intent.putExtra("ordersn", isoder.data.ordersn);
									intent.putExtra("hid", isoder.data.hid);
									intent.putExtra("doctor_id", doctor_id);
									PrivateDoctorDialog dialog = new PrivateDoctorDialog(TheDoctorHomePageActivity.this, R.style.MyDialogStyle);
									dialog.setView(isoder);
									dialog.show();
								} else if (isoder.data.flag == 1) {
									Intent intent=new Intent(TheDoctorHomePageActivity.this, ChatActivity.class);
									intent.putExtra("userId", isoder.data.doc_hid);
									intent.putExtra("expert_name", isoder.data.docinfo.name);
									intent.putExtra("userimg", isoder.data.docinfo.headimg);
									intent.putExtra("hid", isoder.data.hid);
									intent.putExtra("id", isoder.data.docinfo.id);
									intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
									intent.putExtra("headimg", isoder.data.docinfo.headimg);
									intent.putExtra("yname", detalis.data.docinfo.yname);
									intent.putExtra("office_name", isoder.data.docinfo.office_name);
									intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
									intent.putExtra("price", isoder.data.docinfo.price);
									intent.putExtra("shengname",isoder.data.docinfo.shengname);
									intent.putExtra("cityname", isoder.data.docinfo.cityname);
									intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
									intent.putExtra("yphone", isoder.data.docinfo.mobile);
									intent.putExtra("ordersn", isoder.data.ordersn);
									intent.putExtra("orderid", isoder.data.orderid);
									intent.putExtra("askid", isoder.data.askid);
									intent.putExtra("zixunType", 2);
									intent.putExtra("ack_content", "");
							    	intent.putStringArrayListExtra("images", ivs);
									intent.putExtra("doctor_id", doctor_id);
									startActivity(intent);
								}else if (isoder.data.flag == 2) {
									Intent intent = new Intent(TheDoctorHomePageActivity.this, GraphicContentActivity.class);
									intent.putExtra("id", isoder.data.docinfo.id);
									intent.putExtra("name", isoder.data.docinfo.name);
									intent.putExtra("hangyezhicheng",isoder.data.docinfo.hangyezhicheng);
									intent.putExtra("headimg", isoder.data.docinfo.headimg);
									intent.putExtra("yname", detalis.data.docinfo.yname);
									intent.putExtra("office_name",isoder.data.docinfo.office_name);
									intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
									intent.putExtra("price", isoder.data.docinfo.price);
									intent.putExtra("shengname", isoder.data.docinfo.shengname);
									intent.putExtra("cityname", isoder.data.docinfo.cityname);
									intent.putExtra("hospital_address",isoder.data.docinfo.hospital_address);
									intent.putExtra("yphone",isoder.data.docinfo.mobile);
									intent.putExtra("ordersn", isoder.data.ordersn);
									intent.putExtra("orderid", isoder.data.orderid);
									intent.putExtra("zixunType", 2);
									intent.putExtra("hid", isoder.data.hid);
									intent.putExtra("doctor_id", doctor_id);
									startActivity(intent);
								}
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
                     // Only dismisses the progress dialog; the user gets no message and can tap
                     // the tile again.
                     ProgressDialogUtils.Close(dialog);
					}

				});

	}
	
	/**
	 * Prompts to continue an unfinished graphic consult. It uses the given context both to build
	 * the dialog and to start ChatActivity, and it reads isoder and detalis, so both must already
	 * hold successful responses.
	 */
	public void orderDalog(Context context) {
		// Logs the context passed in, at error level.
		Log.e("orderDalog", context+"--");
		AlertDialog alertDialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("")
				.setMessage("您与"+isoder.data.docinfo.name+"医生有未完成的图文咨询请继续咨询")
				    .setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// Same extras as the flag 1, tip 1 chat path in isorder, with
							// zixunType 1.
							Intent intent=new Intent(context, ChatActivity.class);
							intent.putExtra("userId", isoder.data.doc_hid);
							intent.putExtra("expert_name", isoder.data.docinfo.name);
							intent.putExtra("userimg", isoder.data.docinfo.headimg);
							intent.putExtra("hid", isoder.data.hid);
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", detalis.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							intent.putExtra("price", isoder.data.docinfo.price);
							intent.putExtra("shengname",isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("ordersn", isoder.data.ordersn);
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("askid", isoder.data.askid);
							intent.putExtra("zixunType", 1);
							intent.putExtra("ack_content", "");
							intent.putExtra("doctor_id", doctor_id);
					    	intent.putStringArrayListExtra("images", ivs);
							context.startActivity(intent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			alertDialog.show();
	}
	/**
	 * Shown from the graphic branch of isorder when flag is 1 and tip is 3. Confirming opens the
	 * existing chat with zixunType 2, and cancelling only dismisses the dialog.
	 */
	public void privateOrderDalog() {
		AlertDialog alertDialog = new AlertDialog.Builder(TheDoctorHomePageActivity.this,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("")
				.setMessage("您与"+isoder.data.docinfo.name+"医生有未完成的私人医生服务请继续咨询")
				    .setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// The extras match the private-doctor chat path in isorder, including
							// the empty "ack_content" and the shared ivs list.
							Intent intent=new Intent(TheDoctorHomePageActivity.this, ChatActivity.class);
							intent.putExtra("userId", isoder.data.doc_hid);
							intent.putExtra("expert_name", isoder.data.docinfo.name);
							intent.putExtra("userimg", isoder.data.docinfo.headimg);
							intent.putExtra("hid", isoder.data.hid);
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", detalis.data.docinfo.yname);
							intent.putExtra("office_name", isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							intent.putExtra("price", isoder.data.docinfo.price);
							intent.putExtra("shengname",isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone", isoder.data.docinfo.mobile);
							intent.putExtra("ordersn", isoder.data.ordersn);
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("askid", isoder.data.askid);
							intent.putExtra("zixunType", 2);
							intent.putExtra("ack_content", "");
					    	intent.putStringArrayListExtra("images", ivs);
							intent.putExtra("doctor_id", doctor_id);
							startActivity(intent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			alertDialog.show();
	}
	/**
	 * Shown from the graphic branch of isorder when flag is 2 and tip is 3. Confirming opens
	 * GraphicContentActivity with zixunType 2 instead of chat.
	 */
	public void privateOrderTwoDalog() {
		AlertDialog alertDialog = new AlertDialog.Builder(TheDoctorHomePageActivity.this,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("")
				.setMessage("您与"+isoder.data.docinfo.name+"医生有未完成的私人医生服务请继续咨询")
				    .setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							Intent intent = new Intent(TheDoctorHomePageActivity.this, GraphicContentActivity.class);
							intent.putExtra("id", isoder.data.docinfo.id);
							intent.putExtra("name", isoder.data.docinfo.name);
							intent.putExtra("hangyezhicheng",isoder.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isoder.data.docinfo.headimg);
							intent.putExtra("yname", detalis.data.docinfo.yname);
							intent.putExtra("office_name",isoder.data.docinfo.office_name);
							intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
							intent.putExtra("price", isoder.data.docinfo.price);
							intent.putExtra("shengname", isoder.data.docinfo.shengname);
							intent.putExtra("cityname", isoder.data.docinfo.cityname);
							intent.putExtra("hospital_address",isoder.data.docinfo.hospital_address);
							intent.putExtra("yphone",isoder.data.docinfo.mobile);
							intent.putExtra("ordersn", isoder.data.ordersn);
							intent.putExtra("orderid", isoder.data.orderid);
							intent.putExtra("zixunType", 2);
							intent.putExtra("hid", isoder.data.hid);
							intent.putExtra("doctor_id", doctor_id);
							startActivity(intent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			alertDialog.show();
	}

	/**
	 * TargetApi marks this method for Jelly Bean because TextView.getMaxLines, used in the
	 * specialty toggle, exists only from that API level.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
        // The preferences are read here so that each tile case can re-read the uid; logging in on
        // LoginActivity and coming back takes effect on the next tap.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		switch (v.getId()) {
		// The back image and the back text both just finish the activity.
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
			
		case R.id.dactor_page_goodat:
			
			// A tap on the specialty text flips between three lines and unlimited lines. Starting
			// from Integer.MAX_VALUE the first tap collapses it to 3 and the next expands it
			// again. If the layout's starting limit is 3 or less, the first tap expands it
			// instead.
			if (dactor_page_goodat.getMaxLines() > 3) {
				dactor_page_goodat.setMaxLines(3);
			} else {
				dactor_page_goodat.setMaxLines(Integer.MAX_VALUE);
			}

			break;

		// 图文咨询

		case R.id.layout_graphic_consulting:

            // Only the graphic and private-doctor tiles test connectivity first; break leaves the
            // switch after the network dialog.
            if (!IsHaveNetWork.isNetworkConnected(this)) {
                showNetworkDialog();
                break;
            }
			// Returns rather than breaks; with no code after the switch the effect is the same.
			if (null == detalis) {
				showToast("网络请求失败");
				return;
			}
            userId = preferences.getString("preference_key_user_uid", null);

            // With no stored uid the user is sent to log in with an empty "phone" extra, and no
            // analytics event is recorded.
            if (null == userId) {
                Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("phone", "");
                startActivity(intent);
            } else {
                // Disabling the tile means later taps no longer reach this handler, so the
                // not-open toast appears once. Nothing in this class enables the tile again.
                if (detalis.data.price.type_1.is_on == 0) {
                    layout_graphic_consulting.setEnabled(false);
                    showToast("此服务暂未开通");
                } else {
                    isorder(1);
                }

                // Recorded for every logged-in tap, whether the service was on or not.
                MobclickAgent.onEvent(this, "TuWenZiXunAnJian", "图文咨询按键");
            }
			break;

		// 电话咨询
		case R.id.layout_phone_consulting:

            if (null == detalis) {
                showToast("网络请求失败");
                return;
            }

            userId = preferences.getString("preference_key_user_uid", null);

            if (null == userId) {
                Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("phone", "");
                startActivity(intent);
            } else {
                // Phone consult does not call isorder. It opens PhoneDetailsDialog straight from
                // detalis once the service is on.
                if (detalis.data.price.type_2.is_on == 0) {
                    layout_phone_consulting.setEnabled(false);
                    showToast("此服务暂未开通");
                } else {
                    Intent intent = new Intent( this, PhoneDetailsActivity.class);
                    intent.putExtra("id", detalis.data.docinfo.id);
                    intent.putExtra("name", detalis.data.docinfo.name);
                    intent.putExtra("hangyezhicheng",detalis.data.docinfo.hangyezhicheng);
                    intent.putExtra("headimg", detalis.data.docinfo.headimg);
                    intent.putExtra("yname", detalis.data.docinfo.yname);
                    intent.putExtra("office_name",detalis.data.docinfo.office_name);
                    // The empty-string concatenation turns the type 2 count into a String extra.
                    intent.putExtra("use_sum", detalis.data.price.type_2.number + "");
                    intent.putExtra("price", detalis.data.price.type_2.price);
                    intent.putExtra("shengname",detalis.data.docinfo.shengname);
                    intent.putExtra("cityname", detalis.data.docinfo.cityname);
                    intent.putExtra("hospital_address",detalis.data.docinfo.hospital_address);
                    intent.putExtra("yphone",detalis.data.docinfo.mobile);

                    PhoneDetailsDialog dialog = new PhoneDetailsDialog(this, R.style.MyDialogStyle);
                    dialog.setView(detalis);
                    dialog.show();
                }
                MobclickAgent.onEvent(this, "DianHuaZiXunAnJian", "电话咨询按键");
            }



			break;

		// 私人医生
		case R.id.layout_private_consulting:

            if (!IsHaveNetWork.isNetworkConnected(this)) {
                showNetworkDialog();
                break;
            }

            if (null == detalis) {
                showToast("网络请求失败");
                return;
            }
            userId = preferences.getString("preference_key_user_uid", null);

            if (null == userId) {
                Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("phone", "");
                startActivity(intent);
            } else {
                if (detalis.data.price.type_3.is_on == 0) {
                    layout_private_consulting.setEnabled(false);
                    showToast("此服务暂未开通");
                } else {
                    // Passes 3, which is the value the private-doctor branch of isorder checks
                    // for.
                    isorder(3);
                }
                MobclickAgent.onEvent(this, "SiRenYiShengAnJian", "私人医生按键");
            }

			break;

		// 预约挂号
		case R.id.layout_registered_consulting:

            if (null == detalis) {
                showToast("网络请求失败");
                return;
            }
            userId = preferences.getString("preference_key_user_uid", null);
            if (null == userId) {
                Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("phone", "");
                startActivity(intent);
            } else {
                // Registration, like phone consult, skips the order check. It shows
                // MakeAnAppointmentDialog filled from detalis.
                if (detalis.data.price.type_4.is_on == 0) {
                    layout_registered_consulting.setEnabled(false);
                    showToast("此服务暂未开通");
                } else {
                    Intent intent = new Intent(this,MakeAnAppointmentActivity.class);
                    intent.putExtra("id", detalis.data.docinfo.id);
                    intent.putExtra("name", detalis.data.docinfo.name);
                    intent.putExtra("hangyezhicheng",detalis.data.docinfo.hangyezhicheng);
                    intent.putExtra("headimg", detalis.data.docinfo.headimg);
                    intent.putExtra("yname", detalis.data.docinfo.yname);
                    intent.putExtra("office_name",detalis.data.docinfo.office_name);
                    intent.putExtra("use_sum", detalis.data.price.type_4.number);
                    intent.putExtra("price", detalis.data.price.type_4.price);
                    intent.putExtra("shengname",detalis.data.docinfo.shengname);
                    intent.putExtra("cityname", detalis.data.docinfo.cityname);
                    intent.putExtra("hospital_address",detalis.data.docinfo.hospital_address);

                    MakeAnAppointmentDialog dialog = new MakeAnAppointmentDialog( this, R.style.MyDialogStyle);
					dialog.setView(detalis);
                    dialog.show();
                }

                MobclickAgent.onEvent(this, "YuYueGuaHaoAnJian", "预约挂号按键");
		}
			
			break;
		}
		
		
	}


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition resolves the position through the list's header-aware wrapper, so rows
        // map to the adapter's Info2 items. A null item is ignored.
        DocotorDetalisModel.DocoDetalsData.Info2 info = (DocotorDetalisModel.DocoDetalsData.Info2) parent.getItemAtPosition(position);
        if (info != null) {
            Intent intent = new Intent(this, ChatMsgActivity.class);
            // Only the question's ask_id is passed; ChatMsgActivity fetches the rest itself.
            intent.putExtra("ask_id", info.ask_id);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore(final LoadMoreContainer loadMoreContainer) {

        RetrofitUtils.createApi(KangZhiUserApi.class).docotoeDetalis(doctor_id, page,
                new RetrofitUtils.ActivityCallback<DocotorDetalisModel>(this) {

                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void success(DocotorDetalisModel detalis, Response arg1) {

                        // A non-10000 status changes nothing and calls neither loadMoreFinish nor
                        // loadMoreError.
                        if (detalis.status == 10000) {
                            // Each loaded page replaces the stored detalis, so later tile taps and
                            // isorder read docinfo and price from the newest page's response.
                            TheDoctorHomePageActivity.this.detalis = detalis;

                            // Appends this page's rows to the adapter that initData installed,
                            // then refreshes the list.
                            mAdapter.addAll(detalis.data.info2);
                            mAdapter.notifyDataSetChanged();

                            page++;
                            // Here the "has more" flag is true only when exactly 10 items came
                            // back, the same count as the first-page check in
                            // initData.
                            mLoadMoreListViewContainer.loadMoreFinish(detalis.data.info.size() == 0, detalis.data.info.size() == 10);


                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Reports the failure to the container with code 0 and an empty message;
                        // page is not advanced, so a retry asks for the same page.
                        mLoadMoreListViewContainer.loadMoreError(0,"");
                    }
                });
    }

}
