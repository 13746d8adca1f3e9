package com.galbeza.strawberryser.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.galbeza.strawberryser.R;

/**
 * Common parent of the app's screens: short messages and the no-network notice.
 */
public class BaseActivity extends FragmentActivity {

    /** Makes the screen's AQuery ajax calls (it only keeps the activity, so it is made up front). */
    protected com.androidquery.AQuery aq = new com.androidquery.AQuery(this);

    /** The signed-in user's uid ("" when nobody is signed in), read from the default preferences. */
    protected String userId;

    /** Parses the JSON answers of the screen's ajax calls into the model classes. */
    protected com.google.gson.Gson gson = new com.google.gson.Gson();

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, so views built there see the current uid.
        userId = android.preference.PreferenceManager.getDefaultSharedPreferences(this)
                .getString("preference_key_user_uid", "");
        // Called before a subclass's own onCreate body runs, so before its setContentView. An
        // initView that looks up views must set the content view itself.
        initView();
    }

    /** Registers a receiver of the app's own pay results; from Android 13 on, other apps can't send to it. */
    protected void registerPayReceiver(android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 there is no export flag to pass.
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user may have signed in or out on another screen meanwhile.
        userId = android.preference.PreferenceManager.getDefaultSharedPreferences(this)
                .getString("preference_key_user_uid", "");
    }

    /** The screen last resumed, for dialogs raised from static code (null before any). */
    private static java.lang.ref.WeakReference<android.app.Activity> currentActivity;

    public static android.app.Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Set after the screen and its fragments have resumed. The weak reference lets a finished
        // screen be collected, and once it has been, getCurrentActivity returns null.
        currentActivity = new java.lang.ref.WeakReference<android.app.Activity>(this);
    }

    /** Screens that build their views here get it called from onCreate; the others leave it empty. */
    protected void initView() {
    }

    /** The app's screens that are open now, oldest first, for finishAll(). */
    private static final java.util.List<BaseActivity> openActivities = new java.util.ArrayList<BaseActivity>();

    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        openActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so finishAll no longer reaches a screen that is being
        // destroyed.
        openActivities.remove(this);
        super.onDestroy();
    }

    /** Finishes every open screen of the app, this one too (a screen started just before stays). */
    public void finishAll() {
        // Iterates a copy so that removals from onDestroy cannot disturb the loop.
        for (BaseActivity activity : new java.util.ArrayList<BaseActivity>(openActivities)) {
            activity.finish();
        }
        // Also covers this screen before its onPostCreate has listed it.
        finish();
    }

    public void showToast(String text) {
        showToast(this, text);
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user that the network is off. */
    public void showNetworkDialog() {
        showToast(getString(R.string.network_isnot_available));
    }
}
