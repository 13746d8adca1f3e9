/*
 * Shows the confirmation screen for a booked hospital appointment. initView inflates the layout,
 * looks up each widget and fixes the success state, with the success icon shown and the failure
 * icon hidden. initData then reads the doctor and patient details from the launching intent's
 * string extras and writes them into those widgets. formatTime turns the booking time, given in
 * epoch seconds, into a date, weekday and time-of-day label. Leaving through the title bar or any
 * key press opens MySericeActivity on sub-tab 0 and finishes this screen.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MakeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MakeAppointmentSuccess";

    private ImageView title_imageView1;
    private TextView title_name;
    private RoundImageView iv_buddy_msg_touxiang;
    private TextView phone_doctor_name;
    private TextView phone_doctor_zhiwu;
    private TextView phone_zixun_hospital;
    private ImageView imag_succsee;
    private ImageView imag_failure;
    private TextView user_name;
    private TextView user_phone;
    private TextView user_time;
    private TextView user_info;
    private TextView adrss_make;
    private TextView doc_text;
    private Button btn_immed_buy;
    private TextView title_return;
    private CircleImageView private_doctor_datails_imag;
    private String price;
    private String id;
    private String shengname;
    private String cityname;
    private int type;


    private int falg;
    private DocotorDetalisModel docInfo;
    private String headimg;
    private String name;
    private String hangyezhicheng;
    private String yname;
    private String office_name;
    private String hospital_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes into widget fields that are assigned in initView, so those fields must
        // already be set when this runs; otherwise each setText call would reach a null view.
        initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_registration_success);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("预约挂号");

        iv_buddy_msg_touxiang = (RoundImageView) findViewById(R.id.iv_buddy_msg_touxiang);
        phone_doctor_name = (TextView) findViewById(R.id.phone_doctor_name);
        phone_doctor_zhiwu = (TextView) findViewById(R.id.phone_doctor_zhiwu);
        phone_zixun_hospital = (TextView) findViewById(R.id.phone_zixun_hospital);
        imag_succsee = (ImageView) findViewById(R.id.imag_succsee);
        imag_failure = (ImageView) findViewById(R.id.imag_failure);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_time = (TextView) findViewById(R.id.user_time);
        user_info = (TextView) findViewById(R.id.user_info);
        adrss_make = (TextView) findViewById(R.id.adrss_make);
        doc_text = (TextView) findViewById(R.id.doc_text);
        btn_immed_buy = (Button) findViewById(R.id.btn_immed_buy);
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);

        btn_immed_buy.setText("预约成功");
        imag_succsee.setVisibility(View.VISIBLE);
        imag_failure.setVisibility(View.GONE);
        doc_text.setText("预约成功，请进行咨询和联系");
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
        id = getIntent().getStringExtra("id");
        ImageLoader.getInstance().displayImage(headimg, iv_buddy_msg_touxiang, DisplayOptions.getOption());
        phone_doctor_name.setText(name);
        phone_doctor_zhiwu.setText(hangyezhicheng);
        phone_zixun_hospital.setText(yname);
        adrss_make.setText("地址: " + hospital_address);
        showToast("hospital_address" + hospital_address);
        // The patient fields declared below the methods are filled here. office_name is read a
        // second time with the same key, so it keeps the value it got above.
        username = getIntent().getStringExtra("username");
        tele = getIntent().getStringExtra("tele");
        time = getIntent().getStringExtra("time");
        Log.i(TAG, " timt   " + time);
        diqu_name = getIntent().getStringExtra("diqu_name");
        hospital = getIntent().getStringExtra("hospital");
        office_name = getIntent().getStringExtra("office_name");
        user_name.setText("姓名: " + username);
        user_phone.setText("手机号: " + tele);
        // formatTime parses time as a number, so a missing or non-numeric "time" extra throws
        // NumberFormatException at this point.
        user_time.setText("预约时间: " + formatTime(time));
        user_info.setText("预约医院:" + hospital+office_name);
    }

    /**
     * Treats time as Unix seconds and multiplies by 1000 for the millisecond Date constructor,
     * then formats in the device's default locale and time zone. The pattern ends with a space so
     * the period word follows the weekday. Hours 0–11 get the morning label, 12–16 the afternoon
     * label and 17–20 the evening label. Hours 21–23 get none, leaving only the trailing space.
     * For example, hour 14 fails hour <= 11 and passes hour <= 16, so the afternoon label is
     * appended.
     */
    private String formatTime(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd EEEE ");
        Date date = new Date(Long.parseLong(time) * 1000);
        String sd = sdr.format(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour <= 11) {
            sd += "上午";
        } else if (hour <= 16) {
            sd += "下午";
        } else if (hour <= 20) {
            sd += "晚间";
        }
        return sd;
    }


    private String username;
    private String tele;
    private String time;
    private String diqu_name;
    private String hospital;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                Intent intent = new Intent(this, MySericeActivity.class);
                intent.putExtra("subtabIndex", 0);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent(this, MySericeActivity.class);
        intent.putExtra("subtabIndex", 0);
        startActivity(intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
