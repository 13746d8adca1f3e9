/*
 * Robolectric tests that edit the profile reached through the main screen's drawer and check the
 * result both on screen and in the server's stored accounts. Each test signs in with its own phone
 * and password through ProfileSteps.drawer, so changes to one account cannot leak into another
 * test. Every profile check reopens the profile through ProfileSteps.profile, which waits for the
 * nickname field to fill. Because of that wait, the values read reflect the server's latest
 * answer, not what was typed. The last tests cover the drawer's QR card popup and the
 * service-phone dialog that starts a call.
 */
package com.galbeza.strawberryser.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void startServer() {
        // Runs before each test; the returned server is not kept, and tests that need it call
        // AppRun.server() again.
        AppRun.server();
    }

    @Test
    public void drawerOpensTheProfile() {
        MainNewTabActivity main = ProfileSteps.drawer("13900000401", "secret41");
        // Checks the left drawer is open, which ProfileSteps.drawer only reaches after drawing
        // frames.
        assertTrue(((DrawerLayout) main.findViewById(R.id.main)).isDrawerOpen(Gravity.LEFT));
        Activity profile = ProfileSteps.profile(main);
        // A new account's nickname is its phone number; the phone row masks the four middle digits
        // with asterisks, keeping the first three and the last four.
        assertEquals("13900000401", ProfileSteps.text(profile, R.id.my_nicheng));
        assertEquals("139****0401", ProfileSteps.text(profile, R.id.user_phone));
    }

    @Test
    public void nicknameAndSignatureShowOnTheProfile() {
        MainNewTabActivity main = ProfileSteps.drawer("13900000402", "secret42");
        Activity name = ProfileSteps.open(ProfileSteps.profile(main), R.id.layout_personal_name);
        ((EditText) name.findViewById(R.id.et_change_name)).setText("草莓 & 小明");
        name.findViewById(R.id.btn_create_complete).performClick();
        // The edit screen finishes only after saving, so reopening the profile before this could
        // read the old nickname.
        AppRun.waitFor(name::isFinishing);
        Activity desc = ProfileSteps.open(ProfileSteps.profile(main), R.id.layout_change_signature);
        ((EditText) desc.findViewById(R.id.et_desc_content)).setText("早睡早起");
        desc.findViewById(R.id.btn_save_desc).performClick();
        AppRun.waitFor(desc::isFinishing);

        Activity profile = ProfileSteps.profile(main);
        assertEquals("草莓 & 小明", ProfileSteps.text(profile, R.id.my_nicheng));
        assertEquals("早睡早起", ProfileSteps.text(profile, R.id.tv_signature));
    }

    @Test
    public void pickedProvinceAndCityAreSavedAsTheRegion() {
        MainNewTabActivity main = ProfileSteps.drawer("13900000403", "secret43");
        Activity provinces = ProfileSteps.open(ProfileSteps.profile(main), R.id.layout_diqu);
        // Province row 2 opens a city list; city row 1 finishes it, and the profile then shows
        // province and city joined by one space.
        ProfileSteps.tapRow(provinces, R.id.diqu_name, 2);
        Activity cities = AppRun.follow(provinces);
        ProfileSteps.tapRow(cities, R.id.diqu_name, 1);
        AppRun.waitFor(cities::isFinishing);
        assertEquals("广东 深圳", ProfileSteps.text(ProfileSteps.profile(main), R.id.tv_diqu));
    }

    @Test
    public void changedPasswordSignsOutAndTheNewOneSignsIn() {
        Activity change = ProfileSteps.open(ProfileSteps.profile(ProfileSteps.drawer("13900000404", "secret44")),
                R.id.layout_change_password);
        ProfileSteps.changePassword(change, "secret44", "newpass44");
        AppRun.waitFor(change::isFinishing);
        // After a successful change, the app leaves for the main screen with an exit extra set to
        // true, meaning the user is signed out.
        Activity main = AppRun.follow(change);
        assertEquals(MainNewTabActivity.class, main.getClass());
        assertTrue(main.getIntent().getBooleanExtra("exit", false));
        // Signing in with the new password is the closing step of this test.
        AppRun.signIn("13900000404", "newpass44");
    }

    @Test
    public void wrongOldPasswordIsRefusedAndKeepsThePassword() {
        Activity change = ProfileSteps.open(ProfileSteps.profile(ProfileSteps.drawer("13900000405", "secret45")),
                R.id.layout_change_password);
        ProfileSteps.changePassword(change, "wrongold45", "newpass45");
        // Polls the latest toast until it shows the wrong-old-password message.
        AppRun.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The change screen stays open after the refusal.
        assertTrue(!change.isFinishing());
        // Reads the password the server stored for the account, which must still be the original
        // one.
        assertEquals("secret45", AppRun.server().store.accounts.get("13900000405").password);
    }

    @Test
    public void qrCodeCardShowsTheUser() {
        MainNewTabActivity main = ProfileSteps.drawer("13900000406", "secret46");
        main.findViewById(R.id.code).performClick();
        // The card is whatever popup the application showed last after the QR button was clicked.
        PopupWindow card = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(card.isShowing());
        String uid = AppRun.server().store.accounts.get("13900000406").uid;
        // The card text must hold "User ID:" followed by the uid the server stored for this
        // account.
        assertTrue(AppRun.texts(card.getContentView()).contains("User ID:" + uid));
        // The QR image shows right after sign-in, before the profile was ever opened.
        ImageView code = card.getContentView().findViewById(R.id.qcode_image);
        // Waits until the QR image has a drawable.
        AppRun.waitFor(() -> code.getDrawable() != null);
    }

    @Test
    public void servicePhoneDialogCallsTheShownNumber() {
        MainNewTabActivity main = ProfileSteps.drawer("13900000407", "secret47");
        main.findViewById(R.id.layout_kefu_tel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The number is read from the drawer row, so the dialog and the call must match whatever
        // the server supplied.
        String number = ProfileSteps.text(main, R.id.tv_kefu_tel);
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains(number));
        dialog.findViewById(R.id.dialog_verify_confirm_text).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Confirming starts ACTION_CALL with a tel: URI built from the shown number.
        assertEquals("tel:" + number, call.getDataString());
    }
}
