/*
 * Collects a doctor appointment booking: the doctor and hospital details come from the launching
 * Intent, and the name and phone defaults come from saved preferences. The slot text in time_id
 * links the two steps. timeToChoose fetches availability and opens a dialog that writes the chosen
 * slot into time_id. makeInfo then validates the form, converts that text to epoch seconds with
 * dataToTime and posts an order of type 4. On a success status, a free price goes to the success
 * screen and a paid one goes to the payment screen, and both receive the booking details as
 * extras. The back key and both title controls return to MySericeActivity with subtabIndex 0.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.adapter.DayTimeAdapter;
import com.galbeza.strawberryser.homepage.datapicker.DateTimeSelectorDialogBuilder;
import com.galbeza.strawberryser.homepage.views.MakeAnAppointTimeDialog;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.model.GraphicOrderModel;
import com.galbeza.strawberryser.model.IsOrederModel;
import com.galbeza.strawberryser.model.TimeToChooseModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.widget.CallPhoneDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the click listener for the title, call, time and pay views and for the day-stepping
 * arrows of the day dialog, and as the item listener of that dialog's slot grid.
 */
@SuppressLint("SimpleDateFormat")
public class MakeAnAppointDetailsActivity extends BaseActivity  implements View.OnClickListener, DateTimeSelectorDialogBuilder.OnSaveListener, AdapterView.OnItemClickListener {
    private static final String TAG = "MakeAnAppointDetailsActivity";

    private TextView title_return, title_name, hospt_name, keshi, paly_jine, time_id, phone_zixun_hospital, private_doctor_zhiwu, private_doctor_name, tv_diqu, phone_tonghua_time, edit_time;

    private Button btn_make_time, btn_immed_buy, immediately_call, guahao_liji_zhifu;

    private ImageView title_imageView1, private_doctor_datails_imag;

    private EditText make_name, phone_nomy, edit_phone_number;

    private DateTimeSelectorDialogBuilder dialogBuilder;

    /**
     * Booking strings: most are copied from the Intent in initData, while username and tele start
     * from preferences and are overwritten from the edit boxes in makeInfo.
     */
    private String hangyezhicheng, uid, userId, username, name, yname, office_name, price, id, shengname, cityname, headimg, time, diqu_name, hospital, tele, makePrice, doctor_name, times, ans_sum;

    private String hospital_address;

    /**
     * Set to 4 in makeInfo, the same type that timeToChoose requests slots for and that the
     * payment screen receives as payType.
     */
    private int order_type;

    private TextView private_doctor_mony_tiaoshu;

    private DocotorDetalisModel docinfo;

    private IsOrederModel isoder;

    private TimeToChooseModel timeToChoose;
    /**
     * Day shown in the day dialog; it starts at creation time, changeDay moves it one day per tap,
     * and onItemClick takes its date part for the picked slot.
     */
    private Calendar calendar = Calendar.getInstance();

    //声明AlertDialog对象
    private AlertDialog alertDialog;
    //声明控制时期的控件
    private TextView phone_day;
    //声明控制上一页，下一页的控件
    private ImageView day_time_pre, day_time_next;
    //声明当前周level，即以当前周为开始
    private int currentWeek;

    //声明当前系统时间日期格式转换器
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 EEEE");
    /**
     * Created in chooseTime and then used by changeDay and onItemClick, so the day dialog must
     * have been built before either runs.
     */
    private DayTimeAdapter mAdapter;
    private GraphicOrderModel makeinfo;
    /**
     * Kept so timeToChoose can tell whether a slot dialog is still showing and avoid opening a
     * second one.
     */
    private MakeAnAppointTimeDialog timeDialog;

    @SuppressWarnings("unused")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes into views that initView binds, so those views must already be set when
        // it runs; here it follows super.onCreate.
        initData();
    }

    @Override
    protected void initView() {
        // Binds every view that initData fills and wires the return, title image, pay button, time
        // field and call text to onClick.
        setContentView(R.layout.activity_make_appoitn_details);
        phone_zixun_hospital = (TextView) findViewById(R.id.phone_zixun_hospital);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("预约挂号");
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        guahao_liji_zhifu = (Button) findViewById(R.id.guahao_liji_zhifu);
        callKefuTv = (TextView) findViewById(R.id.call_kefu_text);
        callKefuTv.setOnClickListener(this);
        private_doctor_datails_imag = (ImageView) findViewById(R.id.iv_buddy_msg_touxiang);
        private_doctor_name = (TextView) findViewById(R.id.phone_doctor_name);
        private_doctor_zhiwu = (TextView) findViewById(R.id.phone_doctor_zhiwu);
        private_doctor_mony_tiaoshu = (TextView) findViewById(R.id.btn_create_complete);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        make_name = (EditText) findViewById(R.id.make_name);
        edit_phone_number = (EditText) findViewById(R.id.edit_phone_number);
        time_id = (TextView) findViewById(R.id.time_id);
        hospt_name = (TextView) findViewById(R.id.hospt_name);
        paly_jine = (TextView) findViewById(R.id.paly_jine);
        keshi = (TextView) findViewById(R.id.keshi);
        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        guahao_liji_zhifu.setOnClickListener(this);
        time_id.setOnClickListener(this);
    }

    private void initData() {
        // Prefilled name and phone come from the default shared preferences and fall back to empty
        // strings when not stored.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        userId = sp.getString("preference_key_user_uid", "");
        username = sp.getString("preference_key_user_nickname", "");
        tele = sp.getString("preference_key_user_mobile", "");
        headimg = getIntent().getStringExtra("headimg");
        name = getIntent().getStringExtra("name");
        hangyezhicheng = getIntent().getStringExtra("hangyezhicheng");
        yname = getIntent().getStringExtra("yname");
        office_name = getIntent().getStringExtra("office_name");
        price = getIntent().getStringExtra("price");
        shengname = getIntent().getStringExtra("shengname");
        cityname = getIntent().getStringExtra("cityname");
        id = getIntent().getStringExtra("id");
        hospital_address = getIntent().getStringExtra("hospital_address");

        ImageLoader.getInstance().displayImage(headimg, private_doctor_datails_imag, DisplayOptions.getOption());
        private_doctor_name.setText(name);
        private_doctor_zhiwu.setText(hangyezhicheng);
        phone_zixun_hospital.setText(yname);
        // Region is province and city joined by one space, the same form makeInfo rebuilds as
        // diqu_name.
        tv_diqu.setText(shengname + " " + cityname);
        hospt_name.setText(yname);
        keshi.setText(office_name);
        private_doctor_mony_tiaoshu.setText(price);
        // A price starting with "0" shows the free label here, and makeInfo treats it as free too.
        if (price.equals("免费咨询") || price.startsWith("0")) {
            guahao_liji_zhifu.setText("免费咨询");
        } else {
            // For a paid price the amount is the text before the first 元, so "120元" shows "总计支付
            // 120元".
            guahao_liji_zhifu.setText("总计支付 " + price.substring(0, price.indexOf("元")) + "元");
        }

        paly_jine.setText(price);
        make_name.setText(username);
        edit_phone_number.setText(tele);
    }

    /**
     * Turns slot text that starts with a yyyy-MM-dd date into epoch seconds. The first ten
     * characters are parsed as local midnight, then 11, 16 or 20 hours are added for 上午, 下午 or 晚间,
     * checked in that order. Text with none of these stays at midnight. With midnight at T ms, 上午
     * gives (T + 39,600,000) / 1000. A date that fails to parse yields an empty string.
     */
    public String dataToTime(String date) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        long lcc_time = 0;
        try {
            java.util.Date da = sdr.parse(date.substring(0, 10));
            long baseTime = da.getTime();
            lcc_time = baseTime;
            if (date.contains("上午")) {
                lcc_time = baseTime + 60 * 60 * 11 * 1000;
            } else if (date.contains("下午")) {
                lcc_time = baseTime + 60 * 60 * 16 * 1000;
            } else if (date.contains("晚间")) {
                lcc_time = baseTime + 60 * 60 * 20 * 1000;
            }
            return lcc_time / 1000 + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Validates the form and submits the booking, then opens the success or payment screen
     * depending on whether the price is free.
     */
    private void makeInfo() {
        if (!IsHaveNetWork.isNetworkConnected(this)) {
            showNetworkDialog();
        } else {
            // Typed values replace the preference defaults here, so the extras sent on success
            // carry what the user entered.
            username = make_name.getText().toString().trim();
            tele = edit_phone_number.getText().toString().trim();
            office_name = getIntent().getStringExtra("office_name");
            diqu_name = shengname + " " + cityname;
            hospital = yname;
            doctor_name = name;
            // makePrice is "0" for the free cases; otherwise it is the number before 元, so "50元"
            // gives "50".
            if (price.equals("免费咨询") || price.startsWith("0")) {
                makePrice = "0";
            } else {
                makePrice = price.substring(0, price.indexOf("元"));
            }
            order_type = 4;

            // Checks run in this order and stop at the first empty field, so no request is sent
            // until name, phone and slot are all present.
            if (TextUtils.isEmpty(username)) {
                showToast("姓名不能为空！请输入姓名");
                return;
            } else if (TextUtils.isEmpty(tele)) {
                showToast("手机号不能为空！请输入手机号");
                return;
            } else if (TextUtils.isEmpty(time_id.getText())) {
                showToast("时间不能为空！请选择时间");
                return;
            }
            // The slot text set by the time dialog or the grid is converted here, and the order's
            // time field gets epoch seconds, not the displayed text.
            time = dataToTime(time_id.getText().toString());
            // The progress dialog is closed in both the success and the failure callback.
            final ProgressDialog dialog = ProgressDialogUtils.showDialog(MakeAnAppointDetailsActivity.this, "正在加载信息,请稍等...");
            RetrofitUtils.createApi(KangZhiUserApi.class)
                    .makeinfo(id, userId, username, tele, office_name, time, diqu_name, hospital, makePrice, doctor_name, order_type, new RetrofitUtils.ActivityCallback<GraphicOrderModel>(this) {
                        @Override
                        public void success(final GraphicOrderModel makeinfo, Response arg1) {
                            ProgressDialogUtils.Close(dialog);
                            // Only status 10000 leads anywhere; any other status just closes the
                            // dialog and leaves the user on the form.
                            if (makeinfo.status == 10000) {
                                if (price.equals("免费咨询") || price.startsWith("0")) {
                                    // The response is kept in the field only on the free branch,
                                    // before the success screen opens with type 0 and the returned
                                    // order number and id.
                                    MakeAnAppointDetailsActivity.this.makeinfo = makeinfo;
                                    Intent make = new Intent(MakeAnAppointDetailsActivity.this, MakeAppointmentSuccess.class);
                                    make.putExtra("name", name);
                                    make.putExtra("hangyezhicheng", hangyezhicheng);
                                    make.putExtra("headimg", headimg);
                                    make.putExtra("yname", yname);
                                    make.putExtra("price", price);
                                    make.putExtra("shengname", getIntent().getStringExtra("shengname"));
                                    make.putExtra("cityname", getIntent().getStringExtra("cityname"));
                                    make.putExtra("id", getIntent().getStringExtra("id"));
                                    make.putExtra("username", username);
                                    make.putExtra("tele", tele);
                                    make.putExtra("time", time);
                                    make.putExtra("diqu_name", diqu_name);
                                    make.putExtra("hospital", hospital);
                                    make.putExtra("office_name", office_name);
                                    make.putExtra("hospital_address", hospital_address);
                                    make.putExtra("order_sn", makeinfo.data.order_sn);
                                    make.putExtra("orderid", makeinfo.data.orderid);
                                    make.putExtra("type", 0);
                                    MakeAnAppointDetailsActivity.this.startActivity(make);
                                } else {
                                    // Paid bookings go to the payment screen with payType 4 and
                                    // the same booking details.
                                    Intent intent = new Intent(MakeAnAppointDetailsActivity.this, MethodOfPaymentActivity.class);
                                    intent.putExtra("payType", 4);
                                    intent.putExtra("name", name);
                                    intent.putExtra("hangyezhicheng", hangyezhicheng);
                                    intent.putExtra("headimg", headimg);
                                    intent.putExtra("yname", yname);
                                    intent.putExtra("price", price);
                                    intent.putExtra("shengname", getIntent().getStringExtra("shengname"));
                                    intent.putExtra("cityname", getIntent().getStringExtra("cityname"));
                                    intent.putExtra("id", getIntent().getStringExtra("id"));
                                    // Under order_sn this branch passes the whole response model,
                                    // while the free branch passes data.order_sn.
                                    intent.putExtra("order_sn", makeinfo);
                                    intent.putExtra("username", username);
                                    intent.putExtra("tele", tele);
                                    intent.putExtra("time", time);
                                    intent.putExtra("diqu_name", diqu_name);
                                    intent.putExtra("hospital", hospital);
                                    intent.putExtra("office_name", office_name);
                                    intent.putExtra("hospital_address", hospital_address);
                                    intent.putExtra("orderid", makeinfo.data.orderid);
                                    MakeAnAppointDetailsActivity.this.startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ProgressDialogUtils.Close(dialog);
                        }
                    });
        }
    }

    private TextView callKefuTv;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_id:
                timeToChoose();
                break;
            case R.id.title_return:
            case R.id.title_imageView1:
                // Same exit as the back key in onKeyDown: open the service screen on tab 0 and
                // close this one.
                Intent intent = new Intent(this, MySericeActivity.class);
                intent.putExtra("subtabIndex", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.call_kefu_text:
                // Confirming dismisses the dialog and starts ACTION_CALL with the same number the
                // dialog shows.
                final CallPhoneDialog dialog = new CallPhoneDialog(this) {
                    @Override
                    public void confirmMethod() {
                        dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:4000000000"));
                        MakeAnAppointDetailsActivity.this.startActivity(intent);
                    }
                };
                dialog.setContentStr("4000000000");
                dialog.show();
                dialog.setDialogSize();
                break;
            case R.id.guahao_liji_zhifu:
                // The analytics event is recorded on every tap, even when makeInfo stops for lack
                // of network or a missing field.
                makeInfo();
                MobclickAgent.onEvent(MakeAnAppointDetailsActivity.this, "YuYueGuaHaoGouMai", "预约挂号立即购买");
                break;
            case R.id.day_time_pre:
                // Stepping back is allowed only while the shown day is later than the current
                // moment, so the dialog cannot go before today.
                if (calendar.after(Calendar.getInstance()))
                    changeDay(false);
                break;
            case R.id.day_time_next:
                // Forward steps count whole 86,400,000 ms days since the epoch and are allowed
                // while the gap is under 7; from 6 days ahead one more step reaches 7, and then
                // stepping stops.
                if (calendar.getTimeInMillis() / 86400000 - System.currentTimeMillis() / 86400000 < 7)
                    changeDay(true);
                break;
        }
    }

    /**
     * 时间选择对话框
     */
    private void chooseTime() {
        alertDialog = new AlertDialog.Builder(this).create();
        View view_time = View.inflate(this, R.layout.day_time_dialog, null);
        // 上一天，下一天
        phone_day = (TextView) view_time.findViewById(R.id.phone_day);
        day_time_pre = (ImageView) view_time.findViewById(R.id.day_time_pre);
        day_time_pre.setOnClickListener(this);
        day_time_next = (ImageView) view_time.findViewById(R.id.day_time_next);
        day_time_next.setOnClickListener(this);
        phone_day.setText(simpleDateFormat.format(calendar.getTime()));

        //获取当前系统时间,得到当前周level
        Calendar calendar = Calendar.getInstance();
        // The local calendar shadows the field, so the index always comes from today, not the
        // shown day; Calendar's Sunday-based 1 to 7 becomes Monday-based 0 to 6, e.g. Monday 2
        // gives 0 and Saturday 7 gives 5.
        currentWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (currentWeek == 1) {
            //特殊处理星期天
            currentWeek = 6;
        } else {
            //制定周一为开始的第一天
            currentWeek = currentWeek - 2;
        }
        //找到控件gridView对象
        GridView mGridView = (GridView) view_time.findViewById(R.id.gridview);
        //时间数据集合
        mAdapter = new DayTimeAdapter(MakeAnAppointDetailsActivity.this, times);
        //设置当前level
        mAdapter.setCurrentWeek(currentWeek);
        mGridView.setAdapter(mAdapter);
        //添加每一项点击事件
        mGridView.setOnItemClickListener(MakeAnAppointDetailsActivity.this);

        alertDialog.show();
        alertDialog.setContentView(view_time);
    }

    /**
     * Moves the shown day by one and moves the adapter's weekday index with it. Adding 7 first
     * keeps the value non-negative before the modulo: going back from 0 gives 7 and then 6, and
     * going forward from 6 gives 13 and then 14 % 7 = 0.
     */
    void changeDay(boolean next) {
        int change = next ? 1 : -1;
        // On a lenient Calendar, a day-of-year past either end rolls into the next or previous
        // year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + change);
        phone_day.setText(simpleDateFormat.format(calendar.getTime()));
        currentWeek += 7;
        currentWeek = next ? ++currentWeek % 7 : --currentWeek % 7;
        mAdapter.setCurrentWeek(currentWeek);
    }

    @Override
    public void onSaveSelectedDate(String selectedDate) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //得到Adapter对象 mAdapter
        if (mAdapter.getEnableItens().get(position)) {
            mAdapter.getItemId(position);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
            // The date comes from the stepped field calendar and is followed by a space and the
            // slot label, giving text whose first ten characters dataToTime can parse.
            String s1 = format.format(this.calendar.getTime()) + mAdapter.getItem(position);
            time_id.setText(s1);
            alertDialog.dismiss();
        }
    }

    /**
     * Requests this doctor's available slots for type 4 and opens the slot dialog. Only status
     * 10000 has an effect, and no failure method is overridden here.
     */
    private void timeToChoose() {
        RetrofitUtils.createApi(KangZhiUserApi.class)
                .timeTochoose(4, id, new RetrofitUtils.ActivityCallback<TimeToChooseModel>(this) {
                    @Override
                    public void success(TimeToChooseModel timeToChoose, Response arg1) {
                        if (timeToChoose.status == 10000) {
                            MakeAnAppointDetailsActivity.this.timeToChoose = timeToChoose;
                            times = timeToChoose.data.time;
                            //当后台传来的值为空时，使用默认值
                            if (TextUtils.isEmpty(times)) {
                                // Used only when the server sends an empty or null time string, so
                                // the dialog always gets a value to lay out.
                                times = "111111111111111111111";
                            }
                            //如果dialog不为空，并且正在显示中，就不再执行下面的代码，防止连续点击
                            if (timeDialog == null || !timeDialog.isShowing()) {
                                timeDialog = new MakeAnAppointTimeDialog(MakeAnAppointDetailsActivity.this, R.style.MyDialogStyle);
                                // The dialog builds its slot layout from this availability string.
                                timeDialog.setView(times);
                                timeDialog.setOnDailogDateClickListener(new MakeAnAppointTimeDialog.OnDailogDateClickListener() {
                                    @Override
                                    public void onDailogTime(String dateTime) {
                                        // The chosen text is what makeInfo later checks for
                                        // emptiness and passes to dataToTime, so it must begin
                                        // with a yyyy-MM-dd date.
                                        time_id.setText(dateTime);
                                    }
                                });
                                timeDialog.show();
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键处理
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, MySericeActivity.class);
            intent.putExtra("subtabIndex", 0);
            startActivity(intent);
            finish();
            return true;
        }
        // Every other key, and repeated back events, go to the default handling.
        return super.onKeyDown(keyCode, event);   //退出键等其他键反馈系统处理
    }
}
