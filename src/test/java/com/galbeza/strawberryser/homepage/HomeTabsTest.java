/*
 * Covers the consult tab when signed out, the old home tab's banner, experts and articles, the
 * expert list, and quick questions with photos, all against data from AppRun's test server.
 * Quick-question tests sign in through signedInAsk, then read the server's store with lastQuestion
 * and photos, which pick the user's latest question by uid and its type "2" messages. The old home
 * tab waits 200 ms before it loads, so oldHome advances the clock that far before any test reads
 * its views.
 */
package com.galbeza.strawberryser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MainTabActivity;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.homepage.activity.ExpertsRecommendActivity;
import com.galbeza.strawberryser.homepage.activity.TheDoctorHomePageActivity;
import com.galbeza.strawberryser.homepage.activity.WaitingForRecognitionActivity;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The consult tab, the old home tab, the expert list and quick questions. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void start() {
        // Each test reads server data, and consultTab draws the camera preview, which needs the
        // back camera registered.
        AppRun.server();
        HomeSteps.backCamera();
    }

    @Test
    public void consultTabShowsTheTipAndItsButtonsLeadToLoginWhenSignedOut() {
        MainNewTabActivity main = HomeSteps.consultTab();
        // ll_layout becomes visible once the tab's data has loaded; the tip must match the server
        // seed's home.tip.
        AppRun.waitFor(() -> main.findViewById(R.id.ll_layout).getVisibility() == View.VISIBLE);
        String tip = AppRun.server().store.seed.getAsJsonObject("home").get("tip").getAsString();
        assertEquals(tip, ((TextView) main.findViewById(R.id.tv_tishi)).getText().toString());

        main.findViewById(R.id.immediately_call).performClick();
        // Signed out, each button leads to login or a page; every follow consumes the started
        // screen, so the next follow sees only the next tap's.
        assertEquals(LoginActivity.class, AppRun.follow(main).getClass());
        main.findViewById(R.id.yinsi_baohu).performClick();
        assertEquals(BannerWapActivity.class, AppRun.follow(main).getClass());
        main.findViewById(R.id.kuaisu_tiwen_layout).performClick();
        Activity ask = AppRun.follow(main);
        HomeSteps.send(ask, "脸上起红疹");
        assertEquals(LoginActivity.class, AppRun.follow(ask).getClass());
    }

    @Test
    public void oldHomeShowsTheBannerFourExpertsAndFourArticles() {
        MainTabActivity main = oldHome();
        ViewGroup experts = (ViewGroup) main.findViewById(R.id.fmg_doctor);
        ViewGroup articles = (ViewGroup) main.findViewById(R.id.fmg_reading_layout);
        ViewPager banner = (ViewPager) main.findViewById(R.id.banner).findViewById(R.id.pager);
        // The banner, experts and articles fill independently, so the test waits until all three
        // have content.
        AppRun.waitFor(() -> experts.getChildCount() > 0 && articles.getChildCount() > 0 && banner.getAdapter().getCount() > 0);

        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(4, experts.getChildCount());
        assertEquals("陈刚", ((TextView) experts.getChildAt(0).findViewById(R.id.tv_buddy_user)).getText().toString());
        assertEquals(4, articles.getChildCount());
        assertEquals("夏天如何防晒", ((TextView) articles.getChildAt(0).findViewById(R.id.fmg_reading_title)).getText().toString());
    }

    @Test
    public void expertListShowsEveryExpertAndARowOpensThatDoctor() {
        MainTabActivity main = oldHome();
        main.findViewById(R.id.fmg_experts_recommended).performClick();
        Activity list = AppRun.follow(main);
        assertEquals(ExpertsRecommendActivity.class, list.getClass());
        ListView rows = (ListView) list.findViewById(R.id.expre_list);
        AppRun.waitFor(() -> rows.getCount() > 0);

        assertEquals(5, rows.getCount());
        // Row 1 must open doctor 王丽 with userId d101.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Intent doctor = shadowOf(list).getNextStartedActivity();
        assertEquals(TheDoctorHomePageActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("王丽", doctor.getStringExtra("DocotorNema"));
        assertEquals("d101", doctor.getStringExtra("userId"));
    }

    @Test
    public void quickQuestionWithTwoPhotosIsAccepted() {
        Activity ask = signedInAsk();
        HomeSteps.addPhoto(ask);
        HomeSteps.addPhoto(ask);
        HomeSteps.send(ask, "脸上起红疹");
        AppRun.waitFor(ask::isFinishing);

        assertEquals(WaitingForRecognitionActivity.class, AppRun.follow(ask).getClass());
        List<Object> images = photos(lastQuestion());
        assertEquals(2, images.size());
        // The message's photo path is the key under which the server stored that upload.
        assertTrue(AppRun.server().store.uploads.containsKey(images.get(1)));
        assertEquals("脸上起红疹", lastQuestion().get("title"));
    }

    @Test
    public void emptyQuestionIsCaughtByTheScreen() {
        Activity ask = signedInAsk();
        Map<String, Object> before = lastQuestion();
        HomeSteps.send(ask, "   ");
        // One second passes so that a send running in the background would already have shown.
        AppRun.pass(Duration.ofSeconds(1));

        assertEquals("请描述您的问题", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        assertNull(shadowOf(ask).getNextStartedActivity());
        // The server's latest question is the same as before, so nothing was stored.
        assertEquals(before, lastQuestion());
    }

    @Test
    public void aPhotoRemovedFromTheGridIsNotSent() {
        Activity ask = signedInAsk();
        HomeSteps.addPhoto(ask);
        HomeSteps.addPhoto(ask);
        ((GridView) ask.findViewById(R.id.gridView_photos)).getChildAt(0).findViewById(R.id.cha).performClick();
        HomeSteps.send(ask, "手背起疹子");
        AppRun.waitFor(ask::isFinishing);

        // Takes the last key in uploads as the photo that stayed in the grid, which relies on
        // uploads iterating in insertion order.
        String second = (String) AppRun.server().store.uploads.keySet().toArray()[AppRun.server().store.uploads.size() - 1];
        // Only the photo that was not removed is among the question's messages.
        assertEquals(List.of(second), photos(lastQuestion()));
    }

    @Test
    public void bannerOpensItsPageOrTheLogin() {
        MainTabActivity main = oldHome();
        ViewPager banner = (ViewPager) main.findViewById(R.id.banner).findViewById(R.id.pager);
        AppRun.waitFor(() -> banner.getChildCount() > 0);

        page(banner, "夏季防晒").performClick();
        Activity page = AppRun.follow(main);
        assertEquals(BannerWapActivity.class, page.getClass());
        // The banner ad opens BannerWapActivity with its link as the "url" extra.
        assertEquals("http://app.example/wap/news?id=11", page.getIntent().getStringExtra("url"));
        page(banner, "注册有礼").performClick();
        // The other ad leads to login because the user is signed out.
        assertEquals(LoginActivity.class, AppRun.follow(main).getClass());
    }

    /** The old main screen on its home tab, past the home tab's 200 ms wait before it loads. */
    private static MainTabActivity oldHome() {
        MainTabActivity main = AppRun.launch(MainTabActivity.class);
        // Lets the home tab's 200 ms wait elapse so its loading starts before the caller reads any
        // views.
        AppRun.pass(Duration.ofMillis(200));
        return main;
    }

    /** The banner's page for the ad of this name. */
    private static View page(ViewPager banner, String name) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Pages are found by content description, since their order in the pager isn't fixed
            // by the test.
            if (name.contentEquals(banner.getChildAt(i).getContentDescription())) {
                return banner.getChildAt(i);
            }
        }
        // Fails the test when no page matches.
        throw new AssertionError("no banner page " + name);
    }

    /** Signs in and opens 快速提问 from the consult tab. */
    private static Activity signedInAsk() {
        AppRun.signIn(HomeSteps.PHONE, HomeSteps.PASSWORD);
        MainNewTabActivity main = HomeSteps.consultTab();
        main.findViewById(R.id.kuaisu_tiwen_layout).performClick();
        // The consult tab's quick-question tile opens the ask screen.
        return AppRun.follow(main);
    }

    /** The signed-in user's latest question on the server, or null. */
    private static Map<String, Object> lastQuestion() {
        String uid = AppRun.server().store.accounts.get(HomeSteps.PHONE).uid;
        Map<String, Object> last = null;
        // The last match in values() iteration order wins, so "latest" follows the map's order.
        for (Map<String, Object> ask : AppRun.server().store.asks.values()) {
            if (uid.equals(ask.get("uid"))) {
                last = ask;
            }
        }
        // Null when the user has no question yet, as emptyQuestionIsCaughtByTheScreen relies on
        // before sending.
        return last;
    }

    /** The photo paths among a question's messages. */
    private static List<Object> photos(Map<String, Object> ask) {
        List<Object> photos = new ArrayList<>();
        for (Object message : (List<?>) ask.get("messages")) {
            // Photo messages have type "2", and their message field holds the upload path.
            if ("2".equals(((Map<?, ?>) message).get("type"))) {
                photos.add(((Map<?, ?>) message).get("message"));
            }
        }
        return photos;
    }
}
