package com.galbeza.strawberryser.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.TheDoctorHomePageActivity;
import com.galbeza.strawberryser.service.ServiceSteps;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * Shared steps of the consultation and payment tests: a signed-in user on a doctor's home page
 * taps a service tile, picks times in the time dialogs and follows the screens that open.
 */
public final class ConsultSteps {

    /**
     * This is a different account from HomeSteps.PHONE. lastOrder finds its orders through this
     * number.
     */
    static final String PHONE = "13900000009";
    static final String DOCTOR = "101";

    private ConsultSteps() {
    }

    /** Signs in and opens the doctor's home page as the doctor lists do; returns once it loaded. */
    static TheDoctorHomePageActivity doctorHomePage(String doctor) {
        AppRun.signIn(PHONE, "pass09");
        // The extra key is spelled exactly as the doctor lists send it, and HomeTabsTest checks
        // the same key.
        Intent intent = new Intent().putExtra("DocotorNema", "王丽").putExtra("userId", doctor);
        TheDoctorHomePageActivity home = AppRun.launch(TheDoctorHomePageActivity.class, intent);
        AppRun.pass(Duration.ofMillis(300));
        TextView hospital = home.findViewById(R.id.dactor_page_hospital_name);
        // The hospital line counts as loaded once it holds ", ".
        AppRun.waitFor(() -> hospital.getText().toString().contains(", "));
        return home;
    }

    /** Taps the view and follows the screen it (or a request it sends) starts. */
    static Activity tapAndFollow(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        // The next screen may start only after a request is answered, so next waits for it.
        return next(from);
    }

    /** Taps the service tile and the buy button of the dialog it shows; returns the order screen. */
    static Activity tileAndBuy(Activity home, int tileId) {
        home.findViewById(tileId).performClick();
        // The private doctor's tile shows a progress dialog first, while it asks for open orders.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn).performClick();
        return next(home);
    }

    /** Orders a phone consultation at tomorrow's first free time; returns the payment screen. */
    static Activity phonePayment(Activity home) {
        Activity order = tileAndBuy(home, R.id.layout_phone_consulting);
        order.findViewById(R.id.phone_yuyue_layout).performClick();
        order.findViewById(R.id.edit_time).performClick();
        // Day index 1 is tomorrow.
        pickTime(1);
        return tapAndFollow(order, R.id.btn_tatol_price);
    }

    /** Registers an appointment at tomorrow's first free time; returns the payment screen. */
    static Activity appointmentPayment(Activity home) {
        Activity details = tileAndBuy(home, R.id.layout_registered_consulting);
        details.findViewById(R.id.time_id).performClick();
        pickTime(1);
        return tapAndFollow(details, R.id.guahao_liji_zhifu);
    }

    /** Waits for the screen {@code from} starts and launches it. */
    public static Activity next(Activity from) {
        // Peeking leaves the intent in place for follow to take.
        AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppRun.follow(from);
    }

    /** In the shown time dialog: the day at {@code day}, its first free time, confirm. */
    static void pickTime(int day) {
        // A progress dialog may be the latest one at first, so this waits for a dialog that has a
        // confirm button.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> days = dialog.findViewById(R.id.grid);
        // No item view is passed; the position and id are both the day index.
        days.performItemClick(null, day, day);
        AdapterView<?> times = dialog.findViewById(R.id.gridview);
        // Position 0 is the first free time.
        times.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.confirm).performClick();
    }

    /** Opens 我的服务 and taps the current service showing {@code text}; returns the screen it opens. */
    static Activity serviceRow(String text) {
        FragmentActivity main = ServiceSteps.servicesTab();
        ServiceSteps.tap(ServiceSteps.inTab(main, R.id.find_doctor_listview), text);
        return next(main);
    }

    /** The user's last stored order of the kind, or null. */
    static Map<String, Object> lastOrder(String kind) {
        // This throws if PHONE has no account in the store.
        String uid = AppRun.server().store.accounts.get(PHONE).uid;
        Map<String, Object> last = null;
        // Every order is scanned and the last match wins, so "last" means the latest only while
        // store.orders keeps insertion order. It returns null when nothing matches.
        for (Map<String, Object> order : AppRun.server().store.orders) {
            if (kind.equals(order.get("kind")) && uid.equals(order.get("uid"))) {
                last = order;
            }
        }
        return last;
    }

    static String texts(Activity activity) {
        // This takes the texts of the whole window, dialogs excluded.
        return AppRun.texts(activity.getWindow().getDecorView());
    }
}
