/*
 * Shows a shop web page in a WebView and lets that page start payments, phone calls and sharing
 * through a JavaScript bridge. initView reads the "url" extra, sets up the WebView and loads the
 * page only when a network is present. webViewClient keeps links on the same host inside the view,
 * hands every other link to an outside app, and sets intentFlag on each finished page. The back
 * key and the back button both read intentFlag to choose between the order list, closing the
 * screen and going back in history. A receiver registered in onCreate and removed in onDestroy
 * reloads the order list when a payment-success broadcast arrives.
 */
package com.galbeza.strawberryser.medicinal;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.alipay.PayHelp;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.utils.Utils;
import com.galbeza.strawberryser.widget.CallPhoneDialog;
import com.galbeza.strawberryser.widget.SharePop;
import com.galbeza.strawberryser.wxpay.WxPayRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Stack;

public class MedicinalWapActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview;
    private ImageView tv1,shareImage;
    private TextView titleTv;
    private RelativeLayout progressLayout;
    private Handler handler = new Handler();
    String wapUrl, name;
    String image;
    /**
     * Written by shouldOverrideUrlLoading (3) and onPageFinished (1 or 2). Read only by the two
     * back handlers.
     */
    int intentFlag;//记录加载的url是跳转到订单列表页面还是进行过跳转 1是订单列表页 2是加载页面过跳转 3是调微信支付
    public static final String PAY_SUCCESS_ACTION = "com.kangzhi.kangzhiuser.wap.ACTION_PAY_SUCCESS";
    /**
     * Fires for either pay action registered in onCreate. It checks the action string again, so
     * any other action delivered here is ignored. On a match it loads the current user's order
     * list.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.strawberryser.WEIXIN_TYPE_SIDALIUCHENG_ACTION".equals(action) || "com.strawberryser.ALIPAY_TYPE_SIDALIUCHENG_ACTION".equals(action)) {
                Toast.makeText(MedicinalWapActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                webview.loadUrl("http://shop.example/yaopin/myorder?uid="+userId+"#mp.weixin.qq.com");
            }
        }
    };

    /**
     * Only the url extra is set here, so a screen opened this way hides the share icon (canShare
     * defaults to false) and has no headImage for SharePop.
     */
    public static void launchActivity(Context context, String url) {
        Intent intent = new Intent(context, MedicinalWapActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same receiver is passed once per pay channel, and onReceive tells the two apart by
        // action.
        IntentFilter filter = new IntentFilter("com.strawberryser.WEIXIN_TYPE_SIDALIUCHENG_ACTION");
        registerPayReceiver(receiver, filter);
        IntentFilter filter1 = new IntentFilter("com.strawberryser.ALIPAY_TYPE_SIDALIUCHENG_ACTION");
        registerPayReceiver(receiver, filter1);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate.
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void initView() {
        this.setContentView(R.layout.activity_case_wap_detail);
        // Besides being the first page, this value is the reference host for
        // shouldOverrideUrlLoading and the link handed to SharePop.
        wapUrl = getIntent().getStringExtra("url");
        tv1 = (ImageView) findViewById(R.id.back_image);
        tv1.setOnClickListener(this);
        webview = (WebView) findViewById(R.id.sel_case_wap);
        titleTv = (TextView) findViewById(R.id.title_name);
        titleTv.setSingleLine();
        titleTv.setMaxEms(8);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        // The page title replaces this text once onPageFinished or ChromeClient.onReceivedTitle
        // runs.
        titleTv.setText(name);
        webview = (WebView) findViewById(R.id.sel_case_wap);
        progressLayout = (RelativeLayout) findViewById(R.id.progressBar);
        shareImage = (ImageView)findViewById(R.id.right_image);
        boolean canShare = getIntent().getBooleanExtra("canShare", false);
        if (canShare) {
            shareImage.setVisibility(View.VISIBLE);
        } else {
            shareImage.setVisibility(View.GONE);
        }
        if(getIntent().hasExtra("headImage")){
            image = getIntent().getStringExtra("headImage");
        }
        shareImage.setOnClickListener(this);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Page script reaches the @JavascriptInterface methods of Contact under the name
        // "contact".
        webview.addJavascriptInterface(new Contact(this), "contact");

        webSettings.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE sends every load to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // When offline, nothing is loaded and only the network dialog is shown.
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
        } else {
            webview.loadUrl(wapUrl);
        }
        webview.setWebViewClient(new webViewClient());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_image:
                SharePop pop = new SharePop(MedicinalWapActivity.this, name, wapUrl,image);
                LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
                pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.back_image:
                Log.i("intentFlag",intentFlag+"");
                // Same decision chain as onKeyDown. Keep the two in step when changing either.
                if(intentFlag == 3){
                    webview.loadUrl("http://shop.example/yaopin/myorder?uid="+userId);
                }else if(intentFlag == 1){
                    finish();
                } else if (webview.canGoBack()) {
                    webview.goBack();
                    // ChromeClient is installed only after the first history step back. Until then
                    // the title comes only from onPageFinished.
                    webview.setWebChromeClient(new ChromeClient());
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key. Every other key falls through to the default
        // handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(intentFlag == 3){
                webview.loadUrl("http://shop.example/yaopin/myorder?uid="+userId);
            }else if(intentFlag == 1){
                finish();
            }else if (webview.canGoBack()) {
                webview.goBack();
                webview.setWebChromeClient(new ChromeClient());
            } else {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link with no host, such as "tel:123", gives a null host. Both that case and a host
            // different from wapUrl's go to an outside app through ACTION_VIEW. If no app can open
            // it, the link is only logged.
            String host = Uri.parse(url).getHost();
            if (host == null || !host.equalsIgnoreCase(Uri.parse(wapUrl).getHost())) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.i("openUrl", url);
                }
                return true;
            }
            // Appends "&havewx=1" when the WeChat package is installed. For example,
            // "orderpay?id=5" becomes "orderpay?id=5&havewx=1".
            if(url.contains("orderpay")){
                if(isWeixinAvilible(MedicinalWapActivity.this)){
                    url+="&havewx=1";
                }
                intentFlag = 3;
            }
            if (!IsHaveNetWork.isNetworkConnected(MedicinalWapActivity.this)) {
                showNetworkDialog();
            } else {
                view.loadUrl(url);
            }
            // Every branch returns true, so the WebView never loads on its own. Each same-host
            // load goes through view.loadUrl above, after the network check.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressLayout.setVisibility(View.GONE);
            webview.getSettings().setJavaScriptEnabled(true);
            titleTv.setText(view.getTitle());
            // This runs for every finished page, so the 3 set for an orderpay link becomes 2 once
            // that page finishes, unless its url contains "myorder".
            if(url.contains("myorder")){
                intentFlag = 1;
            }else{
                intentFlag = 2;
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every load error, whatever its code, shows the network dialog.
            showNetworkDialog();
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Installed only from the back handlers. It keeps the title bar in sync with the page title.
     */
    class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {

            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult  result) {
            // Confirming at once and returning true means the alert box is never shown and the
            // page script goes on as if it had been dismissed.
            result.confirm();
            return true;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            titleTv.setText(title);
            super.onReceivedTitle(view, title);
        }

    }
    /**
     * ACTION_CALL places the call without a dialer step. It is reached only from the confirm
     * button of kzcallphone's dialog.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Walks every installed package looking for com.tencent.mm. It returns false when the list is
     * null or the package is not found.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Keeps a stack of visited page urls and treats a page that starts while another is still
     * loading as a redirect. Example: A loads and finishes, then B starts and is pushed, giving
     * [A, B]. If B redirects to C before finishing, mIsLoading is still true, so B is popped into
     * mUrlBeforeRedirect and C is pushed, giving [A, C].
     */
    public class WebClient extends WebViewClient {
        private boolean mIsLoading;
        private final Stack<String> mUrls = new Stack<String>();
        private String mUrlBeforeRedirect;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mIsLoading && mUrls.size() > 0) {
                mUrlBeforeRedirect = mUrls.pop();
            }
            recordUrl(url);
            mIsLoading = true;
        }
        private void recordUrl(String url) {
            // An empty url, or one equal to the top of the stack, is not pushed twice. In that
            // case the saved pre-redirect url is restored instead, and then cleared.
            if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(getLastPageUrl())) {
                mUrls.push(url);
            } else if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
                mUrls.push(mUrlBeforeRedirect);
                mUrlBeforeRedirect = null;
            }
        }
        private synchronized String getLastPageUrl() {
            return mUrls.size() > 0 ? mUrls.peek() : null;
        }

        public String popLastPageUrl() {
            String lastPageUrl = null;
            // Needs the current page plus at least one earlier page. With [A, C] it returns A and
            // leaves the stack empty. With fewer than two entries it returns null and changes
            // nothing.
            if (mUrls.size() >= 2) {
                mUrls.pop(); // current page url
                lastPageUrl = mUrls.pop();
            }

            return lastPageUrl;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every url itself, so onPageStarted sees each
            // redirect step.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends the loading state that onPageStarted set, so the next start counts as a new
            // page rather than a redirect.
            if (mIsLoading || url.startsWith("about:")) {
                mIsLoading = false;
            }

        }
    }
    /**
     * Bridge object that page script calls. Each method checks its own preconditions before
     * acting.
     */
    public final class Contact {
        Context mContxt;

        public Contact(Context context) {
            mContxt = context;
        }

        @JavascriptInterface
        public void kzwxpay(String order_sn, String sumPrice,String url){
            if(!IsHaveNetWork.isNetworkConnected(MedicinalWapActivity.this)){
                Toast.makeText(MedicinalWapActivity.this,R.string.connect_failuer_toast,Toast.LENGTH_LONG).show();
            }else{
                Log.i("---",order_sn+"---"+sumPrice+"--"+url);
                if(isWXAppInstalledAndSupported()){
                    weixinPay(order_sn,sumPrice,url);
                }
            }
        }
        @JavascriptInterface
        public void kzalipay(String order_sn, String sumPrice,String url){
            if(!IsHaveNetWork.isNetworkConnected(MedicinalWapActivity.this)){
                Toast.makeText(MedicinalWapActivity.this,R.string.connect_failuer_toast,Toast.LENGTH_LONG).show();
            }else{
                PayHelp payHelp = new PayHelp(MedicinalWapActivity.this,"3");
                Log.i("notifyUrl",url);
                payHelp.pay("kangzhi",order_sn,sumPrice,order_sn,url);
            }

        }
        @JavascriptInterface
        public void kzcallphone(String phone){
            CallPhoneDialog dialog = new CallPhoneDialog(MedicinalWapActivity.this) {
                @Override
                public void confirmMethod() {
                    this.dismiss();
                    callPhone(phone);
                }
            };
            dialog.setContentStr(phone);
            dialog.show();
            dialog.setDialogSize();
        }
        @JavascriptInterface
        public void callbacks(String returnUrl){
            Log.i("returnUrl",returnUrl);
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
    private void weixinPay(String ordersn,String price,String notifyUrl){
        WxPayRequest wxPayRequest = new WxPayRequest(this,"3");
        // Turns the decimal price into a whole count of hundredths, rounding away floating error.
        // For example, "19.99" × 100 gives 1998.9999999999998, which rounds to 1999. Text that is
        // not a number throws NumberFormatException.
        String prices =  String.valueOf(Math.round(Double.parseDouble(price) * 100));
        wxPayRequest.pay(ordersn,prices,ordersn,notifyUrl);

    }
    private boolean isWXAppInstalledAndSupported() {
        // Creates and registers an API instance on every call. Both the installed check and the
        // supported check must pass.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
    }
}
