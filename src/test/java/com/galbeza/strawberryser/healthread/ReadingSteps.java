package com.galbeza.strawberryser.healthread;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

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
        return (ListView) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(R.id.latset_listview);
    }

    /** Whether the category page at {@code position} has its view yet. */
    public static boolean shown(FragmentActivity screen, int position) {
        android.support.v4.app.Fragment page = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page != null && page.getView() != null;
    }
}
