/*
 * Drives the splash screen through AppRun against the test server. The two helpers chain
 * launching, waiting and following to reach the guide and then the main screen. The tests check
 * the first-launch guide, that a later launch skips the guide, and that an ad image fetched by one
 * launch shows on the next launch. Each test depends on state that one launch leaves for the next
 * launch in the same test, such as a finished guide or a cached ad file.
 */
package com.galbeza.strawberryser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseApplication;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;
import com.galbeza.strawberryser.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Address of the ad image. Its cached copy is looked up under the MD5 of this string, inside
     * BaseApplication.IMGCHE.
     */
    private static final String AD_IMAGE = "http://img.clinic.example/images/ad-spring.png";

    /**
     * Calls AppRun.server() before every test, so the server it returns is in place before any
     * screen is launched.
     */
    @Before
    public void startServer() {
        AppRun.server();
    }

    /** Launches the app and lets the splash delay pass; returns the next screen. */
    private static Activity launchApp() {
        Activity splash = AppRun.launch(SplashActivity.class);
        // The splash delay must run out before the next screen is followed, so three seconds are
        // passed first.
        AppRun.pass(Duration.ofSeconds(3));
        return AppRun.follow(splash);
    }

    /** Swipes to the guide's last page and taps its start button; returns the next screen. */
    private static Activity finishGuide(Activity guide) {
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(4, false);
        // The pager jumps to page 4 without animation. Then 100 ms pass so the page is in place
        // before the start button on it is clicked.
        AppRun.pass(Duration.ofMillis(100));
        guide.findViewById(R.id.iv_start_weibo).performClick();
        return AppRun.follow(guide);
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        Activity guide = launchApp();
        assertEquals(GuideActivity.class, guide.getClass());
        assertEquals(MainNewTabActivity.class, finishGuide(guide).getClass());
    }

    @Test
    public void secondLaunchSkipsTheGuide() {
        // The first launch finishes the guide, so the second launch in the same test is expected
        // to go straight to MainNewTabActivity.
        finishGuide(launchApp());
        assertEquals(MainNewTabActivity.class, launchApp().getClass());
    }

    @Test
    public void adCachedByTheLastLaunchShowsAndItsSkipTextOpensTheMainScreen() {
        // The first launch is used only to fetch the ad. The test polls until the file named by
        // the MD5 of AD_IMAGE exists in BaseApplication.IMGCHE.
        AppRun.launch(SplashActivity.class);
        File cached = new File(BaseApplication.IMGCHE, MD5.md5(AD_IMAGE));
        AppRun.waitFor(cached::exists);

        // The second launch finds the cached ad, so its skip text ad_tx is visible. Clicking it
        // must open the main screen and leave the splash finishing.
        Activity splash = AppRun.launch(SplashActivity.class);
        View skip = splash.findViewById(R.id.ad_tx);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(MainNewTabActivity.class, AppRun.follow(splash).getClass());
        assertTrue(splash.isFinishing());
    }
}
