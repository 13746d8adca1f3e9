package com.galbeza.strawberryser.medicinal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Steps of the shop tests, as a user takes them: the main screen's 药品 tab, its medicine list,
 * its category and sort choices, and the cart at its foot. Its list and drop-down steps serve the
 * encyclopedia, question library and reading tests too.
 */
public final class ShopSteps {

    final Activity main;

    /** Opens the main screen and its 药品 tab, and waits for the first medicines. */
    ShopSteps() {
        main = AppRun.launch(MainNewTabActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        settle(() -> count(list()) > 0);
    }

    /** Lets the delayed posts run, then waits until the condition holds. */
    public static void settle(BooleanSupplier condition) {
        // The first pause lets delayed posts run; the last lets what they post in turn finish
        // before the caller reads the screen.
        AppRun.pass(Duration.ofMillis(300));
        AppRun.waitFor(condition);
        AppRun.pass(Duration.ofMillis(300));
    }

    ListView list() {
        return (ListView) main.findViewById(R.id.find_doctor_listview);
    }

    ListView cartList() {
        return (ListView) main.findViewById(R.id.pop_shopcar_listview);
    }

    /** Rows of a list, without its load-more footer. */
    public static int count(ListView list) {
        Adapter adapter = list.getAdapter();
        // With a load-more footer the list wraps its adapter; the wrapped count leaves the footer
        // out.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** The medicine names the list holds, in order. */
    List<String> names() {
        return texts(list(), R.id.doc_name);
    }

    /** The text of the view {@code id} in each row of a list, in order. */
    public static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // Rows are built from the adapter, so rows scrolled out of view are read too.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The shown row of a list at this position. */
    public static View row(ListView list, int position) {
        // Children hold only shown rows, counted from the first visible one; an unshown position
        // gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a filter (its layout id) and picks the entry of that name in its drop-down. */
    void choose(int filter, String name) {
        main.findViewById(filter).performClick();
        pick(name);
    }

    /** Picks the entry of that name in the drop-down list shown last. */
    public static void pick(String name) {
        ListView entries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_pop);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            View entry = entries.getAdapter().getView(i, null, entries);
            if (((TextView) entry.findViewById(R.id.tv_pop)).getText().toString().equals(name)) {
                entries.performItemClick(entry, i, i);
                return;
            }
        }
        // A missing entry fails at once instead of letting a later check time out.
        throw new AssertionError("no entry " + name);
    }

    /** What the load-more footer of a list says. */
    public static String footer(ListView list) {
        // The footer is the adapter's last entry, after all the rows.
        return ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString();
    }

    /** Taps the plus (or minus) of a shown row, and waits for the cart's answer. */
    void tap(ListView list, int position, int button) {
        // Text and visibility both count, so the first add (hidden to "1") and the last removal
        // (back to hidden) also end the wait.
        String before = badge().getText() + "" + badge().getVisibility();
        row(list, position).findViewById(button).performClick();
        settle(() -> !before.equals(badge().getText() + "" + badge().getVisibility()));
    }

    /**
     * The shop page a WebView loaded last, as the shop's server gives it (Robolectric's WebView
     * loads nothing, so the test reads the page for it).
     */
    static String page(WebView web) throws IOException {
        // The page is fetched from the loaded URL itself.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The red count over the cart icon. */
    TextView badge() {
        // The badge is the second child of the cart icon's parent.
        return (TextView) ((ViewGroup) main.findViewById(R.id.cart_imageView).getParent()).getChildAt(1);
    }
}
