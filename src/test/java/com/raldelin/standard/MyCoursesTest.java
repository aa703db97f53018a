package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gensee.view.GSVideoView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.NowZhiBofirstActivity;
import com.raldelin.standard.activity.StudyZhiBoActivity;
import com.raldelin.standard.activity.ZhiboTestActivity;
import com.raldelin.standard.bean.StudyZhiBoCourseItem;
import com.raldelin.standard.fragment.StudyZhiBoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** My courses: the live tab of the study tab, a live course's study screen, its room and chat. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest extends AppHarness {

    @Before
    public void setUp() throws Exception {
        loggedIn();
        courseDetailsUntilJoined();
    }

    @Test
    public void liveTabListsEnrolledCoursesAndOpensOne() {
        StudyZhiBoFragment tab = liveTab();
        StudyZhiBoActivity study = open(tab, "新版办公系统操作直播");
        assertEquals("9", study.getIntent().getStringExtra("courseId"));
        assertEquals("1302", study.getIntent().getStringExtra("goodsId"));
        // zhangsan presents this course, so he may start its broadcast
        assertEquals(View.VISIBLE, study.findViewById(R.id.btn_start_live).getVisibility());
        TextView time = study.findViewById(R.id.tv_courseTime);
        await("details", () -> time.getText().toString().equals("直播时间：2026-12-28 10:00:00~2026-12-28 11:00:00"));
        ListView list = list(tab);
        assertEquals(2, rows(list));
    }

    @Test
    public void enrolmentShowsUpAndListPagesBySix() {
        loggedInAs("2", "李四");
        Enrolments enrolments = new Enrolments();
        for (int i = 0; i < 7; i++) {
            enrolments.course(9100 + i, "直播课 " + i);
        }
        StudyZhiBoFragment tab = liveTab();
        ListView list = list(tab);
        await("first page", () -> rows(list) == 6);
        tab.new MyRefreshListener().onPullUpToRefresh(pull(tab));
        await("second page", () -> rows(list) == 7);
        tab.new MyRefreshListener().onPullUpToRefresh(pull(tab));
        await("no more", () -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, rows(list));
    }

    @Test
    public void chatInTheCourseRoom() {
        StudyZhiBoActivity study = open(liveTab(), "安全生产月专题讲座");
        assertEquals(View.GONE, study.findViewById(R.id.btn_start_live).getVisibility());
        TextView state = study.findViewById(R.id.tv_chat_state);
        await("room joined", () -> state.getText().toString().equals("已进入直播间 00000000"));
        study.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast());
        ((EditText) study.findViewById(R.id.et_chat)).setText("大家好");
        study.findViewById(R.id.btn_send).performClick();
        ListView chat = study.findViewById(R.id.lv_chat);
        await("message back", () -> chat.getCount() == 1);
        View row = chat.getAdapter().getView(0, null, chat);
        assertEquals("大家好", ((TextView) row.findViewById(R.id.tv_chat_text)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_chat_sender)).getText().toString().startsWith("张三"));
    }

    @Test
    public void watchTheRoomWhileThePresenterStartsIt() {
        StudyZhiBoActivity study = open(liveTab(), "新版办公系统操作直播");
        study.findViewById(R.id.btn_enter_room).performClick();
        NowZhiBofirstActivity room = follow(study, NowZhiBofirstActivity.class);
        Button join = room.findViewById(R.id.init);
        join.performClick();
        await("joined", () -> join.getText().toString().equals("已加入"));
        GSVideoView video = room.findViewById(R.id.surface_casting_cus);
        assertEquals("", video.getTitle());

        study.findViewById(R.id.btn_start_live).performClick();
        ZhiboTestActivity form = follow(study, ZhiboTestActivity.class);
        ((EditText) form.findViewById(R.id.et_zdwz)).setText("webcast.example");
        ((Spinner) form.findViewById(R.id.sp1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_join).performClick();
        assertEquals("域名和编号都不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_zdbh)).setText("00000000");
        ((EditText) form.findViewById(R.id.et_nc)).setText("张三");
        form.findViewById(R.id.btn_join).performClick();
        assertEquals("直播已开始：00000000", ShadowToast.getTextOfLatestToast());
        await("broadcast shown", () -> video.getTitle().equals("直播中 00000000"));
    }

    private static StudyZhiBoFragment liveTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyZhiBoFragment tab = new StudyZhiBoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // autoRefresh's pull-down: under Robolectric the library often never calls back (its header
        // has no height); then the test pulls, as a user would
        for (int i = 0; i < 40 && !pulled(tab); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (!pulled(tab)) {
            tab.new MyRefreshListener().onPullDownToRefresh(pull(tab));
        }
        return tab;
    }

    /** Whether the list has asked for its first page (refreshTag is set by the pull-down until the reply). */
    private static boolean pulled(StudyZhiBoFragment tab) {
        try {
            java.lang.reflect.Field tag = StudyZhiBoFragment.class.getDeclaredField("refreshTag");
            tag.setAccessible(true);
            return tag.getInt(tab) == 1 || rows(list(tab)) > 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static PullToRefreshListView pull(StudyZhiBoFragment tab) {
        return tab.getView().findViewById(R.id.lv_study_train);
    }

    private static ListView list(StudyZhiBoFragment tab) {
        return pull(tab).getRefreshableView();
    }

    /** The rows the list's adapter holds (a pull-up adds to them without telling the list). */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks the row of the named course and follows to its study screen. */
    private static StudyZhiBoActivity open(StudyZhiBoFragment tab, String name) {
        ListView list = list(tab);
        await("live courses", () -> rows(list) >= 2);
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rows(list); i++) {
            if (((StudyZhiBoCourseItem) list.getAdapter().getItem(i)).studyzhiboName.equals(name)) {
                list.performItemClick(null, i, i);
                return follow(tab.getActivity(), StudyZhiBoActivity.class);
            }
        }
        fail("no course " + name);
        return null;
    }

    /** Like waitUntil, with the looper's clock moving (the lists start after 100 ms and animate). */
    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void loggedInAs(String userId, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putString("userId", userId).putString("stuCNName", name).commit();
    }

    /** Live courses lisi (user 2) is enrolled in, kept as the course centre keeps them. */
    private static final class Enrolments {
        void course(int id, String name) {
            JsonObject course = new JsonObject();
            course.addProperty("COURSE_ID", id);
            course.addProperty("GOODS_ID", id + 1000);
            course.addProperty("GOODS_NAME", name);
            course.addProperty("GOODS_PICTURE", "");
            course.addProperty("GOODS_VALID_START", "2027-01-01");
            course.addProperty("GOODS_VALID_END", "2027-01-02");
            course.addProperty("courseType", "4");
            SERVER.store().add("courses", "_n", course);
            JsonObject enrollment = new JsonObject();
            enrollment.addProperty("userId", 2);
            enrollment.addProperty("courseId", id);
            enrollment.addProperty("courseType", "4");
            enrollment.addProperty("status", "已通过");
            SERVER.store().add("enrollments", "orderId", enrollment);
        }
    }

    /**
     * CourseNetDetails belongs to the course centre. Until the areas are joined it is not on this
     * branch's server, so a minimal one answers a live course's details from the seed.
     */
    private static void courseDetailsUntilJoined() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url()
                + "interface/jsonajaxs.aspx?servletName=CourseNetDetails").openConnection();
        if (c.getResponseCode() != 404) {
            return;
        }
        SERVER.add("CourseNetDetails", req -> {
            JsonObject course = SERVER.store().find("courses", "GOODS_ID", req.get("courseId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("errCode", course == null ? "1" : "0");
            reply.add("data", course);
            return reply;
        });
    }
}
