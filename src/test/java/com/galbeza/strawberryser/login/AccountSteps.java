package com.galbeza.strawberryser.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.galbeza.strawberryser.AppRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps of the account tests: typing into a screen, waiting for the screen it starts, the
 * session the app keeps and the code the server stand-in sent by SMS.
 */
final class AccountSteps {

    private AccountSteps() {
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits until {@code from} started a screen and launches it. */
    static Activity next(Activity from) {
        // Peeking leaves the started intent in place, so follow can still take and launch it.
        AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppRun.follow(from);
    }

    /** Waits until the screen shows {@code text} as a toast. */
    static void toast(String text) {
        AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The signed-in user's uid as the app keeps it ("" when signed out). */
    static String sessionUid() {
        String uid = session().getString("preference_key_user_uid", "");
        // Guards against a stored null, so callers only compare with "".
        return uid == null ? "" : uid;
    }

    static SharedPreferences session() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The last code the server stand-in sent to the phone by SMS. */
    static String smsCode(String phone) {
        // Holds only the latest code per phone; null when none was sent.
        return AppRun.server().store.codes.get(phone);
    }
}
