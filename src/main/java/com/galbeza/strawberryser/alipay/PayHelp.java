package com.galbeza.strawberryser.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.galbeza.strawberryser.interfaces.StaticVariable;
import com.galbeza.strawberryser.utils.MD5;

import java.net.URLEncoder;

/**
 * 支付宝支付: builds the Alipay order text of one order, signs it, pays it through the Alipay
 * SDK's PayTask off the main thread and reports the outcome on the main thread. A paid order is
 * told with the broadcast of this helper's type (StaticVariable.ALIPAY_TYPE_MENZHEN "1" clinic,
 * ALIPAY_TYPE_SIDALIUCHENG "2" consultations, ALIPAY_TYPE_WAP "3" medicine shop), which the
 * paying screen registers; anything else is only told to the user.
 */
public class PayHelp {

    /** 商户PID */
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    /** 商户收款账号 */
    private static final String SELLER = "YOUR_ALIPAY_SELLER_ACCOUNT";
    /** 商户密钥, signs the order text */
    private static final String KEY = "YOUR_ALIPAY_KEY";
    /** Where Alipay tells the app's server of a payment when the caller names no address. */
    private static final String DEFAULT_NOTIFY_URL = "http://pay.examplehealth.example/notify.jsp";

    /** resultStatus of a paid order */
    private static final String RESULT_PAID = "9000";
    /** resultStatus of a payment Alipay is still confirming */
    private static final String RESULT_CONFIRMING = "8000";
    /** resultStatus of a payment the user cancelled */
    private static final String RESULT_CANCELLED = "6001";

    private final Activity activity;
    private final String type;
    /**
     * Bound to the main looper, so onResult can show toasts and send the broadcast although the
     * result comes from the pay thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param type which flow pays: one of StaticVariable's ALIPAY_TYPE_* codes
     */
    public PayHelp(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    /** Pays with the default notify address. */
    public void pay(String subject, String body, String price, String outTradeNo) {
        pay(subject, body, price, outTradeNo, DEFAULT_NOTIFY_URL);
    }

    /**
     * Pays price yuan (e.g. "25.0") for order outTradeNo; Alipay tells notifyUrl of the payment.
     */
    public void pay(String subject, String body, String price, String outTradeNo, String notifyUrl) {
        String orderInfo = getOrderInfo(subject, body, price, outTradeNo, notifyUrl);
        final String payInfo;
        try {
            // The signature covers the order text alone. It is URL-encoded and quoted, and
            // sign_type is appended after signing, so neither is part of what is signed.
            payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo), "UTF-8")
                    + "\"&sign_type=\"MD5\"";
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask blocks until the payment ends, so it must not run on the main thread.
                final String result = new PayTask(activity).pay(payInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    /** The Alipay order text: key="value" pairs joined with '&'. */
    private String getOrderInfo(String subject, String body, String price, String outTradeNo, String notifyUrl) {
        // The pairs are signed exactly as built here, so changing a value or their order changes
        // the signature.
        StringBuilder orderInfo = new StringBuilder();
        orderInfo.append("partner=\"").append(PARTNER).append("\"");
        orderInfo.append("&seller_id=\"").append(SELLER).append("\"");
        orderInfo.append("&out_trade_no=\"").append(outTradeNo).append("\"");
        orderInfo.append("&subject=\"").append(subject).append("\"");
        orderInfo.append("&body=\"").append(body).append("\"");
        orderInfo.append("&total_fee=\"").append(price).append("\"");
        orderInfo.append("&notify_url=\"").append(notifyUrl).append("\"");
        orderInfo.append("&service=\"mobile.securitypay.pay\"");
        orderInfo.append("&payment_type=\"1\"");
        orderInfo.append("&_input_charset=\"utf-8\"");
        // 未付款交易的超时时间
        orderInfo.append("&it_b_pay=\"30m\"");
        return orderInfo.toString();
    }

    private String sign(String content) {
        // KEY is only appended for hashing and is never put into the order text that is sent.
        return MD5.md5(content + KEY);
    }

    /** The broadcast action that tells a paid order of the given type, or null for no known type. */
    private static String actionOf(String type) {
        if (StaticVariable.ALIPAY_TYPE_MENZHEN.equals(type)) {
            return StaticVariable.ALIPAY_TYPE_MENZHEN_ACTION;
        } else if (StaticVariable.ALIPAY_TYPE_SIDALIUCHENG.equals(type)) {
            return StaticVariable.ALIPAY_TYPE_SIDALIUCHENG_ACTION;
        } else if (StaticVariable.ALIPAY_TYPE_WAP.equals(type)) {
            return StaticVariable.ALIPAY_TYPE_WAP_ACTION;
        }
        return null;
    }

    /** Reads resultStatus out of "resultStatus={9000};memo={...};result={...}". */
    private static String getResultStatus(String result) {
        if (result == null) {
            // A missing result gives "", which onResult reports as a failure.
            return "";
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                String value = part.substring("resultStatus=".length());
                // Braces are stripped: "resultStatus={9000}" gives "9000". Only the first
                // resultStatus part counts.
                return value.replace("{", "").replace("}", "");
            }
        }
        return "";
    }

    private void onResult(String result) {
        String status = getResultStatus(result);
        if (RESULT_PAID.equals(status)) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            String action = actionOf(type);
            // A type that is not one of the three codes gets the toast but no broadcast.
            if (action != null) {
                // Kept inside the app: only its own paying screen listens.
                activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName()));
            }
        } else if (RESULT_CONFIRMING.equals(status)) {
            // The payment is not yet confirmed, so there is no broadcast and the paying screen is
            // not told.
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else if (RESULT_CANCELLED.equals(status)) {
            Toast.makeText(activity, "支付已取消", Toast.LENGTH_SHORT).show();
        } else {
            // Any other status, including "" from an unreadable result, counts as failed.
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
