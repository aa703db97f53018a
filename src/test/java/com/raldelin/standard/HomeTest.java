/*
 * Drives the main window after the app is started and a user is logged in before each test. The
 * tests check tab switching, the home tab's course list, the entries in its header, the latest
 * posts, and the offer of a newer version. openMain clears MainActivity's static fragment fields,
 * so each window builds its own fragments. homeList waits out both the first course load and the
 * later refresh before any rows are read. After each click the main looper is idled so posted work
 * and fragment transactions run, and a screen a click starts is read with follow.
 */
package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.NewsListActivity;
import com.raldelin.standard.activity.OnlineAndFaceCourseMainActivity;
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.activity.StudyFaceActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.activity.TalkForumActivity;
import com.raldelin.standard.bean.CourseItem;
import com.raldelin.standard.fragment.HomePageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import krelve.view.Kanner;

/** The main window's four tabs and the home tab, for zhangsan as LoginActivity leaves him. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHarness {

    /**
     * The window under test: set by openMain, and replaced when the course centre's back arrow
     * opens a new main window.
     */
    private MainActivity main;

    /**
     * Runs before every test. A test that needs another user overwrites userId in the userInfo
     * preferences after this and before it opens the window.
     */
    @Before
    public void logIn() {
        appStarted();
        loggedIn();
    }

    /** The main window as LoginActivity opens it (it drops the fragments of the last one first). */
    private void openMain() {
        // The four fields are static, so they outlive a window; clearing them keeps this window
        // from inheriting fragments from an earlier test's window.
        MainActivity.homepageFragment = null;
        MainActivity.studyFragment = null;
        MainActivity.examFragment = null;
        MainActivity.personalFragment = null;
        // setup() runs the activity through create, start and resume, so the home fragment can be
        // read as soon as this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks a bottom tab, then checks the window title and that the tab view is selected.
     */
    private void tab(int id, String title) {
        main.findViewById(id).performClick();
        // The click only posts the fragment switch; without idling, the title check would still
        // see the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(main.findViewById(id).isSelected());
    }

    /**
     * The home tab's list once IndexPx has answered with count courses (header at 1, rows from 2),
     * and again after the refresh onResume starts 100 ms later (it clears the list and asks anew).
     */
    private ListView homeList(int count) {
        HomePageFragment home = MainActivity.homepageFragment;
        // Waiting only once is not enough: the refresh empties the list, so a single wait could
        // pass on the first load and then read a cleared list.
        waitUntil("the courses of IndexPx", () -> home.onlineCourseItems.size() == count);
        // Moves the fake clock past onResume's 100 ms delay, so the refresh has started before the
        // second wait checks the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil("the courses of the refresh", () -> home.onlineCourseItems.size() == count);
        // Returns the ListView inside the pull-to-refresh wrapper; its adapter positions count the
        // header, so with count 4 the courses sit at positions 2 to 5.
        return ((PullToRefreshListView) home.getView().findViewById(R.id.pull_view)).getRefreshableView();
    }

    /**
     * Keeps the list order, so comparing with List.of checks both which courses appear and their
     * order.
     */
    private static List<String> names(List<CourseItem> items) {
        List<String> names = new ArrayList<>();
        items.forEach(c -> names.add(c.courseName));
        return names;
    }

    @Test
    public void fourTabsShowTheirFragmentsAndKeepThem() {
        openMain();
        HomePageFragment home = MainActivity.homepageFragment;
        // Four courses are loaded first, so the later size check shows that switching tabs neither
        // reloaded nor cleared the home list.
        homeList(4);
        tab(R.id.llStudy, "学习");
        assertTrue(MainActivity.studyFragment.isVisible() && home.isHidden());
        tab(R.id.llExam, "考试");
        assertTrue(MainActivity.examFragment.isVisible() && MainActivity.studyFragment.isHidden());
        tab(R.id.llPersonal, "我的");
        assertTrue(MainActivity.personalFragment.isVisible() && MainActivity.examFragment.isHidden());
        // Kept so that assertSame can prove the study tab is shown again with the same fragment,
        // not a new one.
        android.support.v4.app.Fragment study = MainActivity.studyFragment;
        tab(R.id.llHomepage, "首页");
        assertSame(home, MainActivity.homepageFragment);
        assertTrue(home.isVisible() && MainActivity.personalFragment.isHidden());
        // Selecting the home tab clears the selected state of the study tab picked earlier.
        assertFalse(main.findViewById(R.id.llStudy).isSelected());
        assertEquals(4, home.onlineCourseItems.size());
        tab(R.id.llStudy, "学习");
        assertSame(study, MainActivity.studyFragment);
    }

    @Test
    public void homeShowsBannerAndTheUsersCoursesWhichOpenTheirStudyScreens() {
        openMain();
        ListView list = homeList(4);
        // Position 1 is the header; the banner's first child is a ViewPager, and its adapter count
        // is the number of banner pages.
        Kanner kanner = list.getAdapter().getView(1, null, list).findViewById(R.id.kanner);
        assertEquals(2, ((ViewPager) kanner.getChildAt(0)).getAdapter().getCount());
        // the course centre's enrolments that passed, newest first; the waiting and refused ones and live courses are not shown
        assertEquals(List.of("沟通与表达技巧", "办公软件应用", "安全管理人员年度培训", "新员工入职培训"),
                names(MainActivity.homepageFragment.onlineCourseItems));
        // Position 2 is the first course row, which is also the newest enrolment.
        assertEquals("职业素养", ((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.tv_courseCategory)).getText().toString());
        // The second argument is the list position: position 2 is the first course, an online one,
        // which carries goodsId.
        list.performItemClick(null, 2, 2);
        assertEquals("1003", follow(main, StudyOnlineActivity.class).getIntent().getStringExtra("goodsId"));
        // Position 4 is the third course, a training course, whose screen is given a courseId
        // instead of a goodsId.
        list.performItemClick(null, 4, 4);
        assertEquals("7", follow(main, StudyTrainActivity.class).getIntent().getStringExtra("courseId"));
    }

    @Test
    public void faceToFaceCoursesOfAnotherUserOpenStudyFace() {
        // Written after logIn and before openMain, so the window asks for the courses of user 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "2").commit();
        openMain();
        ListView list = homeList(3);
        assertEquals(List.of("安全生产基础知识", "班组长管理能力提升", "消防安全实操培训"),
                names(MainActivity.homepageFragment.onlineCourseItems));
        // Position 3 is the second course row, a face-to-face course.
        list.performItemClick(null, 3, 3);
        assertEquals("1102", follow(main, StudyFaceActivity.class).getIntent().getStringExtra("goodsId"));
    }

    @Test
    public void unknownUserGetsNoCourses() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "99").commit();
        openMain();
        // With no courses the count never changes and cannot be waited on. The test instead starts
        // a refresh itself and waits for it to end, which marks the reply as handled.
        PullToRefreshListView pull = MainActivity.homepageFragment.getView().findViewById(R.id.pull_view);
        pull.setRefreshing(true);
        waitUntil("IndexPx's refusal", () -> !pull.isRefreshing());
        assertTrue(MainActivity.homepageFragment.onlineCourseItems.isEmpty());
    }

    @Test
    public void entriesOpenNoticesCourseCentreForumAndLive() {
        openMain();
        ListView list = homeList(4);
        // Every entry lives in the header at position 1; each click below starts a screen whose
        // extra the test checks.
        View header = list.getAdapter().getView(1, null, list);
        header.findViewById(R.id.AnnouncementIntentView).performClick();
        assertEquals("2", follow(main, NewsListActivity.class).getIntent().getStringExtra("typeId"));
        header.findViewById(R.id.ChooseCourseIntentView).performClick();
        assertEquals("1", follow(main, OnlineAndFaceCourseMainActivity.class).getIntent().getStringExtra("courseType"));
        header.findViewById(R.id.TalkIntentView).performClick();
        assertEquals("1", follow(main, TalkForumActivity.class).getIntent().getStringExtra("userId"));
        // Unlike the other entries, this one is checked as a switch to the study tab inside the
        // same window, so only idling is needed.
        header.findViewById(R.id.VoteIntentView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.studyFragment.isVisible() && MainActivity.llStudy.isSelected());
        // the course centre's back arrow opens a main window whose study tab shows
        header.findViewById(R.id.ChooseCourseIntentView).performClick();
        OnlineAndFaceCourseMainActivity courses = follow(main, OnlineAndFaceCourseMainActivity.class);
        courses.findViewById(R.id.iv_fanhui).performClick();
        // The back arrow started a new MainActivity; main is replaced so that tab() acts on that
        // window.
        main = follow(courses, MainActivity.class);
        tab(R.id.llStudy, "学习");
        assertTrue("the study tab is blank", main.findViewById(R.id.lv_study_online) != null);
    }

    @Test
    public void latestPostsOpenPostDetail() {
        openMain();
        ListView list = homeList(4);
        // tv_create in the header loads the posts of board 3 into the same list. The wait checks
        // that position 2 holds a post rather than a course.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_create).performClick();
        waitUntil("the posts of board 3", () -> list.getAdapter().getCount() > 2
                && list.getAdapter().getItem(2) instanceof com.raldelin.standard.domain.ModuleDetailDomain.DataBean);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("在线学习的三点体会", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // a tap on the row outside its title opens no course
        assertFalse(list.performItemClick(row, 2, 2));
        // Only the title view opens the post; the detail screen receives both the post id and its
        // board's typeId.
        row.findViewById(R.id.tv_title).performClick();
        Intent post = follow(main, PostDetailActivity.class).getIntent();
        assertEquals("14", post.getStringExtra("postId"));
        assertEquals("3", post.getStringExtra("typeId"));
    }

    @Test
    public void newerVersionOnServerIsOffered() {
        openMain();
        // The offer appears only after a server reply, so it is polled; getLatestAlertDialog
        // returns the most recently shown dialog.
        waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("新增投票结果查看"));
        assertEquals("立即更新", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
