/*
 * Backs a ViewPager with an inline adapter that inflates one layout from PAGES per position and
 * uses each page view as its own key. Pages are built when the pager asks and removed when it
 * drops them. Any page whose layout holds R.id.iv_start_weibo gets a click listener that ends the
 * guide through goHome.
 */
package com.galbeza.strawberryser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

/**
 * The first launch's guide: swipes through the welcome pages; the last page's button stores
 * that the guide was seen ("isFirstIn" false, read by SplashActivity) and opens the main screen.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Array order is swipe order, and getCount reads the length, so a layout added here becomes a
     * new page.
     */
    private static final int[] PAGES = {R.layout.welcome_guide_one, R.layout.welcome_guide_two,
            R.layout.welcome_guide_three, R.layout.welcome_guide_four, R.layout.welcome_guide_five};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Not attached here; passing the container still gives the page its layout params,
                // and the view is added below.
                View page = LayoutInflater.from(GuideActivity.this).inflate(PAGES[position], container, false);
                View start = page.findViewById(R.id.iv_start_weibo);
                // Pages without the start view get no listener and can only be swiped past.
                if (start != null) {
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goHome();
                        }
                    });
                }
                // Every view added here is removed in destroyItem, so pages the pager drops are
                // not left in the container.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void goHome() {
        // commit() writes synchronously, so the flag is stored before the next screen starts.
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        startActivity(new Intent(this, MainNewTabActivity.class));
        // Finishing keeps Back from returning to the guide.
        finish();
    }
}
