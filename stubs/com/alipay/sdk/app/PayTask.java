/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served by Maven Central), the
 * billing service alipay.PayHelp pays through. There is no Alipay here: a payment answers
 * cancelled by the user (resultStatus 6001), or failed (4000) when the order text lacks its order
 * number or amount. Only a test's own call to setTestPaid(true) makes it answer paid (9000).
 * The answer has the SDK's form: resultStatus={..};memo={..};result={..}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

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
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
