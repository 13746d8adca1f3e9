/*
 * Shows the pending-appointment screen after booking. The doctor's header comes from Intent
 * extras, while the patient's name, phone, time, hospital and department are fetched from the
 * server by order id. onCreate runs the base class setup; initData then fills the header into
 * views that initView located and calls getTheNewData only when an orderid extra exists.
 * getTheNewData shows a progress dialog and asks KangZhiUserApi.getNewData for the order. When the
 * status is 10000, it writes the returned fields into the patient views and formats the seconds
 * timestamp through formatTime. Leaving through the title controls or any key opens
 * MySericeActivity on subtab 0 and finishes this screen.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.model.GetNewDataModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit.client.Response;

public class MakeAppointmentSuccess extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "MakeAppointmentSuccess";
    private TextView title_return;
    private TextView title_name;
    private ImageView title_imageView1;
    private ImageView imag_failure;
    private ImageView imag_succsee;
    private Button btn_immed_buy;
    private RoundImageView iv_buddy_msg_touxiang;
    private TextView phone_doctor_name;
    private TextView phone_doctor_zhiwu;
    private DocotorDetalisModel docInfo;
    private TextView phone_zixun_hospital;
    private TextView user_name;
    private TextView user_phone;
    private TextView user_time;
    private TextView user_info;
    private TextView adrss_make;
    private String headimg;
    private String hangyezhicheng;
    private String name;
    private String yname;
    private String office_name;
    private String hospital_address;
    private String price;
    private String hospital;
    private String id;
    private int falg;
    private String shengname;
    private String cityname;
    private String username;
    private String tele;
    private String time;
    private String diqu_name;
    private int type;

    private String orderid;
    private TextView tv_diqu;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

    }

    @Override
    protected void initView() {

        // This shares its layout with the failure screen; the button text set below marks the
        // order as waiting for the doctor's confirmation.
        setContentView(R.layout.activity_registration_success);

        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);

        title_name.setText("预约挂号");
        iv_buddy_msg_touxiang = (RoundImageView) findViewById(R.id.iv_buddy_msg_touxiang);
        phone_doctor_name = (TextView) findViewById(R.id.phone_doctor_name);
        phone_doctor_zhiwu = (TextView) findViewById(R.id.phone_doctor_zhiwu);

        imag_succsee = (ImageView) findViewById(R.id.imag_succsee);
        imag_failure = (ImageView) findViewById(R.id.imag_failure);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_time = (TextView) findViewById(R.id.user_time);
        user_info = (TextView) findViewById(R.id.user_info);
        adrss_make = (TextView) findViewById(R.id.adrss_make);
        btn_immed_buy = (Button) findViewById(R.id.btn_immed_buy);


        title_return = (TextView) findViewById(R.id.title_return);
        phone_zixun_hospital = (TextView) findViewById(R.id.phone_zixun_hospital);

        title_return.setText("返回");
        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        btn_immed_buy.setText("正在等待医生确认...");
        imag_succsee.setVisibility(View.GONE);
        imag_failure.setVisibility(View.VISIBLE);

    }

    private void initData() {
        PreferenceManager.getDefaultSharedPreferences(this);

        headimg = getIntent().getStringExtra("headimg");
        name = getIntent().getStringExtra("name");
        hangyezhicheng = getIntent().getStringExtra("hangyezhicheng");
        yname = getIntent().getStringExtra("yname");
        office_name = getIntent().getStringExtra("office_name");
        price = getIntent().getStringExtra("price");
        shengname = getIntent().getStringExtra("shengname");
        cityname = getIntent().getStringExtra("cityname");
        hospital_address = getIntent().getStringExtra("hospital_address");
        // getStringExtra returns null for any key the launching Intent did not set.
        id = getIntent().getStringExtra("id");
        // orderid decides whether the patient fields are loaded; without it they keep the layout's
        // own text.
        orderid = getIntent().getStringExtra("orderid");
        ImageLoader.getInstance().displayImage(headimg, iv_buddy_msg_touxiang, DisplayOptions.getOption());
        phone_doctor_name.setText(name);
        phone_doctor_zhiwu.setText(hangyezhicheng);
        phone_zixun_hospital.setText(yname);
        // The request is asynchronous, so the address line below is set before any response
        // arrives.
        if (orderid != null) {
            getTheNewData();
        }

        adrss_make.setText("地址: " + hospital_address);
        showToast("hospital_address" + hospital_address);
    }


    private void getTheNewData() {
        // orderid is read again from the Intent, so this method does not depend on initData having
        // stored it.
        orderid = getIntent().getStringExtra("orderid");

        // The dialog is held in a final local so the anonymous callback can close it when the
        // response arrives.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");

        // The callback is built with this activity. success receives the parsed GetNewDataModel
        // together with the raw Retrofit Response.
        RetrofitUtils.createApi(KangZhiUserApi.class).getNewData(
                orderid,
                new RetrofitUtils.ActivityCallback<GetNewDataModel>(this) {
                    @Override
                    public void success(GetNewDataModel getNewDataModel, Response response) {

                        // The dialog is closed before the status check, so it goes away whatever
                        // status the body carries.
                        ProgressDialogUtils.Close(dialog);

                        // Only status 10000 fills the patient views. Any other status leaves them
                        // unchanged and shows no message here.
                        if (getNewDataModel.status == 10000) {

                            user_name.setText("姓名: " + getNewDataModel.data.username);
                            user_phone.setText("手机号: " + getNewDataModel.data.mobile);
                            // data.time must be a decimal seconds string; otherwise Long.parseLong
                            // in formatTime throws inside this callback.
                            user_time.setText("预约时间: " + formatTime(getNewDataModel.data.time));
                            // Hospital and keshi are joined with two spaces after the label.
                            user_info.setText("预约医院:" + getNewDataModel.data.hospital + "  " + getNewDataModel.data.keshi);

                        }

                    }
                });


    }


    /**
     * Turns seconds since the epoch into date, weekday and a part-of-day suffix in the default
     * zone and locale. The seconds are multiplied by 1000 because Date expects milliseconds. An
     * hour of 11 or less adds 上午, 12 to 16 adds 下午, and 17 or more adds 晚间. For example, an hour
     * of 12 fails the first test and passes the second, giving 下午.
     */
    private String formatTime(String time) {

        // The trailing space in the pattern separates the weekday from the suffix added below.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd EEEE ");
        Date date = new Date(Long.parseLong(time) * 1000);
        String sd = sdr.format(date);   // 时间戳转换成时间

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);// 预约时间的小时
        if (hour <= 11) {
            sd = sd + "上午";
        } else {
            if (hour <= 16) {
                sd = sd + "下午";
            } else {
                sd = sd + "晚间";
            }
        }

        return sd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
            case R.id.title_imageView1:

                // Both title views open MySericeActivity on subtab 0 and finish, so this screen
                // leaves the back stack.
                Intent intent = new Intent(this, MySericeActivity.class);
                intent.putExtra("subtabIndex", 0);
                startActivity(intent);

                finish();

                break;


        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // This handles every key, not just Back. Each press restarts MySericeActivity on subtab 0,
        // finishes this screen, and then still hands the event to the superclass.
        Intent intent = new Intent(this, MySericeActivity.class);
        intent.putExtra("subtabIndex", 0);
        startActivity(intent);
        finish();

        return super.onKeyDown(keyCode, event);
    }
}
