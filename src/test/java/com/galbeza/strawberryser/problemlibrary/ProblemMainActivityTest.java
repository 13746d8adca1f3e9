/*
 * Robolectric tests of the question library opened from the drawer's private consulting row, using
 * the shared reading and shop helpers. Before each test, the library waits until its list has
 * rows. The tests check how the three filter bars change the listed question titles, and they
 * check paging by scrolling to the end. Every expectation reads titles from the doc_name views of
 * the visible list.
 */
package com.galbeza.strawberryser.problemlibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.healthread.ReadingSteps;
import com.galbeza.strawberryser.medicinal.ShopSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProblemMainActivityTest {

    private Activity library;

    @Before
    public void openTheLibrary() {
        AppRun.server();
        library = ReadingSteps.fromDrawer(R.id.layout_private_consulting);
        // settle keeps the app running until the list has at least one row.
        ShopSteps.settle(() -> ShopSteps.count(list()) > 0);
    }

    private ListView list() {
        return (ListView) library.findViewById(R.id.find_doctor_listview);
    }

    private List<String> titles() {
        return ShopSteps.texts(list(), R.id.doc_name);
    }

    @Test
    public void anOfficeThenTheMostFollowedFilterAndOrderTheQuestions() {
        // The first page holds 20 questions.
        assertEquals(20, titles().size());
        library.findViewById(R.id.layout_1).performClick();
        ShopSteps.pick("过敏科");
        // Picking an office from the menu that layout_1 opens filters the list to its 3 questions.
        ShopSteps.settle(() -> titles().size() == 3);
        assertEquals(Arrays.asList("荨麻疹会传染吗", "慢性荨麻疹吃什么药", "花粉过敏皮肤痒"), titles());

        library.findViewById(R.id.layout_2).performClick();
        // layout_2 reorders the same 3 questions, most followed first; settle waits until the
        // second title changes.
        ShopSteps.settle(() -> titles().get(1).equals("花粉过敏皮肤痒"));
        assertEquals(Arrays.asList("荨麻疹会传染吗", "花粉过敏皮肤痒", "慢性荨麻疹吃什么药"), titles());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Scrolling to the last row asks for the next page, which adds 2 titles for 22 in all and
        // marks the footer as fully loaded.
        list().smoothScrollToPosition(list().getAdapter().getCount() - 1);
        ShopSteps.settle(() -> titles().size() > 20);
        assertEquals(Arrays.asList("花粉过敏皮肤痒", "脂溢性皮炎反复"), titles().subList(20, 22));
        assertEquals("已全部加载", ShopSteps.footer(list()));
    }

    @Test
    public void theNewestAnswersComeFirstWhenAsked() {
        library.findViewById(R.id.layout_3).performClick();
        // layout_3 puts the newest answers first.
        ShopSteps.settle(() -> titles().get(0).equals("脂溢性皮炎反复"));
        assertEquals("花粉过敏皮肤痒", titles().get(1));
    }
}
