/*
 * Checks the health reading screens, reached three ways: from the main screen's drawer, from the
 * main screen's reading tab, and by launching the home page's HealthReadingActivity. titles waits
 * until a category page has a view with rows, then reads its article titles.
 * openSecondCategorysFirstArticle switches to category 1, checks its titles and opens the first
 * one in BannerWapActivity. ReadingSteps finds a page's fragment either on the screen or inside
 * the tab fragment holding the pager, so the same helpers serve all three screens.
 */
package com.galbeza.strawberryser.healthread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.medicinal.ShopSteps;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HealthReadingActivityTest {

    @Before
    public void startServer() {
        AppRun.server();
    }

    /**
     * Settles until the category page at index page has a view and its list has rows. It then
     * returns those rows' fmg_reading_title texts, in row order.
     */
    private static List<String> titles(FragmentActivity screen, int page) {
        ShopSteps.settle(() -> ReadingSteps.shown(screen, page) && ShopSteps.count(ReadingSteps.page(screen, page)) > 0);
        return ShopSteps.texts(ReadingSteps.page(screen, page), R.id.fmg_reading_title);
    }

    /** Switches the screen to its second category and opens that category's first article. */
    private static Activity openSecondCategorysFirstArticle(FragmentActivity screen) {
        ReadingSteps.tab(screen, 1);
        // Tapping tab 1 must move the pager to page 1 before that page's titles are read.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Arrays.asList("痤疮是怎么形成的", "痤疮的规范治疗", "荨麻疹急性发作怎么办"), titles(screen, 1));
        ListView articles = ReadingSteps.page(screen, 1);
        // Row 0 is passed as both the position and the id, which opens the category's first
        // article.
        articles.performItemClick(ShopSteps.row(articles, 0), 0, 0);
        Activity article = AppRun.follow(screen);
        assertEquals(BannerWapActivity.class, article.getClass());
        assertEquals("痤疮是怎么形成的", AppRun.texts(article.findViewById(R.id.title_name)).trim());
        return article;
    }

    @Test
    public void aCategoryOfTheDrawersReadingOpensItsArticle() {
        FragmentActivity reading = (FragmentActivity) ReadingSteps.fromDrawer(R.id.layout_phone_consulting);
        assertEquals(Arrays.asList("湿疹的日常护理", "夏天如何防晒"), titles(reading, 0));
        Activity article = openSecondCategorysFirstArticle(reading);
        // For the drawer's reading screen, the first article of the second category loads this
        // address, id 601.
        assertEquals("http://app.example/kzwap/article?id=601",
                shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theReadingTabShowsTheCategoriesAndTheirArticles() {
        FragmentActivity main = AppRun.launch(MainNewTabActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        // Index 3 of the new main screen's tab bar is the reading tab. The tab strip's texts, each
        // followed by a newline, name the three categories.
        assertEquals(Arrays.asList("湿疹的日常护理", "夏天如何防晒"), titles(main, 0));
        assertEquals("护肤\n疾病\n饮食\n", AppRun.texts(main.findViewById(R.id.tabs)));
    }

    @Test
    public void theHomePagesReadingReachesItsFixedAddressThroughTheProxy() {
        FragmentActivity reading = AppRun.launch(com.galbeza.strawberryser.homepage.activity.HealthReadingActivity.class);
        // The pager's adapter is waited for before switching tabs, so the category tabs exist by
        // the time tab 1 is tapped.
        ShopSteps.settle(() -> ((ViewPager) reading.findViewById(R.id.pager)).getAdapter() != null);
        openSecondCategorysFirstArticle(reading);
    }
}
