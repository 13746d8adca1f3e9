/*
 * Checks the encyclopedia reached from the main screen's drawer. openAcne goes from the drawer to
 * the category list, taps the first disease of the first category and waits for that disease's
 * recommended doctors; every test starts from the page it returns. The tests then check the page's
 * title, doctors, questions and themes, the related-doctors screen, and the address a theme's
 * article loads, all against the data the stub server serves.
 */
package com.galbeza.strawberryser.baike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.doctor.DoctorSteps;
import com.galbeza.strawberryser.healthread.ReadingSteps;
import com.galbeza.strawberryser.medicinal.ShopSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaiKeActivityTest {

    @Before
    public void startServer() {
        AppRun.server();
    }

    /** Opens the encyclopedia from the drawer and taps the first disease of the first category. */
    private static Activity openAcne() {
        Activity baike = ReadingSteps.fromDrawer(R.id.layout_graphic_consulting);
        ListView categories = (ListView) baike.findViewById(R.id.expandableListView);
        // Settles until exactly two category rows exist, so both categories have loaded before
        // their names are read.
        ShopSteps.settle(() -> categories.getChildCount() == 2);
        assertEquals(Arrays.asList("常见皮肤病", "过敏性皮肤病"), ShopSteps.texts(categories, R.id.name_text));
        GridView diseases = (GridView) categories.getChildAt(0).findViewById(R.id.gridview);
        // Each category row holds its own GridView of diseases. Position 0 of the first row's grid
        // is the first disease.
        diseases.performItemClick(diseases.getChildAt(0), 0, 0);
        Activity acne = AppRun.follow(baike);
        // Waiting for the recommended-doctor list to have rows ensures the disease page's data has
        // arrived before any test reads it.
        ShopSteps.settle(() -> ((ListView) acne.findViewById(R.id.recommond_doc_measuredListView)).getChildCount() > 0);
        return acne;
    }

    @Test
    public void aDiseaseShowsItsThemesRecommendedDoctorsAndQuestions() {
        Activity acne = openAcne();
        assertEquals("痤疮", AppRun.texts(acne.findViewById(R.id.title_name)).trim());
        assertEquals(Arrays.asList("王丽", "张伟"),
                ShopSteps.texts((ListView) acne.findViewById(R.id.recommond_doc_measuredListView), R.id.doc_name));
        // The question rows reuse the doc_name id for their text, so the same id is read here as
        // for doctors.
        assertEquals(Arrays.asList("脸上反复长痘怎么办", "痘印多久能消", "果酸焕肤适合谁", "痤疮要忌口吗", "闭口粉刺怎么处理"),
                ShopSteps.texts((ListView) acne.findViewById(R.id.recommond_question_measuredListView), R.id.doc_name));
        // AppRun.texts gives each text followed by a newline, so the two themes read as
        // "病因\n治疗\n".
        assertEquals("病因\n治疗\n", AppRun.texts(acne.findViewById(R.id.gridview1)));
    }

    @Test
    public void relatedDoctorsListsTheDoctorsOfTheDiseasesOffice() {
        Activity acne = openAcne();
        acne.findViewById(R.id.recommond_doc_layout).performClick();
        Activity about = AppRun.follow(acne);
        DoctorSteps.waitForNames((ListView) about.findViewById(R.id.find_doctor),
                Arrays.asList("王丽", "张伟", "赵敏", "吴强", "陈静", "蒋勇", "杨帆", "许梅"));
    }

    @Test
    public void aThemeOpensItsArticle() {
        Activity acne = openAcne();
        GridView themes = (GridView) acne.findViewById(R.id.gridview1);
        // Position 1 is the second theme. Its article is expected to load in the web view with id
        // 602.
        themes.performItemClick(themes.getChildAt(1), 1, 1);
        Activity article = AppRun.follow(acne);
        assertEquals("http://app-host.example/kzwap/article?id=602",
                shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
