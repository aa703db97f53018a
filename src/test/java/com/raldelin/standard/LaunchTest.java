/*
 * Checks where SplashActivity sends the user on a first start and on later starts. It also checks
 * that tab fragments held in MainActivity's static fields end up hosted by a new window, and that
 * UserDao reads back a user it stored. splashDone builds the splash and advances the looper clock
 * so its delayed routing runs; follow then gives the screen it started. The first_pref and
 * userInfo preferences steer the route.
 */
package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.raldelin.standard.activity.GuideActivity;
import com.raldelin.standard.activity.LoginActivity;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.SplashActivity;
import com.raldelin.standard.bean.LocalUser;
import com.raldelin.standard.dao.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launch job: SplashActivity routes to the guide, login or main; the local user database. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHarness {

    /**
     * Two seconds of fake clock time let the splash's delayed work run, so the screen it starts
     * can be read as soon as this returns.
     */
    private static Activity splashDone() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void firstRunShowsTheGuideWhichLeadsToLogin() {
        GuideActivity guide = follow(splashDone(), GuideActivity.class);
        guide.findViewById(R.id.guide_start).performClick();
        follow(guide, LoginActivity.class);
        // the guide is shown once
        follow(splashDone(), MainActivity.class);
    }

    @Test
    public void laterRunGoesToLoginWhenAutoLoginIsOffElseToMain() {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the guide as already seen, and the string "false" for isAutoLogin sends the start
        // to the login screen.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        app.getSharedPreferences("userInfo", 0).edit().putString("isAutoLogin", "false").commit();
        follow(splashDone(), LoginActivity.class);
        // The key is removed rather than set to "true": the start then goes to the main window, so
        // a missing value counts as auto-login on.
        app.getSharedPreferences("userInfo", 0).edit().remove("isAutoLogin").commit();
        MainActivity main = follow(splashDone(), MainActivity.class);
        // Back from the main window, then a new start in the same process: each tab shows in the new window
        int[] tabs = {R.id.llStudy, R.id.llExam, R.id.llPersonal};
        // Every tab is opened in the first window, so the later checks cover tabs that were
        // already created in a window that is then closed.
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
        }
        // Closes the first window without clearing the static fragment fields, unlike the other
        // test classes.
        main.onBackPressed();
        MainActivity again = follow(splashDone(), MainActivity.class);
        for (int tab : tabs) {
            again.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each stored fragment must be hosted by the new window, not by the closed one.
        for (Fragment tab : new Fragment[] {MainActivity.studyFragment, MainActivity.examFragment, MainActivity.personalFragment}) {
            assertSame(again, tab.getActivity());
        }
        // The personal tab was clicked last, so its view is the one on screen.
        assertTrue(MainActivity.personalFragment.getView().isShown());
    }

    @Test
    public void userSavedAtStartIsReadBack() {
        // Runs the start-up first, so the database that UserDao reads is in place.
        splashDone();
        // One above the current highest order id, so the new row cannot clash with one already in
        // the database.
        int orderId = UserDao.getMaxOrderId() + 1;
        UserDao.insertUser("" + orderId, "wangwu", "secret", "1");
        LocalUser user = UserDao.getUser("" + orderId);
        assertEquals("wangwu", user.getUsername());
        assertEquals("secret", UserDao.getPassword("wangwu"));
        assertEquals("1", UserDao.getIsAutoLogin("wangwu"));
    }
}
