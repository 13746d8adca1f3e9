package com.galbeza.strawberryser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeza.strawberryser.login.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app as its host would, for tests and StartApp: starts the server stand-in, launches
 * screens, follows the screens they start and lets the main thread run while replies come in.
 */
public final class AppRun {

    private AppRun() {
    }

    public static StubServer server() {
        return StubServer.start();
    }

    /**
     * Signs in as a user would: a registered user (registered here when new) types the phone and
     * password into LoginActivity and taps the login button; returns once the screen closed.
     */
    public static void signIn(String phone, String password) {
        // Registered before the login screen opens, so the login request finds the user.
        server().store.register(phone, password);
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_account_edittext)).setText(phone);
        ((EditText) login.findViewById(R.id.login_passwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the login screen.
        waitFor(login::isFinishing);
    }

    /** Creates, starts and resumes the screen for the intent. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** Launches the screen that {@code from} started last; fails when it started none. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity takes the intent off the list, so each started screen is followed
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets time pass on the main thread (delayed posts run). */
    public static void pass(Duration time) {
        // Runs posts that fall due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Runs the main thread until the condition holds, letting its clock move on a frame at each
     * look (so layouts and short delays happen while replies come in); fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time; the main thread's own clock moves 16 ms per look.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // Real sleep, so replies coming from other threads have time to arrive.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown views under {@code view}, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view and all its children are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
