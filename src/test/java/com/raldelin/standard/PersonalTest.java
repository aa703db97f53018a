/*
 * Robolectric tests drive the main window's personal tab and the screens its entries open, against
 * the test server SERVER, whose store the tests seed and read directly. Before each test,
 * openPersonalTab starts the app and logs in, builds MainActivity, waits for the home tab's first
 * refresh to end, and then switches to the personal tab. A test clicks an entry, follows the
 * screen that starts, and acts on that screen's views. It then checks the latest toast, the text
 * in views and the rows in the server's store. back passes a finished child screen's result to its
 * parent, and settle and sleepAndIdle move the main looper's clock so that delayed posts run.
 */
package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.*;
import com.raldelin.standard.fragment.PersonalFragment;
import com.raldelin.standard.view.pullableview.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The personal tab (MainActivity's fourth) and the screens its entries open: jobs 28 to 34. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest extends AppHarness {

    /**
     * The controller is kept, not just the activity, so the logout test can pause the main window
     * through its lifecycle; main.get() gives the activity itself.
     */
    private ActivityController<MainActivity> main;
    /**
     * Read from MainActivity's static field only after the looper has idled, so the tab click's
     * posted work has run before the fragment is used.
     */
    private PersonalFragment tab;

    @Before
    public void openPersonalTab() {
        appStarted();
        loggedIn();
        // setup() runs create, start and resume, so the activity is fully shown before its tabs
        // are clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // the home tab's own loads done first (its refresh starts 100 ms after it shows), as NetUtil
        // has one reply listener
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PullToRefreshListView home = MainActivity.homepageFragment.getView().findViewById(R.id.pull_view);
        // NetUtil has one reply listener, so a personal-tab load started while this refresh is
        // still in flight could take the home tab's reply.
        waitUntil("the home tab", () -> !home.isRefreshing());
        // The click only queues the tab switch; the idle that follows runs it, so the personal
        // fragment exists when it is read.
        main.get().findViewById(R.id.llPersonal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab = MainActivity.personalFragment;
    }

    /** Clicks an entry of the personal tab and follows it to its screen. */
    private <T extends Activity> T entry(int id, Class<T> screen) {
        tab.getView().findViewById(id).performClick();
        // The tab's startActivity goes through its hosting activity, so the started intent is
        // looked for on the main window, not on the fragment.
        return follow(main.get(), screen);
    }

    /** Hands what a screen set at its finish back to the screen that started it, as the system does. */
    private static void back(Activity from, Activity screen) {
        // Call it only after the child has set its result; the parent's onActivityResult then sees
        // the code and data the child gave setResult, matched by the intent the child was started
        // with.
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Like waitUntil, but lets the main looper's clock run too (the screens post delayed work). */
    private static void settle(String what, BooleanSupplier condition) {
        // The deadline is 20 seconds of wall-clock time, while each round moves the looper's clock
        // by 100 ms, so delayed posts fire long before the real time runs out.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The short real sleep gives background network threads time to answer between
                // looper rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void sleepAndIdle() {
        try {
            // A fixed wait of 500 ms for cases where success shows nothing on screen, so there is
            // no condition to poll.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean toast(String text) {
        // Called on the expected literal, so it returns false, without throwing, when no toast has
        // been shown yet and the latest text is null.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject user(String id) {
        // Returns the store's own row, so assertions see any change the server has made to it.
        return SERVER.store().find("users", "USER_ID", id);
    }

    private static String text(View v, int id) {
        TextView text = v.findViewById(id);
        // A missing view gives an empty string, so an assertion fails on the compared value rather
        // than with a NullPointerException.
        return text == null ? "" : text.getText().toString();
    }

    private static String text(Activity a, int id) {
        // The decor view is searched, so the lookup covers the whole window, title bar included.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the value into the field of a change screen and saves it: 保存成功. */
    private static void save(Activity a, int id, String value) {
        // Reset first, so a 保存成功 left by an earlier save cannot satisfy this wait.
        ShadowToast.reset();
        type(a, id, value);
        a.findViewById(R.id.tv_baocun).performClick();
        waitUntil("the save", () -> toast("保存成功"));
    }

    /** The width of the picture an image view shows (0 while it shows none from a file). */
    private static int pictureWidth(ImageView view) {
        Drawable d = view.getDrawable();
        // A null drawable fails the instanceof check and gives 0, as any non-bitmap drawable does.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    /** A pull-up past the last page: 没有更多, and the rows stay without the empty hint. */
    private static void lastPage(PullToRefreshBase.OnRefreshListener2 listener, PullToRefreshListView list) {
        // The listener is called directly instead of through a drag gesture; the reset keeps an
        // older 没有更多 from ending the wait early.
        ShadowToast.reset();
        listener.onPullUpToRefresh(list);
        settle("没有更多", () -> toast("没有更多"));
        // The empty hint must stay hidden because the rows already loaded are still listed.
        assertFalse(((Activity) list.getContext()).findViewById(R.id.tv_empty).isShown());
    }

    /** A data row of a list as the list would show it. */
    private static View row(ListView list, int n) {
        // Positions are offset by the header count, so n = 0 is the first data row; a null
        // convertView makes the adapter build a fresh view.
        return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
    }

    /** The row of an enrolment list that names the course (an empty view while the list reloads). */
    private static View course(ListView list, String name) {
        int at = at(list, name);
        // A blank detached view stands in for a missing row, so text() returns "" and lookups
        // return null instead of failing on position -1.
        return at < 0 ? new View(list.getContext()) : list.getAdapter().getView(at, null, list);
    }

    /** The position of the course's row, -1 when there is none. */
    private static int at(ListView list, String name) {
        // The scan skips the headers but runs to getCount, so footer rows are checked too; they
        // hold no course title, so text() gives "" for them.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_course_title))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Native graphics decodes pictures with their real pixel sizes, which pictureWidth relies on
     * to tell the 64 px server picture from the 48 px placeholder.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabShowsTheUserAndEachEntryOpensItsScreen() {
        View v = tab.getView();
        assertEquals("zhangsan", text(v, R.id.tv_personal_name));
        assertEquals("学员", text(v, R.id.tv_personal_job));
        // the server's head picture is 64 px wide, the layout's placeholder 48
        waitUntil("the avatar", () -> pictureWidth(v.findViewById(R.id.circleimageview)) == 64);
        // entries and screens pair by index, so an entry added to one array needs its screen at
        // the same place in the other.
        int[] entries = {R.id.iv_personal_more, R.id.rl_vote, R.id.rl_record_choose_course, R.id.rl_my_grades,
                R.id.rl_my_exercise, R.id.rl_wrong, R.id.rl_collection, R.id.rl_mes, R.id.rl_record_online_learning, R.id.rl_setting};
        Class<?>[] screens = {PersonalDataActivity.class, PersonalVoteActivity.class, PersonalChooseCourseRecordActivity.class,
                MyScoreActivity.class, MyPracticeActivity.class, MyErrorActivity.class, MyCollectionActivity.class,
                QDnews_Activity.class, PersonalOnlineStudyRecordActivity.class, PersonalSettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            v.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myDataChangesAreSavedAndShownAndMistakesRefused() {
        // as LoginActivity keeps them
        main.get().getSharedPreferences("userInfo", 0).edit().putString("phone", "13800000001")
                .putString("email", "zhangsan@example.com").commit();
        // The data screen reads the phone and email the preferences hold, so the commit above must
        // come before it opens.
        PersonalDataActivity data = entry(R.id.iv_personal_more, PersonalDataActivity.class);
        data.findViewById(R.id.iv_email_more).performClick();
        PersonalDataChangeEmailActivity email = follow(data, PersonalDataChangeEmailActivity.class);
        type(email, R.id.et_email, "zhangsan@");
        email.findViewById(R.id.tv_baocun).performClick();
        // "zhangsan@" passes the screen and is refused by the server, so the screen's 保存失败 is what
        // ends this wait.
        waitUntil("the server's refusal", () -> toast("保存失败"));
        type(email, R.id.et_email, "zhang.san@example.org");
        email.findViewById(R.id.tv_baocun).performClick();
        waitUntil("the save", () -> toast("保存成功"));
        // On success the email screen has finished with a result, and handing it back makes the
        // data screen show the new address.
        back(data, email);
        assertEquals("zhang.san@example.org", text(data, R.id.tv_email));
        assertEquals("zhang.san@example.org", user("1").get("STU_EMAIL").getAsString());
        // the first address again is a change from the saved one
        save(email, R.id.et_email, "zhangsan@example.com");
        assertEquals("zhangsan@example.com", user("1").get("STU_EMAIL").getAsString());

        data.findViewById(R.id.iv_phoneNumber_more).performClick();
        PersonalDataChangePhoneActivity phone = follow(data, PersonalDataChangePhoneActivity.class);
        // Ten digits starting with 2 are refused on the device: the toast appears at once, without
        // waiting, and the stored phone keeps its seeded value.
        type(phone, R.id.et_phoneNumber, "2380000000");
        phone.findViewById(R.id.tv_baocun).performClick();
        assertEquals("手机号码不正确！", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", user("1").get("STU_PHONE").getAsString());
        // Saving a different number and then the first one again shows that one change screen can
        // save twice in a row, and ends with the seeded number stored.
        save(phone, R.id.et_phoneNumber, "13900000009");
        save(phone, R.id.et_phoneNumber, "13800000001");
        assertEquals("13800000001", user("1").get("STU_PHONE").getAsString());

        data.findViewById(R.id.iv_gender_more).performClick();
        PersonalDataChangeGenderActivity gender = follow(data, PersonalDataChangeGenderActivity.class);
        gender.findViewById(R.id.btn_gender_female).performClick();
        // The gender screen saves on Back, so the wait is for it to finish rather than for a
        // toast.
        gender.onBackPressed();
        waitUntil("the gender saved", gender::isFinishing);
        back(data, gender);
        assertEquals("女", text(data, R.id.tv_gender));
        assertEquals("女", user("1").get("STU_SEX").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromTheAlbumIsUploadedServedAndShownOnTheTab() throws Exception {
        PersonalDataActivity data = entry(R.id.iv_personal_more, PersonalDataActivity.class);
        data.findViewById(R.id.iv_touxiang_more).performClick();
        PersonalDataChangeTouxiangActivity avatar = follow(data, PersonalDataChangeTouxiangActivity.class);
        // Saving before any picture is chosen is refused on the device.
        avatar.findViewById(R.id.tv_baocun).performClick();
        assertEquals("请先选择头像", ShadowToast.getTextOfLatestToast());

        avatar.findViewById(R.id.tv_choose_photo).performClick();
        // The shadow recorded the album request along with its request code, which the result
        // below must carry back.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] png = getClass().getClassLoader().getResourceAsStream("standin/files/head/default.png").readAllBytes();
        // The content URI is registered, so when the screen reads the picked photo it gets the PNG
        // bytes from the test resources.
        shadowOf(avatar.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        shadowOf(avatar).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(photo));
        avatar.findViewById(R.id.tv_baocun).performClick();
        // The screen finishes only once the upload has gone through, so its finishing is the
        // signal that the upload is done.
        waitUntil("the upload", avatar::isFinishing);

        String pic = avatar.getSharedPreferences("userInfo", 0).getString("pic", "");
        // The stored address lies under the server's files/head/ folder and starts with u1_ for
        // user 1, so it can be fetched below.
        assertTrue(pic, pic.startsWith(SERVER.url() + "files/head/u1_"));
        HttpURLConnection c = (HttpURLConnection) new URL(pic).openConnection();
        assertEquals(200, c.getResponseCode());
        // The served picture comes back as image/jpeg even though a PNG was picked.
        assertEquals("image/jpeg", c.getContentType());
        back(data, avatar);
        data.onBackPressed();
        ImageView head = tab.getView().findViewById(R.id.circleimageview);
        // Clearing the tab's picture makes pictureWidth read 0 until the tab loads the avatar
        // again, so the wait below can only end on a fresh load.
        head.setImageDrawable(null);
        // Handing the data screen's result to the main window sets off the tab's reload of the
        // avatar.
        back(main.get(), data);
        waitUntil("the new avatar on the tab", () -> pictureWidth(head) == 64);
    }

    @Test
    public void passwordChangeChecksItsFieldsAndTheOldPassword() {
        SharedPreferences sp = main.get().getSharedPreferences("userInfo", 0);
        // The test switches to user 2, whose stored password is 654321 (checked below), so the
        // wrong and right old passwords can both be tried.
        sp.edit().putString("userId", "2").putString("userName", "lisi").commit();
        PersonalSettingActivity settings = entry(R.id.rl_setting, PersonalSettingActivity.class);
        settings.findViewById(R.id.rl_change_password).performClick();
        PersonalSettingChangePasswordActivity pw = follow(settings, PersonalSettingChangePasswordActivity.class);
        type(pw, R.id.et_new_password, "abc12345");
        type(pw, R.id.et_new_password_again, "abc1234");
        // Both new fields are filled but the old one is empty, so the first check fires on its
        // own.
        pw.findViewById(R.id.tv_submit_opinion).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(pw, R.id.et_original_password, "000000");
        // With the old password filled in, the next check compares abc12345 with abc1234, which
        // differ by one character.
        pw.findViewById(R.id.tv_submit_opinion).performClick();
        assertEquals("请保证新密码与确认密码一致", ShadowToast.getTextOfLatestToast());
        type(pw, R.id.et_new_password_again, "abc12345");
        // The old password 000000 is wrong, so the server refuses the change.
        pw.findViewById(R.id.tv_submit_opinion).performClick();
        // the screen says nothing on a refusal (errCode not "0") and stays open
        sleepAndIdle();
        assertFalse(pw.isFinishing());
        assertEquals("654321", user("2").get("USER_PWD").getAsString());

        type(pw, R.id.et_original_password, "654321");
        pw.findViewById(R.id.tv_submit_opinion).performClick();
        waitUntil("the change", pw::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful change turns automatic login off, so the next start asks for the new
        // password.
        assertEquals("false", sp.getString("isAutoLogin", ""));
        assertEquals("abc12345", user("2").get("USER_PWD").getAsString());
    }

    @Test
    public void settingsShowTheImageCacheInMegabytes() throws Exception {
        // CacheDir may be a relative path; the cleanup below removes the folders it created, up to
        // the path's first folder.
        File cache = new File(PersonalSettingActivity.CacheDir);
        File nested = new File(cache, "journal");
        nested.mkdirs();
        try {
            // Each file is 1 << 20 = 1,048,576 bytes, one at the top and one in a subfolder, so
            // the shown size counts nested files: 2 MiB shows as 2M.
            java.nio.file.Files.write(new File(cache, "a").toPath(), new byte[1 << 20]);
            java.nio.file.Files.write(new File(nested, "b").toPath(), new byte[1 << 20]);
            PersonalSettingActivity settings = entry(R.id.rl_setting, PersonalSettingActivity.class);
            assertEquals("2M", text(settings, R.id.tv_cache));
        } finally {
            // The files are deleted first, because File.delete removes only empty folders.
            new File(nested, "b").delete();
            new File(cache, "a").delete();
            for (File dir = nested; dir != null; dir = dir.getParentFile()) {
                dir.delete(); // only while empty, up to the relative path's first folder
            }
        }
    }

    @Test
    public void aboutOffersTheNewerVersionAndDownloadsIt() {
        PersonalSettingActivity settings = entry(R.id.rl_setting, PersonalSettingActivity.class);
        settings.findViewById(R.id.rl_about).performClick();
        PersonalSettingAboutActivity about = follow(settings, PersonalSettingAboutActivity.class);
        // The about screen checks the version when it opens, and this text appears only when the
        // server reports a newer one.
        waitUntil("the version check", () -> text(about, R.id.tv_version_info).equals("有新版本可更新"));
        about.findViewById(R.id.tv_version_info).performClick();
        // The positive button of the offered dialog starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent it finds, since
        // getNextStartedActivity removes that intent from the queue.
        Intent[] install = new Intent[1];
        waitUntil("the install screen", () -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file written to the app's external files folder must have the full length of 185
        // bytes, so the download finished before the install screen was started.
        assertEquals(185, new File(about.getExternalFilesDir(null), "standard-1.1.apk").length());
    }

    @Test
    public void logoutTurnsAutoLoginOffClosesTheMainWindowAndOpensLogin() {
        PersonalSettingActivity settings = entry(R.id.rl_setting, PersonalSettingActivity.class);
        // The main window is paused, as it would be behind the settings screen, before logout
        // finishes it.
        main.pause();
        settings.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Following from the settings screen shows that the login screen was started from there.
        follow(settings, LoginActivity.class);
        assertEquals("false", settings.getSharedPreferences("userInfo", 0).getString("isAutoLogin", ""));
        assertTrue(main.get().isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void studyRecordsShowWhatWasStudiedAndPageToTheEnd() {
        // as the study screens post it (recordsstudied)
        JsonObject r = new JsonObject();
        r.addProperty("userId", "1");
        r.addProperty("courseId", "2");
        r.addProperty("coursewareId", "201");
        r.addProperty("length", 3661);
        SERVER.store().add("studyRecords", "recordId", r);
        PersonalOnlineStudyRecordActivity screen = entry(R.id.rl_record_online_learning, PersonalOnlineStudyRecordActivity.class);
        PullToRefreshExpandableListView list = screen.findViewById(R.id.ex_list);
        // The adapter is set only when the records have loaded, so its presence is the signal to
        // read it.
        settle("the records", () -> list.getRefreshableView().getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getRefreshableView().getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("办公软件应用", adapter.getGroup(0));
        assertEquals("沟通与表达技巧", adapter.getGroup(1));
        assertEquals("安全生产基础知识", adapter.getGroup(2));
        ViewGroup parent = list.getRefreshableView();
        View first = adapter.getChildView(0, 0, false, null, parent);
        assertEquals("1、第一章 文字处理", text(first, R.id.tv_courseware_name));
        assertEquals("已学1时1分1秒", text(first, R.id.tv_courseware_study_time));
        // The second courseware of the same course has no record, so it reads 未学习.
        assertEquals("未学习", text(adapter.getChildView(0, 1, false, null, parent), R.id.tv_courseware_study_time));

        // The screen's own listener is called with the list; the three groups stay because the
        // next page is empty.
        screen.new MyRefreshListener().onPullUpToRefresh(list);
        waitUntil("the last page", () -> toast("没有更多"));
        assertEquals(3, adapter.getGroupCount());
    }

    @Test
    public void enrolmentRecordsByTypeAndCancellingAWaitingOne() {
        PersonalChooseCourseRecordActivity screen = entry(R.id.rl_record_choose_course, PersonalChooseCourseRecordActivity.class);
        ListView online = ((PullToRefreshListView) screen.findViewById(R.id.lv_online_record)).getRefreshableView();
        settle("the online records", () -> online.getAdapter() != null);
        assertEquals("2026-12-09", text(course(online, "沟通与表达技巧"), R.id.tv_apply_time));
        assertEquals("已通过", text(course(online, "办公软件应用"), R.id.tv_apply_status));
        // lastPage also checks that the online rows stay without the empty hint.
        lastPage(screen.new MyRefreshListener(), screen.findViewById(R.id.lv_online_record));

        // a pull-down, and the face tab chosen and pulled before its page is back: the page stays the
        // online tab's, and both pulls end
        PullToRefreshListView onlinePull = screen.findViewById(R.id.lv_online_record);
        PullToRefreshListView facePull = screen.findViewById(R.id.lv_face_record);
        // setRefreshing(true) starts the online list's pull-down load, which is still in flight
        // when the face tab is chosen.
        onlinePull.setRefreshing(true);
        screen.findViewById(R.id.rb_face_kc).performClick();
        facePull.setRefreshing(true);
        ListView face = facePull.getRefreshableView();
        settle("both pulls' ends", () -> !onlinePull.isRefreshing() && !facePull.isRefreshing() && face.getAdapter() != null);
        settle("the online page", () -> at(online, "沟通与表达技巧") >= 0);
        // A late online reply must not fill the face list, so the online course is missing from
        // it.
        assertTrue(at(face, "沟通与表达技巧") < 0);
        View waiting = course(face, "班组长管理能力提升");
        assertEquals("已报名", text(waiting, R.id.tv_apply_status));
        assertEquals("已拒绝", text(course(face, "消防安全实操培训"), R.id.tv_apply_status));
        // the waiting row's view, reused for the refused one: its grey icon cancels nothing
        View reused = face.getAdapter().getView(at(face, "消防安全实操培训"), waiting, face);
        Dialog before = ShadowDialog.getLatestDialog();
        reused.findViewById(R.id.iv_cancel).performClick();
        // The same latest dialog means the click on the refused row's cancel icon opened nothing.
        assertSame(before, ShadowDialog.getLatestDialog());
        course(face, "班组长管理能力提升").findViewById(R.id.iv_cancel).performClick();
        // Confirming in the custom dialog sends the cancel to the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitUntil("the cancel", () -> toast("撤销成功"));
        // The enrolment with order 2 is the waiting one, and its status in the store is now 已撤销.
        assertEquals("已撤销", SERVER.store().find("enrollments", "orderId", "2").get("status").getAsString());
        // After the cancel the list reloads; the cancelled row is gone and the refused one is
        // still there.
        settle("the reload without it", () -> at(face, "班组长管理能力提升") < 0 && at(face, "消防安全实操培训") >= 0);
    }

    @Test
    public void votingShowsTheResultAndRefusesAnEmptyChoiceAnEndedVoteOnlyItsResult() {
        PersonalVoteActivity votes = entry(R.id.rl_vote, PersonalVoteActivity.class);
        ListView rows = ((PullToRefreshListView) votes.findViewById(R.id.lv_personal_onlinevote)).getRefreshableView();
        settle("the votes", () -> rows.getAdapter() != null);
        // Row 0 is the first data row, the open vote, with one earlier participant.
        assertEquals("已有1人参与", text(row(rows, 0), R.id.tv_vote_participantsNumber));
        lastPage(votes.new MyRefreshListener(), votes.findViewById(R.id.lv_personal_onlinevote));
        row(rows, 0).findViewById(R.id.ll_vote_item).performClick();
        PersonalVoteContentAndResultActivity vote = follow(votes, PersonalVoteContentAndResultActivity.class);
        ViewGroup options = vote.findViewById(R.id.ll_vote_options);
        // The options are added as child views once the vote has loaded, so their count of 3 is
        // the signal that they are ready.
        waitUntil("the options", () -> options.getChildCount() == 3);
        vote.findViewById(R.id.tv_submit_vote).performClick();
        // Submitting without a choice is refused on the device.
        assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
        // Picks the second option.
        options.getChildAt(1).findViewById(R.id.rb_vote_option).performClick();
        vote.findViewById(R.id.tv_submit_vote).performClick();
        waitUntil("the new result", () -> text(vote, R.id.tv_vote_count).equals("已有2人参与"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, vote.findViewById(R.id.tv_submit_vote).getVisibility());
        // With 2 participants, both votes on the second option make 2 of 2, that is 100%.
        assertEquals("2票  100%", text(options.getChildAt(1), R.id.tv_vote_option_result));
        // the vote screen tells the list to reload (VoteEvent "1")
        settle("the list's reload", () -> text(row(rows, 0), R.id.tv_vote_participantsNumber).equals("已有2人参与"));

        // Row 2 is the ended vote, which opens on its result only.
        row(rows, 2).findViewById(R.id.ll_vote_item).performClick();
        PersonalVoteContentAndResultActivity ended = follow(votes, PersonalVoteContentAndResultActivity.class);
        ViewGroup endedOptions = ended.findViewById(R.id.ll_vote_options);
        settle("the ended vote's result", () -> endedOptions.getChildCount() == 3);
        assertEquals(View.GONE, ended.findViewById(R.id.tv_submit_vote).getVisibility());
        // The ended vote's option buttons are disabled, so its result cannot change.
        assertFalse(endedOptions.getChildAt(0).findViewById(R.id.rb_vote_option).isEnabled());
        assertEquals("1票  100%", text(endedOptions.getChildAt(0), R.id.tv_vote_option_result));
    }

    @Test
    public void messagesListNewOnesOnPullAndReadingOneMarksIt() {
        QDnews_Activity news = entry(R.id.rl_mes, QDnews_Activity.class);
        // The focus callback is called by hand here; the message load is waited for just after it.
        news.onWindowFocusChanged(true);
        ListView list = news.findViewById(R.id.lv_news_list);
        // The seeded user has three messages, so the list must hold exactly 3 rows before one is
        // added.
        settle("the messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // a message the backend sends meanwhile
        JsonObject message = new JsonObject();
        message.addProperty("userId", "1");
        message.addProperty("MsgTitle", "新课程上线");
        message.addProperty("MsgContent", "《沟通与表达技巧》已上线。");
        message.addProperty("MsgType", "系统通知");
        message.addProperty("MsgDate", "2026-12-16 09:00:00");
        message.addProperty("MsgState", "false");
        message.addProperty("SendUser", "培训部");
        SERVER.store().add("messages", "MsgID", message);
        PullToRefreshLayout pull = news.findViewById(R.id.refresh_view);
        // autoRefresh runs the pull layout's refresh without a gesture, which fetches the message
        // added above.
        pull.autoRefresh();
        settle("the new message", () -> list.getAdapter().getCount() == 4);
        // The new message is listed first, and its date 2026-12-16 09:00:00 is shown as month and
        // day only.
        assertEquals("12-16", text(list.getAdapter().getView(0, null, list), R.id.MsgDate));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        News_Content_mine_Activity one = follow(news, News_Content_mine_Activity.class);
        assertEquals("新课程上线", text(one, R.id.title_tv));
        // message is the store's own row, so the server's change to MsgState shows in it.
        waitUntil("marked read", () -> message.get("MsgState").getAsString().equals("true"));
        one.findViewById(R.id.iv_fanhui).performClick();
        // After the back arrow, the list's item for the message is marked read as well.
        assertEquals("true", ((com.raldelin.standard.domain.minenewsdomain) list.getAdapter().getItem(0)).getMsgState());

        // The load-more callback is called with the pull layout; with no further messages it ends
        // with 没有更多了.
        news.onLoadMore(pull);
        settle("the end of the list", () -> toast("没有更多了"));
    }
}
