/*
 * Drives the account screens under Robolectric from the first tap to the saved result: each test
 * launches a screen, types with AccountSteps.type, clicks through, and moves to the started screen
 * with AppRun.follow or AccountSteps.next. Outcomes are checked on both sides: the server store's
 * account (password, uid) and the app's session uid, plus whether EMClient reports a login. Tests
 * that need an existing account seed it with store.register, and each uses a phone of its own so
 * their accounts stay apart.
 */
package com.galbeza.strawberryser.login;

import static com.galbeza.strawberryser.login.AccountSteps.next;
import static com.galbeza.strawberryser.login.AccountSteps.sessionUid;
import static com.galbeza.strawberryser.login.AccountSteps.smsCode;
import static com.galbeza.strawberryser.login.AccountSteps.toast;
import static com.galbeza.strawberryser.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.login.activity.ForgotPasswordActivity;
import com.galbeza.strawberryser.login.activity.GetVerificationCodeActivity1;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.login.activity.PasswordGetCodeActivity;
import com.galbeza.strawberryser.login.activity.RegisteredActivity;
import com.galbeza.strawberryser.login.activity.SetNewPasswordActivity;
import com.galbeza.strawberryser.login.activity.SetPasswordSuccessActivity;
import com.galbeza.strawberryser.more.SettingsActivity;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;

/** The account's jobs, each from the screen it starts on: register, log in and out, reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void startServer() {
        // Runs before every test for its effect only; the tests reach the same call later for its
        // store, to seed accounts and codes and to read back what the screens saved.
        AppRun.server();
    }

    @Test
    public void registeringANewPhoneSignsIn() {
        String phone = "13900030001";
        Activity login = AppRun.launch(LoginActivity.class);
        login.findViewById(R.id.btn_registered).performClick();
        Activity register = AppRun.follow(login);
        assertEquals(RegisteredActivity.class, register.getClass());
        type(register, R.id.regist_account_edittext, phone);
        TextView getCode = (TextView) register.findViewById(R.id.btn_registered);
        getCode.performClick();
        // Waits until the button label ends with "秒" (seconds), which the test takes as the sign
        // that the code request has gone through, so smsCode can read the code the server holds
        // for this phone.
        AppRun.waitFor(() -> getCode.getText().toString().endsWith("秒"));
        type(register, R.id.edit_code, smsCode(phone));
        type(register, R.id.edt_password, "berry123");
        register.findViewById(R.id.btn_set_password).performClick();

        // Registering does not stay on the register screen: it hands back to the login screen,
        // with the new phone already filled in.
        Activity back = next(register);
        Store.Account account = AppRun.server().store.accounts.get(phone);
        assertEquals("berry123", account.password);
        // The session holds the uid the server gave the new account, so registering also signs in.
        assertEquals(account.uid, sessionUid());
        assertEquals(LoginActivity.class, back.getClass());
        assertEquals(phone, ((TextView) back.findViewById(R.id.login_account_edittext)).getText().toString());
    }

    @Test
    public void logOutFromTheSettingsThenLogInAgain() {
        String phone = "13900030002";
        AppRun.signIn(phone, "berry123");
        String uid = AppRun.server().store.accounts.get(phone).uid;
        assertEquals(uid, sessionUid());
        assertTrue(EMClient.getInstance().isLoggedInBefore());

        Activity main = AppRun.launch(MainNewTabActivity.class);
        main.findViewById(R.id.layout_more_settings).performClick();
        Activity settings = AppRun.follow(main);
        assertEquals(SettingsActivity.class, settings.getClass());
        settings.findViewById(R.id.setting_quit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainNewTabActivity.class, next(settings).getClass());
        assertEquals("", sessionUid());
        // Read with a default of true, a false result means the flag was stored as false by the
        // logout, not merely missing.
        assertFalse(AccountSteps.session().getBoolean("preference_key_has_login", true));
        assertFalse(EMClient.getInstance().isLoggedInBefore());

        // Signing in again must give the same uid as before, so logging out leaves the server's
        // account as it was.
        AppRun.signIn(phone, "berry123");
        assertEquals(uid, sessionUid());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        String phone = "13900030003";
        AppRun.server().store.register(phone, "berry123");
        Activity login = AppRun.launch(LoginActivity.class);
        type(login, R.id.login_account_edittext, phone);
        // Deliberately the registered password with its digits reversed ("berry123" vs
        // "berry321").
        type(login, R.id.login_passwd, "berry321");
        login.findViewById(R.id.btn_login).performClick();
        toast("密码错误");
        // A refused login leaves the screen open and the session uid empty.
        assertFalse(login.isFinishing());
        assertEquals("", sessionUid());
    }

    @Test
    public void resettingAForgottenPasswordLetsTheNewOneIn() {
        String phone = "13900030004";
        AppRun.server().store.register(phone, "berry123");
        Activity login = AppRun.launch(LoginActivity.class);
        login.findViewById(R.id.forgot_password).performClick();
        Activity forgot = AppRun.follow(login);
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());
        type(forgot, R.id.regist_account_edittext, phone);
        forgot.findViewById(R.id.btn_registered).performClick();
        Activity code = next(forgot);
        assertEquals(GetVerificationCodeActivity1.class, code.getClass());
        type(code, R.id.register_vierfication_cod_text2, smsCode(phone));
        code.findViewById(R.id.btn_create_complete).performClick();
        Activity newPassword = AppRun.follow(code);
        assertEquals(SetNewPasswordActivity.class, newPassword.getClass());
        type(newPassword, R.id.input_new_password, "mulberry9");
        type(newPassword, R.id.repeat_password, "mulberry9");
        newPassword.findViewById(R.id.btn_create_complete).performClick();
        Activity success = next(newPassword);
        assertEquals(SetPasswordSuccessActivity.class, success.getClass());
        success.findViewById(R.id.again_login).performClick();
        Activity again = AppRun.follow(success);
        assertEquals(LoginActivity.class, again.getClass());

        type(again, R.id.login_account_edittext, phone);
        type(again, R.id.login_passwd, "mulberry9");
        again.findViewById(R.id.btn_login).performClick();
        // Login answers asynchronously; the screen finishing is the signal that the session has
        // been written.
        AppRun.waitFor(again::isFinishing);
        assertEquals(AppRun.server().store.accounts.get(phone).uid, sessionUid());
    }

    @Test
    public void theSecondCodeScreenHandsThePhoneOnToTheNewPassword() {
        String phone = "13900030006";
        AppRun.server().store.register(phone, "berry123");
        // Puts a code in the store directly, so this screen never has to request one; the phone
        // reaches the screen only through the "phone" extra.
        AppRun.server().store.codes.put(phone, "246810");
        Activity code = AppRun.launch(PasswordGetCodeActivity.class, new Intent().putExtra("phone", phone));
        code.findViewById(R.id.btn_create_complete).performClick();
        Activity newPassword = AppRun.follow(code);
        type(newPassword, R.id.input_new_password, "mulberry9");
        type(newPassword, R.id.repeat_password, "mulberry9");
        newPassword.findViewById(R.id.btn_create_complete).performClick();
        assertEquals(SetPasswordSuccessActivity.class, next(newPassword).getClass());
        assertEquals("mulberry9", AppRun.server().store.accounts.get(phone).password);
    }

    @Test
    public void anEmptyPhoneIsCaughtBeforeAnyRequest() {
        Activity login = AppRun.launch(LoginActivity.class);
        // An empty phone with a valid password: the check must come from the screen itself.
        type(login, R.id.login_account_edittext, "");
        type(login, R.id.login_passwd, "berry123");
        login.findViewById(R.id.btn_login).performClick();
        toast("请输入用户名");
        // Neither a new screen nor finishing, so no login went through.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
