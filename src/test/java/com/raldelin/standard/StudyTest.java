/*
 * Robolectric tests of online study through the app, run against the test server SERVER. Each test
 * sets the logged-in user in the userInfo preferences, opens the study tab in a new MainActivity,
 * picks the course row, and follows into StudyOnlineActivity. From there it drives the catalogue,
 * detail and comment tabs and the screens they start, checking toasts, view text and the rows in
 * the server's store. until moves the main looper's clock before each check, so delayed refreshes
 * and player ticks run. detailFirst swaps NetUtil's static Retrofit for one whose interceptor
 * holds the catalogue request back until the detail's reply has come, and restores it afterwards.
 * The static main field keeps the last MainActivity that openCourse built.
 */
package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.view.GSVideoView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.AnswerDetailActivtiy;
import com.raldelin.standard.activity.CachePlayActivity;
import com.raldelin.standard.activity.CoursewareHtmlActivity;
import com.raldelin.standard.activity.ExamActivity;
import com.raldelin.standard.activity.FirstWriteStudyCommentActivity;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.PersonalOnlineStudyRecordActivity;
import com.raldelin.standard.activity.SecondWriteStudyCommentActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.StudyOnlineCourseActivity;
import com.raldelin.standard.activity.VideoPlayActivity;
import com.raldelin.standard.bean.StudyOnlineFaceCourseItem;
import com.raldelin.standard.dao.CacheVideoDao;
import com.raldelin.standard.fragment.AnswerListFragment;
import com.raldelin.standard.fragment.CourseListFragment;
import com.raldelin.standard.fragment.StudyOnlineCatalogueFragment;
import com.raldelin.standard.fragment.StudyOnlineCommentFragment;
import com.raldelin.standard.fragment.StudyOnlineFragment;
import com.raldelin.standard.utils.NetUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Online study through the app: the study tab's online list opens a course (StudyOnlineActivity)
 * with its catalogue, detail and comments; coursewares, study time, comments, questions and
 * answers, the exam entry, downloads and the cache player. zhangsan (user 1) studies courses 2 and
 * 3, lisi (user 2) course 1 (the enrolments of the course centre's seed).
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest extends AppHarness {

    @Before
    public void start() {
        // Each test starts logged in, then picks its user with as() before opening a course.
        appStarted();
        loggedIn();
    }

    @Test
    public void courseShowsCatalogueDetailAndCommentsAndKeepsALaterCoursewareLocked() {
        // lisi's course, assessed by exam, opened first: its flag does not carry into this one
        as("2", "lisi", "李四");
        // The tab's rows are read for the named course, so this fails with "no course" if the user
        // is not enrolled.
        StudyOnlineActivity exam = openCourse("安全生产基础知识");
        until("its detail", () -> text(exam, R.id.tv_name).equals("安全生产基础知识"));
        // the detail gives the catalogue's one mode, and 去考试 with it
        assertEquals("通过考试考核", text(exam, R.id.tv_coursePassStyle));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.to_exam).getVisibility());
        // The exam course's screen is closed before the next user opens another one.
        exam.finish();
        // zhangsan's main window, its study tab made anew as LoginActivity has it
        MainActivity.studyFragment = null;
        as("1", "zhangsan", "张三");
        // The detail's reply is made to come before the catalogue's, so the catalogue is built
        // knowing the course's assessment, the case the checks below look at.
        StudyOnlineActivity course = detailFirst("办公软件应用");
        assertEquals(View.GONE, course.findViewById(R.id.to_exam).getVisibility());
        StudyOnlineCatalogueFragment catalogue = fragment(course, StudyOnlineCatalogueFragment.class);
        ExpandableListView list = catalogue.getView().findViewById(R.id.exlist);
        // Course 2 has one chapter with three coursewares and none studied yet, so its progress is
        // 0%.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("0%", text(course, R.id.tv_progress));
        // the detail tab names the course
        until("the detail", () -> text(course, R.id.tv_name).equals("办公软件应用"));
        // a VOD courseware past the first unfinished one stays closed
        child(list, 0, 2);
        assertEquals("抱歉,该课件暂时不可学习,请先学习《第一章 文字处理》", ShadowToast.getTextOfLatestToast());

        commentsTab(course);
        // tvComment is static on StudyOnlineActivity; it reads 写评论 while the user has no comment
        // on the course.
        assertEquals("写评论", StudyOnlineActivity.tvComment.getText().toString());
        assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshListView) course.findViewById(R.id.lv_study_online_comment)).getMode());
    }

    @Test
    public void htmlAndVideoCoursewaresRecordTheirStudyTime() {
        as("2", "lisi", "李四");
        StudyOnlineActivity course = openCourse("安全生产基础知识");
        ExpandableListView list = fragment(course, StudyOnlineCatalogueFragment.class).getView().findViewById(R.id.exlist);
        assertEquals("67%", text(course, R.id.tv_progress));
        // The record count is taken before studying, so each new record is found by its index
        // after this count.
        int records = SERVER.store().list("studyRecords").size();

        child(list, 0, 1);
        CoursewareHtmlActivity page = follow(course, CoursewareHtmlActivity.class);
        assertEquals("第二章 岗位责任", text(page, R.id.tv_name));
        // The page is loaded with the course, the courseware and the user in its query: course 1,
        // courseware 102, user 2.
        assertEquals(SERVER.url() + "Interface/PlaySwf.aspx?courseid=1&cwinfo=102&userid=2",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_file)).getLastLoadedUrl());
        // The back arrow sends the page's study time, and the server appends one record.
        page.findViewById(R.id.iv_fanhui).performClick();
        until("the page's study time", () -> "学习时间已更新！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(records + 1, SERVER.store().list("studyRecords").size());
        // the catalogue reloads with the new progress
        until("the catalogue", () -> list.getExpandableListAdapter().getGroupCount() == 2);
        // The reset keeps the page's 学习时间已更新！ from ending the video's wait below.
        ShadowToast.reset();

        child(list, 0, 0);
        VideoPlayActivity video = follow(course, VideoPlayActivity.class);
        assertEquals(SERVER.url() + "files/study/law.mp4",
                shadowOf((android.widget.VideoView) video.findViewById(R.id.vv_video)).getVideoURIString());
        // the system Back key records the study time as the back arrow does
        video.onBackPressed();
        until("the video's study time", () -> "学习时间已更新！".equals(ShadowToast.getTextOfLatestToast()));
        // The page's record sits at index records and the video's at records + 1, since the store
        // appends in order.
        JsonObject last = SERVER.store().list("studyRecords").get(records + 1);
        assertEquals("2", last.get("userId").getAsString());
        assertEquals("101", last.get("coursewareId").getAsString());

        // the personal tab's study records show the course studied last
        course.finish();
        main.findViewById(R.id.llPersonal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity.personalFragment.getView().findViewById(R.id.rl_record_online_learning).performClick();
        PersonalOnlineStudyRecordActivity studied = follow(main, PersonalOnlineStudyRecordActivity.class);
        ExpandableListView groups = ((com.handmark.pulltorefresh.library.PullToRefreshExpandableListView)
                studied.findViewById(R.id.ex_list)).getRefreshableView();
        until("the study records", () -> groups.getExpandableListAdapter() != null);
        // The course studied last heads the study records.
        assertEquals("安全生产基础知识", groups.getExpandableListAdapter().getGroup(0));
    }

    @Test
    public void vodCoursewareListsTheCourseAndRecordsTheStudyTime() {
        StudyOnlineCourseActivity vod = vod();
        ListView wares = fragment(vod, CourseListFragment.class).getView().findViewById(R.id.mListView);
        // The VOD screen lists the course's three coursewares.
        until("the course list", () -> wares.getAdapter() != null && wares.getAdapter().getCount() == 3);
        // urll is a static field set when the recording's address is ready; playing before that
        // would have nothing to open.
        until("the recording", () -> StudyOnlineCourseActivity.urll != null);
        vod.findViewById(R.id.iv_play).performClick();
        assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
        int records = SERVER.store().list("studyRecords").size();
        vod.findViewById(R.id.iv_fanhui).performClick();
        until("the study time", () -> "学习时间已更新！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(records + 1, SERVER.store().list("studyRecords").size());
        // The new record is for courseware 103, the third one, which vod() opened.
        assertEquals("103", SERVER.store().list("studyRecords").get(records).get("coursewareId").getAsString());
    }

    @Test
    public void askAQuestionAndReplyToIt() {
        StudyOnlineCourseActivity vod = vod();
        vod.findViewById(R.id.tv_answer_list).performClick();
        // The idle runs the fragment change that the answer-list click queued.
        shadowOf(Looper.getMainLooper()).idle();
        AnswerListFragment answers = fragment(vod, AnswerListFragment.class);
        ListView list = ((PullToRefreshListView) answers.getView().findViewById(R.id.lv_news_list)).getRefreshableView();
        assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshListView) answers.getView().findViewById(R.id.lv_news_list)).getMode());
        // rows gives -1 until an adapter is set, so this waits until the two seeded questions have
        // loaded.
        until("the questions", () -> rows(list) == 2);
        int questions = SERVER.store().list("questions").size();
        // an empty question is refused, the next one kept
        answers.getView().findViewById(R.id.tv_answer).performClick();
        ((EditText) answers.getView().findViewById(R.id.et_shuru)).setText("灭火器多久检查一次？");
        answers.getView().findViewById(R.id.tv_answer).performClick();
        until("the new question", () -> rows(list) == 3);
        assertEquals(questions + 1, SERVER.store().list("questions").size());
        // Position 0 is the pull list's header, so position 1 is the first data row, which holds
        // the question just asked.
        list.performItemClick(null, 1, 0);
        AnswerDetailActivtiy detail = follow(vod, AnswerDetailActivtiy.class);
        assertEquals("灭火器多久检查一次？", text(detail, R.id.tv_title));
        ListView replies = ((PullToRefreshListView) detail.findViewById(R.id.mListView)).getRefreshableView();
        // The empty hint shows while the new question has no replies.
        until("no replies yet", () -> detail.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        // an empty reply is refused: the replies reload without 发表成功
        ShadowToast.reset();
        // The adapter is kept so that the reload after the empty send can be seen by a change in
        // the adapter object.
        Object shown = replies.getAdapter();
        detail.findViewById(R.id.tv_send).performClick();
        until("the answer to an empty reply", () -> replies.getAdapter() != shown);
        // No toast means the empty reply was not reported as sent.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_reply)).setText("每月一次。");
        detail.findViewById(R.id.tv_send).performClick();
        until("the reply in the list", () -> rows(replies) == 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mListView).getVisibility());
        // The last row of the store is the reply just sent.
        JsonObject reply = SERVER.store().list("questionReplies").get(SERVER.store().list("questionReplies").size() - 1);
        assertEquals("每月一次。", reply.get("QA_BODY").getAsString());
        assertEquals("每月一次。", ((TextView) replies.getAdapter().getView(replies.getHeaderViewsCount(), null, replies)
                .findViewById(R.id.tv_content)).getText().toString());
        // ten more replies: a pull-up brings the eleventh (page 2) and no 没有更多
        for (int n = 0; n < 10; n++) {
            // deepCopy makes each added reply a separate row in the store, each with the same
            // text.
            SERVER.store().add("questionReplies", "replyId", reply.deepCopy());
        }
        ShadowToast.reset();
        assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshListView) detail.findViewById(R.id.mListView)).getMode());
        // The list was loaded with one reply and the ten were added after it, so page 2 starts at
        // the eleventh reply and adds exactly one row.
        detail.new MyRefreshListener().onPullUpToRefresh(null);
        until("the eleventh reply", () -> rows(replies) == 2);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentThenFollowUpInTheCommentsTabRefusingEmptyOnes() {
        StudyOnlineActivity course = openCourse("沟通与表达技巧");
        ListView comments = commentsTab(course);
        // currentUserHasComment is static and is 0 while the user has not commented on this
        // course.
        assertEquals(0, StudyOnlineCommentFragment.currentUserHasComment);
        int kept = SERVER.store().list("comments").size();
        StudyOnlineActivity.tvComment.performClick();
        FirstWriteStudyCommentActivity first = follow(course, FirstWriteStudyCommentActivity.class);
        // An empty comment still goes to the server, which refuses it with 数据异常; the screen closes
        // and the store keeps its count.
        first.findViewById(R.id.btn_commitComment).performClick();
        until("the empty comment's screen to close", first::isFinishing);
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, SERVER.store().list("comments").size());

        StudyOnlineActivity.tvComment.performClick();
        first = follow(course, FirstWriteStudyCommentActivity.class);
        ((RatingBar) first.findViewById(R.id.rb_star)).setRating(4);
        ((EditText) first.findViewById(R.id.et_comment)).setText("讲得很清楚");
        first.findViewById(R.id.btn_commitComment).performClick();
        // The button's text turning to 追评 shows the comment was saved and the tab reloaded.
        until("the comment in the tab", () -> StudyOnlineActivity.tvComment.getText().toString().equals("追评"));
        assertEquals("讲得很清楚", ((TextView) comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments)
                .findViewById(R.id.tv_commentContent)).getText().toString());
        // a pull-up past the last page says so and leaves the comment listed, without the empty hint
        fragment(course, StudyOnlineCommentFragment.class).new MyRefreshListener().onPullUpToRefresh(null);
        until("no more", () -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        // The comment stays listed and the empty hint stays hidden.
        assertTrue(!course.findViewById(R.id.tv_empty).isShown() && rows(comments) == 1);

        StudyOnlineActivity.tvComment.performClick();
        SecondWriteStudyCommentActivity second = follow(course, SecondWriteStudyCommentActivity.class);
        until("the first comment", () -> text(second, R.id.tv_comment).equals("讲得很清楚"));
        EditText field = second.findViewById(R.id.et_comment);
        // Whitespace alone is refused on the device before anything is sent.
        field.setText("  ");
        second.findViewById(R.id.btn_commitComment).performClick();
        assertEquals("请输入追评内容！", ShadowToast.getTextOfLatestToast());
        field.setText("补充：案例很有用");
        // a follow-up already made from another device is refused, and the screen stays open
        JsonObject comment = SERVER.store().list("comments").get(kept);
        // A follow-up text set straight in the store stands for one made from another device, so
        // the server refuses the new one.
        comment.addProperty("EVALUATE_BODYs", "另一台设备的追评");
        second.findViewById(R.id.btn_commitComment).performClick();
        until("the refusal", () -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!second.isFinishing());
        comment.addProperty("EVALUATE_BODYs", "");
        second.findViewById(R.id.btn_commitComment).performClick();
        until("the follow-up", () -> "追评成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("补充：案例很有用", comment.get("EVALUATE_BODYs").getAsString());
        // The rating of 4 given on the first screen is stored as "4".
        assertEquals("4", comment.get("EVALUATE_LEVEL").getAsString());

        // the catalogue's exercises: the expired one says so, the open one starts its plan
        ExpandableListView list = fragment(course, StudyOnlineCatalogueFragment.class).getView().findViewById(R.id.exlist);
        // Group 1 holds the course's exercises; its second one has expired.
        child(list, 1, 1);
        assertEquals("该练习已过期", ShadowToast.getTextOfLatestToast());
        child(list, 1, 0);
        // Confirming the dialog starts the exercise with plan 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("3", shadowOf(course).getNextStartedActivity().getStringExtra("PlanId"));
    }

    @Test
    public void anExamInTheCatalogueOpensTheExam() {
        as("2", "lisi", "李四");
        // the make-up exam moved to sort 12 (past lisi's 3 as a number); a copy of it at sort 1 with no attempts left
        JsonObject makeUp = SERVER.store().find("courseExams", "PLAN_ID", "2");
        JsonObject spent = makeUp.deepCopy();
        spent.addProperty("COURSEWARE_SORT", "1");
        spent.addProperty("MORE", "0");
        SERVER.store().add("courseExams", "PLAN_ID", spent);
        makeUp.addProperty("COURSEWARE_SORT", "12");
        StudyOnlineActivity course = openCourse("安全生产基础知识");
        ExpandableListView list = fragment(course, StudyOnlineCatalogueFragment.class).getView().findViewById(R.id.exlist);
        // the make-up exam waits for the coursewares before it
        child(list, 1, 1);
        assertEquals("请先完成《第三章 日常检查》的学习", ShadowToast.getTextOfLatestToast());
        child(list, 1, 2);
        // Child 2 is the spent copy with MORE = 0, which shows the refusal in the dialog instead
        // of starting.
        assertEquals("考试次数为0，不能考试！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine_message)).getText().toString());
        child(list, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        ExamActivity exam = follow(course, ExamActivity.class);
        assertEquals("1", exam.getIntent().getStringExtra("PlanId"));
        // Child 0 is the first exam, plan 1, passed on with its WKey.
        assertEquals("K1", exam.getIntent().getStringExtra("WKey"));
    }

    @Test
    public void downloadACoursewareAndPlayItFromTheCache() {
        StudyOnlineCourseActivity vod = vod();
        ListView wares = fragment(vod, CourseListFragment.class).getView().findViewById(R.id.mListView);
        until("the course list", () -> wares.getAdapter() != null && wares.getAdapter().getCount() == 3);
        // Row 2 is the third courseware, 103.
        View row = wares.getAdapter().getView(2, null, wares);
        row.findViewById(R.id.iv_cache).performClick();
        assertEquals("开始缓存", ShadowToast.getTextOfLatestToast());
        // The download is done once the cache database holds exactly one row for courseware 103.
        until("the cached file", () -> cached("103"));
        // Clicking the cached row makes the screen play the downloaded file.
        wares.performItemClick(null, 2, 0);
        until("playing from the cache", () -> "开始播放".equals(ShadowToast.getTextOfLatestToast()));
        // the phone's Back records the study time as the back icon does
        vod.onBackPressed();
        until("the study time", () -> "学习时间已更新！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** CachePlayActivity: nothing in the app starts it (the VOD screen plays cached files itself). */
    @Test
    public void cachedFilePlaysAndPauses() throws Exception {
        File file = File.createTempFile("cached", ".vod");
        // A small text file is written as the local cached file the player is to open.
        Files.write(file.toPath(), "GSVOD\nid=vod-10103\nduration=5000\n".getBytes(StandardCharsets.UTF_8));
        // The screen is started directly with the file's path in its localPath extra.
        CachePlayActivity screen = Robolectric.buildActivity(CachePlayActivity.class,
                new android.content.Intent().putExtra("localPath", file.getAbsolutePath())).setup().get();
        screen.findViewById(R.id.iv_play).performClick();
        SeekBar bar = screen.findViewById(R.id.progressbar);
        until("the playing position", () -> bar.getProgress() > 0);
        // The player's title is the cached file's name.
        assertEquals(file.getName(), ((GSVideoView) screen.findViewById(R.id.gsVideoView)).getTitle());
        assertTrue(bar.isShown() && screen.findViewById(R.id.tv_stop).isShown());
        screen.findViewById(R.id.tv_stop).performClick();
        // Stopping hides the progress bar, and the static player vodPalyer is no longer playing.
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(!CachePlayActivity.vodPalyer.isPlaying());
    }

    // ---- the way there

    private static MainActivity main;

    /** The study tab's online list, its row for the course, and the course's catalogue loaded. */
    private static StudyOnlineActivity openCourse(String name) {
        // Each call builds a new MainActivity, and main always holds the latest one.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llStudy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StudyOnlineFragment tab = null;
        // The study tab's pages are child fragments; the online one is found by type, and tab
        // stays null if there is none.
        for (Fragment f : MainActivity.studyFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof StudyOnlineFragment) {
                tab = (StudyOnlineFragment) f;
            }
        }
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.lv_study_online)).getRefreshableView();
        until("my online courses", () -> rows(list) > 0);
        for (int i = 0; i < rows(list); i++) {
            // getItem(i + 1) skips the header at position 0, while i counts data rows only.
            StudyOnlineFaceCourseItem item = (StudyOnlineFaceCourseItem) list.getAdapter().getItem(i + 1);
            if (item.studyOnlineFaceName.equals(name)) {
                list.performItemClick(null, i + 1, 0);
                StudyOnlineActivity course = follow(tab.getActivity(), StudyOnlineActivity.class);
                // The catalogue fragment may not exist yet and its adapter arrives after the
                // reply, so both are checked before the screen is returned.
                until("the catalogue", () -> fragment(course, StudyOnlineCatalogueFragment.class).getView() != null
                        && ((ExpandableListView) fragment(course, StudyOnlineCatalogueFragment.class).getView()
                        .findViewById(R.id.exlist)).getExpandableListAdapter() != null);
                return course;
            }
        }
        throw new AssertionError("no course " + name);
    }

    /** openCourse, with the catalogue's reply held back until the detail's has come in. */
    private static StudyOnlineActivity detailFirst(String name) {
        // getInstance is called first so that NetUtil.retrofit exists before it is copied.
        NetUtil.getInstance();
        Retrofit app = NetUtil.retrofit;
        CountDownLatch detail = new CountDownLatch(1);
        NetUtil.retrofit = app.newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain -> {
            String url = chain.request().url().toString();
            try {
                // Catalogue requests wait up to 10 seconds for the detail's reply; if that time
                // runs out, await returns false and the request goes on without the extra sleep.
                if (url.contains("servletName=courseware") && detail.await(10, TimeUnit.SECONDS)) {
                    Thread.sleep(300); // the detail's reply on its way to the main looper
                }
            } catch (InterruptedException e) {
                // An interrupt becomes an InterruptedIOException, which OkHttp reports as an I/O
                // failure of the call.
                throw new InterruptedIOException();
            }
            okhttp3.Response reply = chain.proceed(chain.request());
            if (url.contains("servletName=CourseNetDetails")) {
                // The count-down comes after proceed returns, so the detail's reply has arrived
                // and only its delivery to the main looper is left, which the 300 ms sleep covers.
                detail.countDown();
            }
            return reply;
        }).build()).build();
        try {
            return openCourse(name);
        } finally {
            // The original Retrofit is restored whether openCourse returns or throws, so later
            // tests use it.
            NetUtil.retrofit = app;
        }
    }

    /** lisi's course 1, its VOD courseware (its first two studied) opened from the catalogue. */
    private static StudyOnlineCourseActivity vod() {
        as("2", "lisi", "李四");
        StudyOnlineActivity course = openCourse("安全生产基础知识");
        // Child 2 of group 0 is the VOD courseware, open to user 2 because its first two
        // coursewares are studied.
        child(fragment(course, StudyOnlineCatalogueFragment.class).getView().findViewById(R.id.exlist), 0, 2);
        return follow(course, StudyOnlineCourseActivity.class);
    }

    private static ListView commentsTab(StudyOnlineActivity course) {
        ((ViewPager) course.findViewById(R.id.view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // fragment() returns null until the comments page has been created, which the wait relies
        // on.
        until("the comments tab", () -> fragment(course, StudyOnlineCommentFragment.class) != null);
        View tab = fragment(course, StudyOnlineCommentFragment.class).getView();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.lv_study_online_comment)).getRefreshableView();
        // a course nobody has commented on shows the empty hint
        until("the comments", () -> rows(list) > 0 || tab.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        return list;
    }

    private static void child(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        // The group is expanded first so that the child has a flat position; the packed group and
        // child are turned into that flat list position.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // The first fragment of the type is returned, or null when there is none.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    private static boolean cached(String coursewareId) {
        android.database.sqlite.SQLiteDatabase db = CacheVideoDao.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = CacheVideoDao.getAll(db, coursewareId)) {
            // Exactly one cache row for the courseware counts as cached, so a duplicate row fails
            // the check.
            return c.getCount() == 1;
        }
    }

    private static void as(String userId, String userName, String name) {
        // commit writes at once, so the screens opened next read the new user.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit()
                .putString("userId", userId).putString("userName", userName).putString("stuCNName", name).commit();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The data rows of a pull-to-refresh list (its loading header left out). */
    private static int rows(ListView list) {
        // -1 without an adapter keeps conditions such as > 0 or == 3 false until the list has
        // loaded.
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Like waitUntil, with the main looper's clock moving on (postDelayed refreshes, player ticks). */
    private static void until(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // The clock moves 100 ms before each check, so delayed posts run while waitUntil
            // polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
