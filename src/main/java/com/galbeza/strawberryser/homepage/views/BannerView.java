/*
 * Keeps a copy of the given ads and shows them through a ViewPager whose adapter builds one image
 * page per ad, with a row of dots under the pager that marks the current page. setData refills the
 * list, rebuilds the pages and dots, and restarts the timer. A Handler runs the turn runnable,
 * which moves the pager on and posts itself again while the view is attached. Every page change,
 * timed or swiped, lights the matching dot through the page listener. Attaching to the window
 * starts the timer and detaching stops it.
 */
package com.galbeza.strawberryser.homepage.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.model.Ad;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's ad banner: one picture per ad, turning to the next every few seconds, with a
 * dot for each under it. Tapping an ad opens its page (iswap 1) or the login screen (iswap 3).
 */
public class BannerView extends FrameLayout {

    /** How long each ad stays before the banner turns to the next. */
    private static final long TURN_DELAY = 4000;

    /**
     * Fills the whole banner. Its adapter reads the ads list directly, so each change to the list
     * must be followed by notifyDataSetChanged.
     */
    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler();
    /**
     * The banner's own copy of the ads. setData replaces its contents but the reference stays the
     * same, so the adapter and the runnable always see the current list.
     */
    private final List<Ad.Data> ads = new ArrayList<Ad.Data>();

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (ads.size() > 1) {
                // Wraps round after the last ad: with 3 ads, from page 2 it goes to (2 + 1) % 3 =
                // 0, the first.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % ads.size(), true);
            }
            // Posts itself again, so once started the turn repeats until restartTurning or
            // onDetachedFromWindow removes it from the handler.
            handler.postDelayed(this, TURN_DELAY);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The pager is given an id so it can save and restore its state with the view hierarchy.
        pager.setId(R.id.pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        pager.setAdapter(new AdAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /** Shows these ads from the first one; null or empty clears the banner. */
    public void setData(List<Ad.Data> data) {
        ads.clear();
        if (data != null) {
            ads.addAll(data);
        }
        // Because the adapter answers POSITION_NONE, this drops every old page and builds new ones
        // from the refilled list.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        dots.removeAllViews();
        for (int i = 0; i < ads.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        // Setting item 0 can fire onPageSelected before the new dots exist, so the first dot is
        // lit again once they are built.
        showDot(0);
        restartTurning();
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.banner_point_light : R.drawable.banner_point_dark);
        }
    }

    private void restartTurning() {
        handler.removeCallbacks(turn);
        // Any queued turn is cleared first, so repeated calls such as setData followed by
        // attaching never leave two turns running. A new one is queued only when there are two or
        // more ads and the view is attached to a window.
        if (ads.size() > 1 && getWindowToken() != null) {
            handler.postDelayed(turn, TURN_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the turn so the handler does not keep moving a banner that is off screen.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void open(Ad.Data ad) {
        // Any iswap value other than 1 or 3 is ignored, and the tap does nothing.
        if (ad.iswap == 1) {
            BannerWapActivity.launchActivity(getContext(), ad.url, ad.name);
        } else if (ad.iswap == 3) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to the nearest: at density 1.5, dp(8) = 8 * 1.5 + 0.5 =
        // 12.5, cast to 12.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class AdAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so the match is by
            // identity.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever setData changes the ads.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Ad.Data ad = ads.get(position);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(ad.name);
            // The image loads into the view asynchronously, using the shared display options.
            ImageLoader.getInstance().displayImage(ad.imgUrl, image, DisplayOptions.getOption());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(ad);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
