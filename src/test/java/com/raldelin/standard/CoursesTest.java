/*
 * Drives the course centre through the app's own screens against the server. openMain logs in,
 * builds a fresh MainActivity and records every enrolment's status. courses() reaches the course
 * centre from the home tab, and the tests go on through grids, the search screen and detail
 * screens, polling with until while the server's replies arrive. open follows the detail screen a
 * grid tap starts, tap checks the toast an enrol button raises, and checkStudy follows on to the
 * study screen. seedEnrolments then gives each recorded enrolment its status back and sets userId
 * '0' on every other enrolment.
 */
package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.FaceCourseDetailActivity;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.OnlineAndFaceCourseMainActivity;
import com.raldelin.standard.activity.OnlineAndFaceCourseSearchActivity;
import com.raldelin.standard.activity.OnlineCourseDetailActivity;
import com.raldelin.standard.activity.PersonalChooseCourseRecordActivity;
import com.raldelin.standard.activity.StudyFaceActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.TrainingCourseDetailActivity;
import com.raldelin.standard.activity.ZhiBoCourseDetailsActivity;
import com.raldelin.standard.bean.CourseItem;
import com.raldelin.standard.bean.StudyOnlineFaceCourseItem;
import com.raldelin.standard.fragment.CommentDetailFragment;
import com.raldelin.standard.fragment.HomePageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The course centre, opened from the home tab's entry: the course lists by type, the search screen
 * and its keywords, the detail screens of the four kinds of course and their enrolment.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends AppHarness {

    /**
     * Built fresh by openMain before each test. courses() follows the activity it starts, and some
     * tests tap its tabs.
     */
    private MainActivity main;
    /** The enrolments before the test and their status. */
    private final Map<JsonObject, String> enrolments = new HashMap<>();

    @Before
    public void openMain() {
        appStarted();
        loggedIn();
        // MainActivity keeps its tab fragments in static fields. Clearing them before building
        // lets the new window create its own fragments rather than keep an earlier window's.
        MainActivity.studyFragment = null;
        MainActivity.examFragment = null;
        MainActivity.personalFragment = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each enrolment record is stored as a key with its current status, for seedEnrolments to
        // compare against after the test.
        for (JsonObject e : SERVER.store().list("enrollments")) {
            enrolments.put(e, e.get("status").getAsString());
        }
    }

    /** The other test classes of this JVM count the seed's enrolments: the test's own are moved off its users. */
    @After
    public void seedEnrolments() {
        for (JsonObject e : SERVER.store().list("enrollments")) {
            // A record found in the snapshot gets back the status recorded for it before the test.
            if (enrolments.containsKey(e)) {
                e.addProperty("status", enrolments.get(e));
            } else {
                // The tests log in as userId 1 or 2, so a record set to '0' belongs to neither of
                // them while staying in the store.
                e.addProperty("userId", "0");
            }
        }
    }

    /** Like waitUntil, with the main looper's clock moving on (postDelayed, scrolling). */
    private static void until(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each check comes after 50 ms of main-looper time, so callbacks posted with a delay,
            // such as a scroll or a refresh, get to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * This fails with a NullPointerException when the id is not in the window, and with a
     * ClassCastException when the view is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The course centre as the home tab's entry opens it. */
    private OnlineAndFaceCourseMainActivity courses() {
        HomePageFragment home = MainActivity.homepageFragment;
        // Waits for the home tab's courses, so the home list's adapter rows are in place before
        // position 1 is built.
        waitUntil("the home tab", () -> home.onlineCourseItems.size() > 0);
        ListView list = ((PullToRefreshListView) home.getView().findViewById(R.id.pull_view)).getRefreshableView();
        // Adapter position 1 is the row holding the course-centre entry. Building it with a null
        // convertView gives a fresh row, and clicking the entry view in it starts the course
        // centre from main.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ChooseCourseIntentView).performClick();
        return follow(main, OnlineAndFaceCourseMainActivity.class);
    }

    /** The first names a tab's grid shows, once it has loaded (other test classes may add live courses). */
    private static List<String> names(Activity screen, int tab, int grid, int count) {
        // Tapping the tab's radio button shows its grid and starts its load.
        screen.findViewById(tab).performClick();
        GridView view = ((PullToRefreshGridView) screen.findViewById(grid)).getRefreshableView();
        // Waits for at least count items, then returns the first count names in adapter order. For
        // example, names(list, R.id.rb_face_kc, R.id.gv_kc_face, 2) gives the first two
        // face-to-face course names.
        until("the grid", () -> view.getAdapter() != null && view.getAdapter().getCount() >= count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((CourseItem) view.getAdapter().getItem(i)).courseName);
        }
        return names;
    }

    /** Opens the course at position of the visible grid and waits for its enrol button. */
    private static <T extends Activity> T open(Activity list, int grid, int position, Class<T> screen, String button) {
        ((PullToRefreshGridView) list.findViewById(grid)).getRefreshableView().performItemClick(null, position, position);
        // The grid's item click, fired with a null view and the position as id, starts the detail
        // activity that follow takes up.
        T detail = follow(list, screen);
        // The button's label follows the user's enrolment state: 立即报名 before enrolling, 报名审核中
        // while the enrolment waits, and 查看学习 once enrolled. Waiting for one exact label therefore
        // waits for the load and checks that state at the same time.
        until(button, () -> text(detail, R.id.tv_baoming).equals(button));
        return detail;
    }

    private static void tap(Activity screen, String toast) {
        // Reset first, so the toast waited for is the one this tap raises and not one left from an
        // earlier step.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_baoming).performClick();
        until(toast, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** 查看学习 on an enrolled course's detail: the study screen shows that course. */
    private static void checkStudy(Activity detail, String name) {
        // On an enrolled course the enrol button reads 查看学习 and opens StudyFaceActivity, whose
        // name field fills once the course's details arrive.
        detail.findViewById(R.id.tv_baoming).performClick();
        StudyFaceActivity study = follow(detail, StudyFaceActivity.class);
        until("the course's details", () -> text(study, R.id.tv_courseName).equals(name));
    }

    @Test
    public void browseTheFourTypesAndPageOn() {
        OnlineAndFaceCourseMainActivity list = courses();
        assertEquals(Arrays.asList("安全生产基础知识", "办公软件应用", "沟通与表达技巧"),
                names(list, R.id.rb_online_kc, R.id.gv_kc_online, 3));
        GridView online = ((PullToRefreshGridView) list.findViewById(R.id.gv_kc_online)).getRefreshableView();
        // courseResult holds the logged-in user's state for each course: the first course is not
        // enrolled and the second is passed.
        assertEquals("未报名", ((CourseItem) online.getAdapter().getItem(0)).courseResult);
        assertEquals("已通过", ((CourseItem) online.getAdapter().getItem(1)).courseResult);
        // a pull-down, and the face tab chosen before its page is back: the page stays the online tab's
        PullToRefreshGridView onlineGrid = list.findViewById(R.id.gv_kc_online);
        // Starts a pull-down reload of the online grid. The face tab is then chosen while that
        // reply is still pending.
        onlineGrid.setRefreshing(true);
        assertEquals(Arrays.asList("消防安全实操培训", "班组长管理能力提升"), names(list, R.id.rb_face_kc, R.id.gv_kc_face, 2));
        until("the online page", () -> !onlineGrid.isRefreshing());
        // Three is the online grid's count from before the pull-down, so the reply came back into
        // the same grid and not into the face grid now shown.
        assertEquals(3, online.getAdapter().getCount());
        assertEquals(Arrays.asList("新员工入职培训", "安全管理人员年度培训"), names(list, R.id.rb_training, R.id.gv_kc_train, 2));
        assertEquals(Arrays.asList("安全生产月专题讲座", "新版办公系统操作直播"), names(list, R.id.rb_zhibo, R.id.gv_kc_zhibo, 2));

        list.findViewById(R.id.rb_face_kc).performClick();
        PullToRefreshGridView face = list.findViewById(R.id.gv_kc_face);
        ShadowToast.reset();
        // MyRefreshListener is an inner class of the list activity, so it is created with
        // list.new. Calling onPullUpToRefresh asks for the face grid's next page without a
        // gesture.
        list.new MyRefreshListener().onPullUpToRefresh(face);
        until("no more", () -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        // There is no further page, so the toast 没有更多 shows and the two face courses remain the
        // grid's only items.
        assertEquals(2, face.getRefreshableView().getAdapter().getCount());
    }

    /** The search screen as the list's field opens it; the keyword typed and searched, its answer handed back. */
    private static Intent search(OnlineAndFaceCourseMainActivity list, String keyword) {
        // Clicking the keyword field opens the search screen instead of editing the text in place.
        list.findViewById(R.id.et_keyword).performClick();
        OnlineAndFaceCourseSearchActivity screen = follow(list, OnlineAndFaceCourseSearchActivity.class);
        EditText field = screen.findViewById(R.id.et_search);
        field.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the field's editor action as the
        // keyboard's search key would. The screen finishes with result code 1 and the trimmed
        // keyword, so ' 安全 ' comes back as '安全' and a blank entry as ''.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    private static ListView keywords(OnlineAndFaceCourseMainActivity list) {
        list.findViewById(R.id.et_keyword).performClick();
        ListView keywords = follow(list, OnlineAndFaceCourseSearchActivity.class).findViewById(R.id.lv_keywords);
        // idle() lets the new search screen fill its list of kept keywords. The screen stays open
        // for the caller to act on.
        shadowOf(Looper.getMainLooper()).idle();
        return keywords;
    }

    @Test
    public void searchByNameKeepsTheKeywordsAndClearsThem() {
        OnlineAndFaceCourseMainActivity list = courses();
        // Loads both grids first, then switches back so the online tab is the one shown when the
        // search result arrives.
        names(list, R.id.rb_online_kc, R.id.gv_kc_online, 3);
        names(list, R.id.rb_face_kc, R.id.gv_kc_face, 2);
        list.findViewById(R.id.rb_online_kc).performClick();
        // This first search only adds '办公' to the kept keywords; its result intent is never
        // delivered.
        search(list, "办公");
        Intent found = search(list, " 安全 ");
        assertEquals("安全", found.getStringExtra("keyword"));
        // receiveResult hands the search screen's result, code 1 with found as data, to the list's
        // onActivityResult for the request that started the search screen.
        shadowOf(list).receiveResult(new Intent(list, OnlineAndFaceCourseSearchActivity.class), 1, found);
        GridView online = ((PullToRefreshGridView) list.findViewById(R.id.gv_kc_online)).getRefreshableView();
        // The search leaves a single online course, 安全生产基础知识, and writes the keyword into the
        // list's own field.
        until("the courses found", () -> online.getAdapter().getCount() == 1);
        assertEquals("安全生产基础知识", ((CourseItem) online.getAdapter().getItem(0)).courseName);
        assertEquals("安全", ((EditText) list.findViewById(R.id.et_keyword)).getText().toString());
        // the face-to-face tab, loaded before the search, is searched too
        assertEquals(Arrays.asList("消防安全实操培训"), names(list, R.id.rb_face_kc, R.id.gv_kc_face, 1));
        until("the face courses found", () -> ((PullToRefreshGridView) list.findViewById(R.id.gv_kc_face)).getRefreshableView().getAdapter().getCount() == 1);
        list.findViewById(R.id.rb_online_kc).performClick();

        // a blank keyword is kept nowhere and empties the search
        assertEquals("", search(list, "   ").getStringExtra("keyword"));
        ListView keywords = keywords(list);
        // The newest keyword comes first: 安全 was searched after 办公, and the blank search added
        // nothing.
        int kept = keywords.getAdapter().getCount();
        assertEquals("安全", keywords.getAdapter().getItem(0));
        assertEquals("办公", keywords.getAdapter().getItem(1));
        // Tapping a kept keyword finishes the search screen with that keyword as its result. The
        // list view's context is that search screen.
        keywords.performItemClick(keywords.getChildAt(1), 1, 1);
        assertEquals("办公", shadowOf((Activity) keywords.getContext()).getResultIntent().getStringExtra("keyword"));

        // The row's delete icon removes that keyword at once, without a dialog.
        keywords.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(kept - 1, keywords.getAdapter().getCount());
        // This opens a fresh search screen, because the earlier keyword tap finished the previous
        // one. Clearing all keywords asks first in a dialog, and confirming it empties the list.
        ListView again = keywords(list);
        again.getRootView().findViewById(R.id.tv_deleteAllRecord).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(0, again.getAdapter().getCount());
    }

    @Test
    public void enrolInAnOnlineCourseOnceAndStudyIt() {
        OnlineAndFaceCourseMainActivity list = courses();
        names(list, R.id.rb_online_kc, R.id.gv_kc_online, 3);
        OnlineCourseDetailActivity detail = open(list, R.id.gv_kc_online, 0, OnlineCourseDetailActivity.class, "立即报名");
        assertEquals("掌握安全生产的基本要求。", text(detail, R.id.tv_course_target));
        assertEquals("第一章 法规；第二章 责任；第三章 检查。", text(detail, R.id.tv_course_outline));
        assertEquals("2026-09-01至2027-08-31", text(detail, R.id.tv_courseAllowedTime));
        detail.findViewById(R.id.rb_comment).performClick();
        ListView comments = detail.findViewById(R.id.lv_comment);
        // The comment tab fills its list from the server, and this course has two comments.
        until("the comments", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        // A second detail screen for the same course, opened before enrolling, still shows 立即报名,
        // so its later tap tries a second enrolment.
        OnlineCourseDetailActivity stale = open(list, R.id.gv_kc_online, 0, OnlineCourseDetailActivity.class, "立即报名");

        tap(detail, "报名成功");
        // A successful enrolment turns the button on the same screen into 报名审核中.
        assertEquals("报名审核中", text(detail, R.id.tv_baoming));
        // The server refuses the stale screen's tap with a duplicate-enrolment message.
        tap(stale, "您已报名该课程，请勿重复报名");

        // When the course is reopened after enrolling, it offers 查看学习.
        OnlineCourseDetailActivity again = open(list, R.id.gv_kc_online, 0, OnlineCourseDetailActivity.class, "查看学习");
        again.findViewById(R.id.tv_baoming).performClick();
        // The study screen is started for course id '1', the first online course.
        assertEquals("1", follow(again, StudyOnlineActivity.class).getIntent().getStringExtra("courseId"));
        // tvName is read through a static field of StudyOnlineActivity and is filled once the
        // course's details arrive.
        until("the study screen's detail", () -> StudyOnlineActivity.tvName.getText().toString().equals("安全生产基础知识"));

        main.findViewById(R.id.llStudy).performClick();
        // The study tab's fragment is only created on the first click, so its list is looked up
        // until it exists.
        until("the study tab", () -> main.findViewById(R.id.lv_study_online) != null);
        ListView mine = ((PullToRefreshListView) main.findViewById(R.id.lv_study_online)).getRefreshableView();
        // Waits for more than two rows in the adapter.
        until("my courses", () -> mine.getAdapter() != null && mine.getAdapter().getCount() > 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            // Only rows that are StudyOnlineFaceCourseItem carry a course name; any other item is
            // skipped.
            if (mine.getAdapter().getItem(i) instanceof StudyOnlineFaceCourseItem) {
                names.add(((StudyOnlineFaceCourseItem) mine.getAdapter().getItem(i)).studyOnlineFaceName);
            }
        }
        assertTrue(names.toString(), names.contains("安全生产基础知识"));
    }

    @Test
    public void faceToFaceEnrolmentAgainAfterARefusalAndACancellation() {
        OnlineAndFaceCourseMainActivity list = courses();
        // The first face course's name is kept, to check the study screen against it later.
        String name = names(list, R.id.rb_face_kc, R.id.gv_kc_face, 2).get(0);
        tap(open(list, R.id.gv_kc_face, 0, FaceCourseDetailActivity.class, "立即报名"), "报名成功");
        checkStudy(open(list, R.id.gv_kc_face, 0, FaceCourseDetailActivity.class, "查看学习"), name);
        // The second face course is already awaiting review for this user, so its button shows
        // 报名审核中.
        FaceCourseDetailActivity waiting = open(list, R.id.gv_kc_face, 1, FaceCourseDetailActivity.class, "报名审核中");
        ShadowToast.reset();
        waiting.findViewById(R.id.tv_baoming).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // That button raises no toast, because a waiting enrolment offers nothing to do here.
        assertNull(ShadowToast.getLatestToast());

        // the personal tab's enrolment records cancel the waiting one
        main.findViewById(R.id.llPersonal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // personalFragment is set once the personal tab shows, and its record entry opens the
        // enrolment records.
        MainActivity.personalFragment.getView().findViewById(R.id.rl_record_choose_course).performClick();
        PersonalChooseCourseRecordActivity records = follow(main, PersonalChooseCourseRecordActivity.class);
        records.findViewById(R.id.rb_face_kc).performClick();
        ListView face = ((PullToRefreshListView) records.findViewById(R.id.lv_face_record)).getRefreshableView();
        // Header and footer rows are left out of the count, so at least two face records must be
        // present.
        until("the face records", () -> face.getAdapter() != null
                && face.getAdapter().getCount() - face.getHeaderViewsCount() - face.getFooterViewsCount() >= 2);
        ListAdapter rows = face.getAdapter();
        // Each row is built fresh. Rows without a course title are skipped, and the row titled
        // 班组长管理能力提升 has its cancel icon clicked, which asks for confirmation in a dialog.
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, face);
            if (row.findViewById(R.id.tv_course_title) != null && text(row, R.id.tv_course_title).equals("班组长管理能力提升")) {
                row.findViewById(R.id.iv_cancel).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        until("the cancel", () -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        // the records reload (taking NetUtil's listener slot) before the course opens again
        until("the records' reload", () -> rows.getCount() - face.getHeaderViewsCount() - face.getFooterViewsCount() == 1);

        // With its enrolment cancelled, the second face course offers 立即报名 again and can be
        // enrolled once more.
        tap(open(list, R.id.gv_kc_face, 1, FaceCourseDetailActivity.class, "立即报名"), "报名成功");
    }

    @Test
    public void liveEnrolment() {
        // Switches the stored user to userId 2, with that user's name, in the userInfo preferences
        // before the course centre opens. commit writes the change at once, so the enrolment below
        // is made as user 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putString("userId", "2").putString("userName", "lisi").commit();
        OnlineAndFaceCourseMainActivity list = courses();
        String name = names(list, R.id.rb_zhibo, R.id.gv_kc_zhibo, 2).get(0);
        ZhiBoCourseDetailsActivity live = open(list, R.id.gv_kc_zhibo, 0, ZhiBoCourseDetailsActivity.class, "立即报名");
        // For a live course, tv_course_benefit holds the session's start and end times.
        assertEquals("2026-12-20 14:00:00~2026-12-20 16:00:00", text(live, R.id.tv_course_benefit));
        tap(live, "报名成功");
        checkStudy(open(list, R.id.gv_kc_zhibo, 0, ZhiBoCourseDetailsActivity.class, "查看学习"), name);
    }

    @Test
    public void trainingCourseShowsItsDetailDirectoryAndComments() {
        OnlineAndFaceCourseMainActivity list = courses();
        // The training grid has to be loaded before its first item is clicked.
        names(list, R.id.rb_training, R.id.gv_kc_train, 2);
        ((PullToRefreshGridView) list.findViewById(R.id.gv_kc_train)).getRefreshableView().performItemClick(null, 0, 0);
        TrainingCourseDetailActivity screen = follow(list, TrainingCourseDetailActivity.class);
        View root = screen.getWindow().getDecorView();
        // The name, style, time, course count and result fill in from the server once the detail
        // arrives.
        until("training detail", () -> text(root, R.id.tv_course_name).equals("新员工入职培训"));
        assertEquals("集中培训", text(root, R.id.tv_style));
        assertEquals("2026-10-08", text(root, R.id.tv_time));
        assertEquals("3门", text(root, R.id.tv_include));
        assertEquals("已通过", text(root, R.id.tv_course_result));

        root.findViewById(R.id.rb_train_directory).performClick();
        until("directory tab", () -> root.findViewById(R.id.d_recycleview) != null);
        RecyclerView directory = root.findViewById(R.id.d_recycleview);
        until("directory", () -> directory.getAdapter() != null && directory.getAdapter().getItemCount() == 3);
        // A RecyclerView only creates child views during layout. Measuring and laying it out at
        // exactly 480 by 800 creates a row for each of the 3 items, so getChildAt can read them.
        directory.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        directory.layout(0, 0, 480, 800);
        assertEquals(3, directory.getChildCount());
        assertEquals("安全生产基础知识", text(directory.getChildAt(0), R.id.tv_train_title));
        assertEquals("【安全生产】", text(directory.getChildAt(0), R.id.tv_style));
        assertEquals("面授环节", text(directory.getChildAt(2), R.id.tv_from));

        root.findViewById(R.id.rb_train_comment).performClick();
        until("comment tab", () -> root.findViewById(R.id.lv_comment) != null);
        PullToRefreshListView comments = root.findViewById(R.id.lv_comment);
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. shown counts the
        // wrapped items, here two comments, and the refresh must also have finished.
        until("comments", () -> comments.getRefreshableView().getAdapter() instanceof HeaderViewListAdapter
                && shown(comments) == 2 && !comments.isRefreshing());
        assertEquals(1, CommentDetailFragment.currentUserHasComment);
        // Finds the comment fragment among the activity's support fragments; get() throws if there
        // is none.
        CommentDetailFragment fragment = (CommentDetailFragment) screen.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof CommentDetailFragment).findFirst().get();
        ShadowToast.reset();
        // Asks for the next page of comments directly. There is none, so 没有更多 shows and the count
        // stays at 2.
        fragment.new MyRefreshListener().onPullUpToRefresh(comments);
        until("no more", () -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, shown(comments));
    }

    private static int shown(PullToRefreshListView comments) {
        // Header and footer rows are not counted. The caller must first check that the adapter is
        // a HeaderViewListAdapter, or the cast fails.
        return ((HeaderViewListAdapter) comments.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void aDirectoryAskedForACourseThatIsNoTrainingCourseStaysEmpty() {
        // Builds the training screen directly from intent extras instead of reaching it through
        // the course grid.
        TrainingCourseDetailActivity screen = Robolectric.buildActivity(TrainingCourseDetailActivity.class, new Intent()
                .putExtra("goodsId", "1202").putExtra("courseId", "1").putExtra("courseImageUrl", "")
                .putExtra("courseResult", "已通过")).setup().get();
        View root = screen.getWindow().getDecorView();
        // The detail arrives with 2门, which shows the screen has loaded before the directory tab
        // is opened.
        until("training detail", () -> text(root, R.id.tv_include).equals("2门"));
        root.findViewById(R.id.rb_train_directory).performClick();
        until("directory tab", () -> root.findViewById(R.id.d_recycleview) != null);
        // There is no event to wait on, so 1.5 seconds of wall time pass while the looper moves on
        // in 50 ms steps. Afterwards the directory still has no adapter.
        long end = System.currentTimeMillis() + 1500;
        until("the directory's reply", () -> System.currentTimeMillis() > end);
        assertNull(((RecyclerView) root.findViewById(R.id.d_recycleview)).getAdapter());
    }
}
