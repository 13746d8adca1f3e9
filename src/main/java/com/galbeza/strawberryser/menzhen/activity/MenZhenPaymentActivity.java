/*
 * Shows a clinic order's number and price, lets the user apply a promo code and pick one of two
 * payment channels, then starts payment. The order number, price and ids arrive as intent extras
 * in initData. A promo code comes back through onActivityResult, which asks the server for the
 * discounted total and overwrites realPayMoney. Pressing the buy button calls verifica; on status
 * 10000 it either confirms a zero-total order through payZhuangtai or hands realPayMoney to the
 * WeChat or Alipay helper, chosen by select. SuffererBaseInfoActivity opens either directly after
 * a zero-total confirmation or from the receiver when one of the two pay-result actions is
 * broadcast.
 */
package com.galbeza.strawberryser.menzhen.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.alipay.PayHelp;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.menzhen.SuffererBaseInfoActivity;
import com.galbeza.strawberryser.menzhen.model.MneZhenOrderModel;
import com.galbeza.strawberryser.menzhen.model.PayZhuangTaiModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.wxpay.WxPayRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 门诊订单确认页面.
 */
public class MenZhenPaymentActivity extends BaseActivity implements View.OnClickListener {

    public static final String PAY_SUCCESS_ACTION = "MENZHEN_WEIXIN_ACTION_PAY_SUCCESS";
    // 标题栏
    private ImageView title_imageView1;
    private TextView title_name; // 标题栏"标题"
    private TextView title_return; // 标题栏"返回"按钮
    private TextView order_number;
    private TextView menzhen_price;
    /**
     * Amount in yuan to be charged. It starts as the parsed price extra and is replaced by the
     * server's discounted total after a promo code. A value of zero sends buying to payZhuangtai
     * instead of a payment channel.
     */
    private double realPayMoney;

    private Button btn_immed_buy;
    private TextView edt_mony;
    private TextView total_num;
    private TextView youhui_code;
    private ImageView image_checked1;
    private ImageView image_checked2;
    private String menzhenId;
    private String doctorId;
    private String order_sn;
    private String price;
    private RelativeLayout layout_youhuima;
    private static final String TAG = "MethodOfPaymentActivity";
    /**
     * Last promo-price response with status 10000, stored by onActivityResult.
     */
    private MneZhenOrderModel mneZhenOrderModel;
    /**
     * Request code matched in onActivityResult to recognise the promo-code screen's result.
     */
    public static final int REQUESTCODE_PROMOCODE = 1;
    // 选中button
    private int select = -1;
    /**
     * Choice icons in index order, so index 0 (image_checked1) selects weixinPay and index 1
     * (image_checked2) selects PayHelp when verifica reads select.
     */
    List<ImageView> images = new ArrayList<ImageView>();
    /**
     * Code returned by the promo screen; it stays null until one comes back and is sent along with
     * a zero-total confirmation.
     */
    private String coupon_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes into total_num, order_number and menzhen_price, so those views must
        // already be bound by initView before this call.
        initData();
        IntentFilter inf = new IntentFilter("com.strawberryser.WEIXIN_TYPE_MENZHEN");
        // One receiver listens for both the WeChat and Alipay result actions, and onDestroy
        // unregisters it.
        registerPayReceiver(receiver, inf);
        IntentFilter inf2 = new IntentFilter("com.strawberryser.ALIPAY_TYPE_MENZHEN");
        registerPayReceiver(receiver, inf2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_menzhen_pay);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("支付方式");
        title_return = (TextView) findViewById(R.id.title_return);
        order_number = (TextView) findViewById(R.id.order_number);
        menzhen_price = (TextView) findViewById(R.id.menzhen_price);
        title_return.setText("返回");
        edt_mony = (TextView) findViewById(R.id.edt_mony);
        total_num = (TextView) findViewById(R.id.total_num);
        youhui_code = (TextView) findViewById(R.id.youhui_code);
        btn_immed_buy = (Button) findViewById(R.id.btn_immed_buy);
        image_checked1 = (ImageView) findViewById(R.id.image_checked1);
        image_checked2 = (ImageView) findViewById(R.id.image_checked2);
        layout_youhuima = (RelativeLayout) findViewById(R.id.layout_youhuima);
        layout_youhuima.setOnClickListener(this);
        image_checked1.setOnClickListener(this);
        image_checked2.setOnClickListener(this);
        images.add(image_checked1);
        images.add(image_checked2);
        title_return.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        btn_immed_buy.setOnClickListener(this);
        // Defaults to the first channel; updateButton is not called here, so the icons change only
        // after a tap.
        select = 0;
    }

    private void initData() {
        order_sn = getIntent().getStringExtra("order_sn");
        price = getIntent().getStringExtra("price");
        // Throws if the price extra is missing or not numeric; for example "12.5" parses to 12.5,
        // while null or "abc" fail.
        realPayMoney = Double.parseDouble(price);
        menzhenId = getIntent().getStringExtra("menzhenId");
        doctorId = getIntent().getStringExtra("doctorId");
        total_num.setText("总计:" + price + "元");
        order_number.setText(order_sn);
        menzhen_price.setText(price + "元");

    }

    /**
     * Shows the pressed icon on the image whose index equals select and the grey icon on every
     * other one; with select at -1, all icons would be grey.
     */
    private void updateButton() {
        for (int i = 0; i < images.size(); i++) {
            ImageView iv = images.get(i);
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
                return;
            }
            // Disabling the button for 3000 ms stops repeated taps from sending several verifica
            // requests at once; the timer re-enables it whatever the request's outcome.
            btn_immed_buy.setEnabled(false);
            btn_immed_buy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btn_immed_buy.setEnabled(true);
                }
            }, 3000);
            verifica();
            break;
        case R.id.title_imageView1:
        case R.id.title_return:
            finish();
            break;
        case R.id.layout_youhuima:
            PromoCodeActivity.launchActivity(this, menzhenId, doctorId);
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
        default:
            break;
        }
    }

    private void verifica() {
        // Server check for the clinic and doctor ids; only status 10000 leads on to payment, and
        // any other status shows the server's msg.
        RetrofitUtils.createApi(KangZhiUserApi.class).verifica(menzhenId, doctorId, new RetrofitUtils.ActivityCallback<PayZhuangTaiModel>(this) {
            @Override
            public void success(PayZhuangTaiModel payZhuangTaiModel, Response response) {
                if (payZhuangTaiModel.status == 10000) {
                    // A total of zero, such as after a promo code that covers the whole price,
                    // skips payment and confirms the order through payZhuangtai.
                    if (realPayMoney == 0 || realPayMoney == 0.0) {
                        payZhuangtai();
                    } else {
                        if (select == 0) {
                            if (isWXAppInstalledAndSupported()) {
                                weixinPay();
                            } else {
                                showToast("您的手机暂时还没有安装微信");
                            }
                        } else if (select == 1) {
                            PayHelp pay = new PayHelp(MenZhenPaymentActivity.this, "1");
                            // The amount is passed in yuan as a decimal string (12.5 becomes
                            // "12.5"), unlike the WeChat path, which converts to fen.
                            pay.pay(order_sn, "galbeza", String.valueOf(realPayMoney), order_sn,
                                    "http://pay.example/notifyclinicalipay.jsp");
                        }
                    }
                } else {
                    showToast(payZhuangTaiModel.msg);
                }
            }

        });
    }

    private void payZhuangtai() {
        RetrofitUtils.createApi(KangZhiUserApi.class).payZhuangtai(coupon_code, order_sn,
                new RetrofitUtils.ActivityCallback<PayZhuangTaiModel>(this) {
                    @Override
                    public void success(PayZhuangTaiModel payZhuangTaiModel, Response response) {
                        if (payZhuangTaiModel.status == 10000) {
                            // Only status 10000 moves on to the patient-info screen; other
                            // statuses leave the user on this page with no message.
                            SuffererBaseInfoActivity.launchActivity(MenZhenPaymentActivity.this, menzhenId,
                                    doctorId, order_sn);
                        }
                    }
                });
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either pay-result action opens the patient-info screen for the same order; the
            // intent's extras are not read.
            if ("com.strawberryser.WEIXIN_TYPE_MENZHEN".equals(intent.getAction()) || "com.strawberryser.ALIPAY_TYPE_MENZHEN".equals(intent.getAction())) {
                SuffererBaseInfoActivity.launchActivity(MenZhenPaymentActivity.this, menzhenId, doctorId, order_sn);
            }
        };
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving coupon_code and the total unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUESTCODE_PROMOCODE:
                coupon_code = data.getStringExtra("couponCode");
                // The blocking dialog is dismissed on both success and failure so that it closes
                // whenever the request ends.
                final ProgressDialog dialog = ProgressDialog.show(this, "", "");
                RetrofitUtils.createApi(KangZhiUserApi.class).getyhprice(coupon_code, order_sn,
                        new RetrofitUtils.ActivityCallback<MneZhenOrderModel>(this) {
                            @Override
                            public void success(MneZhenOrderModel mneZhenOrderModel, Response response) {
                                dialog.dismiss();
                                if (mneZhenOrderModel.status == 10000) {
                                    MenZhenPaymentActivity.this.mneZhenOrderModel = mneZhenOrderModel;
                                    realPayMoney = mneZhenOrderModel.data.total_price;
                                    // Formats with two decimals in the default locale; for example
                                    // 12.5 shows as 12.50.
                                    String result = String.format("%.2f", realPayMoney);
                                    total_num.setText("总计:" + result + "元");
                                    youhui_code.setText(mneZhenOrderModel.data.yh_price);
                                    // At a zero total both channel icons are greyed and disabled,
                                    // because verifica will take the no-payment path whatever
                                    // select holds.
                                    if (realPayMoney == 0 || realPayMoney == 0.0) {
                                        image_checked1.setEnabled(false);
                                        image_checked2.setEnabled(false);
                                        image_checked1.setImageResource(R.drawable.pay_gria_icon);
                                        image_checked2.setImageResource(R.drawable.pay_gria_icon);
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                dialog.dismiss();
                                super.failure(error);
                            }
                        });
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void weixinPay() {
        WxPayRequest pay = new WxPayRequest(this, "1");
        // 金额转换为分
        String prices = String.valueOf(Math.round(realPayMoney * 100));
        pay.pay(order_sn, prices, order_sn, "http://pay.example/notifyclinicwxpay.jsp");
    }

    /**
     * Returns true only when the app is installed and its API is supported; registerApp is called
     * on a fresh instance before each check.
     */
    private boolean isWXAppInstalledAndSupported() {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }
}
