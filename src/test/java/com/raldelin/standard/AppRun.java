/*
 * Runs the app once from its first screen and prints what each screen shows. start() builds
 * SplashActivity, lets main-looper time pass, and uses the inherited follow and waitUntil to take
 * up each activity that the one before it starts, passing every screen to show. show walks the
 * window's decor view through collect. collect gathers the trimmed, non-blank text of each visible
 * TextView depth first and skips a hidden view together with its whole subtree, so the printed
 * order is the layout order.
 */
package com.raldelin.standard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.GuideActivity;
import com.raldelin.standard.activity.LoginActivity;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start command (README): SplashActivity under Robolectric against the stand-in server,
 * following the screens it opens (guide, login as zhangsan, main window) and printing what each
 * shows. Not a test: surefire runs it only when named (-Dtest=AppRun).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun extends AppHarness {

    @Test
    public void start() {
        System.out.println("stand-in server: " + SERVER.url());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // Two seconds of main-looper time run the splash screen's posted tasks, so the guide
        // screen it starts is there for follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        GuideActivity guide = follow(splash, GuideActivity.class);
        show(guide);
        guide.findViewById(R.id.guide_start).performClick();

        LoginActivity login = follow(guide, LoginActivity.class);
        show(login);
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_toLogin).performClick();
        // The login answer comes back from the server, so nothing is followed until the login
        // screen has started its next activity.
        waitUntil("the main window", () -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = follow(login, MainActivity.class);
        // If the main window were printed before the home tab's course list filled, it would show
        // no course rows.
        waitUntil("the home tab's courses", () -> !MainActivity.homepageFragment.onlineCourseItems.isEmpty());
        show(main);
        // the home tab's rows: the list lays out only what fits its height, so each row is built here
        ListView list = ((PullToRefreshListView) MainActivity.homepageFragment.getView()
                .findViewById(R.id.pull_view)).getRefreshableView();
        // Adapter positions 0 and 1 are skipped and the footers at the end are left out. With 6
        // items and 1 footer, i runs from 2 to 4 and prints home rows 1 to 3.
        for (int i = 2; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            List<String> texts = new ArrayList<>();
            // A null convertView makes the adapter inflate a fresh row for the position, whether
            // or not that row is laid out.
            collect(list.getAdapter().getView(i, null, list), texts);
            System.out.println("   home row " + (i - 1) + ": " + String.join(" | ", texts));
        }
        // This is null when no AlertDialog was shown during the run. A message's line breaks are
        // printed as ' / ' so it stays on one line.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("   version check: " + (offer == null ? "no offer" : shadowOf(offer).getMessage().toString().replace("\n", " / ")));
    }

    private static void show(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's children are skipped with it, even if they are themselves set visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
