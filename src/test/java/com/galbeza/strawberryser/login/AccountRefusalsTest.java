/*
 * Checks that the login, registration, forgot-password and set-new-password screens refuse bad
 * input, whether the screen or the server does the refusing. Each test launches one screen against
 * the server from AppRun.server() and types with AccountSteps. It then waits for the exact refusal
 * toast and checks that nothing moved on: no session uid, no SMS code, no new account, no
 * unchanged password replaced, or no next screen. Accounts that must already exist are written
 * straight into the server's store. Each test uses its own phone number.
 */
package com.galbeza.strawberryser.login;

import static com.galbeza.strawberryser.login.AccountSteps.sessionUid;
import static com.galbeza.strawberryser.login.AccountSteps.smsCode;
import static com.galbeza.strawberryser.login.AccountSteps.toast;
import static com.galbeza.strawberryser.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.login.activity.ForgotPasswordActivity;
import com.galbeza.strawberryser.login.activity.GetVerificationCodeActivity1;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.login.activity.RegisteredActivity;
import com.galbeza.strawberryser.login.activity.SetNewPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** What the account screens and the server refuse: unknown or taken phones, wrong codes and passwords. */
@RunWith(RobolectricTestRunner.class)
public class AccountRefusalsTest {

    @Before
    public void startServer() {
        // Every test needs the server running before its screen is launched.
        AppRun.server();
    }

    @Test
    public void loginRefusesAnUnknownPhone() {
        Activity login = AppRun.launch(LoginActivity.class);
        type(login, R.id.login_account_edittext, "13900030011");
        type(login, R.id.login_passwd, "berry123");
        login.findViewById(R.id.btn_login).performClick();
        toast("该手机号未注册");
        assertFalse(login.isFinishing());
        assertEquals("", sessionUid());
    }

    @Test
    public void aRegisteredPhoneGetsNoRegistrationCode() {
        String phone = "13900030012";
        // Registering in the store directly makes the phone already taken, without going through
        // the register screen.
        AppRun.server().store.register(phone, "berry123");
        Activity register = AppRun.launch(RegisteredActivity.class);
        type(register, R.id.regist_account_edittext, phone);
        register.findViewById(R.id.btn_registered).performClick();
        toast("该手机号已注册");
        // The refusal comes before any SMS is sent, so the store holds no code for this phone.
        assertNull(smsCode(phone));
        // An unchanged label shows that the resend countdown never started.
        assertEquals("获取验证码", ((TextView) register.findViewById(R.id.btn_registered)).getText().toString());
    }

    @Test
    public void registeringChecksTheCodeThenThePasswordLength() {
        String phone = "13900030013";
        Activity register = AppRun.launch(RegisteredActivity.class);
        type(register, R.id.regist_account_edittext, phone);
        TextView getCode = (TextView) register.findViewById(R.id.btn_registered);
        getCode.performClick();
        // The label ends in 秒 only once the countdown runs, which follows a successful code
        // request, so smsCode is set before it is read below.
        AppRun.waitFor(() -> getCode.getText().toString().endsWith("秒"));
        type(register, R.id.edt_password, "berry123");
        // Appending a digit to the sent code gives a code that can never match it.
        type(register, R.id.edit_code, smsCode(phone) + "1");
        register.findViewById(R.id.btn_set_password).performClick();
        toast("验证码不正确");

        type(register, R.id.edit_code, smsCode(phone));
        // "berry" has 5 characters, below the 6 to 14 range. Because the code is now right, this
        // second refusal shows that the code is checked first and the length second.
        type(register, R.id.edt_password, "berry");
        register.findViewById(R.id.btn_set_password).performClick();
        toast("密码为6-14位字符");
        // Neither refusal created an account or opened the next screen.
        assertNull(AppRun.server().store.accounts.get(phone));
        assertNull(shadowOf(register).getNextStartedActivity());

        // The phone is taken after the code was sent, so the code and the 8-character password now
        // pass. Only the server's final registration can refuse, and it answers 注册失败.
        AppRun.server().store.register(phone, "other123");
        type(register, R.id.edt_password, "berry123");
        register.findViewById(R.id.btn_set_password).performClick();
        toast("注册失败");
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void anUnknownPhoneGetsNoResetCode() {
        Activity forgot = AppRun.launch(ForgotPasswordActivity.class);
        type(forgot, R.id.regist_account_edittext, "13900030014");
        // The request for a reset code is refused before any code is sent.
        forgot.findViewById(R.id.btn_registered).performClick();
        toast("该手机号未注册");
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void aResetNeedsTheSentCodeAndTwoMatchingPasswords() {
        String phone = "13900030015";
        Store.Account account = AppRun.server().store.register(phone, "berry123");
        Activity forgot = AppRun.launch(ForgotPasswordActivity.class);
        type(forgot, R.id.regist_account_edittext, phone);
        forgot.findViewById(R.id.btn_registered).performClick();
        // A known phone does get a code, and the next screen is where it is typed in.
        Activity code = AccountSteps.next(forgot);
        type(code, R.id.register_vierfication_cod_text2, smsCode(phone) + "1");
        // The wrong code keeps the user on the code screen.
        code.findViewById(R.id.btn_create_complete).performClick();
        toast("验证码不正确");
        assertNull(shadowOf(code).getNextStartedActivity());

        // The code screen refused, so the new-password screen is launched directly with the phone
        // extra it expects.
        Activity newPassword = AppRun.launch(SetNewPasswordActivity.class, new Intent().putExtra("phone", phone));
        type(newPassword, R.id.input_new_password, "mulberry9");
        // The two passwords differ only in their last character.
        type(newPassword, R.id.repeat_password, "mulberry8");
        newPassword.findViewById(R.id.btn_create_complete).performClick();
        toast("两次密码输入不一致！请重新输入");
        // account is the same Store.Account that register returned, so reading it after the
        // refusal shows that the stored password was not replaced.
        assertEquals("berry123", account.password);
    }
}
