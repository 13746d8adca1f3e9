/*
 * Shows a list of image paths from the "url" extra in a full-screen pager, opening at the
 * "position" extra. Each page is a zoomable PhotoView filled through ImageLoader. A tap on a page,
 * the pager or the surrounding layout closes the viewer.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class OriImageActivity extends BaseActivity implements View.OnClickListener {
private static final String TAG = "OriImageActivity";
    private ViewPager pager;
	private ArrayList<String> url;
	private TextView title_name;
    private LinearLayout rl_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image);
        // This can be null if the extra is absent. getCount then reports 0 pages.
        url = getIntent().getStringArrayListExtra("url");
        Log.i(TAG, "url: "+url);
        pager = (ViewPager) findViewById(R.id.pager);
        title_name = (TextView) findViewById(R.id.title_name);
        pager.setAdapter(new MyPagerAdapter());
        int position = getIntent().getIntExtra("position", 0);
        Log.i(TAG, "position: "+position);
        // This is called after setAdapter so the pager already has pages to move to.
        pager.setCurrentItem(position);
        rl_layout = (LinearLayout) findViewById(R.id.rl_layout);
        rl_layout.setOnClickListener(this);
        pager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every registered view closes the viewer on click, whether it is the layout, the pager or
        // any image page.
        finish();
    }

    class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return url == null ? 0 : url.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough to match them.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view is made for each page, and destroyItem removes it again when the pager
			// drops that page.
			ImageView iv = new PhotoView(OriImageActivity.this);
			iv.setOnClickListener(OriImageActivity.this);
			String path = url.get(position);
			Log.i(TAG, "position： "+position+" path: "+path);
			container.addView(iv);
			// Empty paths and paths of five characters or fewer load nothing, and the page stays
			// blank.
			if (!"".equals(path)&&path.length()>5) {
                if (path.substring(0, 5).equals("http:") || path.startsWith("https:")) {
                    ImageLoader.getInstance().displayImage(path, iv,
                            DisplayOptions.getOptionNoImage());
                } else {
                    // local file paths load from disk, anything else is relative to the image host
                    if (path.startsWith("/storage/") || path.startsWith("/data/") || path.startsWith("/sdcard/")) {
                        ImageLoader.getInstance().displayImage("file://" + path, iv, DisplayOptions.getOptionNoImage());

                    } else {
                        ImageLoader.getInstance().displayImage("http://images.example" + path, iv,
                                DisplayOptions.getOptionNoImage());
                    }
                }
            }
			return iv;
		}
	}

}
