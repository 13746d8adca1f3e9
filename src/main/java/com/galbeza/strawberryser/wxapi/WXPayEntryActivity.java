package com.galbeza.strawberryser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galbeza.strawberryser.wxpay.WxPayRequest;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: WeChat starts this screen ("<package>.wxapi.WXPayEntryActivity", the name WeChat
 * looks for) with the outcome of a payment. A paid order is told with the broadcast of the
 * payment's type, which WxPayRequest put in the request's extData; anything else is only told to
 * the user. The screen has no view and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxPayRequest.APP_ID);
        // handleIntent returns false for an intent that is not a WeChat answer, and onResp will
        // never close the screen then, so it closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() on the newest answer rather than the one that first started the
        // screen.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            if (resp.errCode == BaseResp.ERR_OK) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                // extData is the type WxPayRequest put in the request; actionOf gives null for a
                // missing or unknown type, and then no broadcast goes out.
                String action = WxPayRequest.actionOf(((PayResp) resp).extData);
                if (action != null) {
                    // Kept inside the app: only its own paying screen listens.
                    sendBroadcast(new Intent(action).setPackage(getPackageName()));
                }
            } else if (resp.errCode == BaseResp.ERR_USER_CANCEL) {
                Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Every answer closes the screen, whether paid or not and whether a PayResp or not.
        finish();
    }
}
