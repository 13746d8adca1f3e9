package com.galbeza.strawberryser.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MainTabActivity;

import org.robolectric.RuntimeEnvironment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the doctor and hospital tests: the old main screen's doctor tab, its filter
 * popups and the names in a list.
 */
public final class DoctorSteps {

    private DoctorSteps() {
    }

    /** Opens the old main screen on its doctor tab, on the doctor list, and waits for its rows. */
    public static MainTabActivity openDoctorTab() {
        MainTabActivity main = AppRun.launch(MainTabActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        AppRun.pass(Duration.ofMillis(100));
        main.findViewById(R.id.doctor_layout_1).performClick();
        // Each short pass lets the tab or list switch attach its page before the next tap or
        // lookup.
        AppRun.pass(Duration.ofMillis(300));
        ListView list = main.findViewById(R.id.find_doctor);
        AppRun.waitFor(() -> names(list).size() > 0);
        return main;
    }

    /**
     * Taps a filter header, picks the row at {@code position} of the popup it opens, and waits
     * until the refresh it starts has run its course (a pick during a refresh is not taken).
     */
    public static void pick(Activity activity, int header, int position) {
        // The list's pull header closes before another refresh can start.
        AppRun.pass(Duration.ofSeconds(2));
        // Any refresh already running is waited out first, since a pick made during one is
        // dropped.
        settled(activity, header);
        PopupWindow popup = null;
        // At most five taps are made. If none opens a popup, popup stays null and reading its
        // content below throws.
        for (int tap = 0; tap < 5 && popup == null; tap++) {
            // A tap opens the popup once the lists are loaded; another tap closes an open one.
            PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            activity.findViewById(header).performClick();
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // A popup only counts if it is new and showing. The latest one may belong to an
            // earlier header, or be one this tap just closed.
            if (latest != null && latest != before && latest.isShowing()) {
                popup = latest;
            } else {
                AppRun.pass(Duration.ofSeconds(1));
                settled(activity, header);
            }
        }
        // Some popups use the list itself as their content, while others wrap it and give it the
        // id list_pop.
        ListView rows = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView()
                : (ListView) popup.getContentView().findViewById(R.id.list_pop);
        // The row view is passed only when that row is laid out; otherwise null goes with the same
        // position.
        rows.performItemClick(rows.getChildCount() > position ? rows.getChildAt(position) : null, position, position);
        AppRun.pass(Duration.ofMillis(300));
        // The pick starts a refresh, and it must end before the list is read or another pick is
        // made.
        settled(activity, header);
    }

    /**
     * Waits until the refresh of the header's list, if any, has run its course. The list is the
     * nearest one around the header: the other tabs' lists have the same id.
     */
    private static void settled(Activity activity, int header) {
        View page = activity.findViewById(header);
        PtrFrameLayout found = null;
        // The climb stops at the first ancestor holding a pull-to-refresh frame, or at the root
        // with none. With none, there is nothing to wait for.
        while (found == null && page.getParent() instanceof View) {
            page = (View) page.getParent();
            found = page.findViewById(R.id.ptr_scroll_content);
        }
        // An effectively final copy, as the lambda requires.
        PtrFrameLayout ptr = found;
        AppRun.waitFor(() -> ptr == null || !ptr.isRefreshing() && !ptr.isAutoRefresh());
    }

    /** Runs the main thread until the list shows exactly these doctor or hospital names. */
    public static void waitForNames(ListView list, List<String> expected) {
        try {
            AppRun.waitFor(() -> names(list).equals(expected));
        } catch (AssertionError e) {
            // The names are read once more after the wait gives up, so the failure shows what the
            // list holds.
            throw new AssertionError("expected " + expected + " but list shows " + names(list));
        }
    }

    /** The names shown by the list's rows (doctor or hospital names), in order. */
    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows whose item is null add no name, so the count covers only real entries.
            if (item != null) {
                View row = list.getAdapter().getView(i, null, list);
                TextView name = row.findViewById(R.id.doc_name);
                // Doctor rows, hospital doctor rows and hospital rows name their text view
                // differently, and the first one found is used.
                name = name != null ? name : (TextView) row.findViewById(R.id.hospital_doc_name);
                name = name != null ? name : (TextView) row.findViewById(R.id.tv_hospital_name);
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps the list's row that shows {@code name}. */
    public static void tapRow(ListView list, String name) {
        // names skips header rows while click positions count them. A name not shown gives -1 plus
        // the header count.
        int row = names(list).indexOf(name) + list.getHeaderViewsCount();
        list.performItemClick(null, row, row);
    }
}
