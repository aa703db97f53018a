package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldelin.standard.activity.LoginActivity;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Log in (remembered users, auto-login, wrong password, empty field) and register then log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHarness {

    /** A fresh train.db where the DAOs open it, as SplashActivity.copyDB leaves it on first start. */
    @Before
    public void freshDatabase() throws Exception {
        File db = new File("data/data/com.raldelin.standard.qingdao/files/train.db");
        db.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("train.db")) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodPasswordOpensMainAndIsRemembered() {
        LoginActivity a = login();
        type(a, R.id.et_username, "zhangsan");
        type(a, R.id.et_password, "123456");
        a.findViewById(R.id.ll_isRememberPass).performClick();
        a.findViewById(R.id.ll_isAutoLogin).performClick();
        a.findViewById(R.id.tv_toLogin).performClick();
        waitUntil("MainActivity", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("LoginActivity", main.getStringExtra("FromClass"));
        android.content.SharedPreferences prefs = a.getSharedPreferences("userInfo", 0);
        assertEquals("1", prefs.getString("userId", ""));
        assertEquals("张三", prefs.getString("stuCNName", ""));
        assertEquals("true", prefs.getString("isAutoLogin", ""));

        // next start: the last user, password and the list of remembered user names
        LoginActivity again = login();
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        again.findViewById(R.id.iv_open_or_close).performClick();
        ListView names = again.findViewById(R.id.lv_usernames);
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("zhangsan", names.getAdapter().getItem(0));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity a = login();
        type(a, R.id.et_username, "zhangsan");
        type(a, R.id.et_password, "wrong");
        a.findViewById(R.id.tv_toLogin).performClick();
        waitForToast("密码错误");
        assertEquals("登录", ((TextView) a.findViewById(R.id.tv_toLogin)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyFieldRefusedBeforeAnyRequest() {
        LoginActivity a = login();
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
        waitUntil("registered", r::isFinishing);
        assertEquals(1, shadowOf(r).getResultCode());
        shadowOf(a).receiveResult(new Intent(a, RegisterActivity.class), 1, shadowOf(r).getResultIntent());
        assertEquals("13700000001", ((EditText) a.findViewById(R.id.et_username)).getText().toString());

        type(a, R.id.et_password, "abc123");
        a.findViewById(R.id.tv_toLogin).performClick();
        waitUntil("MainActivity", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13700000001", a.getSharedPreferences("userInfo", 0).getString("userName", ""));
    }

    @Test
    public void takenNameRefusedAsServerAnswers() {
        JsonObject user = new JsonObject();
        user.addProperty("USER_NAME", "13700000002");
        user.addProperty("USER_PWD", "abc123");
        SERVER.store().add("users", "USER_ID", user);
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.et_phone, "13700000002");
        type(r, R.id.et_password, "abc123");
        type(r, R.id.et_password_again, "abc123");
        r.findViewById(R.id.tv_toRegister).performClick();
        waitForToast("该用户名已被注册");
        assertTrue(!r.isFinishing());
    }

    @Test
    public void registerRefusesPasswordsThatDiffer() {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.et_phone, "13700000003");
        type(r, R.id.et_password, "abc123");
        type(r, R.id.et_password_again, "abc124");
        r.findViewById(R.id.tv_toRegister).performClick();
        assertEquals("2次密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
