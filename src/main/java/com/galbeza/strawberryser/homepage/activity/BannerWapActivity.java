/*
 * Starts an in-app browser screen. launchActivity packs the page address and title into intent
 * extras, and onCreate reads them back to set the title bar and load the page into the WebView.
 * The title bar's return button closes the screen.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;

/**
 * A web page screen: shows the page at the "url" extra under the "name" title.
 */
public class BannerWapActivity extends BaseActivity {

    public static void launchActivity(Context context, String url, String name) {
        // The short form passes canShare as false and an empty headImage, so callers with only an
        // address and a title get the same screen.
        launchActivity(context, url, name, false, "");
    }

    public static void launchActivity(Context context, String url, String name, boolean canShare, String headImage) {
        Intent intent = new Intent(context, BannerWapActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("canShare", canShare);
        intent.putExtra("headImage", headImage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_wap_detail);
        ((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.title_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links tapped in the page load in this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
