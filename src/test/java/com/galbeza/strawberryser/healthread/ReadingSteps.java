package com.galbeza.strawberryser.healthread;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

import java.util.List;

/**
 * Steps of the encyclopedia, question library and health reading tests: the main screen's drawer
 * rows that open them, and the category pages of the reading screens.
 */
public final class ReadingSteps {

    private ReadingSteps() {
    }

    /** Opens the main screen's drawer and taps its row; returns the screen the row opened. */
    public static Activity fromDrawer(int row) {
        Activity main = AppRun.launch(MainNewTabActivity.class);
        // The drawer opens from the title bar's left image, and only then can its row be tapped.
        main.findViewById(R.id.left_image).performClick();
        main.findViewById(row).performClick();
        return AppRun.follow(main);
    }

    /** Taps the category tab at {@code position} of a reading screen. */
    public static void tab(Activity screen, int position) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position).performClick();
    }

    /** The article list of the category page at {@code position} of a reading screen. */
    public static ListView page(FragmentActivity screen, int position) {
        return (ListView) pageFragment(screen, position).getView().findViewById(R.id.latset_listview);
    }

    /** The category page at {@code position}: the screen's own, or that of the tab holding the pager. */
    private static Fragment pageFragment(FragmentActivity screen, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" followed by the pager id and the
        // position. With pager id P, page 1 is android:switcher:P:1.
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // When the pager sits inside a tab fragment, its pages live in that tab's child manager
        // instead.
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        for (int i = 0; page == null && tabs != null && i < tabs.size(); i++) {
            // The list may hold null entries, and a fragment not added has no usable child
            // manager.
            if (tabs.get(i) != null && tabs.get(i).isAdded()) {
                page = tabs.get(i).getChildFragmentManager().findFragmentByTag(tag);
            }
        }
        // This is null when no manager holds the page yet.
        return page;
    }

    /** Whether the category page at {@code position} has its view yet. */
    public static boolean shown(FragmentActivity screen, int position) {
        Fragment page = pageFragment(screen, position);
        // A page can be found before its view exists, and page() would fail on it.
        return page != null && page.getView() != null;
    }
}
