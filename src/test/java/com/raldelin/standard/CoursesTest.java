package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.OnlineAndFaceCourseSearchActivity;
import com.raldelin.standard.activity.TrainingCourseDetailActivity;
import com.raldelin.standard.fragment.CommentDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The course centre: the search screen's keywords, a training course's detail, directory and comments. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends AppHarness {

    /** SearchRecordDao's database, as the app ships it, at the relative path it opens. */
    @Before
    public void database() throws Exception {
        File db = new File("data/data/com.raldelin.standard.qingdao/files/train.db");
        db.getParentFile().mkdirs();
        Files.copy(new File(System.getProperty("basedir", "../.."), "src/main/assets/train.db").toPath(),
                db.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Like waitUntil, with the main looper's clock moving on (postDelayed, scrolling). */
    private static void until(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static OnlineAndFaceCourseSearchActivity search(String keyword) {
        OnlineAndFaceCourseSearchActivity screen = Robolectric.buildActivity(OnlineAndFaceCourseSearchActivity.class,
                new Intent().putExtra("courseType", "1")).setup().get();
        EditText field = screen.findViewById(R.id.et_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen;
    }

    private static ListView keywords() {
        ListView list = Robolectric.buildActivity(OnlineAndFaceCourseSearchActivity.class,
                new Intent().putExtra("courseType", "1")).setup().get().findViewById(R.id.lv_keywords);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void searchReturnsTheKeywordKeepsItAndClearsTheHistory() {
        OnlineAndFaceCourseSearchActivity screen = search(" 安全 ");
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("安全", shadowOf(screen).getResultIntent().getStringExtra("keyword"));
        search("办公");
        search("安全");

        ListView list = keywords();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("安全", list.getAdapter().getItem(0));
        assertEquals("办公", list.getAdapter().getItem(1));

        OnlineAndFaceCourseSearchActivity history = (OnlineAndFaceCourseSearchActivity) list.getContext();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("办公", shadowOf(history).getResultIntent().getStringExtra("keyword"));

        ListView again = keywords();
        again.getRootView().findViewById(R.id.tv_deleteAllRecord).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(0, again.getAdapter().getCount());
    }

    @Test
    public void aBlankSearchSavesNothingAndReturnsAnEmptyKeyword() {
        search("数据");
        OnlineAndFaceCourseSearchActivity screen = search("   ");
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("keyword"));

        ListView list = keywords();
        assertEquals(1, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }

    private static TrainingCourseDetailActivity training(String goodsId, String courseId) {
        loggedIn();
        return Robolectric.buildActivity(TrainingCourseDetailActivity.class, new Intent()
                .putExtra("goodsId", goodsId).putExtra("courseId", courseId)
                .putExtra("courseImageUrl", SERVER.url() + "files/course/train1.png")
                .putExtra("courseResult", "已通过")).setup().get();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void trainingCourseShowsItsDetailDirectoryAndComments() {
        TrainingCourseDetailActivity screen = training("1201", "6");
        View root = screen.getWindow().getDecorView();
        until("training detail", () -> text(root, R.id.tv_course_name).equals("新员工入职培训"));
        assertEquals("集中培训", text(root, R.id.tv_style));
        assertEquals("2026-10-08", text(root, R.id.tv_time));
        assertEquals("3门", text(root, R.id.tv_include));
        assertEquals("已通过", text(root, R.id.tv_course_result));

        root.findViewById(R.id.rb_train_directory).performClick();
        until("directory tab", () -> root.findViewById(R.id.d_recycleview) != null);
        RecyclerView directory = root.findViewById(R.id.d_recycleview);
        until("directory", () -> directory.getAdapter() != null && directory.getAdapter().getItemCount() == 3);
        directory.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        directory.layout(0, 0, 480, 800);
        assertEquals(3, directory.getChildCount());
        assertEquals("安全生产基础知识", text(directory.getChildAt(0), R.id.tv_train_title));
        assertEquals("【安全生产】", text(directory.getChildAt(0), R.id.tv_style));
        assertEquals("面授环节", text(directory.getChildAt(2), R.id.tv_from));

        root.findViewById(R.id.rb_train_comment).performClick();
        until("comment tab", () -> root.findViewById(R.id.lv_comment) != null);
        ListView comments = ((PullToRefreshListView) root.findViewById(R.id.lv_comment)).getRefreshableView();
        until("comments", () -> comments.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals(1, CommentDetailFragment.currentUserHasComment);
    }

    @Test
    public void commentsPageByTenAndSayWhenThereAreNoMore() {
        TrainingCourseDetailActivity screen = training("1201", "6");
        View root = screen.getWindow().getDecorView();
        root.findViewById(R.id.rb_train_comment).performClick();
        until("comment tab", () -> root.findViewById(R.id.lv_comment) != null);
        PullToRefreshListView comments = root.findViewById(R.id.lv_comment);
        until("comments", () -> comments.getRefreshableView().getAdapter() instanceof HeaderViewListAdapter
                && comments.getRefreshableView().getAdapter().getCount() > 0
                && !comments.isRefreshing());
        int shown = ((HeaderViewListAdapter) comments.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();

        CommentDetailFragment fragment = (CommentDetailFragment) screen.getSupportFragmentManager().getFragments().get(1);
        ShadowToast.reset();
        fragment.new MyRefreshListener().onPullUpToRefresh(comments);
        until("no more", () -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, shown);
        assertEquals(2, ((HeaderViewListAdapter) comments.getRefreshableView().getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void aDirectoryAskedForACourseThatIsNoTrainingCourseStaysEmpty() {
        TrainingCourseDetailActivity screen = training("1202", "1");
        View root = screen.getWindow().getDecorView();
        until("training detail", () -> text(root, R.id.tv_include).equals("2门"));
        root.findViewById(R.id.rb_train_directory).performClick();
        until("directory tab", () -> root.findViewById(R.id.d_recycleview) != null);
        long end = System.currentTimeMillis() + 1500;
        until("the directory's reply", () -> System.currentTimeMillis() > end);
        assertEquals(null, ((RecyclerView) root.findViewById(R.id.d_recycleview)).getAdapter());
    }
}
