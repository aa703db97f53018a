package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.SplashActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What every test of a job shares: one stand-in server per test JVM on a free port of 127.0.0.1, the
 * app pointed at it through the standard.server setting, and ways to follow the app from screen to
 * screen while its replies arrive on the main looper.
 */
public abstract class AppHarness {

    protected static final StandInServer SERVER;

    static {
        // Retrofit posts its callbacks to the main looper when it sees Android's VM, as on a device
        System.setProperty("java.vm.name", "Dalvik");
        // CacheVideoDao opens /sdcard/Android/data/<package>/files/cacheVideo.db: the device's folder
        new File("/sdcard/Android/data/com.raldelin.standard.qingdao/files").mkdirs();
        new File("/sdcard/Android/data/com.raldelin.standard.qingdao/files/cacheVideo.db").delete();
        SERVER = StandInServer.start(0);
        System.setProperty("standard.server", SERVER.url());
    }

    /**
     * Each test runs as in a new process: the screens of earlier tests, never destroyed, would
     * still answer events on the default EventBus and take NetUtil's one listener slot, and
     * MainActivity's tab fragments would be theirs.
     */
    @Before
    public void newProcess() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MainActivity.homepageFragment = null;
        MainActivity.studyFragment = null;
        MainActivity.examFragment = null;
        MainActivity.personalFragment = null;
    }

    /**
     * Lets replies still on their way land before the test ends: one that reached the main looper
     * while the next test's app was being made would run with no app at all.
     */
    @After
    public void repliesLanded() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            Thread.sleep(30);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app's start as far as the splash screen's own work: the local databases copied where the DAOs open them. */
    protected static void appStarted() {
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** The preferences LoginActivity keeps once zhangsan (user 1 of the stand-in's seed data) has logged in. */
    protected static void loggedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putString("userId", "1").putString("userName", "zhangsan").putString("stuCNName", "张三")
                .putString("pic", SERVER.url() + "files/head/default.png").putString("role", "学员")
                .putString("depName", "培训部").putString("isAutoLogin", "true").commit();
    }

    /** Runs the main looper until the condition holds (replies come from other threads), at most 20 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen that from started last, checked to be of the given class, set up and shown. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
