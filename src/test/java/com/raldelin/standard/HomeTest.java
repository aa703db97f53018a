package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.TalkForumActivity;
import com.raldelin.standard.fragment.HomePageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import krelve.view.Kanner;

/** The main window's four tabs and the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHarness {

    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        // the databases SplashActivity.copyDB leaves on first start (NewsDao reads save.db)
        for (String name : new String[]{"train.db", "save.db"}) {
            java.io.File db = new java.io.File("data/data/com.raldelin.standard.qingdao/files", name);
            db.getParentFile().mkdirs();
            try (java.io.InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(name)) {
                java.nio.file.Files.copy(in, db.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        loggedIn();
        // as LoginActivity does before it opens the main window
        MainActivity.studyFragment = null;
        MainActivity.examFragment = null;
        MainActivity.personalFragment = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tab(int id, String title) {
        main.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(main.findViewById(id).isSelected());
    }

    @Test
    public void fourTabsShowTheirFragmentsAndKeepThem() {
        HomePageFragment home = MainActivity.homepageFragment;
        tab(R.id.llStudy, "学习");
        assertTrue(MainActivity.studyFragment.isVisible() && home.isHidden());
        tab(R.id.llExam, "考试");
        assertTrue(MainActivity.examFragment.isVisible() && MainActivity.studyFragment.isHidden());
        tab(R.id.llPersonal, "我的");
        assertTrue(MainActivity.personalFragment.isVisible());
        android.support.v4.app.Fragment study = MainActivity.studyFragment;
        tab(R.id.llHomepage, "首页");
        assertSame(home, MainActivity.homepageFragment);
        assertTrue(home.isVisible() && MainActivity.personalFragment.isHidden());
        assertFalse(main.findViewById(R.id.llStudy).isSelected());
        tab(R.id.llStudy, "学习");
        assertSame(study, MainActivity.studyFragment);
    }

    private ListView homeList() {
        HomePageFragment home = MainActivity.homepageFragment;
        waitUntil("the courses of IndexPx", () -> home.onlineCourseItems.size() == 4);
        return ((PullToRefreshListView) home.getView().findViewById(R.id.pull_view)).getRefreshableView();
    }

    @Test
    public void homeShowsBannerAndCoursesAndOpensACourse() {
        ListView list = homeList();
        View header = list.getAdapter().getView(1, null, list);
        Kanner kanner = header.findViewById(R.id.kanner);
        assertEquals(2, ((ViewPager) kanner.getChildAt(0)).getAdapter().getCount());
        View first = list.getAdapter().getView(2, null, list);
        assertEquals("Java 编程基础", ((TextView) first.findViewById(R.id.tv_courseName)).getText().toString());
        list.performItemClick(null, 2, 2);
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(StudyOnlineActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("goodsId"));
    }

    @Test
    public void entriesOpenForumAndLive() {
        View header = homeList().getAdapter().getView(1, null, homeList());
        header.findViewById(R.id.TalkIntentView).performClick();
        assertEquals("1", follow(main, TalkForumActivity.class).getIntent().getStringExtra("userId"));
        header.findViewById(R.id.VoteIntentView).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(MainActivity.studyFragment.isVisible());
        assertTrue(MainActivity.llStudy.isSelected());
    }

    @Test
    public void latestPostsOpenPostDetail() {
        ListView list = homeList();
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_create).performClick();
        HomePageFragment home = MainActivity.homepageFragment;
        waitUntil("the latest posts", () -> list.getAdapter().getCount() > 2
                && list.getAdapter().getItem(2) instanceof com.raldelin.standard.domain.ModuleDetailDomain.DataBean);
        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.tv_title).performClick();
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("3", post.getStringExtra("typeId"));
        assertNotNull(home);
    }

    @Test
    public void newerVersionOnServerIsOffered() {
        waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }
}
