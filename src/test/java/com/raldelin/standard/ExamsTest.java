/*
 * Plays the exam and practice flows through the app's screens and checks what the server records.
 * Each test builds a fresh MainActivity on the tab it needs through main, examTab or personal.
 * From a list row, a catalogue or a record it reaches an ExamActivity, answers on pages turned by
 * page, submits, and reads the result sheet dialog and the personal records. until moves the main
 * looper 100 ms per check while replies and delayed refreshes arrive, and child flattens an
 * expandable list's children across its groups. Attempts, marks and collections stay on the
 * server, so later tests build on the data earlier ones left.
 */
package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.CheckResultActivity;
import com.raldelin.standard.activity.ExamActivity;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.MyCollectionActivity;
import com.raldelin.standard.activity.MyErrorActivity;
import com.raldelin.standard.activity.MyPracticeActivity;
import com.raldelin.standard.activity.MyScoreActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.fragment.HomePageFragment;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Exams and practice against the stand-in's seed data: plan 1 (exam, paper 1, five questions of
 * every type, not yet taken by zhangsan), plan 2 (exam, paper 2, taken once, one attempt left),
 * plan 3 and 4 (practice on papers 1 and 2; plan 4 practised once). Plans 1 and 2 are also the
 * exams of online course 1's catalogue. The lists start from the main window's exam tab, the
 * records from the personal tab's entries. The methods run in name order, as each attempt is kept
 * by the server.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExamsTest extends AppHarness {

    /**
     * Before every test this runs the inherited app-start and login steps; each test then builds
     * its screens afresh through the helpers.
     */
    @Before
    public void user() {
        appStarted();
        loggedIn();
    }

    @Test
    public void a_examLists() {
        MainActivity host = examTab();
        ExpandableListAdapter unfinished = list(host, R.id.ex_unfinished);
        // Group 0 of the unfinished list is the 安全生产 category. Its first child is plan 1, with the
        // row's index '1、' in front of its name.
        assertEquals("安全生产", unfinished.getGroup(0));
        assertEquals("1、安全生产知识考试", text(child(host, R.id.ex_unfinished, 0), R.id.tv_plan_name));

        // The finished tab's list is built on the first tap and then waited for by list.
        host.findViewById(R.id.rb_finished).performClick();
        ExpandableListAdapter finished = list(host, R.id.ex_finished);
        assertEquals("消防安全", finished.getGroup(0));
        // tv_plan_join_num shows the attempts left: plan 2, taken once, has 1.
        assertEquals("1", text(child(host, R.id.ex_finished, 0), R.id.tv_plan_join_num));
    }

    @Test
    public void b_takeExamThenErrorsShowOnDevice() {
        MainActivity host = examTab();
        list(host, R.id.ex_unfinished);
        // The do icon on plan 1's row asks first in a dialog, and confirming it starts
        // ExamActivity.
        child(host, R.id.ex_unfinished, 0).findViewById(R.id.iv_do).performClick();
        confirm();
        ExamActivity exam = follow(host, ExamActivity.class);
        // The paper's five questions arrive from the server as five pager pages.
        waitUntil("the paper", () -> pages(exam) == 5);
        exam.onBackPressed();                                                     // asks first
        assertEquals("确定退出考试吗？", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_title));
        // Cancelling the leave dialog keeps the exam open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();

        page(exam, 0).findViewById(R.id.RadioButton2).performClick();            // B, right
        View multi = page(exam, 1);
        multi.findViewById(R.id.CheckButton3).performClick();                     // ABC, right
        multi.findViewById(R.id.CheckButton1).performClick();
        multi.findViewById(R.id.CheckButton2).performClick();
        multi.findViewById(R.id.biaoji).performClick();                           // marked, unmarked below
        View judge = page(exam, 2);
        judge.findViewById(R.id.RadioButton9).performClick();                    // 正确, right
        judge.findViewById(R.id.biaoji).performClick();                           // marked
        View fill = page(exam, 3);
        ((EditText) fill.findViewById(R.id.edittext1)).setText("110");
        ((EditText) fill.findViewById(R.id.edittext2)).setText("120");
        ((EditText) fill.findViewById(R.id.edittext1)).setText("119");            // corrected: 119^120, right
        ((EditText) page(exam, 4).findViewById(R.id.FeedAdvices)).setText("不知道"); // wrong
        page(exam, 1).findViewById(R.id.biaoji).performClick();                   // one tap unmarks

        // The answer sheet is a dialog with one cell per question, and each cell's data is a Map
        // of images.
        exam.findViewById(R.id.iv_answerSheet).performClick();
        GridView sheet = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_sheet);
        assertEquals(5, sheet.getAdapter().getCount());
        // The 'img' entry shows the mark: question 2 is unmarked after its second tap, and
        // question 3 is still marked.
        assertEquals(R.drawable.sheet_biaojidian0, ((Map<?, ?>) sheet.getAdapter().getItem(1)).get("img"));
        assertEquals(R.drawable.sheet_biaojidian1, ((Map<?, ?>) sheet.getAdapter().getItem(2)).get("img"));
        assertEquals(R.drawable.sheet_circle1, ((Map<?, ?>) sheet.getAdapter().getItem(4)).get("img2"));
        // Closing the sheet returns to the question last turned to, which is index 1 from the
        // unmarking above.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_fanhui_sheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) exam.findViewById(R.id.main_viewpager)).getCurrentItem());

        // 交卷 while the network is down: 正在交卷 closes, so 交卷 can be tapped again
        NetUtil.getInstance();
        Retrofit app = NetUtil.retrofit;
        NetUtil.retrofit = app.newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("no network");
        }).build()).build();
        try {
            exam.findViewById(R.id.iv_summitAnswer).performClick();
            confirm();
            until("网络异常", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            NetUtil.retrofit = app;
        }
        // Checks the latest dialog, which the failed submission leaves hidden, before 交卷 is tapped
        // again with the network restored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        exam.findViewById(R.id.iv_summitAnswer).performClick();
        confirm();
        Dialog result = resultSheet();
        assertEquals("考试结果", text(result, R.id.textView1));
        // Four of five answers are right at two points each, giving 8.0, and the text keeps a
        // trailing space. On the same paper, f's single right answer gives 2.0.
        assertEquals("8.0 ", text(result, R.id.Examfen));
        assertEquals("4题", text(result, R.id.surecount));
        assertEquals("1题", text(result, R.id.errorcount));
        assertEquals(R.drawable.havepass, shadowOf(result.findViewById(R.id.passoron).getBackground()).getCreatedFromResId());
        // After 61 minutes the latest dialog is still the result sheet, so no time-out dialog
        // followed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));         // the timer stopped at 交卷
        assertEquals(result, ShadowDialog.getLatestDialog());
        // With plan 1 taken, the unfinished list reloads with no rows.
        assertEquals(0, emptyReload(host));

        MyErrorActivity errors = personal(R.id.rl_wrong, MyErrorActivity.class);
        // The error record groups wrong answers by exam; here there is one, the short answer on
        // page 4.
        View row = item(errors, R.id.lv_error, 0);
        assertEquals("安全生产知识考试", text(row, R.id.examname_tv));
        assertEquals("1", text(row, R.id.Error_count));
        ListView lv = errors.findViewById(R.id.lv_error);
        // Tapping the record opens a practice of just the wrong questions: one page, of type 简答题.
        lv.performItemClick(row, 0, 0);
        ExamActivity practice = follow(errors, ExamActivity.class);
        assertEquals(1, pages(practice));
        assertEquals("简答题", text(practice, R.id.exercise_type));
    }

    @Test
    public void c_timeRunsOutWithNothingAnswered() {
        MainActivity host = examTab();
        host.findViewById(R.id.rb_finished).performClick();
        list(host, R.id.ex_finished);
        // Flat child 1 is named with '1、', the first row of the second group, so another finished
        // exam now sits in a group before it.
        View row = child(host, R.id.ex_finished, 1);
        assertEquals("1、消防知识考试", text(row, R.id.tv_plan_name));
        row.findViewById(R.id.iv_do).performClick();
        confirm();
        ExamActivity exam = follow(host, ExamActivity.class);
        // Plan 2's paper has two questions.
        waitUntil("the paper", () -> pages(exam) == 2);

        // After 10 minutes the clock reads either 19 or 20 minutes left, and the pattern accepts
        // both. The 21 minutes that follow pass the end, so the forced-submission dialog is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(text(exam, R.id.tv_time), text(exam, R.id.tv_time).matches("00:(19|20):\\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        Dialog timeout = ShadowDialog.getLatestDialog();
        assertEquals("答题时间到，系统强制交卷！", text(timeout, R.id.tv_determine_message));
        timeout.findViewById(R.id.tv_determine_positive).performClick();
        Dialog result = resultSheet();
        // With nothing answered the score is 0.0, both questions count under 未答 as 2题, and the
        // fail image shows.
        assertEquals("0.0 ", text(result, R.id.Examfen));
        assertEquals("2题", text(result, R.id.nodoit));
        assertEquals(R.drawable.unpass, shadowOf(result.findViewById(R.id.passoron).getBackground()).getCreatedFromResId());

        MainActivity again = examTab();
        again.findViewById(R.id.rb_finished).performClick();
        list(again, R.id.ex_finished);
        View used = child(again, R.id.ex_finished, 1);
        // That attempt used the last try, so 0 are left and tapping do only raises a toast.
        assertEquals("0", text(used, R.id.tv_plan_join_num));
        used.findViewById(R.id.iv_do).performClick();
        assertEquals("考试剩余次数已为0，不能考试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void d_practiceRecordsScoresAndResultPages() throws Exception {
        MyPracticeActivity practice = personal(R.id.rl_my_exercise, MyPracticeActivity.class);
        assertEquals("1、安全生产模块练习", text(child(practice, R.id.ex_unfinished, 0), R.id.tv_plan_name));
        practice.findViewById(R.id.rb_finished).performClick();
        list(practice, R.id.ex_finished);
        // iv_box on a finished practice opens its result page in CheckResultActivity's WebView.
        child(practice, R.id.ex_finished, 0).findViewById(R.id.iv_box).performClick();
        CheckResultActivity result = follow(practice, CheckResultActivity.class);
        assertEquals("练习结果", text(result, R.id.tv_title));
        // The WebView's last URL is fetched directly to read the page the server rendered: the
        // practice name and 10 of 10, passed.
        String page = fetch(shadowOf((WebView) result.findViewById(R.id.wv_result)).getLastLoadedUrl());
        assertTrue(page, page.contains("消防知识练习") && page.contains("得分：10 / 10（通过）"));
        // an attempt over a day long counts its day in the hours
        assertEquals("25:02:05", MyTimeUtils.costTime("2026-12-01 10:00:00", "2026-12-02 11:02:05"));

        MyScoreActivity scores = personal(R.id.rl_my_grades, MyScoreActivity.class);
        ExpandableListAdapter courses = list(scores, R.id.ex_score);
        // This user has two exam groups. Group 1, 消防知识考试, shows a highest score of 5分 over its two
        // attempts.
        assertEquals(2, courses.getGroupCount());
        View group = courses.getGroupView(1, true, null, null);
        assertEquals("消防知识考试", text(group, R.id.tv_name));
        assertEquals("5分", text(group, R.id.tv_maxScore));
        assertEquals(2, courses.getChildrenCount(1));
        // Child 1 of that group is the attempt whose page reads 0 of 10, with answers marked 未答.
        courses.getChildView(1, 1, false, null, null).findViewById(R.id.iv_box).performClick();
        CheckResultActivity scorePage = follow(scores, CheckResultActivity.class);
        assertEquals("考试结果", text(scorePage, R.id.tv_title));
        page = fetch(shadowOf((WebView) scorePage.findViewById(R.id.wv_result)).getLastLoadedUrl());
        assertTrue(page, page.contains("得分：0 / 10（未通过）") && page.contains("未答"));
    }

    @Test
    public void e_collectInPracticeThenRemove() {
        MyPracticeActivity practice = personal(R.id.rl_my_exercise, MyPracticeActivity.class);
        child(practice, R.id.ex_unfinished, 0).findViewById(R.id.iv_do).performClick();
        confirm();
        ExamActivity exam = follow(practice, ExamActivity.class);
        waitUntil("the paper", () -> pages(exam) == 5);
        View first = page(exam, 0);
        // Practice pages carry no mark button, only the collection one.
        assertEquals(View.GONE, first.findViewById(R.id.biaoji).getVisibility());
        // Collecting the first question stores it on the server for the logged-in user.
        first.findViewById(R.id.collection).performClick();

        MyCollectionActivity collected = personal(R.id.rl_collection, MyCollectionActivity.class);
        View row = item(collected, R.id.lv_collection, 0);
        assertEquals("安全生产模块练习", text(row, R.id.examname_tv));
        assertEquals("1", text(row, R.id.Error_count));
        // Another account on the device has collected nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "2").commit();
        MyCollectionActivity lisis = personal(R.id.rl_collection, MyCollectionActivity.class);
        assertEquals(View.VISIBLE, lisis.findViewById(R.id.tv_empty).getVisibility());
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "1").commit();
        ((ListView) collected.findViewById(R.id.lv_collection)).performItemClick(row, 0, 0);
        ExamActivity again = follow(collected, ExamActivity.class);
        // The collected question opens as a one-page practice of its own type.
        assertEquals(1, pages(again));
        assertEquals("单项选择题", text(again, R.id.exercise_type));

        MyPracticeActivity later = personal(R.id.rl_my_exercise, MyPracticeActivity.class);
        child(later, R.id.ex_unfinished, 0).findViewById(R.id.iv_do).performClick();
        confirm();
        ExamActivity second = follow(later, ExamActivity.class);
        waitUntil("the paper", () -> pages(second) == 5);
        // A new attempt at the same practice shows question 1 as already collected.
        assertEquals(View.VISIBLE, page(second, 0).findViewById(R.id.havecollection).getVisibility());
        second.findViewById(R.id.iv_summitAnswer).performClick();
        confirm();
        resultSheet();
        // Once submitted, the practice leaves the unfinished list empty.
        assertEquals(0, emptyReload(later));

        // The first exam screen is still alive. Its havecollection icon removes the collection,
        // after which the record screen shows its empty hint.
        first.findViewById(R.id.havecollection).performClick();
        MyCollectionActivity none = personal(R.id.rl_collection, MyCollectionActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void f_courseExamFromTheCatalogueKeepsItsAttempt() {
        // lisi: enrolled in 安全生产基础知识, whose catalogue holds plan 1
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("userId", "2").commit();
        // Builds the main window on the home tab as user 2.
        MainActivity main = main(R.id.llHomepage);
        HomePageFragment home = MainActivity.homepageFragment;
        PullToRefreshListView courses = home.getView().findViewById(R.id.pull_view);
        // the home tab's own pull-down (100 ms after it shows) done, so its replies no longer take NetUtil's one listener
        until("the home courses", () -> !home.onlineCourseItems.isEmpty() && !courses.isRefreshing());
        // Position 2 is the first course row, past the two rows before it, and its click opens
        // StudyOnlineActivity.
        courses.getRefreshableView().performItemClick(null, 2, 2);
        StudyOnlineActivity study = follow(main, StudyOnlineActivity.class);
        ExpandableListView catalogue = study.findViewById(R.id.exlist);
        // Waits for more than one group, because the catalogue's exam group comes last, after the
        // others.
        until("the catalogue's exams", () -> catalogue.getExpandableListAdapter() != null
                && catalogue.getExpandableListAdapter().getGroupCount() > 1);
        int g = catalogue.getExpandableListAdapter().getGroupCount() - 1;
        assertEquals("课堂考试", catalogue.getExpandableListAdapter().getGroup(g));
        catalogue.expandGroup(g);
        // The group is expanded first so that its first child has a flat position.
        // performItemClick on that position then starts the exam, after a confirm.
        catalogue.performItemClick(null, catalogue.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0);
        confirm();
        ExamActivity exam = follow(study, ExamActivity.class);
        waitUntil("the paper", () -> pages(exam) == 5);
        page(exam, 0).findViewById(R.id.RadioButton2).performClick();
        exam.findViewById(R.id.iv_summitAnswer).performClick();
        confirm();
        // One right answer gives 2.0. Calling resultSheet a second time returns the same latest
        // dialog.
        assertEquals("2.0 ", text(resultSheet(), R.id.Examfen));
        assertEquals("考试结果", text(resultSheet(), R.id.textView1));

        MainActivity again = examTab();                                           // plan 1: taken once, one left
        again.findViewById(R.id.rb_finished).performClick();
        assertEquals("安全生产", list(again, R.id.ex_finished).getGroup(0));
        // Plan 1 now sits in user 2's finished list with one attempt left.
        assertEquals("1", text(child(again, R.id.ex_finished, 0), R.id.tv_plan_join_num));
    }

    // ---- helpers

    /** The main window as LoginActivity opens it (its tabs' fragments cleared), on the tab with this id. */
    private static MainActivity main(int tab) {
        // Tab fragments live in static fields of MainActivity; clearing them makes this window
        // create its own.
        MainActivity.studyFragment = null;
        MainActivity.examFragment = null;
        MainActivity.personalFragment = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the tab and then idling attaches that tab's fragment and runs the work it posts
        // first.
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The exam tab, the main window's third. */
    private static MainActivity examTab() {
        return main(R.id.llExam);
    }

    /** The screen that an entry of the personal tab (the fourth) opens. */
    private static <T extends Activity> T personal(int entry, Class<T> screen) {
        // The personal tab's entry view starts the screen that follow then takes up.
        MainActivity main = main(R.id.llPersonal);
        main.findViewById(entry).performClick();
        return follow(main, screen);
    }

    /** Lets time pass on the main looper (the lists refresh after a delay) until the condition holds. */
    private static void until(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // 100 ms of main-looper time before each check lets delayed refreshes run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static ExpandableListAdapter list(Activity a, int id) {
        ExpandableListView view = ((PullToRefreshExpandableListView) a.findViewById(id)).getRefreshableView();
        // Waits until the list has at least one group. The failure message names the list by its
        // resource entry name.
        until("the list " + a.getResources().getResourceEntryName(id),
                () -> view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() > 0);
        return view.getExpandableListAdapter();
    }

    /** The row the list's adapter gives for child n over all groups in order. */
    private static View child(Activity a, int id, int n) {
        ExpandableListView view = ((PullToRefreshExpandableListView) a.findViewById(id)).getRefreshableView();
        ExpandableListAdapter adapter = list(a, id);
        // Counts n down through the groups. With groups of 1 and 3 children, n = 2 passes group 0
        // (n becomes 1) and returns group 1's child 1. An n past the last child ends in the
        // AssertionError, which reports n after those subtractions.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (n < adapter.getChildrenCount(g)) {
                return adapter.getChildView(g, n, false, null, view);
            }
            n -= adapter.getChildrenCount(g);
        }
        throw new AssertionError("no child " + n);
    }

    /** Pulls the unfinished list down to a reply with nothing left and gives the rows it shows. */
    private static int emptyReload(Activity a) {
        PullToRefreshExpandableListView unfinished = a.findViewById(R.id.ex_unfinished);
        // setRefreshing(true) starts the list's reload. The wait ends once it stops refreshing and
        // the empty hint is visible.
        unfinished.setRefreshing(true);
        until("the empty hint", () -> !unfinished.isRefreshing() && a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // Returns the refreshable list view's row count, which is 0 when the reply held nothing.
        return unfinished.getRefreshableView().getCount();
    }

    private static View item(Activity a, int id, int position) {
        ListView view = a.findViewById(id);
        // A null convertView builds the row whether or not it is laid out.
        return view.getAdapter().getView(position, null, view);
    }

    private static int pages(ExamActivity exam) {
        ViewPager pager = exam.findViewById(R.id.main_viewpager);
        // Returns 0 while the pager has no adapter, so a wait can poll before the paper arrives.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** Turns the pager to question i and returns its page (ExamActivity gives page i the id i). */
    private static View page(ExamActivity exam, int i) {
        ViewPager pager = exam.findViewById(R.id.main_viewpager);
        // 300 ms lets pending pager work finish before the turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Turning without animation and then idling lays out the page and its neighbours as
        // children. A page farther away is not a child and ends in the AssertionError.
        pager.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (pager.getChildAt(c).getId() == i) {
                return pager.getChildAt(c);
            }
        }
        throw new AssertionError("page " + i + " is not shown");
    }

    private static void confirm() {
        // Confirms whichever dialog was shown last; this fails if no dialog has been shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }

    private static Dialog resultSheet() {
        // The result sheet is told apart from other dialogs by its Examfen view.
        until("the result sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.Examfen) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body as UTF-8, and try-with-resources closes the stream
            // even when reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
