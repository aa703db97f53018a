package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.News_Content_mine_Activity;
import com.raldelin.standard.activity.PersonalChooseCourseRecordActivity;
import com.raldelin.standard.activity.PersonalDataActivity;
import com.raldelin.standard.activity.PersonalDataChangeEmailActivity;
import com.raldelin.standard.activity.PersonalDataChangeGenderActivity;
import com.raldelin.standard.activity.PersonalDataChangePhoneActivity;
import com.raldelin.standard.activity.PersonalDataChangeTouxiangActivity;
import com.raldelin.standard.activity.PersonalOnlineStudyRecordActivity;
import com.raldelin.standard.activity.PersonalSettingAboutActivity;
import com.raldelin.standard.activity.PersonalSettingChangePasswordActivity;
import com.raldelin.standard.activity.PersonalVoteActivity;
import com.raldelin.standard.activity.PersonalVoteContentAndResultActivity;
import com.raldelin.standard.activity.QDnews_Activity;
import com.raldelin.standard.view.pullableview.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The personal pages (jobs 29 to 34) against the stand-in; the personal tab and settings wait for the join. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest extends AppHarness {

    @Before
    public void login() {
        loggedIn();
    }

    /**
     * Like waitUntil, but lets the main looper's clock run too (the screens post delayed work), and
     * waits up to 20 s (a first call on a busy machine can take longer than 10 s).
     */
    private static void settle(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject user(String id) {
        return SERVER.store().find("users", "USER_ID", id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A row of a list as the list would show it. */
    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    /**
     * PullToRefresh 2.1.1 as served only shows the spinner on setRefreshing(true) and calls no
     * listener, while the screens' autoRefresh expects the load to start; the course centre's
     * build patches the library to start it. Until that build is joined, start it as a pull would.
     */
    private static final boolean LIBRARY_STARTS_REFRESH = libraryStartsRefresh();

    private static boolean libraryStartsRefresh() {
        try {
            String src = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                    "../apklib/src/com/handmark/pulltorefresh/library/PullToRefreshBase.java")), StandardCharsets.UTF_8);
            int from = src.indexOf("public final void setRefreshing(boolean doScroll)");
            return src.substring(from, src.indexOf("\n\t}", from)).contains("onPullDownToRefresh");
        } catch (Exception e) {
            return false;
        }
    }

    private static void pullDown(PullToRefreshBase.OnRefreshListener2 listener, PullToRefreshBase<?> view) {
        if (!LIBRARY_STARTS_REFRESH) {
            settle("the screen's autoRefresh", () -> view.isRefreshing());
            listener.onPullDownToRefresh(view);
        }
    }

    /** An enrolment as the course centre's EnrollCourse keeps it. */
    private static JsonObject enrol(int courseId, String courseType, String status, String time) {
        JsonObject e = new JsonObject();
        e.addProperty("userId", "1");
        e.addProperty("courseId", courseId);
        e.addProperty("goodsId", 1000 + courseId);
        e.addProperty("courseType", courseType);
        e.addProperty("status", status);
        e.addProperty("time", time);
        return SERVER.store().add("enrollments", "orderId", e);
    }

    /** A study record as the study screens post it (recordsstudied). */
    private static void studied(String courseId, String coursewareId, int seconds) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", "1");
        r.addProperty("courseId", courseId);
        r.addProperty("coursewareId", coursewareId);
        r.addProperty("length", seconds);
        SERVER.store().add("studyRecords", "recordId", r);
    }

    /** A text of a row; "" while the position shows no data row (the list is being reloaded). */
    private static String rowText(View row, int id) {
        TextView text = row.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    private static String post(String servlet, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "interface/jsonajax.aspx?servletName=" + servlet).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void changedEmailIsKeptAndShownWhenDataIsOpenedAgain() {
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        data.findViewById(R.id.iv_email_more).performClick();
        PersonalDataChangeEmailActivity edit = follow(data, PersonalDataChangeEmailActivity.class);
        ((EditText) edit.findViewById(R.id.et_email)).setText("zhang.san@example.org");
        edit.findViewById(R.id.tv_baocun).performClick();
        waitUntil("the save", () -> toast("保存成功"));
        assertEquals("zhang.san@example.org", user("1").get("STU_EMAIL").getAsString());
        assertEquals(7, shadowOf(edit).getResultCode());

        PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        assertEquals("zhang.san@example.org", text(again, R.id.tv_email));
    }

    @Test
    public void malformedEmailIsRefusedByTheServerAndMalformedPhoneByTheScreen() {
        Intent intent = new Intent().putExtra("userId", "1").putExtra("email", "").putExtra("phone", "");
        PersonalDataChangeEmailActivity email = Robolectric.buildActivity(PersonalDataChangeEmailActivity.class, intent).setup().get();
        ((EditText) email.findViewById(R.id.et_email)).setText("zhangsan@");
        email.findViewById(R.id.tv_baocun).performClick();
        waitUntil("the refusal", () -> toast("保存失败"));

        PersonalDataChangePhoneActivity phone = Robolectric.buildActivity(PersonalDataChangePhoneActivity.class, intent).setup().get();
        ((EditText) phone.findViewById(R.id.et_phoneNumber)).setText("2380000000");
        phone.findViewById(R.id.tv_baocun).performClick();
        assertEquals("手机号码不正确！", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", user("1").get("STU_PHONE").getAsString());
        assertFalse(user("1").get("STU_EMAIL").getAsString().equals("zhangsan@"));
    }

    @Test
    public void genderIsSavedWhenLeavingTheScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("sex", "男").commit();
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        data.findViewById(R.id.iv_gender_more).performClick();
        PersonalDataChangeGenderActivity gender = follow(data, PersonalDataChangeGenderActivity.class);
        gender.findViewById(R.id.btn_gender_female).performClick();
        gender.onBackPressed();
        waitUntil("the save", gender::isFinishing);
        assertEquals(3, shadowOf(gender).getResultCode());
        assertEquals("女", user("1").get("STU_SEX").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromTheAlbumIsUploadedAndServed() throws Exception {
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        data.findViewById(R.id.iv_touxiang_more).performClick();
        PersonalDataChangeTouxiangActivity avatar = follow(data, PersonalDataChangeTouxiangActivity.class);
        avatar.findViewById(R.id.tv_baocun).performClick();
        assertEquals("请先选择头像", ShadowToast.getTextOfLatestToast());

        avatar.findViewById(R.id.tv_choose_photo).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] png = getClass().getClassLoader().getResourceAsStream("standin/files/head/default.png").readAllBytes();
        shadowOf(avatar.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        shadowOf(avatar).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(photo));
        avatar.findViewById(R.id.tv_baocun).performClick();
        waitUntil("the upload", avatar::isFinishing);

        assertEquals(1, shadowOf(avatar).getResultCode());
        String pic = avatar.getSharedPreferences("userInfo", 0).getString("pic", "");
        assertTrue(pic, pic.startsWith(SERVER.url() + "files/head/u1_"));
        HttpURLConnection c = (HttpURLConnection) new URL(pic).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/jpeg", c.getContentType());
    }

    @Test
    public void passwordChangeChecksTheOldOneAndOnlyTheNewOneLogsIn() throws Exception {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
        sp.edit().putString("userId", "2").putString("userName", "lisi").commit();
        PersonalSettingChangePasswordActivity pw = Robolectric.buildActivity(PersonalSettingChangePasswordActivity.class).setup().get();
        EditText old = pw.findViewById(R.id.et_original_password);
        ((EditText) pw.findViewById(R.id.et_new_password)).setText("abc12345");
        ((EditText) pw.findViewById(R.id.et_new_password_again)).setText("abc1234");
        pw.findViewById(R.id.tv_submit_opinion).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        old.setText("654321");
        pw.findViewById(R.id.tv_submit_opinion).performClick();
        assertEquals("请保证新密码与确认密码一致", ShadowToast.getTextOfLatestToast());

        ((EditText) pw.findViewById(R.id.et_new_password_again)).setText("abc12345");
        old.setText("000000");
        pw.findViewById(R.id.tv_submit_opinion).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pw.isFinishing());
        assertEquals("654321", user("2").get("USER_PWD").getAsString());

        old.setText("654321");
        pw.findViewById(R.id.tv_submit_opinion).performClick();
        waitUntil("the change", pw::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("false", sp.getString("isAutoLogin", ""));
        assertTrue(post("login", "userName=lisi&userPwd=abc12345&type=IDS").contains("\"errCode\":\"0\""));
        assertTrue(post("login", "userName=lisi&userPwd=654321&type=IDS").contains("\"errCode\":\"3\""));
    }

    @Test
    public void aboutOffersTheNewerVersionAndDownloadsIt() {
        PersonalSettingAboutActivity about = Robolectric.buildActivity(PersonalSettingAboutActivity.class).setup().get();
        waitUntil("the version check", () -> text(about, R.id.tv_version_info).equals("有新版本可更新"));
        about.findViewById(R.id.tv_version_info).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        waitUntil("the install screen", () -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(about.getExternalFilesDir(null), "standard-1.1.apk");
        assertEquals(185, apk.length());
    }

    @Test
    public void studyRecordsShowWhatTheStudyScreensPostedAndPageToTheEnd() {
        studied("77", "7701", 3661);
        studied("77", "7702", 65);
        PersonalOnlineStudyRecordActivity screen = Robolectric.buildActivity(PersonalOnlineStudyRecordActivity.class).setup().get();
        PullToRefreshExpandableListView list = screen.findViewById(R.id.ex_list);
        pullDown(screen.new MyRefreshListener(), list);
        settle("the records", () -> list.getRefreshableView().getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getRefreshableView().getExpandableListAdapter();
        assertEquals("课程77", adapter.getGroup(0));
        assertEquals("已学1分5秒", rowText(adapter.getChildView(0, 0, false, null, list.getRefreshableView()), R.id.tv_courseware_study_time));
        assertEquals("已学1时1分1秒", rowText(adapter.getChildView(0, 1, false, null, list.getRefreshableView()), R.id.tv_courseware_study_time));

        int groups = adapter.getGroupCount();
        screen.new MyRefreshListener().onPullUpToRefresh(list);
        waitUntil("the last page", () -> toast("没有更多"));
        assertEquals(groups, adapter.getGroupCount());
    }

    @Test
    public void enrolmentRecordsByTypeAndCancellingOne() {
        JsonObject waiting = enrol(88, "1", "已报名", "2026-12-15 10:00:00");
        enrol(89, "2", "未通过", "2026-12-14 10:00:00");
        PersonalChooseCourseRecordActivity screen = Robolectric.buildActivity(PersonalChooseCourseRecordActivity.class).setup().get();
        PullToRefreshListView online = screen.findViewById(R.id.lv_online_record);
        ListView rows = online.getRefreshableView();
        pullDown(screen.new MyRefreshListener(), online);
        settle("the online records", () -> rows.getAdapter() != null);
        View first = row(rows, rows.getHeaderViewsCount());
        assertEquals("课程88", rowText(first, R.id.tv_course_title));
        assertEquals("2026-12-15", rowText(first, R.id.tv_apply_time));
        assertEquals("已报名", rowText(first, R.id.tv_apply_status));

        first.findViewById(R.id.iv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitUntil("the cancel", () -> toast("撤销成功"));
        assertEquals("已撤销", waiting.get("status").getAsString());
        pullDown(screen.new MyRefreshListener(), online);
        settle("the reload", () -> rowText(row(rows, rows.getHeaderViewsCount()), R.id.tv_apply_status).equals("未知"));

        screen.findViewById(R.id.rb_face_kc).performClick();
        PullToRefreshListView face = screen.findViewById(R.id.lv_face_record);
        pullDown(screen.new MyRefreshListener(), face);
        settle("the face records", () -> face.getRefreshableView().getAdapter() != null);
        View faceRow = row(face.getRefreshableView(), face.getRefreshableView().getHeaderViewsCount());
        assertEquals("课程89", rowText(faceRow, R.id.tv_course_title));
        assertEquals("已拒绝", rowText(faceRow, R.id.tv_apply_status));
    }

    @Test
    public void votingShowsTheResultAndRefusesAnEmptyChoice() {
        PersonalVoteActivity votes = Robolectric.buildActivity(PersonalVoteActivity.class).setup().get();
        PullToRefreshListView list = votes.findViewById(R.id.lv_personal_onlinevote);
        pullDown(votes.new MyRefreshListener(), list);
        settle("the votes", () -> list.getRefreshableView().getAdapter() != null);
        ListView rows = list.getRefreshableView();
        View first = row(rows, rows.getHeaderViewsCount());
        assertEquals("已有1人参与", ((TextView) first.findViewById(R.id.tv_vote_participantsNumber)).getText().toString());
        first.findViewById(R.id.ll_vote_item).performClick();
        PersonalVoteContentAndResultActivity vote = follow(votes, PersonalVoteContentAndResultActivity.class);
        waitUntil("the options", () -> ((android.view.ViewGroup) vote.findViewById(R.id.ll_vote_options)).getChildCount() == 3);

        vote.findViewById(R.id.tv_submit_vote).performClick();
        assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
        ((android.view.ViewGroup) vote.findViewById(R.id.ll_vote_options)).getChildAt(1).findViewById(R.id.rb_vote_option).performClick();
        vote.findViewById(R.id.tv_submit_vote).performClick();
        waitUntil("the new result", () -> text(vote, R.id.tv_vote_count).equals("已有2人参与"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, vote.findViewById(R.id.tv_submit_vote).getVisibility());
        View option = ((android.view.ViewGroup) vote.findViewById(R.id.ll_vote_options)).getChildAt(1);
        assertEquals("2票  100%", ((TextView) option.findViewById(R.id.tv_vote_option_result)).getText().toString());
        // the list was told to reload (VoteEvent "1")
        pullDown(votes.new MyRefreshListener(), list);
        settle("the list's reload", () -> rowText(row(rows, rows.getHeaderViewsCount()), R.id.tv_vote_participantsNumber).equals("已有2人参与"));
    }

    @Test
    public void anEndedVoteShowsOnlyItsResult() {
        Intent intent = new Intent().putExtra("voteId", "3").putExtra("status", "0").putExtra("voteEndTime", "2026-06-30 18:00:00");
        PersonalVoteContentAndResultActivity vote = Robolectric.buildActivity(PersonalVoteContentAndResultActivity.class, intent).setup().get();
        android.view.ViewGroup options = vote.findViewById(R.id.ll_vote_options);
        settle("the result", () -> options.getChildCount() == 3);
        assertEquals(View.GONE, vote.findViewById(R.id.tv_submit_vote).getVisibility());
        assertFalse(options.getChildAt(0).findViewById(R.id.rb_vote_option).isEnabled());
        assertEquals("1票  100%", rowText(options.getChildAt(0), R.id.tv_vote_option_result));
    }

    @Test
    public void messagesListNewOnesOnRefreshAndReadingOneMarksIt() {
        org.robolectric.android.controller.ActivityController<QDnews_Activity> controller =
                Robolectric.buildActivity(QDnews_Activity.class).setup();
        QDnews_Activity news = controller.get();
        controller.windowFocusChanged(true);
        ListView list = news.findViewById(R.id.lv_news_list);
        settle("the messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        JsonObject message = new JsonObject();
        message.addProperty("userId", "1");
        message.addProperty("MsgTitle", "新课程上线");
        message.addProperty("MsgContent", "《办公软件应用》已上线。");
        message.addProperty("MsgType", "系统通知");
        message.addProperty("MsgDate", "2026-12-16 09:00:00");
        message.addProperty("MsgState", "false");
        message.addProperty("SendUser", "培训部");
        SERVER.store().add("messages", "MsgID", message);
        PullToRefreshLayout ptrl = news.findViewById(R.id.refresh_view);
        ptrl.autoRefresh();
        settle("the new message", () -> list.getAdapter().getCount() == 4);
        assertEquals("12-16", ((TextView) row(list, 0).findViewById(R.id.MsgDate)).getText().toString());

        list.performItemClick(row(list, 0), 0, 0);
        News_Content_mine_Activity one = follow(news, News_Content_mine_Activity.class);
        assertEquals("新课程上线", text(one, R.id.title_tv));
        waitUntil("marked read", () -> message.get("MsgState").getAsString().equals("true"));
        one.findViewById(R.id.iv_fanhui).performClick();
        assertEquals("true", ((com.raldelin.standard.domain.minenewsdomain) list.getAdapter().getItem(0)).getMsgState());

        news.onLoadMore(ptrl);
        settle("the end of the list", () -> toast("没有更多了"));
    }
}
