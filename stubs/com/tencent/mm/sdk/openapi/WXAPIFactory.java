/*
 * Stand-in for the WeChat SDK's factory and WeChat itself (com.tencent.mm.sdk, not served by
 * Maven Central), the billing service wxpay.WxPayRequest pays through. The stand-in WeChat is
 * there, but nobody pays in it: a pay request is answered "cancelled by the user"
 * (ERR_USER_CANCEL). Only a test's own call to setTestPaid(true) makes it answer paid (ERR_OK),
 * after WeChat's server has heard of it (PAID_URL, with the prepay id): that server notifies the
 * notify_url the prepay order was placed with, as WeChat Pay does.
 * Like WeChat, it answers by starting the app's "<package>.wxapi.WXPayEntryActivity" with the
 * answer in the intent, which the activity reads through IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

public class WXAPIFactory {

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

    /** WeChat's server, played by the pay server that issued the prepay id. */
    private static final String PAID_URL = "http://pay.example/wxpay/paid";

    private static volatile boolean testPaid = false;

    /** Test hook: true makes later payments answer paid, false (the default) cancelled. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, unlike WeChat's SDK, which answers false when WeChat is
            // not installed.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Always true in this stub, unlike WeChat's SDK, which answers false when the
            // installed WeChat is too old.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || !req.checkArgs()) {
                return false;
            }
            final PayReq pay = (PayReq) req;
            if (testPaid) {
                // WeChat is another app: its server is told off this thread, before WeChat answers.
                Thread paid = new Thread(() -> {
                    try {
                        new OkHttpClient().newCall(new Request.Builder().url(PAID_URL)
                                .post(new FormEncodingBuilder().add("prepay_id", pay.prepayId).build()).build()).execute().body().close();
                    } catch (IOException e) {
                        // The notice was missed; the payment itself went through.
                    }
                });
                paid.start();
                try {
                    paid.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            String pkg = context.getPackageName();
            Intent answer = new Intent();
            answer.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            answer.putExtra(EXTRA_COMMAND, pay.getType());
            answer.putExtra(EXTRA_ERR_CODE, testPaid ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL);
            answer.putExtra(EXTRA_ERR_STR, testPaid ? "" : "用户取消");
            answer.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            answer.putExtra(EXTRA_EXT_DATA, pay.extData);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_COMMAND, 0) != PayReq.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
