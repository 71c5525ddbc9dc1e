/*
 * Robolectric tests drive the account screens against the ApiServer stub in server. They then
 * check the stub's records, BaseService's in-memory session and the token saved in preferences.
 * Screens are started with open and followed with waitForNext. Asynchronous replies are awaited
 * with waitUntil or waitForToast, while local form checks are asserted straight after the click.
 */
package cn.brivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.ApiServer;
import cn.brivenix.activity.ForgetPasswordActivity;
import cn.brivenix.activity.LoginActivity;
import cn.brivenix.activity.MainActivity;
import cn.brivenix.activity.ModifyPasswordActivity;
import cn.brivenix.activity.MySetActivity;
import cn.brivenix.activity.RegisterActivity;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.encrpty.Encrpty;

public class AccountTest extends AppTestBase {

    /**
     * An 11-digit number that passes the app's mobile pattern.
     */
    private static final String PHONE = "13800000021";

    /**
     * No starting intent; the two-argument open is inherited.
     */
    private <A extends Activity> A open(Class<A> type) {
        return open(type, null);
    }

    /** Fills the given EditTexts in order, then clicks the view. */
    private void submit(Activity a, int button, Object... idsAndTexts) {
        // Arguments alternate view id and text, e.g. R.id.a, "x", R.id.b, "y", so they must come
        // in pairs.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        // Runs queued main-looper tasks so the typed text has settled before the click.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(button).performClick();
    }

    private String savedToken() {
        // null when no token has been saved under that key.
        return BaseService.getInstance().context.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", null);
    }

    /**
     * Logged in means the in-memory customer and token and the persisted token all match the
     * stub's customer.
     */
    private void assertLoggedIn(ApiServer.Customer c) {
        assertEquals(c.custId, BaseService.getInstance().custInfo.custId);
        assertEquals(c.token, BaseService.getInstance().token);
        assertEquals(c.token, savedToken());
    }

    @Test
    public void registerWithTheSmsCodeLogsIn() {
        RegisterActivity a = open(RegisterActivity.class);
        submit(a, R.id.security_code, R.id.user_account_et, PHONE);
        // The code arrives asynchronously; once the stub records it, the test types that same
        // code.
        waitUntil(() -> server.smsCodes.containsKey(PHONE));
        submit(a, R.id.register, R.id.security_code_et, server.smsCodes.get(PHONE),
                R.id.user_password_et, "abc12345", R.id.repeat_password_et, "abc12345");
        waitForNext(a, MainActivity.class);
        ApiServer.Customer c = server.customersByPhone.get(PHONE);
        // The stub must hold the password as Encrpty.encrypt of phone and password.
        assertEquals(Encrpty.encrypt(PHONE, "abc12345"), c.password);
        assertLoggedIn(c);
        // Registration finishes itself after starting MainActivity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerRejectsDifferentPasswords() {
        RegisterActivity a = open(RegisterActivity.class);
        submit(a, R.id.register, R.id.user_account_et, PHONE, R.id.security_code_et, "1234",
                R.id.user_password_et, "abc12345", R.id.repeat_password_et, "abc12346");
        // The toast is read at once, so this check runs during the click itself.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginOpensMainLoggedIn() {
        // Seeds the stub with this phone and password before logging in.
        ApiServer.Customer c = customer(PHONE, "abc12345");
        LoginActivity a = open(LoginActivity.class);
        submit(a, R.id.user_login_tv, R.id.user_account_et, PHONE, R.id.user_password_et, "abc12345");
        waitForNext(a, MainActivity.class);
        assertLoggedIn(c);
    }

    @Test
    public void loginAsksForAnEmptyPhone() {
        LoginActivity a = open(LoginActivity.class);
        // Only the password is filled, leaving the phone empty.
        submit(a, R.id.user_login_tv, R.id.user_password_et, "abc12345");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        ApiServer.Customer c = customer(PHONE, "abc12345");
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class);
        submit(a, R.id.security_code, R.id.user_account_et, PHONE);
        // Waits for the success toast, so the stub holds the code read next.
        waitForToast("验证码发送成功");
        submit(a, R.id.rl_modify, R.id.et_security_code, server.smsCodes.get(PHONE),
                R.id.et_new_password, "new12345", R.id.et_repeat_password, "new12345");
        waitForToast("密码设置成功，请查收！");
        assertEquals(Encrpty.encrypt(PHONE, "new12345"), c.password);
        // Runs one second of delayed main-looper tasks before checking that the screen finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgottenPasswordRejectsAMalformedPhone() {
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class);
        // Ten digits starting with 2, which fails the mobile pattern.
        submit(a, R.id.security_code, R.id.user_account_et, "2380000002");
        assertEquals("你输入的手机号码有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedPasswordLogsOutAndOnlyTheNewOneWorks() {
        loggedInCustomer(PHONE);
        MySetActivity set = open(MySetActivity.class);
        set.findViewById(R.id.rl_modify_password).performClick();
        // waitForNext hands back the started intent, which open uses to launch the password
        // screen.
        ModifyPasswordActivity a = open(ModifyPasswordActivity.class, waitForNext(set, ModifyPasswordActivity.class));
        submit(a, R.id.rl_modify, R.id.et_old_password, "abc12345",
                R.id.et_new_password, "new12345", R.id.et_repeat_password, "new12345");
        waitForToast("修改密码成功");
        LoginActivity login = open(LoginActivity.class, waitForNext(a, LoginActivity.class));
        // Changing the password ends the session: null customer and empty token.
        assertNull(BaseService.getInstance().custInfo);
        assertEquals("", BaseService.getInstance().token);
        submit(login, R.id.user_login_tv, R.id.user_account_et, PHONE, R.id.user_password_et, "abc12345");
        // The old password is now refused.
        waitForToast("手机号或密码错误");
        // Only the password is retyped; the phone stays filled from the previous attempt.
        submit(login, R.id.user_login_tv, R.id.user_password_et, "new12345");
        waitForNext(login, MainActivity.class);
    }

    @Test
    public void changePasswordRejectsDifferentPasswords() {
        loggedInCustomer(PHONE);
        ModifyPasswordActivity a = open(ModifyPasswordActivity.class);
        submit(a, R.id.rl_modify, R.id.et_old_password, "abc12345",
                R.id.et_new_password, "new12345", R.id.et_repeat_password, "new12346");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsSessionAndSavedToken() {
        loggedInCustomer(PHONE);
        MySetActivity a = open(MySetActivity.class);
        a.findViewById(R.id.rl_log_out).performClick();
        assertNull(BaseService.getInstance().custInfo);
        assertEquals("", BaseService.getInstance().token);
        // The saved token is overwritten with an empty string rather than removed, so it reads ""
        // and not null.
        assertEquals("", savedToken());
        assertTrue(a.isFinishing());
    }
}
