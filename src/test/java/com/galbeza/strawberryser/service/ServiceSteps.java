package com.galbeza.strawberryser.service;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MainTabActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared steps of the services tests: a signed-in user with orders in the server stand-in, the
 * service tab of the main screen, and the rows of its lists.
 */
public final class ServiceSteps {

    /**
     * All services tests share this one user, which is why signIn clears the user's orders.
     */
    static final String PHONE = "13900000011";
    /**
     * Never reset, so order ids stay unique across the tests of one run.
     */
    private static int nextId = 11000;

    private ServiceSteps() {
    }

    /** Signs in as the services user, who has no orders yet; returns the user's uid. */
    static String signIn() {
        AppRun.signIn(PHONE, "secret11");
        final String uid = AppRun.server().store.accounts.get(PHONE).uid;
        // Every change to the orders list here holds the store's lock.
        synchronized (AppRun.server().store) {
            AppRun.server().store.orders.removeIf(order -> uid.equals(order.get("uid")));
        }
        return uid;
    }

    /** Adds a paid order of {@code kind} with the doctor for the user, with the extra fields given in pairs; returns it. */
    static Map<String, Object> order(String uid, String kind, String doctorId, Object... fields) {
        Map<String, Object> order = new HashMap<>();
        // The first order gets "11000", the next "11001".
        order.put("id", String.valueOf(nextId++));
        order.put("uid", uid);
        order.put("kind", kind);
        order.put("doctor_id", doctorId);
        order.put("time", System.currentTimeMillis());
        order.put("paid", true);
        // Fields come as key/value pairs: an odd count throws ArrayIndexOutOfBoundsException, and
        // a key that is not a String throws ClassCastException. A pair may also override a default
        // above, such as paid or time.
        for (int i = 0; i < fields.length; i += 2) {
            order.put((String) fields[i], fields[i + 1]);
        }
        synchronized (AppRun.server().store) {
            AppRun.server().store.orders.add(order);
        }
        return order;
    }

    /** Opens the main screen's service tab (我的服务); returns the main screen. */
    public static FragmentActivity servicesTab() {
        FragmentActivity main = AppRun.launch(MainTabActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        AppRun.pass(Duration.ofMillis(200));
        return main;
    }

    /** The view {@code id} of the service tab's page. */
    public static <T extends View> T inTab(FragmentActivity main, int id) {
        // This works only after servicesTab: without the fragment tagged FragmentPage3 it throws
        // NullPointerException. The cast to T is unchecked.
        return (T) main.getSupportFragmentManager().findFragmentByTag("FragmentPage3").getView().findViewById(id);
    }

    /** Waits until the list shows a row whose texts contain {@code text}; returns that row. */
    public static View row(final AbsListView list, final String text) {
        // A lambda cannot assign a local variable, so the found row is passed out through this
        // array.
        final View[] found = new View[1];
        AppRun.waitFor(() -> {
            // Only rows on screen are searched; a row scrolled out of view is never found.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the row showing {@code text}. */
    public static void tap(AbsListView list, String text) {
        View row = row(list, text);
        // The position comes from the list, so it is the row's adapter position even when the list
        // is scrolled.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
