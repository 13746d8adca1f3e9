package com.galbeza.strawberryser.more;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

import java.time.Duration;

/** Shared steps of the profile and settings tests: the signed-in main screen, its drawer and rows. */
final class ProfileSteps {

    private ProfileSteps() {
    }

    /** Signs in, opens the main screen and its drawer from the title bar button. */
    static MainNewTabActivity drawer(String phone, String password) {
        AppRun.signIn(phone, password);
        MainNewTabActivity main = AppRun.launch(MainNewTabActivity.class);
        main.findViewById(R.id.left_image).performClick();
        // Gives the drawer's open call time to run before frames are drawn.
        AppRun.pass(Duration.ofSeconds(1));
        // The drawer slides on drawn frames, which Robolectric does not draw by itself: draw two.
        View screen = main.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the window must already be laid out
        // here.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 2; i++) {
            screen.draw(frame);
            AppRun.pass(Duration.ofMillis(100));
        }
        return main;
    }

    /** Clicks the view and launches the screen it started. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return AppRun.follow(from);
    }

    /** Opens the profile from the drawer and waits for its answer. */
    static Activity profile(MainNewTabActivity main) {
        Activity profile = open(main, R.id.menu_left_myinfo_layout);
        // The nickname stays empty until the profile's server answer arrives.
        AppRun.waitFor(() -> text(profile, R.id.my_nicheng).length() > 0);
        return profile;
    }

    /** Waits for the list to fill and taps its row. */
    static void tapRow(Activity screen, int listId, int row) {
        ListView list = (ListView) screen.findViewById(listId);
        // The list must have more rows than the tapped index.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // Builds the row views, so the item click has a child view to act on.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
    }

    /** Types the old password and the new one twice and taps 完成. */
    static void changePassword(Activity change, String old, String fresh) {
        ((EditText) change.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) change.findViewById(R.id.et_again_password)).setText(fresh);
        change.findViewById(R.id.btn_create_complete).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
