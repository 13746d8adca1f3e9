/*
 * Shows health-reading articles as one tab per category, using a ViewPager linked to a PagerTab1
 * tab strip. After super.onCreate, obtainListOf checks connectivity, shows a progress dialog and
 * requests the category list through the Retrofit API. On status 10000 it builds MyAdapter over
 * the returned categories and attaches it to the pager and the tabs. Each page is a
 * TheLatestFragment made from its category id. Without a network, only a toast is shown and the
 * pager gets no adapter.
 */
package com.galbeza.strawberryser.healthread;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.fragment.TheLatestFragment;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.ArticleCateModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class HealthReadingActivity extends BaseActivity implements View.OnClickListener {
	private PagerTab1 indicator;
	private ViewPager pager;
	private MyAdapter myAdapter;
	private ImageView backImage;
	private TextView titleName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		obtainListOf();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_health_reading);
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (PagerTab1) findViewById(R.id.tabs);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("健康阅读");
		backImage = (ImageView) findViewById(R.id.back_image);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_imageView1:
		case R.id.title_return:
			this.finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Kept as a field so the asynchronous success callback can close the dialog it opened.
	 */
	ProgressDialog dialog;
	private void obtainListOf() {
		if (!IsHaveNetWork.isNetworkConnected(this)) {
			Toast.makeText(getApplicationContext(), R.string.connect_failuer_toast, Toast.LENGTH_LONG).show();
			
		}else {
			dialog = ProgressDialogUtils.showDialog(HealthReadingActivity.this, "正在加载信息,请稍等...");
			RetrofitUtils.createApi(KangZhiUserApi.class).readcate(new RetrofitUtils.ActivityCallback<ArticleCateModel>(this) {

				@Override
				public void success(final ArticleCateModel articleCate, Response response) {
					ProgressDialogUtils.Close(dialog);
					if (10000 == articleCate.status) {
						myAdapter = new MyAdapter(getSupportFragmentManager(), articleCate.data);
						pager.setAdapter(myAdapter);
						indicator.setViewPager(pager);
						// The offscreen limit equals the category count, so with 5 categories
						// every page stays created and switching tabs does not rebuild them.
						pager.setOffscreenPageLimit(articleCate.data.size());
					}
				}
			});
		}
	}
	
	/**
	 * Maps pager positions one-to-one onto the category list, in server order.
	 */
	class MyAdapter extends FragmentPagerAdapter {
		private List<ArticleCateModel.ArticleCateData> articleCate;
		public MyAdapter(FragmentManager fm, ArrayList<ArticleCateModel.ArticleCateData> articleCate) {
			super(fm);
			this.articleCate = articleCate;
		}

		@Override
		public Fragment getItem(int position) {
			return position==0 ? TheLatestFragment.getInstance(articleCate.get(position).id) : 
				TheLatestFragment.getInstance(articleCate.get(position).id);
		}

		@Override
		public int getCount() {
			// A null list yields zero pages rather than a NullPointerException.
			return articleCate == null ? 0 : articleCate.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tab label for each page is that category's name.
			return articleCate.get(position).name;
		}
	}
	
}
