package com.galbeza.strawberryser.homepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 电话咨询下单成功页: shown once a phone consultation is placed (straight after a free order, or
 * after the payment of a paid one). It shows the doctor, the number the doctor will call, the
 * call time and length, and the order number, all from the intent extras: "type" 1 is a call
 * now, 2 a booked time ("yuyuetime"). The services lists send "state" instead (1 正在预约, a
 * booked call not made yet), a per-minute "price" with its unit, and "whenlong" in minutes.
 */
public class ThePhoneIsConnectedActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_return;
    private TextView title_name;
    private ImageView title_imageView1;
    private RoundImageView iv_buddy_msg_touxiang;
    private TextView phone_doctor_name;
    private TextView phone_doctor_zhiwu;
    private TextView phone_zixun_hospital;
    private TextView doc_text;
    private TextView send_phone_number;
    private TextView sevres_time;
    private TextView phone_tonghua_time;
    private TextView phone_tonghua_mony;
    private TextView order_number;
    private Button btn_immed_buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData fills the views that initView looks up, so it has to run after they exist.
        initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_phone_connected);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("电话咨询");
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        iv_buddy_msg_touxiang = (RoundImageView) findViewById(R.id.iv_buddy_msg_touxiang);
        phone_doctor_name = (TextView) findViewById(R.id.phone_doctor_name);
        phone_doctor_zhiwu = (TextView) findViewById(R.id.phone_doctor_zhiwu);
        phone_zixun_hospital = (TextView) findViewById(R.id.phone_zixun_hospital);
        doc_text = (TextView) findViewById(R.id.doc_text);
        send_phone_number = (TextView) findViewById(R.id.send_phone_number);
        sevres_time = (TextView) findViewById(R.id.sevres_time);
        phone_tonghua_time = (TextView) findViewById(R.id.phone_tonghua_time);
        phone_tonghua_mony = (TextView) findViewById(R.id.phone_tonghua_mony);
        order_number = (TextView) findViewById(R.id.order_number);
        btn_immed_buy = (Button) findViewById(R.id.btn_immed_buy);
        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        btn_immed_buy.setOnClickListener(this);
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("headimg"), iv_buddy_msg_touxiang,
                DisplayOptions.getOption());
        String name = getIntent().getStringExtra("name");
        phone_doctor_name.setText(name);
        phone_doctor_zhiwu.setText(getIntent().getStringExtra("hangyezhicheng"));
        phone_zixun_hospital.setText(getIntent().getStringExtra("yname"));

        String tele = getIntent().getStringExtra("tele");
        String yuyuetime = getIntent().getStringExtra("yuyuetime");
        // When "type" is missing, the code falls back to "state". A state of 1, or no state at
        // all, gives type 2 (booked time). Any other state gives type 1 (call now). For example,
        // state 3 gives type 1.
        int type = getIntent().getIntExtra("type", getIntent().getIntExtra("state", 1) == 1 ? 2 : 1);
        send_phone_number.setText("接听电话: " + tele);
        sevres_time.setText((type == 1 ? "拨打时间: 立即拨打 " : "预约时间: ") + yuyuetime);
        String whenlong = getIntent().getStringExtra("whenlong");
        phone_tonghua_time.setText("通话时长: " + whenlong + "分钟");
        // A free order passes "0"; a paid one passes the total it paid; the services lists pass the per-minute rate.
        String price = getIntent().getStringExtra("price");
        // Only a missing, empty or exactly "0" price counts as free. Anything else is printed as a
        // price.
        if (TextUtils.isEmpty(price) || "0".equals(price)) {
            phone_tonghua_mony.setText("免费咨询");
        } else {
            // The "type" extra is present only on the ordering path, so the label reads as a paid
            // total there and as a rate otherwise. "元" is added only when the text lacks it: "30"
            // becomes "已支付: 30元", while "2元/分钟" is left as it is.
            phone_tonghua_mony.setText((getIntent().hasExtra("type") ? "已支付: " : "资费: ") + price + (price.contains("元") ? "" : "元"));
        }
        order_number.setText("订单号: " + getIntent().getStringExtra("order_sn"));
        // The closing sentence follows the same type as the time line: an immediate call or the
        // booked yuyuetime.
        if (type == 1) {
            doc_text.setText("下单成功，" + name + "医生将尽快拨打您的电话 " + tele + "，请保持电话畅通");
        } else {
            doc_text.setText("预约成功，" + name + "医生将在 " + yuyuetime + " 拨打您的电话 " + tele + "，请保持电话畅通");
        }
    }

    @Override
    public void onClick(View v) {
        // The back text, the title image and the bottom button all just close this page.
        switch (v.getId()) {
            case R.id.title_return:
            case R.id.title_imageView1:
            case R.id.btn_immed_buy:
                finish();
                break;
        }
    }
}
