/*
 * Shows a doctor's appointment-booking page from data passed in through the launching Intent, and
 * forwards that data to MakeAnAppointDetailsActivity when the booking button is pressed. onCreate
 * lets the base class run first. initData then reads the extras into fields and fills the header
 * views, which only initView locates. onClick either closes the screen or builds the next Intent
 * from the stored fields plus a few extras read straight from the incoming Intent. No state is
 * saved across recreation; the data is read from the Intent again each time.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The activity is its own click listener, so a single onClick tells the title back text, the title
 * image and the booking button apart by view id.
 */
public class MakeAnAppointmentActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_return;
    private TextView title_name;
    private ImageView title_imageView1;
    private Button btn_immed_buy;
    private CircleImageView dactor_page_touxaing;
    private TextView garphic_zixun_name;
    private TextView garphic_zixun_zhiwu;
    private TextView garphic_zixun_hospt;
    private String id;
    private String headimg;
    private String name;
    private TextView garphic_zixun_bingzhong;
    private TextView make_user_number;
    private TextView make_an_mony;
    private TextView text3;
    private TextView text2;
    private TextView text1;
    private String yname;
    private String hangyezhicheng;
    private String price;
    private int ans_sum;
    private String office_name;
    private String hospital_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData fills views that only initView assigns, so initData must not be moved ahead of
        // this call.
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initView() {

        // The content view has to be set before the findViewById calls below, or each lookup
        // returns null.
        setContentView(R.layout.activity_make_appoint);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("预约挂号");
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        btn_immed_buy = (Button) findViewById(R.id.btn_immed_buy);

        dactor_page_touxaing = (CircleImageView) findViewById(R.id.dactor_page_touxaing);
        garphic_zixun_name = (TextView) findViewById(R.id.garphic_zixun_name);
        garphic_zixun_zhiwu = (TextView) findViewById(R.id.garphic_zixun_zhiwu);
        garphic_zixun_hospt = (TextView) findViewById(R.id.garphic_zixun_hospt);
        garphic_zixun_bingzhong = (TextView) findViewById(R.id.garphic_zixun_bingzhong);
        make_user_number = (TextView) findViewById(R.id.make_user_number);
        make_an_mony = (TextView) findViewById(R.id.make_an_mony);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);

        // All three clickable views share this activity as their listener; onClick separates them
        // by id.
        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        btn_immed_buy.setOnClickListener(this);

        text1.setText("1、预约挂号是草莓医生为用户提供的门诊预约服务。");
        text2.setText("2、预约挂号服务需和医生确认才可获得加号的机会，如预约失败费用原路返还。");
        text3.setText("3、提示：如遇医生临时停诊，预约自动失效，草莓医生会尽早通知，费用原路返还，详细请咨询：400-000-0000。");

    }

    private void initData() {


        // getStringExtra returns null for an absent key, and a TextView given null shows empty
        // text.
        id = getIntent().getStringExtra("id");
        headimg = getIntent().getStringExtra("headimg");
        name = getIntent().getStringExtra("name");
        hangyezhicheng = getIntent().getStringExtra("hangyezhicheng");
        yname = getIntent().getStringExtra("yname");
        office_name = getIntent().getStringExtra("office_name");
        // The count comes from the extra named use_sum. A missing extra gives 0, so the page then
        // reports zero users.
        ans_sum = getIntent().getIntExtra("use_sum", 0);
        price = getIntent().getStringExtra("price");
        ImageLoader.getInstance().displayImage(headimg, dactor_page_touxaing, DisplayOptions.getOption());
        garphic_zixun_name.setText(name);
        garphic_zixun_zhiwu.setText(hangyezhicheng);
        garphic_zixun_hospt.setText(yname);
        garphic_zixun_bingzhong.setText(office_name);
        // For example, a use_sum of 25 gives 已有25人用过.
        make_user_number.setText("已有" + (ans_sum) + "人用过");
        make_an_mony.setText(price);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both title views fall through to the same finish(), which returns to the previous
            // screen on the back stack.
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
            case R.id.btn_immed_buy:
                // The detail screen gets the doctor fields cached in initData. It also gets
                // shengname, cityname, id and hospital_address, which are read again from the
                // incoming Intent rather than from fields.
                Intent intent = new Intent(this, MakeAnAppointDetailsActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("hangyezhicheng", hangyezhicheng);
                intent.putExtra("headimg", headimg);
                intent.putExtra("yname", yname);
                intent.putExtra("office_name", office_name);
                intent.putExtra("price", price);
                intent.putExtra("shengname", getIntent().getStringExtra("shengname"));
                intent.putExtra("cityname", getIntent().getStringExtra("cityname"));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("hospital_address",getIntent().getStringExtra("hospital_address"));
                startActivity(intent);
                break;
        }
    }
}
