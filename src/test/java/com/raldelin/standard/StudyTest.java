package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.AnswerDetailActivtiy;
import com.raldelin.standard.activity.CachePlayActivity;
import com.raldelin.standard.activity.CoursewareHtmlActivity;
import com.raldelin.standard.activity.FirstWriteStudyCommentActivity;
import com.raldelin.standard.activity.SecondWriteStudyCommentActivity;
import com.raldelin.standard.activity.VideoPlayActivity;
import com.gensee.view.GSVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Online study: courseware pages and videos with their study time, comments, questions and answers, the cache player. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest extends AppHarness {

    /** Like waitUntil, with the main looper's clock moving on (postDelayed refreshes, player ticks). */
    private static void until(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static List<JsonObject> records(String coursewareId) {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject r : SERVER.store().list("studyRecords")) {
            if (r.get("coursewareId").getAsString().equals(coursewareId)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The comment with this first text (the course centre's seed comments are found by number, ours by text). */
    private static JsonObject comment(String body) {
        for (JsonObject c : SERVER.store().list("comments")) {
            if (c.get("EVALUATE_BODY").getAsString().equals(body)) {
                return c;
            }
        }
        return null;
    }

    /** The rows of a pull-to-refresh list, its loading header left out. */
    private static int replies(ListView list) {
        return list.getAdapter() == null ? -1
                : ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The extras StudyOnlineCatalogueFragment puts for a courseware of course 1. */
    private static Intent courseware(String id, String name) {
        return new Intent().putExtra("userId", "1").putExtra("courseId", "1").putExtra("coursewareId", id)
                .putExtra("COURSEWARE_NAME", name);
    }

    @Test
    public void htmlCoursewareShowsItsPageAndRecordsTheStudyTime() throws Exception {
        int before = records("102").size();
        CoursewareHtmlActivity screen = Robolectric.buildActivity(CoursewareHtmlActivity.class,
                courseware("102", "第二章 岗位责任").putExtra("fileUrl", SERVER.url() + "files/study/duty.html"))
                .setup().get();
        assertEquals("第二章 岗位责任", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        String url = shadowOf((WebView) screen.findViewById(R.id.wv_file)).getLastLoadedUrl();
        assertEquals(SERVER.url() + "Interface/PlaySwf.aspx?courseid=1&cwinfo=102&userid=1", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("各岗位的安全责任"));
        }

        screen.findViewById(R.id.iv_fanhui).performClick();
        assertTrue(screen.isFinishing());
        waitUntil("the study record", () -> records("102").size() == before + 1);
        JsonObject record = records("102").get(before);
        assertEquals("1", record.get("userId").getAsString());
        assertEquals("1", record.get("courseId").getAsString());
        assertTrue(record.get("length").getAsInt() >= 0);
    }

    @Test
    public void videoCoursewarePlaysItsFileAndRecordsTheStudyTime() {
        int before = records("101").size();
        String video = SERVER.url() + "files/study/law.mp4";
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class,
                courseware("101", "第一章 安全生产法规").putExtra("videoUrl", video)).setup().get();
        assertEquals("第一章 安全生产法规", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(video, shadowOf((android.widget.VideoView) screen.findViewById(R.id.vv_video))
                .getVideoURIString());

        screen.findViewById(R.id.iv_fanhui).performClick();
        waitUntil("the reply", () -> "学习时间已更新！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, records("101").size());
    }

    @Test
    public void commentThenFollowUpShowsTheFirstCommentAndRefusesAnEmptyOne() {
        Intent intent = new Intent().putExtra("userId", "1").putExtra("courseId", "99");
        FirstWriteStudyCommentActivity first = Robolectric.buildActivity(FirstWriteStudyCommentActivity.class, intent)
                .setup().get();
        ((RatingBar) first.findViewById(R.id.rb_star)).setRating(4);
        ((EditText) first.findViewById(R.id.et_comment)).setText("讲得很清楚");
        first.findViewById(R.id.btn_commitComment).performClick();
        waitUntil("the comment", () -> comment("讲得很清楚") != null);
        assertEquals("4", comment("讲得很清楚").get("EVALUATE_LEVEL").getAsString());
        assertEquals("1", comment("讲得很清楚").get("userId").getAsString());
        waitUntil("the screen to close", first::isFinishing);

        SecondWriteStudyCommentActivity second = Robolectric.buildActivity(SecondWriteStudyCommentActivity.class, intent)
                .setup().get();
        TextView shown = second.findViewById(R.id.tv_comment);
        waitUntil("the first comment", () -> shown.getText().toString().equals("讲得很清楚"));
        assertEquals(4, ((RatingBar) second.findViewById(R.id.rb_star)).getRating(), 0);
        EditText field = second.findViewById(R.id.et_comment);
        field.setText("  ");
        second.findViewById(R.id.btn_commitComment).performClick();
        assertEquals("请输入追评内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(!second.isFinishing());

        field.setText("补充：练习题很有用");
        second.findViewById(R.id.btn_commitComment).performClick();
        waitUntil("the follow-up", () -> comment("讲得很清楚").get("EVALUATE_BODYs").getAsString()
                .equals("补充：练习题很有用"));
    }

    @Test
    public void anEmptyFirstCommentIsNotKept() {
        int comments = SERVER.store().list("comments").size();
        FirstWriteStudyCommentActivity first = Robolectric.buildActivity(FirstWriteStudyCommentActivity.class,
                new Intent().putExtra("userId", "2").putExtra("courseId", "98")).setup().get();
        first.findViewById(R.id.btn_commitComment).performClick();
        waitUntil("the screen to close", first::isFinishing);
        assertEquals(comments, SERVER.store().list("comments").size());
    }

    @Test
    public void questionShowsItsRepliesAndTakesANewOneButNotAnEmptyOne() {
        AnswerDetailActivtiy screen = Robolectric.buildActivity(AnswerDetailActivtiy.class, new Intent()
                .putExtra("qaid", "1").putExtra("userId", "1").putExtra("name", "lisi")
                .putExtra("QAname", "动火作业需要哪些审批？").putExtra("sendTime", "2026-10-05 08:30:00")
                .putExtra("pic", SERVER.url() + "files/head/default.png")).setup().get();
        assertEquals("2026-10-05", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        PullToRefreshListView pull = screen.findViewById(R.id.mListView);
        ListView list = pull.getRefreshableView();
        // the pull-down that autoRefresh starts (its header has no height under Robolectric, so
        // the library never calls back by itself)
        screen.new MyRefreshListener().onPullDownToRefresh(pull);
        until("the replies", () -> replies(list) == 2);

        EditText field = screen.findViewById(R.id.et_reply);
        int replies = SERVER.store().list("questionReplies").size();
        screen.findViewById(R.id.tv_send).performClick();
        until("the answer to an empty reply", () -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(replies, SERVER.store().list("questionReplies").size());

        field.setText("还要填写动火票。");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("", field.getText().toString());
        until("the new reply", () -> SERVER.store().list("questionReplies").size() == replies + 1);
        screen.new MyRefreshListener().onPullDownToRefresh(pull);
        until("the new reply in the list", () -> replies(list) == 3);
        assertEquals(replies + 1, SERVER.store().list("questionReplies").size());
    }

    @Test
    public void cachedFilePlaysAndPauses() throws Exception {
        File file = File.createTempFile("cached", ".vod");
        Files.write(file.toPath(), "GSVOD\nid=vod-10103\nduration=5000\n".getBytes(StandardCharsets.UTF_8));
        CachePlayActivity screen = Robolectric.buildActivity(CachePlayActivity.class,
                new Intent().putExtra("localPath", file.getAbsolutePath())).setup().get();
        screen.findViewById(R.id.iv_play).performClick();
        SeekBar bar = screen.findViewById(R.id.progressbar);
        until("the playing position", () -> bar.getProgress() > 0);
        assertEquals(file.getName(), ((GSVideoView) screen.findViewById(R.id.gsVideoView)).getTitle());

        screen.findViewById(R.id.tv_stop).performClick();
        assertEquals(android.view.View.GONE, bar.getVisibility());
        assertTrue(!CachePlayActivity.vodPalyer.isPlaying());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
