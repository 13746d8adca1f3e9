/*
 * Runs a private-doctor order screen. Doctor details come from the launching intent, and the
 * customer's nickname, mobile number and member id come from default shared preferences. Five
 * duration buttons each set the highlighted choice, the end date shown in the form, the day count
 * and the total, all worked out from the monthly price. Tapping pay checks the name and phone and
 * the network, then sends the order through the Retrofit API. On status 10000 it opens the payment
 * screen, or the appointment-success screen when the price string reads as free.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.GraphicOrderModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit.client.Response;

/**
 * 私人医生下单page
 */
public class PrivateDoctorZiXunDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "PrivateDoctorZiXunDetailsActivity";
	private String userName;//姓名
	private String tele;//手机号
	private String end_time;// 服务结束时间
	private String doctorId;// 医生id
	private String userId;//会员id
	private String doctor_name;//医生姓名
	private int order_type;//订单类型
	private TextView make_an_time;// 下单时间年月日
	private EditText service_end_time;// 服务结束时间年月日
	private EditText edt_phone;// 电话号码
	private EditText edt_make_name;//下单名字
	private TextView edt_pay_mony;// 实付款
	private TextView title_name;// 标题名称
	private ImageView crown_imag;// 皇冠图片
	private ImageView title_imageView1;// 返回图片
	private TextView title_return;//返回
	private RoundImageView iv_buddy_msg_touxiang;// 头像
	private TextView phone_doctor_name;// 姓名
	private TextView phone_zixun_hospital;// 所属医院
	private TextView phone_doctor_zhiwu;// 医生职务
	private Button btn_liji_zhifu;// 立即支付
	private Button btn_zongji;//计算的价钱
	private Button button1;//一周按钮
	private Button button2;//一个月按钮
	private Button button3;//三个月按钮
	private Button button4;//六个月按钮
	private Button button5;//一年按钮
	/**
	 * Order matters only for updateTime, which compares each id against currentTime; every
	 * duration id must be listed here or its button is never highlighted.
	 */
	public final static int[] times =// 服务时长按钮
	{ R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 };
	private Button selectedButton;
	/**
	 * Holds the view id of the chosen duration button, not a number of days.
	 */
	private int currentTime = R.id.button2;// 当前选择的时间，默认选择一个月
	private int days;//天数
	private String id;//id
	private String headimg;//头像
	private String name;//姓名
	private String hangyezhicheng;//职务
	private String yname;//医院名称
	private String office_name;//科室名称
	private String price;//医疗咨询价格
	/**
	 * Monthly price parsed from the price extra; every duration total is a multiple or fraction of
	 * it.
	 */
	private double privatePric;//私人医生的价格
	/**
	 * Total for the chosen duration; it is shown on screen and sent with the order.
	 */
	private double prices;//提交到后台服务器的价格
	private TextView btn_create_complete;//医生医疗咨询价格

	private GraphicOrderModel grapOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData writes into views that initView looks up, so it needs those fields already
		// assigned.
		initData();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_private_doctor_details);
		
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);// 返回图片
		title_name = (TextView) findViewById(R.id.title_name);// 标题文字
		title_name.setText("私人医生");
		title_return = (TextView) findViewById(R.id.title_return);// 标题返回
		btn_liji_zhifu = (Button) findViewById(R.id.btn_liji_zhifu);// 立即支付
		btn_zongji = (Button) findViewById(R.id.btn_zongji);//总计的钱数
		
		
		iv_buddy_msg_touxiang = (RoundImageView) findViewById(R.id.iv_buddy_msg_touxiang);// 头像
		phone_doctor_zhiwu = (TextView) findViewById(R.id.phone_doctor_zhiwu);// 医生职务
		make_an_time = (TextView) findViewById(R.id.make_an_time);// 下单时间年月日
		service_end_time = (EditText) findViewById(R.id.service_end_time);// 服务结束时间年月日
		edt_pay_mony = (TextView) findViewById(R.id.edt_pay_mony);// 实付款
		phone_doctor_name = (TextView) findViewById(R.id.phone_doctor_name);// 姓名
		phone_zixun_hospital = (TextView) findViewById(R.id.phone_zixun_hospital);// 所属医院
		btn_create_complete = (TextView) findViewById(R.id.btn_create_complete);// 医生医疗咨询价格
		edt_make_name = (EditText) findViewById(R.id.edt_make_name);// 下单名字
		edt_phone = (EditText) findViewById(R.id.edt_phone);// 电话号码
		button1 = (Button) findViewById(R.id.button1);// 一周按钮
		button2 = (Button) findViewById(R.id.button2);// 一个月按钮
		button3 = (Button) findViewById(R.id.button3);// 三个月按钮
		button4 = (Button) findViewById(R.id.button4);// 六个月按钮
		button5 = (Button) findViewById(R.id.button5);// 一年按钮
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		btn_liji_zhifu.setOnClickListener(this);
		title_return.setOnClickListener(this);
		title_imageView1.setOnClickListener(this);
		// performClick runs the one-month branch of onClick, which sets the end date, days and
		// prices again. If that happens before initData, privatePric is still 0, and initData
		// later overwrites prices with the real one-month total.
		setServiceDays(Calendar.DAY_OF_YEAR, 30);
		button2.performClick();
		days = 30;
	}

	private void initData() {// 数据的初始化

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		/** 获取昵称 */
		userName = sp.getString("preference_key_user_nickname", "");
		/** 获取手机号 */
		tele = sp.getString("preference_key_user_mobile", "");
		/** 获取个人id */
		userId = sp.getString("preference_key_user_uid", "");
		id = getIntent().getStringExtra("id");//获取医生id
		headimg = getIntent().getStringExtra("headimg");//头像
		name = getIntent().getStringExtra("name");//医生姓名
		hangyezhicheng = getIntent().getStringExtra("hangyezhicheng");//医生职称
		yname = getIntent().getStringExtra("yname");//医院名称
		office_name = getIntent().getStringExtra("office_name");//科室名称
		price = getIntent().getStringExtra("price");//医疗咨询的价格
		ImageLoader.getInstance().displayImage(headimg, iv_buddy_msg_touxiang,
				DisplayOptions.getOption());//加载医生头像
		phone_doctor_name.setText(name);//姓名
		phone_doctor_zhiwu.setText(hangyezhicheng);//职务
		phone_zixun_hospital.setText(yname);//医院名称
		// Shows the buy label only when price is not the free text, not "0" and does not start
		// with "0". For example, "200" gives "200元/月", while "0.5" shows as free consultation.
		if(!price.equals("免费咨询")&&!"0".equals(price)&&!price.startsWith("0")){
			btn_liji_zhifu.setText("立即购买");//立即购买按钮
			btn_create_complete.setText(price + "元/月");//每月价格
		}else{
			btn_liji_zhifu.setText("立即咨询");//立即咨询按钮
			btn_create_complete.setText("免费咨询");//免费咨询
		}
		edt_pay_mony.setText(price);//实付款
		edt_make_name.setText(userName);//服务人名字
		edt_phone.setText(tele);//手机号码
		// Only the exact free text maps to 0. Any other string goes to Double.parseDouble, so
		// "0.5" becomes 0.5 and non-numeric text throws NumberFormatException.
		privatePric="免费咨询".equals(price)?0:Double.parseDouble(price);//解析医疗咨询价格，免费咨询按0计
		// One month costs one monthly price. For price "200", prices is 200.0 and the label reads
		// "200.0元", because a double is joined to the string.
		prices=privatePric*1.0;//默认30天的价钱
		edt_pay_mony.setText(prices + "元");//实付的价钱
		btn_zongji.setText("总支付："+prices+"元");//计算的总共价钱
	}
	
	/** 在服务日历中选择框中设置选择哪个项 */
	private void updateTime() {
		// Marks only the button whose id equals currentTime as selected and clears the other four.
		for (int i = 0; i < times.length; i++) {
			Button b = ((Button) findViewById(times[i]));
			b.setSelected(times[i] == currentTime);
		}
	}

	/***
	 * 私人医生预约
	 */
	private void privateDocOrder() {
		 
		doctorId=id;//医生id
		userName=edt_make_name.getText().toString().trim();//姓名
		tele=edt_phone.getText().toString().trim();//电话
		// Checks run in a fixed order and stop at the first failure: empty name, empty phone, a
		// phone that is not 11 characters, then no network. The request is built only after all of
		// them pass.
		if(StringUtils.isEmpty(userName)){
			showToast("请输入姓名");
		}else if(StringUtils.isEmpty(tele)){
			showToast("请输入电话号码");
		}else if(tele.length()!=11){
			showToast("请输入正确电话号码");
		}else if (!IsHaveNetWork.isNetworkConnected(this)) {// 判断网络是否开启
			showNetworkDialog();
		} else {
			// The end date is sent as the text currently in the field, in yyyy-MM-dd form as
			// written by setServiceDays.
			end_time=service_end_time.getText().toString();
			order_type=3;
			doctor_name=name;
			final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
		// The order carries the current prices and days from the last duration chosen, plus the
		// fixed order type 3.
		RetrofitUtils.createApi(KangZhiUserApi.class).privatedocOrder(doctorId, userId,userName, tele, end_time,prices,order_type,doctor_name,days,new RetrofitUtils.ActivityCallback<GraphicOrderModel>(this) {
			@Override
			public void success(GraphicOrderModel grapOrder, Response response) {
				// The dialog is closed before the status is checked, so a status other than 10000
				// only closes it and stays on this screen.
				ProgressDialogUtils.Close(dialog);
				PrivateDoctorZiXunDetailsActivity.this.grapOrder=grapOrder;
				if(grapOrder.status==10000){
					// The branch tests the original price string with the same three checks as
					// initData, not the computed prices.
					if(!price.equals("0")&&!price.equals("免费咨询")&&!price.startsWith("0")){
						Intent intent = new Intent(
								PrivateDoctorZiXunDetailsActivity.this,
								MethodOfPaymentActivity.class);// 跳转试图支付
						intent.putExtra("payType", 3);
						intent.putExtra("id", id);// 传递医生id
						intent.putExtra("name", name);// 医生姓名
						intent.putExtra("hangyezhicheng", hangyezhicheng);// 行业职称
						intent.putExtra("headimg", headimg);// 头像
						intent.putExtra("yname", yname);// 所属医院
						intent.putExtra("office_name", office_name);// 科室名称
						intent.putExtra("price", String.valueOf(prices));// 医疗咨询价格
						intent.putExtra("shengname",getIntent().getStringExtra("shengname"));
						intent.putExtra("cityname",getIntent().getStringExtra("cityname"));
						intent.putExtra("hospital_address", getIntent().getStringExtra("hospital_address"));
						intent.putExtra("yphone", getIntent().getStringExtra("yphone"));
						// Puts the whole response model under "order_sn"; the free branch puts
						// only data.order_sn under "ordersn".
						intent.putExtra("order_sn", grapOrder);
						intent.putExtra("orderid", grapOrder.data.orderid);
						intent.putExtra("days", days);// 天数
						intent.putExtra("hid", getIntent().getStringExtra("hid"));// 医院id
						intent.putExtra("doctor_id",getIntent().getStringExtra("doctor_id"));//医生doctor_id
						startActivity(intent);
					}else{
						Intent intent = new Intent(
								PrivateDoctorZiXunDetailsActivity.this,
								PrivateDoctorAppointmentSuccess.class);// 跳转预约成功
						intent.putExtra("id", id);// 传递医生id
						intent.putExtra("name", name);// 医生姓名
						intent.putExtra("hangyezhicheng", hangyezhicheng);// 行业职称
						intent.putExtra("headimg", headimg);// 头像
						intent.putExtra("yname", yname);// 所属医院
						intent.putExtra("office_name", office_name);// 科室名称
						intent.putExtra("price", String.valueOf(prices));// 医疗咨询价格
						intent.putExtra("shengname",getIntent().getStringExtra("shengname"));
						intent.putExtra("cityname",getIntent().getStringExtra("cityname"));
						// Same key as the "id" put above; this later value from the launching
						// intent replaces it.
						intent.putExtra("id", getIntent().getStringExtra("id"));
						intent.putExtra("hospital_address", getIntent().getStringExtra("hospital_address"));
						intent.putExtra("yphone", getIntent().getStringExtra("yphone"));
						intent.putExtra("ordersn", grapOrder.data.order_sn);
						intent.putExtra("orderid", grapOrder.data.orderid);
						intent.putExtra("days", days);// 天数
						intent.putExtra("hid", getIntent().getStringExtra("hid"));// 医院id
						intent.putExtra("doctor_id",getIntent().getStringExtra("doctor_id"));//医生doctor_id
						startActivity(intent);	
					}
				}
			}
		});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageView1://返回键
		case R.id.title_return:
			finish();//关闭当前的activity
			break;
		// Every duration case does the same steps: store the id, refresh the highlight, move the
		// end date, then set days and prices and update both price labels.
		case R.id.button1://一周按钮
			currentTime = v.getId();
			updateTime();//更新按钮
			setServiceDays(Calendar.DAY_OF_YEAR, 7);//截止时间
			days=7;//天数
			// A week costs half a month. For privatePric 200.0 the total is 100.0; three months
			// give 600.0, six give 1200.0 and a year gives 2400.0.
			prices=privatePric/2;//价格
			edt_pay_mony.setText(prices + "元");//实付的价钱
			btn_zongji.setText("总支付："+prices+"元");//计算的总共价钱
			break;
		case R.id.button2://一个月按钮
			currentTime = v.getId();
			updateTime();//更新按钮
			setServiceDays(Calendar.DAY_OF_YEAR, 30);//截止时间
			days=30;//天数
			prices=privatePric*1;//价格
			edt_pay_mony.setText(prices + "元");//实付的价钱
			btn_zongji.setText("总支付："+prices+"元");//计算的总共价钱
			break;
		case R.id.button3://三个月按钮
			currentTime = v.getId();
			updateTime();//更新按钮
			setServiceDays(Calendar.DAY_OF_YEAR, 90);//截止时间
			days=90;//天数
			prices=privatePric*3;//价格
			edt_pay_mony.setText(prices + "元");//实付的价钱
			btn_zongji.setText("总支付："+prices+"元");//计算的总共价钱
			break;
		case R.id.button4://六个月按钮
			currentTime = v.getId();
			updateTime();//更新按钮
			setServiceDays(Calendar.DAY_OF_YEAR, 180);//截止时间
			days=180;//天数
			prices=privatePric*6;//价格
			edt_pay_mony.setText(prices + "元");//实付的价钱
			btn_zongji.setText("总支付："+prices+"元");//计算的总共价钱
			break;
		case R.id.button5://一年按钮
			currentTime = v.getId();
			updateTime();//更新按钮
			// The end date moves 365 days ahead while days becomes 360, and the order sends the
			// 360 figure.
			setServiceDays(Calendar.DAY_OF_YEAR, 365);//截止时间
			days=360;//天数
			prices=privatePric*12;//价格
			edt_pay_mony.setText(prices + "元");//实付的价钱
			btn_zongji.setText("总支付："+prices+"元");//计算的总共价钱
			break;
		case R.id.btn_liji_zhifu://立即支付
			// The analytics event below is logged on every tap, even when a check fails or the
			// network dialog is shown.
			privateDocOrder();//下单
			MobclickAgent.onEvent(this, "SiRenYiShengGouMai", "私人医生立即购买");//统计事件名称
			break;
		default:
			break;
		}
	}

	/**
	 * Selects the new button, clears the one selected before it and remembers the new one. If the
	 * same button is passed twice in a row, it is set selected and then cleared, so it ends up
	 * unselected.
	 */
	private void setSelectedButton(Button button) {
		// 设置点击按钮的状态
		button.setSelected(true);
		// 设置上一个点击按钮的状态
		if (selectedButton != null) {
			selectedButton.setSelected(false);
		}
		selectedButton = button;
	}

	/**
	 * 设置服务的截止日期
	 * 
	 * @param field
	 *            日期的类型
	 * @param value
	 *            加减天数
	 */
	private void setServiceDays(int field, int value) {
		// Adds value to the current day-of-year. The default lenient Calendar carries any overflow
		// into the next year, so day 354 of a 365-day year plus 30 gives day 19 of the next year.
		Calendar c = Calendar.getInstance();
		c.set(field, c.get(field) + value);
		// The yyyy-MM-dd pattern is the format end_time is sent in when the order is placed.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = format.format(c.getTime());
		service_end_time.setText(dateString);
	}
}
