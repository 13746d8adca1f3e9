package com.galbeza.strawberryser.wxpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.galbeza.strawberryser.interfaces.StaticVariable;
import com.galbeza.strawberryser.model.WXPayModel;
import com.galbeza.strawberryser.utils.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 微信支付: places the order with the pay server (统一下单), which answers the prepay order as a
 * {@link WXPayModel}; builds the signed WeChat pay request from it and sends it through IWXAPI.
 * The request carries this payment's type (StaticVariable.WEIXIN_TYPE_* code) in extData, so
 * that wxapi.WXPayEntryActivity, which receives WeChat's answer, sends the broadcast the paying
 * screen registers ({@link #actionOf}).
 */
public class WxPayRequest {

    /** 微信开放平台 AppID */
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    /** 商户号 */
    private static final String MCH_ID = "YOUR_WEIXIN_MCH_ID";
    /** 商户API密钥, signs the requests */
    private static final String API_KEY = "YOUR_WEIXIN_API_KEY";
    /** 统一下单 on the app's pay server: answers the prepay order of the posted order as WXPayModel JSON. */
    private static final String UNIFIED_ORDER_URL = "http://pay.example/wxpay/unifiedorder";

    private final Context context;
    private final String type;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param type which flow pays: one of StaticVariable's WEIXIN_TYPE_* codes
     */
    public WxPayRequest(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Pays totalFee fen (e.g. "2500" for 25 yuan) for order outTradeNo; WeChat tells notifyUrl of
     * the payment.
     */
    public void pay(String body, String totalFee, String outTradeNo, String notifyUrl) {
        // A TreeMap keeps the keys in name order, which sign() needs because the signed string
        // lists the parameters in that order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appid", APP_ID);
        params.put("mch_id", MCH_ID);
        params.put("nonce_str", nonceStr());
        params.put("body", body);
        params.put("out_trade_no", outTradeNo);
        params.put("total_fee", totalFee);
        params.put("notify_url", notifyUrl);
        params.put("trade_type", "APP");
        params.put("spbill_create_ip", "127.0.0.1");
        // Signs the fields above, before "sign" is in the map; sign() also skips a "sign" key.
        params.put("sign", sign(params));
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is posted as "", and sign() left it out as empty, so the post and the
            // signature agree.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder().url(UNIFIED_ORDER_URL).post(form.build()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                showFailure("微信支付下单失败，请检查网络");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read before the status check, so it is read on an error status too.
                String json = response.body().string();
                if (!response.isSuccessful()) {
                    showFailure("微信支付下单失败");
                    return;
                }
                final WXPayModel prepay;
                try {
                    // Gson gives null for an empty body; sendPayReq treats a null prepay as a
                    // refused order.
                    prepay = new Gson().fromJson(json, WXPayModel.class);
                } catch (JsonSyntaxException e) {
                    showFailure("微信支付下单失败");
                    return;
                }
                // onResponse runs on OkHttp's thread; the Toast and sendReq run on the main thread
                // through handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendPayReq(prepay);
                    }
                });
            }
        });
    }

    /**
     * Builds the signed pay request from the prepay order and hands it to WeChat. A prepay order
     * that was refused (return_code not SUCCESS) or has no prepay_id is only told to the user.
     */
    private void sendPayReq(WXPayModel prepay) {
        if (prepay == null || !"SUCCESS".equals(prepay.return_code) || TextUtils.isEmpty(prepay.prepay_id)) {
            Toast.makeText(context, "微信支付下单失败" + (prepay == null || prepay.return_msg == null ? "" : ": " + prepay.return_msg),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        req.appId = prepay.appid;
        req.partnerId = prepay.mch_id;
        req.prepayId = prepay.prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = prepay.nonce_str;
        // Seconds since the epoch, e.g. 1500000123456 ms gives "1500000123".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The client signature uses the names appid, partnerid, prepayid, package, noncestr and
        // timestamp, and takes appid and mch_id from the prepay order, not from the constants.
        Map<String, String> signParams = new TreeMap<String, String>();
        signParams.put("appid", req.appId);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("package", req.packageValue);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("timestamp", req.timeStamp);
        req.sign = sign(signParams);
        // WeChat hands extData back in the PayResp, and WXPayEntryActivity turns it into the
        // broadcast.
        req.extData = type;

        // Created with no app id; registerApp gives it APP_ID before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(APP_ID);
        if (!api.sendReq(req)) {
            Toast.makeText(context, "无法打开微信支付", Toast.LENGTH_SHORT).show();
        }
    }

    /** The broadcast action that tells a paid order of the given type, or null for no known type. */
    public static String actionOf(String type) {
        // Comparing from the constant side means a null type matches nothing and gives null.
        if (StaticVariable.WEIXIN_TYPE_MENZHEN.equals(type)) {
            return StaticVariable.WEIXIN_TYPE_MENZHEN_ACTION;
        } else if (StaticVariable.WEIXIN_TYPE_SIDALIUCHENG.equals(type)) {
            return StaticVariable.WEIXIN_TYPE_SIDALIUCHENG_ACTION;
        } else if (StaticVariable.WEIXIN_TYPE_WAP.equals(type)) {
            return StaticVariable.WEIXIN_TYPE_WAP_ACTION;
        }
        return null;
    }

    /**
     * WeChat Pay's signature: the non-empty parameters sorted by name as "k=v" joined with '&',
     * then "&key=" and the API key, MD5 in upper case.
     */
    private static String sign(Map<String, String> sortedParams) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            // Null or empty values and the "sign" key are left out.
            if (!TextUtils.isEmpty(e.getValue()) && !"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        // E.g. {a=1, b=, c=3} gives "a=1&c=3&key=" followed by the API key, before MD5.
        sb.append("key=").append(API_KEY);
        return MD5.md5(sb.toString()).toUpperCase();
    }

    private static String nonceStr() {
        // A random number from 0 to 9999 joined with nanoTime, hashed, so each order gets a
        // different nonce.
        return MD5.md5(String.valueOf(new Random().nextInt(10000)) + System.nanoTime());
    }

    /**
     * Called from OkHttp's thread; the Toast is posted to the main thread.
     */
    private void showFailure(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
