/*
 * Shows a web page in a WebView and titles it from the intent's "flag" extra: "aboutUrl" picks one
 * title, and any other value picks the other. The page's URL comes from the "url" extra.
 * JavaScript is on and file access is off. The page loads only when the network check passes;
 * otherwise a toast appears and the view stays empty. The title bar's return control closes the
 * screen.
 */
package com.galbeza.strawberryser.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.network.IsHaveNetWork;

/**
 * 关于草莓
 * */
public class AboutKangZhiActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title_name;
	private TextView title_tv_return;
	private WebView web_about;
	private ImageView kangzhi_icon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		Intent in = getIntent();
		String url = in.getStringExtra("url");
		String flag = in.getStringExtra("flag");
		title_name = (TextView) findViewById(R.id.title_name);
		if(flag.equals("aboutUrl")){
			title_name.setText("关于草莓医生");
		}else{
			title_name.setText("草莓医生使用协议");
		}
		title_tv_return = (TextView) findViewById(R.id.title_return);
		title_tv_return.setOnClickListener(this);
		web_about = (WebView) findViewById(R.id.web_about);
		WebSettings webSettings = web_about.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		if(!IsHaveNetWork.isNetworkConnected(AboutKangZhiActivity.this)){
			Toast.makeText(AboutKangZhiActivity.this, R.string.connect_failuer_toast,Toast.LENGTH_SHORT).show();
	    }else{
	    	web_about.loadUrl(url);
			// The client keeps links the page follows inside this view rather than letting the
			// system open them elsewhere.
			web_about.setWebViewClient(new webViewClient());
	    }
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 在当前WebView中打开链接
	 * */
	private class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        view.loadUrl(url);  
	        // Returning true tells the WebView the load is already handled, so its default
	        // handling does not also run.
	        return true;   
	    }
	}
}
