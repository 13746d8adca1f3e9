/*
 * Lets a user order a phone consultation with one doctor, taking the doctor's details, price text
 * and availability string from the launching Intent. The per-minute price in unitprice is
 * multiplied by the minute count (at least 10) to show the total, which the plus and minus buttons
 * update. The availability string fills map and decides the shared type flag: 1 for calling now, 2
 * for booking a later time. Pressing the pay button checks the inputs and sends the order through
 * the Retrofit API. On success, a free order opens ThePhoneIsConnectedActivity and a paid one
 * opens MethodOfPaymentActivity, passing along the doctor, order and call details.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.adapter.PhoneDayTimeAdapter;
import com.galbeza.strawberryser.homepage.views.PhoneTimeDialog;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.GraphicOrderModel;
import com.galbeza.strawberryser.model.TimeToChooseModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * 电话咨询购买页
 */
public class PhoneZiXunDoctorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = PhoneZiXunDoctorActivity.class.getSimpleName();
    private TextView title_return; // 返回
    private ImageView title_imageView1;// 右边 图片
    private TextView title_name; // title 名称
    private RoundImageView iv_buddy_msg_touxiang; // 头像
    private TextView phone_doctor_name; // 名字
    private TextView phone_doctor_zhiwu; // 职务
    private TextView phone_zixun_hospital; // 医院
    private TextView edit_time; // 时间
    private RelativeLayout edt_time_layout; // 时间布局
    private TextView phone_tonghua_time; // 通话时间
    private ImageView minus_sign; // 减号
    private ImageView plus_sign; // 加号
    private TextView phone_nomy; // 需要的钱
    private EditText tv_time_number; // 时间
    private TextView btn_create_complete; // 价格
    private RelativeLayout phone_call_layout; // 立即拨打
    private RelativeLayout phone_yuyue_layout; // 预约时间
    private Button btn_tatol_price; // 总价
    private EditText answer_name; // 输入的姓名
    private EditText answer_phone; // 输入的电话号码
    private ImageView day_time_pre; // 上一周
    private TextView phone_day; // 周字段
    private ImageView day_time_next; // 下一周
    private int currentWeek;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 EEEE");
    private Calendar calendar = Calendar.getInstance();
    /**
     * Availability flags read from the "times" extra: leading characters mark the time slots
     * listed in PhoneDayTimeAdapter.times, and characters 28 to 34 mark the days of the week, each
     * '1' meaning available.
     */
    private String times;
    private TimeToChooseModel timeToChoose;
    /**
     * Keyed by Calendar.DAY_OF_WEEK values (1 = Sunday … 7 = Saturday); timeToChoose fills all
     * seven keys, and isEnable reads it, so timeToChoose must run first.
     */
    Map<Integer, Boolean> map = new LinkedHashMap<>();
    private PhoneDayTimeAdapter mPhoneDayTimeAdapter;
    private PhoneTimeDialog phoneTimeDialog;
    private String userId;
    private CircleImageView private_doctor_datails_imag;
    private EditText edit_name;
    private String doctor_name;
    private String order_type;
    private String userphone; // 输入的电话
    private String appointment; // 时间
    private String whenlong; // 通话时间
    private String username; // 输入的名称
    private AlertDialog alertDialog;
    /**
     * Call mode sent with the order and passed to the next screen: 1 calls now with the current
     * time, 2 books the time chosen in edit_time.
     */
    private int type = 1;
    private String tele; // 判断输入的电话号码
    private String price;
    /**
     * Per-minute price as numeric text with the "元" suffix removed, or "0" when free; every total
     * on screen is this value times the minute count.
     */
    private String unitprice;
    private String order_price;
    private String id;
    private String doctorId;
    private String yphone;
    private String headimg;
    private String yname;
    private String office_name;
    private String hangyezhicheng;
    private String name;
    private String parsprice;
    private ImageView crown_imag;

    /**
     * initData fills the views found in initView, so those views must already be bound when
     * initData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Binds the views, starts the minute field at the 10-minute minimum and sends all clicks to
     * onClick.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_phone_zixun_doctor);
        phone_zixun_hospital = (TextView) findViewById(R.id.phone_zixun_hospital);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("电话咨询");
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        minus_sign = (ImageView) findViewById(R.id.minus_sign);
        plus_sign = (ImageView) findViewById(R.id.plus_sign);
        tv_time_number = (EditText) findViewById(R.id.tv_time_number);
        iv_buddy_msg_touxiang = (RoundImageView) findViewById(R.id.iv_buddy_msg_touxiang);
        phone_doctor_name = (TextView) findViewById(R.id.phone_doctor_name);
        phone_doctor_zhiwu = (TextView) findViewById(R.id.phone_doctor_zhiwu);
        answer_phone = (EditText) findViewById(R.id.answer_phone);
        answer_name = (EditText) findViewById(R.id.answer_name);
        edt_time_layout = (RelativeLayout) findViewById(R.id.edt_time_layout);
        phone_tonghua_time = (TextView) findViewById(R.id.phone_tonghua_time);
        phone_tonghua_time.setText("最低通话10分钟起");
        btn_tatol_price = (Button) findViewById(R.id.btn_tatol_price);
        edit_time = (TextView) findViewById(R.id.edit_time);
        phone_nomy = (TextView) findViewById(R.id.phone_nomy);
        btn_create_complete = (TextView) findViewById(R.id.btn_create_complete);
        phone_call_layout = (RelativeLayout) findViewById(R.id.phone_call_layout);
        phone_yuyue_layout = (RelativeLayout) findViewById(R.id.phone_yuyue_layout);
        edit_time.setOnClickListener(this);
        tv_time_number.setText("10");
        // Puts the cursor after the "10" so typing adds to the existing digits.
        tv_time_number.setSelection(tv_time_number.getText().toString().length());
        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        plus_sign.setOnClickListener(this);
        minus_sign.setOnClickListener(this);
        phone_call_layout.setOnClickListener(this);
        phone_yuyue_layout.setOnClickListener(this);
        btn_tatol_price.setOnClickListener(this);
    }

    /**
     * Loads the doctor's details and price from the Intent, shows the 10-minute starting total,
     * pre-fills the caller's phone number and nickname from saved preferences, then picks the call
     * mode.
     */
    private void initData() {
        id = getIntent().getStringExtra("id");
        headimg = getIntent().getStringExtra("headimg");
        name = getIntent().getStringExtra("name");
        hangyezhicheng = getIntent().getStringExtra("hangyezhicheng");
        yname = getIntent().getStringExtra("yname");
        office_name = getIntent().getStringExtra("office_name");
        price = getIntent().getStringExtra("price");
        // Fills the avatar, name, title and hospital from the extras before the price work below.
        ImageLoader.getInstance().displayImage(headimg, iv_buddy_msg_touxiang, DisplayOptions.getOption());
        phone_doctor_name.setText(name);
        phone_doctor_zhiwu.setText(hangyezhicheng);
        phone_zixun_hospital.setText(yname);
        // Any price text that is "免费咨询" or "0" counts as free. Any other text
        // must contain "元", or substring() throws. The price extra must not be null.
        if (!price.equals("免费咨询") && !"0".equals(price)) {
            btn_create_complete.setText(price);
            Log.i("+++++++++++++++++++++++++", price);
            unitprice = price.substring(0, price.indexOf("元"));
        } else {
            btn_create_complete.setText("免费咨询");
            unitprice = "0";
        }
        // Starts from the 10-minute minimum; for example a price of "5元" gives unitprice "5" and
        // shows "需50.0元" and "立即支付:50.0元".
        double totalNum = Double.valueOf(unitprice) * 10;
        phone_nomy.setText("需" + totalNum + "元");
        btn_tatol_price.setText("立即支付:" + totalNum + "元");
        // Defaults to empty text when the user's mobile number or nickname was never saved,
        // leaving the fields blank for the user to fill.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        tele = preferences.getString("preference_key_user_mobile", "");
        answer_phone.setText(tele);
        answer_name.setText(preferences.getString("preference_key_user_nickname", ""));
        // Runs last because it needs views bound and the "times" extra to set map, type and the
        // selected layout.
        timeToChoose();
    }

    /**
     * Handles every click registered in initView; the price buttons recompute the total from
     * unitprice and the minute field on each press.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
            case R.id.phone_call_layout: //立即拨打
                lijiboda();
                break;
            case R.id.phone_yuyue_layout: //预约电话
                yuyueshijian();
                break;
            case R.id.edit_time: //时间
                chooseTime();
                // Set after the dialog is opened, so tapping the time field always switches the
                // order to booking mode.
                type = 2;
                break;
            case R.id.minus_sign: //减号
                // Text that is not a plain integer counts as 10 minutes.
                int num = readMinutes();
                // One less than the current count; at 10 this gives 9, so the toast shows and the
                // field and totals stay unchanged.
                num--;
                if (num < 10) {
                    showToast("通话最低不能低于10分钟");
                    break;
                } else {
                    // For example with unitprice "5" and 12 minutes, pressing minus shows 11
                    // minutes and "需55.0元".
                    double pric = Double.valueOf(unitprice);
                    double totalNum1 = pric * num;
                    phone_nomy.setText("需" + totalNum1 + "元");
                    tv_time_number.setText(String.valueOf(num));
                    btn_tatol_price.setText("立即支付:" + totalNum1 + "元");
                }
                break;
            case R.id.plus_sign: //加号
                // No upper limit applies; with unitprice "5", 10 minutes becomes 11 and the total
                // 55.0.
                int num1 = readMinutes();
                num1++;
                double pric1 = Double.valueOf(unitprice);
                double totalNum2 = pric1 * num1;
                phone_nomy.setText("需" + totalNum2 + "元");
                tv_time_number.setText(String.valueOf(num1));
                btn_tatol_price.setText("立即支付:" + totalNum2 + "元");
                break;
            case R.id.btn_tatol_price:
                MobclickAgent.onEvent(this, "DianHuZiXunGouMai", "电话咨询立即购买");
                getPhoneDocOrder();
                break;
        }
    }

    /**
     * 选择时间
     */
    private void chooseTime() {
        // Without an availability string there is nothing to pick from, so the method hides the
        // time row and falls back to timeToChoose.
        if (TextUtils.isEmpty(times)) {
            edt_time_layout.setVisibility(View.GONE);
            timeToChoose();
        } else {
            edt_time_layout.setVisibility(View.VISIBLE);
            // Builds a new dialog on every tap from the availability string; the chosen date text
            // goes straight into edit_time.
            phoneTimeDialog = new PhoneTimeDialog(this, R.style.MyDialogStyle);
            phoneTimeDialog.setView(times);
            phoneTimeDialog.setOnDailogDateClickListener(new PhoneTimeDialog.OnDailogDateClickListener() {
                @Override
                public void onDailogTime(String date) {
                    edit_time.setText(date);
                }
            });
            phoneTimeDialog.show();
        }
    }

    /**
     * 读取可选时间表，按当前时间决定立即拨打或预约
     */
    private void timeToChoose() {
        // Reads the extra again each call; a null or shorter-than-35-character string makes the
        // substring below throw.
        times = getIntent().getStringExtra("times");
        calendar = Calendar.getInstance();
        // 第 28~34 位为周一至周日是否可约
        String weeks = times.substring(28, 35);
        // Index 0 maps to key 2 (Calendar.MONDAY) up to index 5 → 7 (SATURDAY); index 6 maps to 1
        // (SUNDAY) to match DAY_OF_WEEK numbering.
        for (int i = 0; i < 7; i++) {
            int week = i + 2;
            if (i == 6)
                week = 1;
            map.put(week, ((weeks.charAt(i) == '1') ? true : false));// 周、可否
        }

        // Chooses the default mode: call now when the present moment lies inside an open slot
        // today, otherwise switch to booking and show the time row.
        boolean enable = isEnable();
        if (enable) {
            edt_time_layout.setVisibility(View.GONE);
            // The current time fills the appointment field and the field is locked so the user
            // can't edit it in call-now mode.
            String calenTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); //获取当前时间
            edit_time.setText(calenTime);
            edit_time.setEnabled(false);
            edit_time.setEnabled(false);
            type = 1;
            phone_call_layout.setSelected(true);
            phone_yuyue_layout.setSelected(false);
        } else {
            edt_time_layout.setVisibility(View.VISIBLE);
            phone_call_layout.setSelected(false);
            phone_yuyue_layout.setSelected(true);
            edit_time.setEnabled(true);
            type = 2;
        }
    }

    /**
     * Reads the minute field; empty or non-numeric text is taken as 10 instead of throwing.
     */
    private int readMinutes() {
        try {
            return Integer.valueOf(tv_time_number.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    /**
     * 生成电话购买订单
     */
    private void getPhoneDocOrder() {
        // Each press reads the user id again from preferences and takes the doctor id from the
        // "id" extra.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("preference_key_user_uid", ""); //用户id  userId
        doctorId = id; //医生id

        // Recomputes and rewrites the totals from the minute field before reading them back, so
        // the button text is up to date even when the user typed the number by hand.
        int minutes = readMinutes();
        if (minutes < 10) {
            showToast("通话最低不能低于10分钟");
            return;
        }
        double totalMinutesPrice = Double.valueOf(unitprice) * minutes;
        phone_nomy.setText("需" + totalMinutesPrice + "元");
        tv_time_number.setText(String.valueOf(minutes));
        btn_tatol_price.setText("立即支付:" + totalMinutesPrice + "元");

        // Takes the total back out of the button text: "立即支付:55.0元" gives "55.0", which is sent as
        // the order amount and passed on as the price for the payment screen.
        order_price = btn_tatol_price.getText().toString().trim();
        String danPrice = order_price.substring(order_price.indexOf(":") + 1, order_price.indexOf("元")).trim();
        doctor_name = name; // 医生姓名
        order_type = "2";
        yphone = getIntent().getStringExtra("yphone"); // 诊所电话
        userphone = answer_phone.getText().toString().trim(); // 输入的电话
        // Checks phone, then time, then name in that order; the first empty one shows its toast
        // and no request is sent.
        if (TextUtils.isEmpty(userphone)) {
            showToast("电话号码不能为空");
        } else {
            appointment = edit_time.getText().toString().trim(); // 时间
            if (TextUtils.isEmpty(appointment)) {
                showToast("时间不能为空");
            } else {
                whenlong = tv_time_number.getText().toString().trim(); // 通话时间
                username = answer_name.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    showToast("姓名不能为空");
                } else {
                    // Reloads the raw extra and strips "元" again; the value "0" chooses the
                    // free-order branch after success and is also sent to the server.
                    price = getIntent().getStringExtra("price");
                    if ("免费咨询".equals(price) || "0".equals(price)) {
                        price = "0";
                    } else {
                        price = price.substring(0, price.indexOf("元"));
                    }

                    // The progress dialog stays open until success or failure closes it.
                    final ProgressDialog dialog = ProgressDialogUtils.showDialog(PhoneZiXunDoctorActivity.this, "正在加载信息,请稍等...");
                    RetrofitUtils.createApi(KangZhiUserApi.class)
                            .phoneDocOrder(userId, doctorId, danPrice, doctor_name, order_type, yphone, type, userphone, appointment, whenlong, username, price,
                                    new RetrofitUtils.ActivityCallback<GraphicOrderModel>(PhoneZiXunDoctorActivity.this) {
                                            @Override
                                            public void success(final GraphicOrderModel graphicOrder, retrofit.client.Response response) {
                                                ProgressDialogUtils.Close(dialog);
                                                // Status 10000 counts as success; any other status
                                                // shows the server's message and stays on this page.
                                                if (graphicOrder.status == 10000) {
                                                    // A free order skips payment and goes straight to
                                                    // the call screen with the order number and id.
                                                    if (price.equals("0")) {
                                                        Intent intent = new Intent(PhoneZiXunDoctorActivity.this, ThePhoneIsConnectedActivity.class);
                                                        intent.putExtra("name", name);//医生名字
                                                        intent.putExtra("hangyezhicheng", hangyezhicheng); //行业职称
                                                        intent.putExtra("headimg", headimg); //图像
                                                        intent.putExtra("yname", yname); //医院名称
                                                        intent.putExtra("office_name", office_name);
                                                        intent.putExtra("price", price);//单价
                                                        intent.putExtra("shengname",getIntent().getStringExtra("shengname"));//省
                                                        intent.putExtra("cityname",getIntent().getStringExtra("cityname")); //市名称
                                                        intent.putExtra("id",getIntent().getStringExtra("id")); // 医生的id
                                                        intent.putExtra("hospital_address",getIntent().getStringExtra("hospital_address")); // 医院地址
                                                        intent.putExtra("yphone",getIntent().getStringExtra("yphone"));//医院电话
                                                        intent.putExtra("tele", userphone);//患者电话
                                                        intent.putExtra("order_sn", graphicOrder.data.order_sn);
                                                        intent.putExtra("orderid", graphicOrder.data.orderid); //订单id
                                                        intent.putExtra("yuyuetime", appointment);// 预约时间
                                                        intent.putExtra("whenlong", whenlong);//通话时间
                                                        intent.putExtra("type", type);//1立即拨打2预约拨打
                                                        startActivity(intent);
                                                    } else {
                                                        // Paid orders go to the payment method screen with
                                                        // payType 2 and the total as price.
                                                        Intent intent = new Intent(PhoneZiXunDoctorActivity.this, MethodOfPaymentActivity.class);//支付方式页面
                                                        intent.putExtra("payType", 2); //2 电话问诊
                                                        intent.putExtra("name", name); //医生名字
                                                        intent.putExtra("hangyezhicheng", hangyezhicheng); //行业职称
                                                        intent.putExtra("headimg", headimg);// 头像
                                                        intent.putExtra("yname", yname);//医院名称
                                                        intent.putExtra("office_name", office_name);//所在科室
                                                        intent.putExtra("price", danPrice); // 单价
                                                        intent.putExtra("shengname",getIntent().getStringExtra("shengname")); // 省
                                                        intent.putExtra("cityname",getIntent().getStringExtra("cityname"));// 市
                                                        intent.putExtra("id", getIntent().getStringExtra("id"));// 医生id
                                                        intent.putExtra("hospital_address",getIntent().getStringExtra("hospital_address"));//医院地址
                                                        intent.putExtra("yphone",getIntent().getStringExtra("yphone"));//医院电话
                                                        intent.putExtra("tele", userphone);
                                                        intent.putExtra("whenlong", whenlong);
                                                        intent.putExtra("yuyuetime", appointment); // 预约时间
                                                        intent.putExtra("order_sn", graphicOrder);
                                                        intent.putExtra("orderid", graphicOrder.data.orderid); // 订单id
                                                        intent.putExtra("type", type); //1立即拨打 2预约拨打
                                                        startActivity(intent);
                                                    }
                                                } else {
                                                    // Shows the message text that the server returns in
                                                    // the response data.
                                                    showToast(graphicOrder.data.msg);
                                                }

                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                // Closes the progress dialog before showing the
                                                // network dialog so neither is left behind.
                                                ProgressDialogUtils.Close(dialog);
                                                showNetworkDialog();
                                            }
                                        }
                            );
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only enabled slots react; the text is the calendar field's date in "yyyy-MM-dd " form
        // followed by the slot label.
        if (mPhoneDayTimeAdapter.getenable(position)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
            String s = format.format(calendar.getTime())
                    + mPhoneDayTimeAdapter.getItem(position);

            edit_time.setText(s);
        }
    }

    /**
     * 预约时间
     */
    private void yuyueshijian() {
        // Booking mode: shows the time row, unlocks the time field and marks the booking option
        // selected.
        edt_time_layout.setVisibility(View.VISIBLE);
        phone_call_layout.setSelected(false);
        phone_yuyue_layout.setSelected(true);
        edit_time.setEnabled(true);
        type = 2;
    }

    /**
     * 立即拨打
     */
    private void lijiboda() {
        // Switches to call-now mode only when isEnable allows it; otherwise the current mode and
        // fields stay as they are.
        boolean enable = isEnable();
        if (enable) {
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            edit_time.setText(format);
            edit_time.setEnabled(false);
            edt_time_layout.setVisibility(View.GONE);
            type = 1;
            phone_call_layout.setSelected(true);
            phone_yuyue_layout.setSelected(false);
        } else {
            // Nothing else changes here, so a booking already set up remains selected.
            Toast.makeText(this, "当前时间不能立即拨打", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isEnable() {
        //确保当前时间在时间表内
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK uses the same 1 to 7 keys that timeToChoose puts in map.
        int week = c.get(Calendar.DAY_OF_WEEK);
        // Unboxes the map entry, so timeToChoose must have filled map first or this throws.
        boolean currentDay = map.get(week); //获取当前周可否
        if (!currentDay) {
            return false;
        }

        // Collects the start labels of slots whose flag character in times is '1', checking one
        // flag per entry of PhoneDayTimeAdapter.times.
        List<String> timeList = new ArrayList<String>();
        for (int i = 0; i < PhoneDayTimeAdapter.times.length; i++) {
            if (times.charAt(i) == '1')
                timeList.add(PhoneDayTimeAdapter.times[i]);
        }

        for (int i = 0; i < timeList.size(); i++) {
            try {
                // Compares the current epoch millis taken modulo one day (86,400,000) with the
                // slot label parsed as "HH:mm" on the epoch day.
                long currentTime = new Date().getTime() % (24 * 3600 * 1000);
                long l = currentTime - new SimpleDateFormat("HH:mm").parse(timeList.get(i)).getTime();
                // 当前时间处于某个可选时段开始后的 30 分钟内
                if (l >= 0 && l <= 30 * 60 * 1000) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Reached when no open slot today covers the current time.
        return false;

    }
}
