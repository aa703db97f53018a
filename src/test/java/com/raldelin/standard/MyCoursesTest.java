/*
 * Drives the study tab's four child lists (online, face-to-face, training and live) and the
 * screens their rows open. It also covers enrolling from the course centre and a live room with
 * chat and a broadcast. Setup logs in and clears three of MainActivity's static fragment fields;
 * studyTab then builds a window, lets the home tab finish loading and switches to the study tab.
 * The helpers find a child fragment of the study fragment by class, walk its view tree to the
 * first pull-to-refresh list, and click a row, returning the intent started. await polls a
 * condition while advancing the looper clock 50 ms per try, because the lists load after a delay
 * and animate.
 */
package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gensee.view.GSVideoView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.NowZhiBofirstActivity;
import com.raldelin.standard.activity.OnlineAndFaceCourseMainActivity;
import com.raldelin.standard.activity.OnlineCourseDetailActivity;
import com.raldelin.standard.activity.SecondWriteStudyCommentActivity;
import com.raldelin.standard.activity.StudyFaceActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.activity.StudyZhiBoActivity;
import com.raldelin.standard.activity.ZhiboTestActivity;
import com.raldelin.standard.fragment.StudyFaceFragment;
import com.raldelin.standard.fragment.StudyOnlineFragment;
import com.raldelin.standard.fragment.StudyTrainFragment;
import com.raldelin.standard.fragment.StudyZhiBoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** My courses: the study tab's four lists and the study screens they open (face-to-face, training, live with its room and chat). */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest extends AppHarness {

    /**
     * The window under test, set by studyTab or by a test that builds its own; pick and open act
     * on it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        appStarted();
        loggedIn();
        // as LoginActivity does before it opens the main window
        MainActivity.studyFragment = null;
        MainActivity.examFragment = null;
        MainActivity.personalFragment = null;
    }

    @Test
    public void studyTabListsEachKindAndOpensItsStudyScreen() {
        studyTab();
        // newest enrolment first
        assertEquals("3", open(StudyOnlineFragment.class, 0, StudyOnlineActivity.class).getStringExtra("courseId"));
        // The online list holds exactly two rows; the newest enrolment was row 0.
        assertEquals(2, rows(list(StudyOnlineFragment.class)));
        // zhangsan's face-to-face enrolments are waiting or refused: none is his to study
        pick(R.id.rb_study_face);
        // An empty reply only shows tv_empty. Waiting for it, rather than for zero rows, proves a
        // reply came, since the list also has zero rows before any reply.
        View empty = tab(StudyFaceFragment.class).getView().findViewById(R.id.tv_empty);
        await("face-to-face reply", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(StudyFaceFragment.class)));
        pick(R.id.rb_study_train);
        // Row 1 of the training list carries both a courseId and a goodsId.
        Intent train = open(StudyTrainFragment.class, 1, StudyTrainActivity.class);
        assertEquals("6", train.getStringExtra("courseId"));
        assertEquals("1201", train.getStringExtra("goodsId"));
        pick(R.id.rb_study_zhibo);
        assertEquals("8", open(StudyZhiBoFragment.class, 0, StudyZhiBoActivity.class).getStringExtra("courseId"));
        assertEquals(2, rows(list(StudyZhiBoFragment.class)));
    }

    @Test
    public void courseEnrolledInTheCourseCentreShowsUpAndThereIsNoMore() {
        // Stored before the window is built, so every list is loaded for user 2.
        loggedInAs("2", "李四");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The course-centre entry sits in the home tab's header; findViewById on the window
        // searches the whole view tree, including the fragment's views.
        main.findViewById(R.id.ChooseCourseIntentView).performClick();
        OnlineAndFaceCourseMainActivity centre = follow(main, OnlineAndFaceCourseMainActivity.class);
        GridView grid = ((PullToRefreshGridView) centre.findViewById(R.id.gv_kc_online)).getRefreshableView();
        // Waits for at least two courses, so position 1 exists; the grid has no header views, so
        // position 1 is the second course.
        await("online courses", () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
        grid.performItemClick(null, 1, 1);
        OnlineCourseDetailActivity detail = follow(centre, OnlineCourseDetailActivity.class);
        TextView enrol = detail.findViewById(R.id.tv_baoming);
        // The enrol label appears only once the detail has loaded, so the test waits for it before
        // clicking.
        await("detail", () -> enrol.getText().toString().equals("立即报名"));
        enrol.performClick();
        await("enrolled", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));

        // main still takes clicks while the centre and detail screens are open above it under
        // Robolectric.
        pick(R.id.llStudy);
        ListView list = list(StudyOnlineFragment.class);
        await("online courses", () -> rows(list) == 2);
        // Row 0 is the newest enrolment, the course just enrolled in from the centre.
        assertEquals("1002", open(StudyOnlineFragment.class, 0, StudyOnlineActivity.class).getStringExtra("goodsId"));
        // Calls the list's pull-up listener directly; the toast says there is nothing more, and
        // the row count stays at two.
        pullUp(StudyOnlineFragment.class);
        await("no more", () -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(list));
        // lisi studies no live course, and the live tab says so
        pick(R.id.rb_study_zhibo);
        // The live tab shows tv_empty once its empty reply has been handled.
        View none = tab(StudyZhiBoFragment.class).getView().findViewById(R.id.tv_empty);
        await("live reply", () -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void studyAFaceToFaceCourseAndItsExamGate() {
        loggedInAs("2", "李四");
        studyTab();
        pick(R.id.rb_study_face);
        // Started intents are not launched by Robolectric, so shown builds the study screen from
        // the intent the row click produced.
        StudyFaceActivity face = shown(StudyFaceActivity.class, open(StudyFaceFragment.class, 1, StudyFaceActivity.class));
        TextView name = face.findViewById(R.id.tv_courseName);
        await("details", () -> name.getText().toString().equals("消防安全实操培训"));
        assertEquals("王建国", text(face, R.id.tv_courseTeacher));
        assertEquals("是", text(face, R.id.tv_courseAttribute));
        // The exam button is visible even when the exam time gate refuses the click.
        assertEquals(View.VISIBLE, face.findViewById(R.id.tv_toExam).getVisibility());
        // the course centre gives this course no exam time: the gate holds the exam back
        face.findViewById(R.id.tv_toExam).performClick();
        assertEquals("未到考试时间", ShadowToast.getTextOfLatestToast());
        // the title's name fades in with the scroll (two thirds of the way at 94 px of mdpi's 141)
        face.onScroll(94);
        // Worked: 94 / 141 × 255 = 170, so the alpha is 170/255, about 0.667, compared to within
        // 0.001.
        assertEquals(170 / 255f, name.getAlpha(), 0.001f);
    }

    @Test
    public void studyATrainingCourseByProgress() {
        studyTab();
        pick(R.id.rb_study_train);
        StudyTrainActivity train = shown(StudyTrainActivity.class, open(StudyTrainFragment.class, 1, StudyTrainActivity.class));
        // The course details are inside the pager's pages, so text is looked up from the window's
        // decor view.
        View root = train.getWindow().getDecorView();
        await("detail", () -> text(root, R.id.tv_course_name).equals("新员工入职培训"));
        assertEquals("3门", text(root, R.id.tv_include));

        // the directory (the pager's next page, made with the first) has its reply before the
        // page after it, the comments, asks for theirs and takes the one reply listener
        RecyclerView links = train.findViewById(R.id.d_recycleview);
        // Waits until the directory adapter holds its three links.
        await("directory", () -> links.getAdapter() != null && links.getAdapter().getItemCount() == 3);
        ((android.support.v4.view.ViewPager) train.findViewById(R.id.view_pager)).setCurrentItem(1);
        // findViewHolderForAdapterPosition only returns holders that have been laid out, so the
        // RecyclerView is measured and laid out by hand first.
        links.measure(0, 0);
        links.layout(0, 0, 1000, 3000);
        // zhangsan's progress reaches link 2: the face-to-face link 3 is not open yet
        links.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Link 2 lies beyond this user's progress, so clicking it shows a refusal toast instead of
        // opening a screen.
        assertEquals("当前课程不可学习", ShadowToast.getTextOfLatestToast());
        // Link 0 is an online link: it starts StudyOnlineActivity from the training screen, with
        // that link's goodsId.
        links.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent online = shadowOf(train).getNextStartedActivity();
        assertEquals(StudyOnlineActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("1001", online.getStringExtra("goodsId"));

        ((android.support.v4.view.ViewPager) train.findViewById(R.id.view_pager)).setCurrentItem(2);
        // the comments asked for while the directory loaded may have lost the one reply listener:
        // pulled down again, as a user would
        ((PullToRefreshListView) train.findViewById(R.id.lv_comment)).setRefreshing(true);
        // Mode BOTH lets the comment list be pulled down to refresh and up to load more.
        assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshListView) train.findViewById(R.id.lv_comment)).getMode());
        TextView comment = train.findViewById(R.id.btn_comment);
        // zhangsan has commented on this course: he may add a follow-up
        await("comments", () -> comment.getText().toString().equals("追评"));
        // The button reads follow-up comment, so its click opens the follow-up screen for course
        // 6.
        comment.performClick();
        assertEquals("6", follow(train, SecondWriteStudyCommentActivity.class).getIntent().getStringExtra("courseId"));
    }

    @Test
    public void liveCourseRoomAndChat() {
        studyTab();
        pick(R.id.rb_study_zhibo);
        StudyZhiBoActivity study = shown(StudyZhiBoActivity.class, open(StudyZhiBoFragment.class, 0, StudyZhiBoActivity.class));
        // This user does not present row 0's course, so the start-broadcast button is hidden.
        assertEquals(View.GONE, study.findViewById(R.id.btn_start_live).getVisibility());
        TextView state = study.findViewById(R.id.tv_chat_state);
        // The chat state text names the room once it has been joined.
        await("room joined", () -> state.getText().toString().equals("已进入直播间 00000000"));
        // An empty message is refused locally with a toast.
        study.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast());
        ((EditText) study.findViewById(R.id.et_chat)).setText("大家好");
        study.findViewById(R.id.btn_send).performClick();
        ListView chat = study.findViewById(R.id.lv_chat);
        // The message appears in the list only after it comes back from the room, so the count is
        // polled.
        await("message back", () -> chat.getCount() == 1);
        View row = chat.getAdapter().getView(0, null, chat);
        assertEquals("大家好", ((TextView) row.findViewById(R.id.tv_chat_text)).getText().toString());
        // The sender line begins with the logged-in user's Chinese name.
        assertTrue(((TextView) row.findViewById(R.id.tv_chat_sender)).getText().toString().startsWith("张三"));
    }

    @Test
    public void presenterStartsTheBroadcastTheRoomShows() {
        studyTab();
        pick(R.id.rb_study_zhibo);
        StudyZhiBoActivity study = shown(StudyZhiBoActivity.class, open(StudyZhiBoFragment.class, 1, StudyZhiBoActivity.class));
        assertEquals("1302", study.getIntent().getStringExtra("goodsId"));
        // zhangsan presents this course, so he may start its broadcast
        assertEquals(View.VISIBLE, study.findViewById(R.id.btn_start_live).getVisibility());
        await("details", () -> text(study, R.id.tv_courseTime)
                .equals("直播时间：2026-12-28 10:00:00~2026-12-28 11:00:00"));
        // The room screen joins only when its init button is pressed; the label changes once
        // joining has finished.
        study.findViewById(R.id.btn_enter_room).performClick();
        NowZhiBofirstActivity room = follow(study, NowZhiBofirstActivity.class);
        Button join = room.findViewById(R.id.init);
        join.performClick();
        await("joined", () -> join.getText().toString().equals("已加入"));
        GSVideoView video = room.findViewById(R.id.surface_casting_cus);
        // The video view has no title until a broadcast starts.
        assertEquals("", video.getTitle());

        study.findViewById(R.id.btn_start_live).performClick();
        ZhiboTestActivity form = follow(study, ZhiboTestActivity.class);
        ((EditText) form.findViewById(R.id.et_zdwz)).setText("webcast.example");
        ((Spinner) form.findViewById(R.id.sp1)).setSelection(1);
        // The spinner selection is dispatched later; idling lets it take effect before the join
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_join).performClick();
        // The form refuses the join while the number field is still empty.
        assertEquals("域名和编号都不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_zdbh)).setText("00000000");
        ((EditText) form.findViewById(R.id.et_nc)).setText("张三");
        form.findViewById(R.id.btn_join).performClick();
        assertEquals("直播已开始：00000000", ShadowToast.getTextOfLatestToast());
        // Starting the broadcast from the form updates the video title in the room screen, which
        // is still open.
        await("broadcast shown", () -> video.getTitle().equals("直播中 00000000"));
        // Back leaves the room, the next Back closes the screen
        room.onBackPressed();
        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

    /** The main window on its study tab (the second), as LoginActivity leaves it. */
    private void studyTab() {
        // Built directly, as LoginActivity opens the main window after login.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab's own loads done first (its refresh starts 100 ms after it shows)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PullToRefreshListView home = MainActivity.homepageFragment.getView().findViewById(R.id.pull_view);
        // The home refresh must finish before the study tab is picked.
        await("the home tab", () -> !home.isRefreshing());
        pick(R.id.llStudy);
        // the lists share one reply listener: a user sees the first tab's list before picking another
        ListView online = list(StudyOnlineFragment.class);
        // Waits for rows, since the lists load only after the tab is shown.
        await("online courses", () -> rows(online) > 0);
    }

    /**
     * Clicks a view in main, then idles the looper so the tab or child-fragment switch the click
     * posts has run.
     */
    private void pick(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the study fragment's child fragments by class; with no match it fails the test by
     * naming the missing class, instead of returning null.
     */
    private static Fragment tab(Class<? extends Fragment> kind) {
        for (Fragment f : MainActivity.studyFragment.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static PullToRefreshListView pull(Class<? extends Fragment> kind) {
        return find((ViewGroup) tab(kind).getView());
    }

    /**
     * Depth-first, in child order: it returns the first PullToRefreshListView found, or null when
     * the tree has none.
     */
    private static PullToRefreshListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            PullToRefreshListView found = child instanceof PullToRefreshListView ? (PullToRefreshListView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView list(Class<? extends Fragment> kind) {
        return pull(kind).getRefreshableView();
    }

    /** The list's own pull-up listener, as a user's pull at its end calls it. */
    private static void pullUp(Class<? extends Fragment> kind) {
        try {
            // Reads the listener the fragment registered from the library's private field, then
            // calls its pull-up method as a user's pull at the end of the list would.
            java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2) f.get(pull(kind))).onPullUpToRefresh(pull(kind));
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as a field name the library no longer has, fails the
            // test.
            throw new AssertionError(e);
        }
    }

    /** The rows the list's adapter holds (a pull-up adds to them without telling the list). */
    private static int rows(ListView list) {
        // Worked: an adapter count of 4 with one header and one footer gives 2 rows. A null
        // adapter gives 0, so await can poll before the list has an adapter.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks a row of the tab's list once it has two; the intent it started, checked to be for screen. */
    private Intent open(Class<? extends Fragment> kind, int row, Class<?> screen) {
        ListView list = list(kind);
        // Requires at least two rows before clicking, even when row 0 is the one wanted.
        await(kind.getSimpleName() + " rows", () -> rows(list) >= 2);
        // Adds the header count to get the list position: with one header, row 1 is position 2.
        list.performItemClick(null, list.getHeaderViewsCount() + row, row);
        // getNextStartedActivity removes the intent from the queue, so the next call sees only
        // later starts.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends android.app.Activity> T shown(Class<T> screen, Intent intent) {
        // Builds the screen with the intent and runs it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Object screen, int id) {
        // Accepts a View or an Activity; any other object fails with ClassCastException.
        View root = screen instanceof View ? (View) screen : ((android.app.Activity) screen).getWindow().getDecorView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Like waitUntil, with the looper's clock moving (the lists start after 100 ms and animate). */
    private static void await(String what, BooleanSupplier condition) {
        // Each try advances the fake clock 50 ms before checking, so delayed loads and animations
        // can finish between checks.
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * commit() writes at once; it must run before the window is built, so that the window's loads
     * use this user.
     */
    private static void loggedInAs(String userId, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putString("userId", userId).putString("stuCNName", name).commit();
    }
}
