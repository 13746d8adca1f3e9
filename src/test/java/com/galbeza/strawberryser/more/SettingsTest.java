/*
 * Robolectric tests of the settings screen, the drawer's news, the system notifications and
 * signing out, all running against the app's server. Most tests sign in with their own phone but
 * the same password and open settings from the drawer through the local settings helper. Each test
 * then follows the screen that a click started. Results are checked in toasts, titles, started
 * intents, loaded WebView URLs and the default shared preferences. Two tests take other routes:
 * one reaches notifications through the older MainTabActivity tab bar, and one checks the ad popup
 * that appears after sign-in.
 */
package com.galbeza.strawberryser.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MainTabActivity;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void startServer() {
        // Runs before each test; the server is fetched again wherever a test reads its seed.
        AppRun.server();
    }

    /** Signs in and opens settings from the drawer. */
    private static Activity settings(String phone) {
        // Every account here shares this password and differs only by phone.
        return ProfileSteps.open(ProfileSteps.drawer(phone, "secret50"), R.id.layout_more_settings);
    }

    @Test
    public void drawerOpensSettings() {
        Activity settings = settings("13900000501");
        assertEquals(SettingsActivity.class, settings.getClass());
        assertEquals("设置", ProfileSteps.text(settings, R.id.title_name));
    }

    @Test
    public void feedbackIsSent() {
        Activity feedback = ProfileSteps.open(settings("13900000502"), R.id.layout_opinion_feedback);
        ((EditText) feedback.findViewById(R.id.comment_edit_content)).setText("挂号很方便");
        feedback.findViewById(R.id.btn_create_complete).performClick();
        AppRun.waitFor(feedback::isFinishing);
        // The success toast is read only after the feedback screen has finished.
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsCaughtByTheScreen() {
        Activity feedback = ProfileSteps.open(settings("13900000503"), R.id.layout_opinion_feedback);
        ((EditText) feedback.findViewById(R.id.comment_edit_content)).setText("   ");
        feedback.findViewById(R.id.btn_create_complete).performClick();
        // A fixed pause is used instead of waitFor, since the assert expects nothing to change and
        // would otherwise have nothing to wait on.
        AppRun.pass(Duration.ofSeconds(1));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutOpensTheServersAboutPage() {
        Activity settings = settings("13900000504");
        // Reads the settings screen's private aboutUrl field by reflection and waits until the
        // server's answer has set it before tapping About.
        AppRun.waitFor(() -> ReflectionHelpers.getField(settings, "aboutUrl") != null);
        Activity about = ProfileSteps.open(settings, R.id.layout_setting_about);
        assertEquals("关于草莓医生", ProfileSteps.text(about, R.id.title_name));
        // The loaded URL must equal pages.about from the server's seed data.
        assertEquals(AppRun.server().store.seed.getAsJsonObject("pages").get("about").getAsString(),
                shadowOf((WebView) about.findViewById(R.id.web_about)).getLastLoadedUrl());
    }

    @Test
    public void myNewsListsTheNewsAndOpensOne() {
        Activity news = ProfileSteps.open(ProfileSteps.drawer("13900000505", "secret50"), R.id.my_msg);
        // Taps row 4, the fifth news item; the page then opens with that item's url extra.
        ProfileSteps.tapRow(news, R.id.lv_tongzhi, 4);
        Activity page = AppRun.follow(news);
        assertEquals(BannerWapActivity.class, page.getClass());
        assertEquals("http://app.example/wap/news?id=22", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void systemNotificationsAreListed() {
        AppRun.signIn("13900000506", "secret50");
        // Uses the older MainTabActivity, whose fourth tab bar child leads to the messages entry.
        MainTabActivity main = AppRun.launch(MainTabActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        AppRun.pass(Duration.ofSeconds(1));
        Activity messages = ProfileSteps.open(main, R.id.layout_message);
        ProfileSteps.tapRow(messages, R.id.lv_tongzhi, 0);
        Activity notices = AppRun.follow(messages);
        // Row 1 of the notices list is tapped, and its text must then appear somewhere in the
        // window.
        ProfileSteps.tapRow(notices, R.id.notification_info, 1);
        assertTrue(AppRun.texts(notices.getWindow().getDecorView()).contains("冬季护肤讲座本周六开讲"));
    }

    @Test
    public void logOutReturnsToTheMainScreenSignedOut() {
        Activity settings = settings("13900000507");
        settings.findViewById(R.id.setting_quit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Sign-out happens only after the confirmation dialog's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short pause lets the sign-out finish before the next screen is followed.
        AppRun.pass(Duration.ofMillis(100));
        assertEquals(MainNewTabActivity.class, AppRun.follow(settings).getClass());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
        // The default passed is true, so this fails unless the key is present and false.
        assertFalse(preferences.getBoolean("preference_key_has_login", true));
        // The stored uid must be gone or null after sign-out.
        assertEquals(null, preferences.getString("preference_key_user_uid", null));
    }

    @Test
    public void adPopupOpensItsPageOnTap() {
        MainNewTabActivity main = ProfileSteps.drawer("13900000508", "secret50");
        // The ad popup appears after the main screen opens, so the test waits for it.
        AppRun.waitFor(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
        PopupWindow ad = shadowOf(main.getApplication()).getLatestPopupWindow();
        // The ad popup's image uses the qcode_image id; tapping it closes the popup and starts a
        // page with the ad's url extra.
        ad.getContentView().findViewById(R.id.qcode_image).performClick();
        assertFalse(ad.isShowing());
        assertEquals("http://app.example/wap/news?id=21", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }
}
