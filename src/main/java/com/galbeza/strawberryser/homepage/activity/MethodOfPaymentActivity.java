/*
 * Lets the user pay for a consultation, a private-doctor plan or a hospital booking through WeChat
 * Pay or Alipay, then moves on to the matching follow-up screen. initData reads price, payType and
 * days from the launching intent, fills the summary texts with a per-unit rate for that type and
 * works out the order number to charge. initView wires the two channel images, which are kept in
 * images by index. The pay button starts the channel chosen in select with ordersn and price. A
 * broadcast with either registered action makes receiver forward the original intent to the screen
 * for payType, or simply finish for renewals.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.alipay.PayHelp;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.model.GraphicOrderModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.wxpay.WxPayRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MethodOfPaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the payType extra; initData and receiver both branch on them. The two _XU_DAN
     * values mark renewal orders, which reuse an existing order number string.
     */
    public static final int TUWEN_ZIXUN = 1;
    public static final int PHONE_ZIXUN = 2;
    public static final int PRIVATE_DOCTER = 3;
    public static final int MAKE_GUA_HAO = 4;
    public static final int TUWEN_ZIXUN_XU_DAN = 5;
    public static final int PRIVATE_DOCTER_XU_DAN = 6;
    private static final String TAG = "MethodOfPaymentActivity";

    private ImageView title_imageView1;
    private TextView title_name;
    private TextView title_return;
    private TextView edt_mony;
    private Button btn_immed_buy;
    /**
     * Index into images of the chosen channel: 0 is WeChat Pay and 1 is Alipay. It stays -1 until
     * initView sets it to 0.
     */
    private int select = -1;
    /**
     * Order matters: index 0 holds image_checked1 and index 1 holds image_checked2, matching the
     * values that select can take.
     */
    List<ImageView> images = new ArrayList<ImageView>();
    private ImageView image_checked1;
    private ImageView image_checked2;
    private GraphicOrderModel order_sn;
    private String orderid;
    private int days;
    private TextView tv_type;
    private int payType;
    private String price;
    /**
     * Order number handed to both payment calls and to the follow-up screen. It stays null when
     * the intent carries no order_sn extra.
     */
    private String ordersn;
    private TextView tv_desatl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // 微信支付 广播
        IntentFilter filter = new IntentFilter("com.strawberryser.WEIXIN_TYPE_SIDALIUCHENG");
        // A single receiver instance handles both actions, so onReceive checks the action itself.
        registerPayReceiver(receiver, filter);

        // 支付宝支付
        IntentFilter filter1 = new IntentFilter("com.strawberryser.ALIPAY_TYPE_SIDALIUCHENG");
        registerPayReceiver(receiver, filter1);
    }

    @Override
    protected void onDestroy() {
        // Balances the two registrations of receiver made in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_method_payment);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("支付方式");
        title_return = (TextView) findViewById(R.id.title_return);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_desatl = (TextView) findViewById(R.id.tv_desatl);
        title_return.setText("返回");
        edt_mony = (TextView) findViewById(R.id.edt_mony);
        btn_immed_buy = (Button) findViewById(R.id.btn_immed_buy);
        image_checked1 = (ImageView) findViewById(R.id.image_checked1);
        image_checked2 = (ImageView) findViewById(R.id.image_checked2);
        image_checked1.setOnClickListener(this);
        image_checked2.setOnClickListener(this);
        images.add(image_checked1);
        images.add(image_checked2);
        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        btn_immed_buy.setOnClickListener(this);
        select= 0;
    }

    private void initData() {
        price = getIntent().getStringExtra("price");
        // A missing payType defaults to 0, which matches no case below, so the summary texts stay
        // unset.
        payType = getIntent().getIntExtra("payType", 0);
        days = getIntent().getIntExtra("days", 0);

        switch (payType) {
            case TUWEN_ZIXUN:
            case TUWEN_ZIXUN_XU_DAN:
                tv_type.setText("图文咨询");
                tv_desatl.setText(price+"元/20条");
                edt_mony.setText(price + " 元");
                break;
            case PHONE_ZIXUN:
                tv_type.setText("电话咨询");
                // The per-minute rate is the total price divided by the call length in the
                // whenlong extra. For example, price "60" and whenlong "30" give 2.0. Both extras
                // must parse as numbers.
                Double pric = Double.valueOf(price) / Integer.parseInt(getIntent().getStringExtra("whenlong"));
                tv_desatl.setText(pric+"元/分钟");
                edt_mony.setText(price + "元");
                break;
            case PRIVATE_DOCTER:
            case PRIVATE_DOCTER_XU_DAN:
                tv_type.setText("私人医生");
                // The monthly rate comes from the plan length: a 7-day price is doubled, and
                // longer plans are divided by their month count. For example, days 90 and price
                // "300" give 100.0元/月. Any other days value leaves tv_desatl unchanged.
                if (days == 7) {
                    Double prices = Double.valueOf(price) * 2;
                    tv_desatl.setText(prices+"元/月");
                } else if (days == 30) {
                    Double prices = Double.valueOf(price) / 1;
                    tv_desatl.setText(prices+"元/月");
                } else if (days == 90) {
                    Double prices = Double.valueOf(price) / 3;
                    tv_desatl.setText(prices+"元/月");
                } else if (days == 180) {
                    Double prices = Double.valueOf(price) / 6;
                    tv_desatl.setText(prices+"元/月");
                } else if (days == 360) {
                    Double prices = Double.valueOf(price) / 12;
                    tv_desatl.setText(prices+"元/月");
                }
                edt_mony.setText(price + "元");
                break;
            case MAKE_GUA_HAO:
                tv_type.setText("预约挂号");
                tv_desatl.setText(price);
                // Here price arrives with the currency suffix, such as "50元", and the full text is
                // shown first. Cutting at the first 元 leaves "50", which weixinPay and PayHelp
                // then use. A price without 元 makes indexOf return -1, and substring then throws.
                price=price.substring(0, price.indexOf("元"));
                edt_mony.setText(price + "元");
                break;
        }
        if (getIntent().hasExtra("order_sn")) {
            // New orders carry a serialized GraphicOrderModel whose data.order_sn holds the order
            // number. Renewals carry the plain order string instead.
            if (payType != TUWEN_ZIXUN_XU_DAN && payType != PRIVATE_DOCTER_XU_DAN) {
                order_sn = (GraphicOrderModel) getIntent().getSerializableExtra("order_sn");
                if (order_sn != null) {
                    ordersn = order_sn.data.order_sn;
                }
            } else { // 续单
                ordersn = getIntent().getStringExtra("order_sn");
                // A renewal gets its order number by appending _x and a random value from 0 to 99.
                // For example, "A100" becomes "A100_x42".
                Random r = new Random();
                ordersn = String.format("%s_x%d", ordersn, r.nextInt(100));
            }
        } else if (getIntent().hasExtra("orderid")) {
            orderid = getIntent().getStringExtra("orderid");
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            if ("com.strawberryser.WEIXIN_TYPE_SIDALIUCHENG".equals(i.getAction())
                    || "com.strawberryser.ALIPAY_TYPE_SIDALIUCHENG".equals(i.getAction())) {
                // Reuses the intent that opened this screen, with all its extras, and only changes
                // its target class and adds order fields. The branches below read order_sn.data,
                // so they rely on the order_sn extra having been a GraphicOrderModel.
                Intent intent = getIntent();
                switch (payType) {
                    case TUWEN_ZIXUN:
                        intent.setClass(MethodOfPaymentActivity.this, GraphicContentActivity.class);
                        intent.putExtra("zixunType", 1);
                        intent.putExtra("ordersn", ordersn);
                        intent.putExtra("orderid", order_sn.data.orderid);
                        break;
                    case PHONE_ZIXUN:
                        intent.setClass(MethodOfPaymentActivity.this, ThePhoneIsConnectedActivity.class);
                        intent.putExtra("order_sn", order_sn.data.order_sn);
                        intent.putExtra("orderid", order_sn.data.orderid);
                        break;
                    case PRIVATE_DOCTER:
                        intent.setClass(MethodOfPaymentActivity.this, PrivateDoctorAppointmentSuccess.class);
                        intent.putExtra("order_sn", ordersn);
                        intent.putExtra("orderid", order_sn.data.orderid);
                        break;
                    case MAKE_GUA_HAO:
                        intent.setClass(MethodOfPaymentActivity.this, MakeAppointmentSuccess.class);
                        intent.putExtra("order_sn", order_sn.data.order_sn);
                        intent.putExtra("orderid", order_sn.data.orderid);
                        break;
                    case TUWEN_ZIXUN_XU_DAN: // 图文咨询 续单
                    case PRIVATE_DOCTER_XU_DAN: // 私人医生  续单
                        // Renewals have no follow-up screen: this screen closes and the method
                        // returns before startActivity.
                        finish();
                        return;
                }
                if (intent != null) {
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    /**
     * Repaints both channel images so that only the one at index select shows the pressed icon.
     */
    private void updateButton() {
        ImageView iv;
        for (int i = 0; i < images.size(); i++) {
            iv = images.get(i);
            if (i == select) {
                iv.setImageResource(R.drawable.pay_paress_icon);
            } else {
                iv.setImageResource(R.drawable.pay_gria_icon);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_immed_buy:
                if (!IsHaveNetWork.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.connect_failuer_toast, Toast.LENGTH_LONG).show();
                } else {
                    // Disables the pay button for three seconds, so repeated taps in that window
                    // cannot start more payment requests.
                    btn_immed_buy.setEnabled(false);
                    btn_immed_buy.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_immed_buy.setEnabled(true);
                        }
                    }, 3000);
                    if (select == 0) {
                        if (isWXAppInstalledAndSupported())
                            weixinPay();
                        else {
                            showToast("您的手机暂时还没有安装微信");
                        }
                    } else if (select == 1) {
                        // Alipay receives price in yuan exactly as read, and ordersn is passed in
                        // two argument positions.
                        PayHelp payHelp = new PayHelp(this, "2");
                        payHelp.pay("examplehealth", ordersn, price, ordersn);
                    }
                }
                break;
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
            case R.id.image_checked1:
                if (select != 0) {
                    select = 0;
                    updateButton();
                }
                break;
            case R.id.image_checked2:
                if (select != 1) {
                    select = 1;
                    updateButton();
                }
                break;
        }
    }

    private void weixinPay() {
        WxPayRequest wxPayRequest = new WxPayRequest(this, "2");
        // WeChat Pay takes the amount in fen, so the yuan value is multiplied by 100 and rounded.
        // For example, "12.5" becomes "1250". Rounding also absorbs floating error such as 0.29 *
        // 100 = 28.999….
        String prices = String.valueOf(Math.round(Double.parseDouble(price) * 100));
        wxPayRequest.pay(ordersn, prices, ordersn, "http://pay.examplehealth.example/notify.jsp");
        Log.i(TAG, "=================================" + price);
    }


    /**
     * Both checks must pass: the WeChat app must be installed and must report support for the API.
     * The app is registered with the WeChat API before either check is made.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        boolean installed = msgApi.isWXAppInstalled();
        boolean supported = msgApi.isWXAppSupportAPI();
        return installed && supported;
    }
}
