/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served by Maven Central), the
 * billing service alipay.PayHelp pays through. There is no Alipay here: a payment answers
 * cancelled by the user (resultStatus 6001), or failed (4000) when the order text lacks its order
 * number or amount. Only a test's own call to setTestPaid(true) makes it answer paid (9000),
 * after it has told the order's notify_url of the payment (out_trade_no, total_fee and
 * trade_status TRADE_SUCCESS, posted as a form), as Alipay tells the seller's server.
 * The answer has the SDK's form: resultStatus={..};memo={..};result={..}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static volatile boolean testPaid = false;

    /** Test hook: true makes later payments answer paid, false (the default) cancelled. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the signed order text. Like the SDK it blocks, so it must be called off the main
     * thread; the loading flag is accepted and ignored.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo == null || !orderInfo.contains("out_trade_no=") || !orderInfo.contains("total_fee=")) {
            return "resultStatus={4000};memo={订单信息不完整};result={}";
        }
        if (testPaid) {
            try {
                // Unlike Alipay, which notifies the seller's server itself, the notice is posted
                // from here, on the caller's thread, before pay returns.
                new OkHttpClient().newCall(new Request.Builder().url(field(orderInfo, "notify_url"))
                        .post(new FormEncodingBuilder().add("out_trade_no", field(orderInfo, "out_trade_no"))
                                .add("total_fee", field(orderInfo, "total_fee")).add("trade_status", "TRADE_SUCCESS").build())
                        .build()).execute().body().close();
            } catch (IOException | IllegalArgumentException e) {
                // The seller's server missed the notice; the payment itself went through.
            }
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** One key="value" field of the order text; "" when it has none. */
    private static String field(String orderInfo, String key) {
        Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }
}
