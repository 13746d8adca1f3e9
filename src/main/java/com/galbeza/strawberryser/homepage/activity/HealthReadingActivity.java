/*
 * Loads the health-reading article categories with an OkHttp POST on a background thread. The raw
 * JSON goes to the main thread through a Handler. There it is parsed with Gson into
 * HealthHeaderModel, and the ViewPager is built with one page per category, bound to the PagerTab
 * strip. The first page is a TheLatestFragment and every later page is a TheSkinFragment, each
 * given its category id.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.fragment.TheLatestFragment;
import com.galbeza.strawberryser.healthread.TheSkinFragment;
import com.galbeza.strawberryser.homepage.views.PagerTab;
import com.galbeza.strawberryser.model.HealthHeaderModel;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * 
 * 描述：健康阅读的Activity
 */
public class HealthReadingActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = "NewsNoticeActivity";
	private ViewPager pager;
	private PagerTab indicator;
	public static final int MSG_READ_SKIN_INDEX_LIST = 0;
	private ImageView title_imageView1;
	private TextView title_name,title_return;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request starts after super.onCreate, because the reply handler uses pager and
		// indicator, which must be bound by then.
		obtainListOf();
	}
	
	@Override
	protected void initView() {
		
		setContentView(R.layout.activity_health_reading);
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (PagerTab) findViewById(R.id.tabs);
		title_imageView1=(ImageView) this.findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);
		title_name=(TextView) this.findViewById(R.id.title_name);
		title_name.setText("推荐阅读");
		title_return=(TextView) this.findViewById(R.id.title_return);
		title_return.setText("返回");
		title_return.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageView1:
		case R.id.title_return:// 返回
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built with no Looper argument while the activity is created, so it runs on the main thread,
	 * where the adapter and tab strip may be changed; any message other than
	 * MSG_READ_SKIN_INDEX_LIST is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_READ_SKIN_INDEX_LIST:
				String result = (String) msg.obj;
				Log.i("MSG_READ_SKIN_INDEX_RESULT: ", result);
				handleReadSkinIndexResult(result);
				break;
			}
		}

	};
	
	private void obtainListOf() {
		
		new Thread(){
			
			@Override
			public void run() {
				OkHttpClient httpClient = new OkHttpClient();
		        MediaType mediaType = MediaType.parse("application/json");
		        // Fixed JSON request body, sent unchanged on every load.
		        RequestBody body = RequestBody.create(mediaType, "{\"body\":{\"limit\":\"1\",\"from\":\"0\",\"type\":\"1\"},\"header\":{\"version\":\"1.0\"}}");
		                
		        Request request = new Request.Builder()
		                .url("http://www.health-app.example/api/request.php?action=readSkinIndex")
		                .post(body)
		                .addHeader("phone", "10000000000")
		                .addHeader("content-type", "application/json")
		                .build();
		                try {
		                	// execute() blocks, which is why the call runs on this worker thread
		                	// and not the main one.
		                	Response response = httpClient.newCall(request).execute();
		                	// Only HTTP 200 replies reach the handler; other codes and an
		                	// IOException leave the pager empty, with nothing shown to the user.
		                	if(HttpURLConnection.HTTP_OK == response.code()){
		                		Message msg = Message.obtain();
		                		String content = response.body().string();
		                		// 0 is MSG_READ_SKIN_INDEX_LIST.
		                		msg.what = 0;
		                		msg.obj = content;
		                		handler.sendMessage(msg);
		                	}
		                } catch (IOException e) {
		                	e.printStackTrace();
		                }
			}
		}.start();
		
	
	}
	
	/**
	 * 解析文章分类列表并填充分页
	 * @param result
	 */
	private void handleReadSkinIndexResult(String result) {
		
		try {
			HealthHeaderModel headlthListModel = new Gson().fromJson(result, HealthHeaderModel.class);
			// The statusCode inside the JSON header must also equal 200 before any pages are
			// built.
			if(HttpURLConnection.HTTP_OK == headlthListModel.header.statusCode){
				List<HealthHeaderModel.ArticleCate> articleCate = headlthListModel.body.articleCate;
				MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(), articleCate);
				pager.setAdapter(myAdapter);
				indicator.setViewPager(pager);
				// The offscreen limit equals the category count, so every page's fragment is kept
				// alive; with 5 categories, no page is destroyed while swiping.
				pager.setOffscreenPageLimit(articleCate.size());
				indicator.requestLayout();
			}
		
		} catch (Exception e) {
			// Bad JSON or a missing header, body or list ends here, and the pager stays empty.
			e.printStackTrace();
		}
		
	}

	/**
	 * Maps each category in the server list to one page, in list order.
	 */
	class MyAdapter extends FragmentPagerAdapter {
		private List<HealthHeaderModel.ArticleCate> articleCate;
		public MyAdapter(FragmentManager fm,List<HealthHeaderModel.ArticleCate> articleCate) {
			super(fm);
			this.articleCate = articleCate;
			
		}
		
		public Fragment getItem(int id) {
			// Position 0 is the latest-articles page; every other position gets a skin page for
			// its category id.
			if(0 == id){
				return TheLatestFragment.getInstance(articleCate.get(id).id);
			}else{
				return TheSkinFragment.getInstance(articleCate.get(id).id);
			}
		}
		
		public int getCount() {
			// A null list gives zero pages.
			return articleCate == null ? 0 : articleCate.size();
		}
		
		public CharSequence getPageTitle(int position) {
			return articleCate.get(position).name;
		}
	}
	
}
