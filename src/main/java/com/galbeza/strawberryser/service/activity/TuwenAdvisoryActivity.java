/*
 * Lists the signed-in user's service orders of the category chosen by the "flag" extra. When a row
 * is tapped, it fetches that order's details and opens the screen that fits its category and
 * status. onCreate reads the user's id, nickname and phone from the default SharedPreferences,
 * titles the page and calls getDocList, which pull-to-refresh also calls; a reply with status
 * 10000 replaces listData and the adapter. onItemClick turns the row's order label into a type
 * from 1 to 4 and calls isorder; any other label opens TreatmentHistoryActivity directly. The
 * isorder callback picks a target activity from the pair of type and status text, and it also
 * reads the askid and time fields that onItemClick filled just before the call.
 */
package com.galbeza.strawberryser.service.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.activity.ChatMsgActivity;
import com.galbeza.strawberryser.homepage.activity.GraphicContentActivity;
import com.galbeza.strawberryser.homepage.activity.MakeAppointmentFailActivity;
import com.galbeza.strawberryser.homepage.activity.MakeAppointmentSuccess;
import com.galbeza.strawberryser.homepage.activity.MakeSuccessActivity;
import com.galbeza.strawberryser.homepage.activity.ThePhoneIsConnectedActivity;
import com.galbeza.strawberryser.huanxinchat.newversion.ui.ChatActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.menzhen.activity.TreatmentHistoryActivity;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.model.IsOrederModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.service.adapter.NowServiceListAdapter;
import com.galbeza.strawberryser.service.model.NowService;
import com.galbeza.strawberryser.service.model.NowServiceDate;
import com.galbeza.strawberryser.utils.PhoneUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.widget.MyPtrClassicFrameLayout;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Acts as its own listener for the back button and for list row taps. Fields such as askid and
 * time carry values from a row tap into the asynchronous isorder callback, so they reflect the
 * most recently tapped row.
 */
public class TuwenAdvisoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private MyPtrClassicFrameLayout mPtrFrame;// 刷新控件
	private TextView title_name;
	private TextView title_tv_return;// 返回
	private LinearLayout no_data;// 暂无数据
	private ListView lv_tuwen;
	/**
	 * Rows behind the adapter. getDocList swaps this reference for the server's list, and
	 * onItemClick looks rows up by ListView position, so it must stay the same list the current
	 * adapter was built on.
	 */
	private List<NowService> listData = new ArrayList<NowService>();
	private NowServiceListAdapter adapter;
	private String username;// 昵称
	private String tele;// 电话
	/**
	 * Set from the tapped row in onItemClick; isorder receives the doctor id as a parameter rather
	 * than reading this field.
	 */
	String doctorId;// 医生id
	/**
	 * The "flag" extra, expected to be "1" to "5". It picks the page title and is sent as the
	 * category argument of getTuWenZiXun on every load and refresh.
	 */
	String type;
	/**
	 * Second comma-separated piece of an appointment row's ask_content. onItemClick writes it
	 * before calling isorder, and only the type-4 branches of the callback read it.
	 */
	String time;
	/**
	 * Registered with the chat manager in onResume and removed in onDestroy; every callback of the
	 * listener is empty.
	 */
	EMMessageListener msgListener;
	private static final String TAG = "TuwenAdvisoryActivity";
	public static final int TUWEN_ZIXUN = 1;
	public static final int PRIVATE_DOCOTER = 2;
	/**
	 * Static, so one list is shared by all instances of this screen. This class only passes it as
	 * the "images" extra of its ChatActivity intents and adds nothing to it.
	 */
	private static ArrayList<String> ivs = new ArrayList<String>();
	/**
	 * Copied from the tapped row, not from the server reply; the expired and finished branches of
	 * isorder pass it to intentLaunch together with the reply's doc_hid.
	 */
	private String askid;// 提问id
	/**
	 * Holds the last isOrder reply whose status was 10000; earlier replies are overwritten.
	 */
	protected IsOrederModel isoder;

	private DocotorDetalisModel detalis = new DocotorDetalisModel();

	/**
	 * Starts this screen with the category stored under "flag". onCreate expects one of "1" to
	 * "5"; a missing extra leaves type null, and the first type.equals call then throws
	 * NullPointerException.
	 */
	public static void launchActivity(Context context,String type){
		Intent intent = new Intent(context,TuwenAdvisoryActivity.class);
		intent.putExtra("flag", type);
		context.startActivity(intent);
	}

	/**
	 * Order of steps matters here. The layout is set before any findViewById, type is read before
	 * getDocList sends it, and mPtrFrame is assigned before the first getDocList because that
	 * call's callback invokes mPtrFrame.refreshComplete().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_tuwen);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// userId is not declared in this class, so it is a field inherited from BaseActivity. The
		// stored keys fall back to empty strings when the user has no saved values, and the empty
		// id is still sent.
		userId = preferences.getString("preference_key_user_uid", "");
		username=preferences.getString("preference_key_user_nickname", "");
		tele=preferences.getString("preference_key_user_mobile", "");
		type = getIntent().getStringExtra("flag");
		title_name = (TextView) findViewById(R.id.title_name);
		// A flag outside "1" to "5" leaves the title as the layout defines it, but the list is
		// still requested with that flag value.
		if (type.equals("1")) {
			title_name.setText("图文咨询");
		}else if (type.equals("2")) {
			title_name.setText("电话咨询");
		}else if (type.equals("3")) {
			title_name.setText("私人医生");
		}else if (type.equals("4")) {
			title_name.setText("预约挂号");
		}else if ("5".equals(type)) {
			title_name.setText("门诊室");
		}
		mPtrFrame = (MyPtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);
		lv_tuwen = (ListView) findViewById(R.id.lv_tuwen);
		no_data = (LinearLayout) findViewById(R.id.now_no_data);
		lv_tuwen.setOnItemClickListener(this);
		// Initial load when the screen opens; later loads come from the pull-to-refresh handler
		// set just below.
		getDocList();
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				getDocList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Tests lv_tuwen instead of the content view passed in, so a pull starts a refresh
				// only when the list is already scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_tuwen, header);
			}
		});

	}
	// 注册消息监听并刷新列表
	@Override
	public void onResume() {
		// Each resume builds and registers a new listener whose methods all do nothing. It then
		// redraws the rows if a list is loaded; adapter stays null until the first reply with
		// status 10000 and a non-empty list.
		super.onResume();
		msgListener = new EMMessageListener() {

			@Override
			public void onMessageReceived(List<EMMessage> messages) {
			}

			@Override
			public void onCmdMessageReceived(List<EMMessage> messages) {
			}

			@Override
			public void onMessageReadAckReceived(List<EMMessage> messages) {
			}

			@Override
			public void onMessageDeliveryAckReceived(List<EMMessage> message) {
			}

			@Override
			public void onMessageChanged(EMMessage message, Object change) {
			}
		};
		EMClient.getInstance().chatManager().addMessageListener(msgListener);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Unregisters the listener object currently held in msgListener, which is the one created by
	 * the latest onResume.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
	}


	/**
	 * Routes a tapped row. The row's Order_str label picks the order type passed to isorder, while
	 * the doctor id, ask id, status, service mode and order id come from the row itself. position
	 * indexes listData directly, since no header views are added to this ListView. Any label other
	 * than the four handled, including a null label, opens TreatmentHistoryActivity with the row's
	 * clinic, doctor, order and chat room data.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		NowService date = listData.get(position);
		// A null row only shows an error toast; nothing opens and no request is made.
		if (date == null) {
			showToast("数据错误");

		} else {
			doctorId = date.getDoctor_id();
			askid = date.getAskid();
			String doctor_name = date.getDoctor_name();
			String Order_str = date.getOrder_str();// 图文
			String status_str = date.getStatus_str();// 已失效
			String dingdanId = date.getId();
			boolean servertype = date.servertype;// 服务方式
			// The literal goes first in each equals call, so a null Order_str matches no branch
			// and falls through to the clinic screen rather than throwing.
			if ("图文咨询".equals(Order_str)) {
				isorder(1, doctorId, userId, doctor_name, status_str,servertype,dingdanId);

			} else if ("电话咨询".equals(Order_str)) {
				isorder(2, doctorId, userId, doctor_name, status_str,servertype,dingdanId);

			} else if ("私人医生".equals(Order_str)) {
				isorder(3, doctorId, userId, doctor_name, status_str,servertype,dingdanId);

			} else if ("预约挂号".equals(Order_str)) {
				// ask_content must contain a comma. The second piece becomes time, e.g. "A,B,C"
				// gives "B". Without a comma, split[1] throws ArrayIndexOutOfBoundsException, and
				// a null ask_content makes new String throw NullPointerException.
				String yuyueTime = date.getAsk_content();//时间
				String s=new String(yuyueTime);
				String[] split = s.split(",");
				time=split[1];
				isorder(4, doctorId, userId, doctor_name, status_str,servertype,dingdanId);

			} else {
				// 5:门诊室
				TreatmentHistoryActivity.launchActivity(this, date.getClinic_id(),date.getDoctor_id(),date.getOrder_sn(),date.getChatroom_id(),date.getClinic_name(),true);
			}
		}
	}

	/**
	 * Only the back text view registers this listener in onCreate, so R.id.title_return is the
	 * only id handled; it closes the screen.
	 */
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

	/*
	 * 刷新数据
	 */
	private void getDocList() {

		// Sends the current userId and type along with the app version from PhoneUtils. A new API
		// proxy is created on each call, so repeated refreshes share no request state.
		String version = PhoneUtils.getVersion(TuwenAdvisoryActivity.this);
		KangZhiUserApi api = RetrofitUtils.createApi(KangZhiUserApi.class);
		api.getTuWenZiXun(userId, type, version, new RetrofitUtils.ActivityCallback<NowServiceDate>(this) {
			@Override
			public void success(NowServiceDate date, Response response) {
				// Stops the refresh animation before checking the status, so the header closes for
				// any reply reaching success, including one with a status other than 10000.
				mPtrFrame.refreshComplete();
				// Only status 10000 changes the list. Any other status leaves both the rows and
				// the list or empty-view visibility as they were before the refresh.
				if (date.getStatus() == 10000) {

					// Empties the old list, which the current adapter still holds. In the empty
					// case below no new adapter is made, so that adapter keeps an empty list
					// behind the hidden ListView. date.getData() must be non-null here.
					listData.clear();
					if (date.getData().size() > 0) {// 显示数据
						lv_tuwen.setVisibility(View.VISIBLE);
						no_data.setVisibility(View.GONE);
						// The server's list replaces the field, and a new adapter is built on that
						// same list, keeping onItemClick's lookups aligned with what is shown.
						listData = date.getData();
						adapter = new NowServiceListAdapter(TuwenAdvisoryActivity.this, listData);
						lv_tuwen.setAdapter(adapter);
					} else {// 暂无数据
						lv_tuwen.setVisibility(View.GONE);
						no_data.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 查询订单信息并进入对应页面
	 * 
	 * @param order_type
	 *            订单类型 (1:图文咨询,2:电话咨询，3:私人医生，4:预约挂号)
	 * @param doctorId
	 *            医生id
	 * @param userId
	 *            病人id
	 * @param docter
	 *            医生姓名
	 */
	private void isorder(final int order_type, String doctorId, String userId, String docter,
			final String status_str, final boolean servertype, final String dingdanId) {
		// Shows a loading dialog, then asks isOrder for the order's doctor and order details; the
		// doctorId and userId parameters shadow the fields of the same names. In the callback, the
		// separate if blocks each test the one order_type value, so only one block runs. A status
		// with no matching branch opens nothing. status_str must be non-null, since it is the
		// receiver of every equals call.
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(TuwenAdvisoryActivity.this, "正在加载,请稍等...");
		KangZhiUserApi api = RetrofitUtils.createApi(KangZhiUserApi.class);
		api.isOrder(doctorId, userId, order_type, docter,
				new RetrofitUtils.ActivityCallback<IsOrederModel>(TuwenAdvisoryActivity.this) {
			@Override
			public void success(IsOrederModel isOrederModel, Response response) {
				// Closed first, so the dialog goes away whether or not the reply leads to a new
				// screen.
				ProgressDialogUtils.Close(dialog);
				if (isOrederModel.status == 10000) {
					isoder = isOrederModel;
					// Type 1: "未回复" opens nothing. "未提问" goes to GraphicContentActivity with
					// zixunType 1, and "已回复" goes to ChatActivity with the reply's doc_hid as the
					// chat userId. Expired and finished orders go to intentLaunch with the row's
					// askid.
					if (order_type == 1 && !status_str.equals("未回复")) {//图文咨询
						
						if (status_str.equals("未提问")) {
							
							Intent intent = new Intent(getActivity(), GraphicContentActivity.class);
							intent.putExtra("id", isOrederModel.data.docinfo.id);
							intent.putExtra("name", isOrederModel.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("yname", isOrederModel.data.docinfo.yname);
							intent.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							intent.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							intent.putExtra("price", isOrederModel.data.docinfo.price);
							intent.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							intent.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							intent.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							intent.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							intent.putExtra("orderid", isOrederModel.data.orderid);
							intent.putExtra("zixunType", 1);
							startActivity(intent);
							
						} else if (status_str.equals("已回复")) {
							
							Intent intent = new Intent(getActivity(), ChatActivity.class);
							// doc_hid identifies the chat partner, while docinfo.id is sent
							// separately under "id".
							intent.putExtra("userId", isOrederModel.data.doc_hid);
							intent.putExtra("expert_name", isOrederModel.data.docinfo.name);
							intent.putExtra("userimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("hid", isOrederModel.data.hid);
							intent.putExtra("id", isOrederModel.data.docinfo.id);
							intent.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("yname", isOrederModel.data.docinfo.yname);
							intent.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							intent.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							intent.putExtra("price", isOrederModel.data.docinfo.price);
							intent.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							intent.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							intent.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							intent.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							intent.putExtra("ordersn", isOrederModel.data.ordersn);
							intent.putExtra("orderid", isOrederModel.data.orderid);
							intent.putExtra("askid", isOrederModel.data.askid);
							intent.putExtra("zixunType", 1);
							intent.putExtra("ack_content", "");
							intent.putStringArrayListExtra("images", ivs);
							startActivity(intent);
							
						} else if (status_str.equals("已失效")) {
							// 图文咨询已失效
							intentLaunch(askid, isOrederModel.data.doc_hid);

						} else if (status_str.equals("已完成")) {
							
							// 图文咨询已完成
							intentLaunch(askid, isOrederModel.data.doc_hid);
						}

					}
					// Type 2: every handled status opens ThePhoneIsConnectedActivity and differs
					// mainly in the "state" extra: 已完成 0, 正在预约 1, 正在进行 2, 未接通 3, 失败 4. The price
					// gets a "元/分钟" suffix, and servertype comes from the tapped row.
					if (order_type == 2) {// 电话咨询
						if (status_str.equals("已完成")) {
							
							Intent starIntent4 = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);// 电话
							starIntent4.putExtra("id", isOrederModel.data.docinfo.id);
							starIntent4.putExtra("name", isOrederModel.data.docinfo.name);
							starIntent4.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							starIntent4.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							starIntent4.putExtra("yname", isOrederModel.data.docinfo.yname);
							starIntent4.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							starIntent4.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							starIntent4.putExtra("price", isOrederModel.data.docinfo.price + "元/分钟");
							starIntent4.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							starIntent4.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							starIntent4.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							starIntent4.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							starIntent4.putExtra("tele", isOrederModel.data.data.mobile);
							// whenlong must parse as an int, or NumberFormatException is thrown
							// inside the callback. It is divided by 60 with integer division, so
							// "150" gives "2" and "59" gives "0".
							starIntent4.putExtra("whenlong", String.valueOf(Integer.parseInt(isOrederModel.data.data.whenlong) / 60));
							starIntent4.putExtra("yuyuetime", isOrederModel.data.data.yuyuetime);
							starIntent4.putExtra("order_sn", isOrederModel.data.ordersn);
							starIntent4.putExtra("orderid", isOrederModel.data.orderid);
							starIntent4.putExtra("servertype", servertype);
							starIntent4.putExtra("state", 0);
							startActivity(starIntent4);

						} else if (status_str.equals("未接通")) {
							
							Intent starIntent4 = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);// 电话
							starIntent4.putExtra("id", isOrederModel.data.docinfo.id);
							starIntent4.putExtra("name", isOrederModel.data.docinfo.name);
							starIntent4.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							starIntent4.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							starIntent4.putExtra("yname", isOrederModel.data.docinfo.yname);
							starIntent4.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							starIntent4.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							starIntent4.putExtra("price", isOrederModel.data.docinfo.price + "元/分钟");
							starIntent4.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							starIntent4.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							starIntent4.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							starIntent4.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							starIntent4.putExtra("tele", isOrederModel.data.data.mobile);
							starIntent4.putExtra("whenlong", String.valueOf(Integer.parseInt(isOrederModel.data.data.whenlong) / 60));
							starIntent4.putExtra("yuyuetime", isOrederModel.data.data.yuyuetime);
							starIntent4.putExtra("order_sn", isOrederModel.data.ordersn);
							starIntent4.putExtra("orderid", isOrederModel.data.orderid);
							starIntent4.putExtra("servertype", servertype);
							starIntent4.putExtra("state", 3);
							startActivity(starIntent4);
							
						} else if (status_str.equals("正在预约")) {
							
							// The 正在预约 branch sends no use_sum extra, unlike the finished and
							// unconnected branches.
							Intent starIntent4 = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);// 电话
							starIntent4.putExtra("id", isOrederModel.data.docinfo.id);
							starIntent4.putExtra("name", isOrederModel.data.docinfo.name);
							starIntent4.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							starIntent4.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							starIntent4.putExtra("yname", isOrederModel.data.docinfo.yname);
							starIntent4.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							starIntent4.putExtra("price", isOrederModel.data.docinfo.price + "元/分钟");
							starIntent4.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							starIntent4.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							starIntent4.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							starIntent4.putExtra("orderid", isOrederModel.data.orderid);
							starIntent4.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							starIntent4.putExtra("tele", isOrederModel.data.data.mobile);
							starIntent4.putExtra("whenlong", String.valueOf(Integer.parseInt(isOrederModel.data.data.whenlong) / 60));
							starIntent4.putExtra("yuyuetime", isOrederModel.data.data.yuyuetime);
							starIntent4.putExtra("order_sn", isOrederModel.data.ordersn);
							starIntent4.putExtra("orderid", isOrederModel.data.orderid);
							starIntent4.putExtra("servertype", servertype);
							starIntent4.putExtra("state", 1);
							startActivity(starIntent4);
							
						} else if (status_str.equals("失败")) {
							// The 失败 branch sends no yuyuetime, order_sn or orderid extras, so the
							// target screen gets only doctor data, the phone, whenlong, servertype
							// and state.
							Intent starIntent4 = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);// 电话
							starIntent4.putExtra("id", isOrederModel.data.docinfo.id);
							starIntent4.putExtra("name", isOrederModel.data.docinfo.name);
							starIntent4.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							starIntent4.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							starIntent4.putExtra("yname", isOrederModel.data.docinfo.yname);
							starIntent4.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							starIntent4.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							starIntent4.putExtra("price", isOrederModel.data.docinfo.price + "元/分钟");
							starIntent4.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							starIntent4.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							starIntent4.putExtra("whenlong", String.valueOf(Integer.parseInt(isOrederModel.data.data.whenlong) / 60));
							starIntent4.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							starIntent4.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							starIntent4.putExtra("tele", isOrederModel.data.data.mobile);
							starIntent4.putExtra("servertype", servertype);
							starIntent4.putExtra("state", 4);
							startActivity(starIntent4);
							
						} else if (status_str.equals("正在进行")) {// 正在咨询
							
							// The 正在进行 branch also omits use_sum. It otherwise carries the same
							// extras as the finished branch, with state 2.
							Intent starIntent4 = new Intent(getActivity(), ThePhoneIsConnectedActivity.class);// 电话
							starIntent4.putExtra("id", isOrederModel.data.docinfo.id);
							starIntent4.putExtra("name", isOrederModel.data.docinfo.name);
							starIntent4.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							starIntent4.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							starIntent4.putExtra("yname", isOrederModel.data.docinfo.yname);
							starIntent4.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							starIntent4.putExtra("price", isOrederModel.data.docinfo.price + "元/分钟");
							starIntent4.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							starIntent4.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							starIntent4.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							starIntent4.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							starIntent4.putExtra("tele", isOrederModel.data.data.mobile);
							starIntent4.putExtra("whenlong", String.valueOf(Integer.parseInt(isOrederModel.data.data.whenlong) / 60));
							starIntent4.putExtra("orderid", isOrederModel.data.orderid);
							starIntent4.putExtra("yuyuetime", isOrederModel.data.data.yuyuetime);
							starIntent4.putExtra("order_sn", isOrederModel.data.ordersn);
							starIntent4.putExtra("orderid", isOrederModel.data.orderid);
							starIntent4.putExtra("servertype", servertype);
							starIntent4.putExtra("state", 2);
							startActivity(starIntent4);
						}

					}
					// Type 3: "未回复" and "已回复" both open ChatActivity with the same extras. "未提问"
					// opens GraphicContentActivity with zixunType 2, where type 1 sends 1. Expired
					// and finished orders go to intentLaunch with the row's askid.
					if (order_type == 3) {// 私人医生
						if (status_str.equals("未回复")) {
							
							Intent intent = new Intent(getActivity(), ChatActivity.class);
							intent.putExtra("userId", isOrederModel.data.doc_hid);
							intent.putExtra("expert_name", isOrederModel.data.docinfo.name);
							intent.putExtra("userimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("hid", isOrederModel.data.hid);
							intent.putExtra("id", isOrederModel.data.docinfo.id);
							intent.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("yname", isOrederModel.data.docinfo.yname);
							intent.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							intent.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							intent.putExtra("price", isOrederModel.data.docinfo.price);
							intent.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							intent.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							intent.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							intent.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							intent.putExtra("ordersn", isOrederModel.data.ordersn);
							intent.putExtra("orderid", isOrederModel.data.orderid);
							intent.putExtra("askid", isOrederModel.data.askid);
							intent.putExtra("zixunType", 1);
							intent.putExtra("ack_content", "");
							intent.putStringArrayListExtra("images", ivs);
							startActivity(intent);
							
						} else if (status_str.equals("未提问")) {
							
							Intent intent = new Intent(getActivity(), GraphicContentActivity.class);
							intent.putExtra("id", isOrederModel.data.docinfo.id);
							intent.putExtra("name", isOrederModel.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("yname", isOrederModel.data.docinfo.yname);
							intent.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							intent.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							intent.putExtra("price", isOrederModel.data.docinfo.price);
							intent.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							intent.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							intent.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							intent.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							intent.putExtra("orderid", isOrederModel.data.orderid);
							intent.putExtra("zixunType", 2);
							startActivity(intent);
							
						} else if (status_str.equals("已回复")) {

							Intent intent = new Intent(getActivity(), ChatActivity.class);
							intent.putExtra("userId", isOrederModel.data.doc_hid);
							intent.putExtra("expert_name", isOrederModel.data.docinfo.name);
							intent.putExtra("userimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("hid", isOrederModel.data.hid);
							intent.putExtra("id", isOrederModel.data.docinfo.id);
							intent.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("yname", isOrederModel.data.docinfo.yname);
							intent.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							intent.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							intent.putExtra("price", isOrederModel.data.docinfo.price);
							intent.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							intent.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							intent.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							intent.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							intent.putExtra("ordersn", isOrederModel.data.ordersn);
							intent.putExtra("orderid", isOrederModel.data.orderid);
							intent.putExtra("askid", isOrederModel.data.askid);
							intent.putExtra("zixunType", 1);
							intent.putExtra("ack_content", "");
							intent.putStringArrayListExtra("images", ivs);
							startActivity(intent);
							
						} else if (status_str.equals("已失效")) {
							
							// 私人医生已失效
							intentLaunch(askid, isOrederModel.data.doc_hid);
							
						} else if (status_str.equals("已完成")) {
							
							// 私人医生已完成
							intentLaunch(askid, isOrederModel.data.doc_hid);
							
						}

					}
					// Type 4: the appointment status selects MakeAppointmentSuccess,
					// MakeSuccessActivity or MakeAppointmentFailActivity. Each intent passes time
					// from onItemClick, the row's dingdanId as orderid instead of the reply's
					// orderid, and yname twice, under yname and hospital.
					if (order_type == 4) {
						if (status_str.equals("预约确认中")) {

							Intent starIntent6 = new Intent(getActivity(), MakeAppointmentSuccess.class);// 确认中
							starIntent6.putExtra("id", isOrederModel.data.docinfo.id);
							starIntent6.putExtra("name", isOrederModel.data.docinfo.name);
							starIntent6.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							starIntent6.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							starIntent6.putExtra("yname", isOrederModel.data.docinfo.yname);
							starIntent6.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							starIntent6.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							starIntent6.putExtra("price", isOrederModel.data.docinfo.price);
							starIntent6.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							starIntent6.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							starIntent6.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							starIntent6.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							starIntent6.putExtra("username", isOrederModel.data.data.username);
							starIntent6.putExtra("tele", isOrederModel.data.data.mobile);
							starIntent6.putExtra("time", time);
							starIntent6.putExtra("hospital", isOrederModel.data.docinfo.yname);
							starIntent6.putExtra("order_sn", isOrederModel.data.ordersn);
							starIntent6.putExtra("orderid", dingdanId);
							startActivity(starIntent6);
							
						} else if (status_str.equals("预约成功")) {
							
							Intent starIntent6 = new Intent(getActivity(), MakeSuccessActivity.class);// 预约成功
							starIntent6.putExtra("id", isOrederModel.data.docinfo.id);
							starIntent6.putExtra("name", isOrederModel.data.docinfo.name);
							starIntent6.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							starIntent6.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							starIntent6.putExtra("yname", isOrederModel.data.docinfo.yname);
							starIntent6.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							starIntent6.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							// "元/次" is appended only in the success branch; the confirming and
							// failed branches send the bare price.
							starIntent6.putExtra("price", isOrederModel.data.docinfo.price + "元/次");
							starIntent6.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							starIntent6.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							starIntent6.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							starIntent6.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							starIntent6.putExtra("username", isOrederModel.data.data.username);
							starIntent6.putExtra("tele", isOrederModel.data.data.mobile);
							starIntent6.putExtra("time", time);
							starIntent6.putExtra("hospital", isOrederModel.data.docinfo.yname);
							starIntent6.putExtra("order_sn", isOrederModel.data.ordersn);
							starIntent6.putExtra("orderid", dingdanId);
							startActivity(starIntent6);
							
						} else if (status_str.equals("预约失败")) {
							
							Intent starIntent6 = new Intent(getActivity(), MakeAppointmentFailActivity.class);// 预约失败
							starIntent6.putExtra("id", isOrederModel.data.docinfo.id);
							starIntent6.putExtra("name", isOrederModel.data.docinfo.name);
							starIntent6.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							starIntent6.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							starIntent6.putExtra("yname", isOrederModel.data.docinfo.yname);
							starIntent6.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							starIntent6.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							starIntent6.putExtra("price", isOrederModel.data.docinfo.price);
							starIntent6.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							starIntent6.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							starIntent6.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							starIntent6.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							starIntent6.putExtra("username", isOrederModel.data.data.username);
							starIntent6.putExtra("tele", isOrederModel.data.data.mobile);
							starIntent6.putExtra("time", time);
							starIntent6.putExtra("hospital", isOrederModel.data.docinfo.yname);
							starIntent6.putExtra("order_sn", isOrederModel.data.ordersn);
							starIntent6.putExtra("orderid", dingdanId);
							startActivity(starIntent6);

						}
					}

					// Type 5 routes by status the way type 1 does. "未回复" opens nothing, "未提问"
					// opens GraphicContentActivity with zixunType 1, "已回复" opens ChatActivity, and
					// expired or finished orders go to intentLaunch.
					if (order_type == 5 && !status_str.equals("未回复")) {
						if (status_str.equals("未提问")) {
							
							Intent intent = new Intent(getActivity(), GraphicContentActivity.class);
							intent.putExtra("id", isOrederModel.data.docinfo.id);
							intent.putExtra("name", isOrederModel.data.docinfo.name);
							intent.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("yname", isOrederModel.data.docinfo.yname);
							intent.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							intent.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							intent.putExtra("price", isOrederModel.data.docinfo.price);
							intent.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							intent.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							intent.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							intent.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							intent.putExtra("orderid", isOrederModel.data.orderid);
							intent.putExtra("zixunType", 1);
							startActivity(intent);
							
						} else if (status_str.equals("已回复")) {
							
							Intent intent = new Intent(getActivity(), ChatActivity.class);
							intent.putExtra("userId", isOrederModel.data.doc_hid);
							intent.putExtra("expert_name", isOrederModel.data.docinfo.name);
							intent.putExtra("userimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("hid", isOrederModel.data.hid);
							intent.putExtra("id", isOrederModel.data.docinfo.id);
							intent.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							intent.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							intent.putExtra("yname", isOrederModel.data.docinfo.yname);
							intent.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							intent.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							intent.putExtra("price", isOrederModel.data.docinfo.price);
							intent.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							intent.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							intent.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							intent.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							intent.putExtra("ordersn", isOrederModel.data.ordersn);
							intent.putExtra("orderid", isOrederModel.data.orderid);
							intent.putExtra("askid", isOrederModel.data.askid);
							intent.putExtra("zixunType", 1);
							intent.putExtra("ack_content", "");
							intent.putStringArrayListExtra("images", ivs);
							startActivity(intent);
							
							Intent intent2 = new Intent(getActivity(), ChatActivity.class);
							intent2.putExtra("userId", isOrederModel.data.doc_hid);
							intent2.putExtra("expert_name", isOrederModel.data.docinfo.name);
							intent2.putExtra("userimg", isOrederModel.data.docinfo.headimg);
							intent2.putExtra("hid", isOrederModel.data.hid);
							intent2.putExtra("id", isOrederModel.data.docinfo.id);
							intent2.putExtra("hangyezhicheng", isOrederModel.data.docinfo.hangyezhicheng);
							intent2.putExtra("headimg", isOrederModel.data.docinfo.headimg);
							intent2.putExtra("yname", isOrederModel.data.docinfo.yname);
							intent2.putExtra("office_name", isOrederModel.data.docinfo.office_name);
							intent2.putExtra("use_sum", isOrederModel.data.docinfo.use_sum);
							intent2.putExtra("price", isOrederModel.data.docinfo.price);
							intent2.putExtra("shengname", isOrederModel.data.docinfo.shengname);
							intent2.putExtra("cityname", isOrederModel.data.docinfo.cityname);
							intent2.putExtra("hospital_address", isOrederModel.data.docinfo.hospital_address);
							intent2.putExtra("yphone", isOrederModel.data.docinfo.mobile);
							intent2.putExtra("ordersn", isOrederModel.data.ordersn);
							intent2.putExtra("orderid", isOrederModel.data.orderid);
							intent2.putExtra("askid", isOrederModel.data.askid);
							intent2.putExtra("zixunType", 1);
							intent2.putExtra("ack_content", "");
							intent2.putStringArrayListExtra("images", ivs);
							startActivity(intent2);
							
						} else if (status_str.equals("已失效")) {
							
							// 已失效
							intentLaunch(askid, isOrederModel.data.doc_hid);
							
						} else if (status_str.equals("已完成")) {
							
							// 已完成
							intentLaunch(askid, isOrederModel.data.doc_hid);
							
						}
					}
				}
			}

		});

	}

	// 进入聊天界面
	private void intentLaunch(String id, String docId) {
		// Opens ChatMsgActivity for an expired or finished order: id goes under ask_id and docId
		// under docId. myService is always true when the screen is opened from here.
		Intent intent = new Intent(TuwenAdvisoryActivity.this, ChatMsgActivity.class);
		intent.putExtra("ask_id", id);
		intent.putExtra("docId", docId);
		intent.putExtra("myService", true);
		startActivity(intent);
	}
}
