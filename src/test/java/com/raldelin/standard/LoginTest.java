/*
 * Exercises the login and register screens through their views. The tests type into fields, click,
 * and then read or poll for the toast, the started activity or the stored preference that follows.
 * Before each test the local user database file is deleted, so the next splash starts as a first
 * run. login() starts the app and opens LoginActivity directly, skipping the splash and the guide.
 * The first test runs the whole chain: splash, guide, login, main window, logout from settings and
 * back to login, checking what userInfo and the remembered-user list keep between steps.
 */
package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelin.standard.activity.GuideActivity;
import com.raldelin.standard.activity.LoginActivity;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.PersonalSettingActivity;
import com.raldelin.standard.activity.RegisterActivity;
import com.raldelin.standard.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Log in (remembered users, auto-login, wrong password, empty field) and register then log in; the
 * whole start: splash, guide, login, main window, log out from the personal tab's settings, login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHarness {

    /**
     * The users database the app keeps in its files directory; deleting it makes each test begin
     * as a first start.
     */
    private static final File USER_DB = new File("data/data/com.raldelin.standard.qingdao/files/train.db");

    /** A first start: no users kept on the device (SplashActivity copies a fresh train.db). */
    @Before
    public void firstStart() {
        // delete() returns false when the file is absent; the result is ignored, so a test that
        // starts with no file runs the same way.
        USER_DB.delete();
    }

    private static LoginActivity login() {
        appStarted();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the field's text directly, replacing anything typed earlier, with no key events.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) {
        // Compares only against the latest toast, so a toast with the same text already shown
        // earlier would satisfy the wait at once.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity splashDone() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Same two-second fake delay as LaunchTest's splashDone, so the started screen can be read
        // right after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void wholeStartLogsInRemembersTheUserAndLogsOut() {
        GuideActivity guide = follow(splashDone(), GuideActivity.class);
        guide.findViewById(R.id.guide_start).performClick();
        LoginActivity a = follow(guide, LoginActivity.class);
        type(a, R.id.et_username, "zhangsan");
        type(a, R.id.et_password, "123456");
        // Both remember-password and auto-login are turned on, so the logout path can later show
        // the kept password and the auto-login flag switching to false.
        a.findViewById(R.id.ll_isRememberPass).performClick();
        a.findViewById(R.id.ll_isAutoLogin).performClick();
        a.findViewById(R.id.tv_toLogin).performClick();
        // The login answer comes from a request, so the test polls until some activity has been
        // started before follow reads it.
        waitUntil("MainActivity", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("LoginActivity", follow(a, MainActivity.class).getIntent().getStringExtra("FromClass"));
        SharedPreferences prefs = a.getSharedPreferences("userInfo", 0);
        // Login stores the user id and Chinese name from the reply, and auto-login as the string
        // "true", not a boolean.
        assertEquals("1", prefs.getString("userId", ""));
        assertEquals("张三", prefs.getString("stuCNName", ""));
        assertEquals("true", prefs.getString("isAutoLogin", ""));
        // auto-login on: the next start goes straight to the main window
        MainActivity main = follow(splashDone(), MainActivity.class);

        // The settings row lives in the personal tab's fragment, so the looper is idled for the
        // tab switch before the row is clicked.
        main.findViewById(R.id.llPersonal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_setting).performClick();
        PersonalSettingActivity settings = follow(main, PersonalSettingActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        // Logout asks for confirmation in a dialog; the confirm button is clicked in the latest
        // dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        LoginActivity again = follow(settings, LoginActivity.class);
        // Settings finish as they open login, so Back cannot return to the logged-out screen.
        assertTrue(settings.isFinishing());
        assertEquals("false", prefs.getString("isAutoLogin", ""));
        // the last user, password and the list of remembered user names
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        // Expands the list of remembered names; it has exactly one entry, because one user has
        // logged in since the database was deleted.
        again.findViewById(R.id.iv_open_or_close).performClick();
        ListView names = again.findViewById(R.id.lv_usernames);
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("zhangsan", names.getAdapter().getItem(0));
        // auto-login off: the next start asks to log in
        follow(splashDone(), LoginActivity.class);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity a = login();
        type(a, R.id.et_username, "zhangsan");
        type(a, R.id.et_password, "wrong");
        a.findViewById(R.id.tv_toLogin).performClick();
        waitForToast("密码错误");
        // The button shows its idle label again after the refusal, and no screen is started.
        assertEquals("登录", ((TextView) a.findViewById(R.id.tv_toLogin)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyFieldRefusedBeforeAnyRequest() {
        LoginActivity a = login();
        // Both empty-field checks happen before any request, so each toast is read at once without
        // polling; the username is checked before the password.
        a.findViewById(R.id.tv_toLogin).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_username, "zhangsan");
        a.findViewById(R.id.tv_toLogin).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", ((TextView) a.findViewById(R.id.tv_toLogin)).getText().toString());
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity a = login();
        a.findViewById(R.id.tv_toRegister).performClick();
        RegisterActivity r = follow(a, RegisterActivity.class);
        type(r, R.id.et_phone, "13700000001");
        type(r, R.id.et_password, "abc123");
        type(r, R.id.et_password_again, "abc123");
        type(r, R.id.et_email, "new@example.com");
        r.findViewById(R.id.tv_toRegister).performClick();
        // On success the register screen finishes with result code 1.
        waitUntil("registered", r::isFinishing);
        assertEquals(1, shadowOf(r).getResultCode());
        // Robolectric does not pass a result between activities built by hand, so the test hands
        // the register screen's result intent to login with request code 1.
        shadowOf(a).receiveResult(new Intent(a, RegisterActivity.class), 1, shadowOf(r).getResultIntent());
        // Login fills the username field with the registered phone number from that result.
        assertEquals("13700000001", ((EditText) a.findViewById(R.id.et_username)).getText().toString());

        type(a, R.id.et_password, "abc123");
        a.findViewById(R.id.tv_toLogin).performClick();
        waitUntil("MainActivity", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The login name is kept under userName in the userInfo preferences.
        assertEquals("13700000001", a.getSharedPreferences("userInfo", 0).getString("userName", ""));
    }

    /**
     * Opens a new register screen from login, fills the three fields without an email, and
     * submits. It returns without waiting, so callers read local refusals at once and poll for
     * server replies.
     */
    private static RegisterActivity register(LoginActivity a, String phone, String password, String again) {
        a.findViewById(R.id.tv_toRegister).performClick();
        RegisterActivity r = follow(a, RegisterActivity.class);
        type(r, R.id.et_phone, phone);
        type(r, R.id.et_password, password);
        type(r, R.id.et_password_again, again);
        r.findViewById(R.id.tv_toRegister).performClick();
        return r;
    }

    @Test
    public void registerRefusesShortPhoneDifferentPasswordsAndATakenName() {
        LoginActivity a = login();
        // Ten digits are refused locally, before any request.
        register(a, "1370000000", "abc123", "abc123");
        assertEquals("请正确输入11位手机号", ShadowToast.getTextOfLatestToast());
        register(a, "13700000003", "abc123", "abc124");
        assertEquals("2次密码不一致", ShadowToast.getTextOfLatestToast());
        // The first registration of this number succeeds and must finish before the second tries
        // the same number.
        RegisterActivity first = register(a, "13700000002", "abc123", "abc123");
        waitUntil("registered", first::isFinishing);
        RegisterActivity second = register(a, "13700000002", "abc123", "abc123");
        waitForToast("该用户名已被注册");
        // The server's refusal leaves the screen open for another try.
        assertFalse(second.isFinishing());
    }
}
