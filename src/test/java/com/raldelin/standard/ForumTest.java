package com.raldelin.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.NewsListActivity;
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.activity.SendPortActivity;
import com.raldelin.standard.activity.TalkForumActivity;
import com.raldelin.standard.activity.TalkModuleDetailActivity;
import com.raldelin.standard.dao.NewsDao;
import com.raldelin.standard.fragment.SecondPortFragment;
import com.raldelin.standard.fragment.TalkHotPortsFragment;
import com.raldelin.standard.fragment.ThreePortFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The forum's jobs: browse, a board's pages, notices read, reply, new post, my posts. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppHarness {

    @Before
    public void setUp() throws Exception {
        loggedIn();
        ShadowToast.reset();
    }

    @Test
    public void browseMyPostsThenHotTabsThenOpenAPost() {
        TalkForumActivity forum = forum();
        await("my posts", () -> texts(list(forum, R.id.lv_talk_send), R.id.tv_send_name).contains("在线学习的三点体会"));
        click(forum, R.id.rb_hot);
        await("top posts", () -> texts(forum.findViewById(R.id.pull_top_view), R.id.tv_title)
                .containsAll(List.of("系统维护通知", "在线学习的三点体会", "周末一起去爬山")));
        ListView top = forum.findViewById(R.id.pull_top_view);
        assertEquals("学习心得", text(forum, R.id.tv_second));
        assertEquals("生活杂谈", text(forum, R.id.tv_three));
        await("board 3", () -> texts(board(forum, SecondPortFragment.class), R.id.tv_name).contains("分享一份复习计划"));
        click(forum, R.id.tv_three);
        await("board 5", () -> texts(board(forum, ThreePortFragment.class), R.id.tv_name).equals(List.of("周末一起去爬山", "推荐几本好书")));

        top.performItemClick(null, texts(top, R.id.tv_title).indexOf("周末一起去爬山"), 0);
        PostDetailActivity post = follow(forum, PostDetailActivity.class);
        await("the post", () -> "本周六上午八点校门口集合。".equals(text(post, R.id.tv_content)));
        assertEquals("回复(1)", text(post, R.id.tv_num));
    }

    @Test
    public void boardPostListPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkModuleDetailActivity.class)
                .putExtra("typeId", "2").putExtra("typeName", "公告");
        TalkModuleDetailActivity board = Robolectric.buildActivity(TalkModuleDetailActivity.class, intent).setup().get();
        assertEquals("公告", text(board, R.id.tv_title));
        PullToRefreshListView list = board.findViewById(R.id.pull_hot_detail);
        await("page 1", () -> texts(list.getRefreshableView(), R.id.tv_name).size() == 10);
        assertEquals("系统维护通知", texts(list.getRefreshableView(), R.id.tv_name).get(0));
        pullUp(list);
        await("page 2", () -> texts(list.getRefreshableView(), R.id.tv_name).equals(List.of("国庆假期安排")));
    }

    @Test
    public void noticesPageAndOpenedOnesStayRead() throws Exception {
        copySaveDb();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("userId", "1").putExtra("typeId", "2");
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        PullToRefreshListView list = news.findViewById(R.id.lv_news_list);
        await("page 1", () -> texts(list.getRefreshableView(), R.id.tv_news_title).size() == 10);
        pullUp(list);
        await("pages 1 and 2", () -> texts(list.getRefreshableView(), R.id.tv_news_title).size() == 11);

        ListView rows = list.getRefreshableView();
        rows.performItemClick(null, 2, 0); // the row under the pull header: 寒假学习安排 (SEND_ID 13)
        Intent opened = shadowOf(news).peekNextStartedActivityForResult().intent;
        PostDetailActivity post = follow(news, PostDetailActivity.class);
        await("the notice", () -> text(post, R.id.tv_content).contains("寒假学习安排"));
        assertTrue(NewsDao.getNewsIdByType("1", "2").contains("13"));
        shadowOf(news).receiveResult(opened, Activity.RESULT_CANCELED, null);
        TextView title = rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_news_title);
        assertEquals(0xff989898, title.getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) rows.getAdapter().getView(3, null, rows)
                .findViewById(R.id.tv_news_title)).getCurrentTextColor());
    }

    @Test
    public void replyToMyPostShowsInTheReplies() {
        TalkForumActivity forum = forum();
        ListView mine = list(forum, R.id.lv_talk_send);
        await("my posts", () -> texts(mine, R.id.tv_send_name).contains("第三章练习题答案疑问"));
        row(mine, R.id.tv_send_name, "第三章练习题答案疑问").findViewById(R.id.re_send).performClick();
        PostDetailActivity post = follow(forum, PostDetailActivity.class);
        await("one reply", () -> "回复(1)".equals(text(post, R.id.tv_num)));

        ((TextView) post.findViewById(R.id.et_reply)).setText("单位换算后答案是对的");
        click(post, R.id.tv_send);
        await("two replies", () -> "回复(2)".equals(text(post, R.id.tv_num)));
        assertEquals(List.of("单位换算后答案是对的", "答案没错，注意单位换算。"),
                texts(list(post, R.id.pull_post_detail), R.id.tv_reply_content));
        assertEquals("", text(post, R.id.et_reply));
    }

    @Test
    public void emptyReplyIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("postId", "19").putExtra("typeId", "5");
        PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        await("the post", () -> "回复(0)".equals(text(post, R.id.tv_num)));
        click(post, R.id.tv_send);
        idle(1000);
        assertEquals("回复(0)", text(post, R.id.tv_num));
        assertTrue(SERVER.store().list("forumReplies").stream().noneMatch(r -> r.get("SEND_ID").getAsInt() == 19));
    }

    @Test
    public void newPostShowsInMyPostsAndItsBoard() {
        assertEquals("发帖成功", send(0, "我的新帖", "第一次发帖"));
        TalkForumActivity forum = forum();
        await("my posts", () -> texts(list(forum, R.id.lv_talk_send), R.id.tv_send_name).indexOf("我的新帖") == 0);
        click(forum, R.id.rb_hot);
        await("board 3", () -> texts(board(forum, SecondPortFragment.class), R.id.tv_name).contains("我的新帖"));
    }

    @Test
    public void postWithoutTitleBodyOrTypeIsRefused() {
        int posts = SERVER.store().list("forumPosts").size();
        assertEquals("标题不能为空", send(1, " ", "内容"));
        assertEquals("内容不能为空", send(1, "标题", ""));
        assertEquals("请选择帖子类型", send(-1, "标题", "内容"));
        assertEquals(posts, SERVER.store().list("forumPosts").size());
    }

    @Test
    public void myPostsSayWhenThereAreNoMore() {
        TalkForumActivity forum = forum();
        PullToRefreshListView mine = forum.findViewById(R.id.lv_talk_send);
        await("my posts", () -> texts(mine.getRefreshableView(), R.id.tv_send_name).contains("推荐几本好书"));
        int shown = texts(mine.getRefreshableView(), R.id.tv_send_name).size();
        pullUp(mine);
        await("no more", () -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shown, texts(mine.getRefreshableView(), R.id.tv_send_name).size());
    }

    /** Writes a post in SendPortActivity (type: its row in the picker, -1 for none); the toast it leaves. */
    private static String send(int type, String title, String body) {
        SendPortActivity send = Robolectric.buildActivity(SendPortActivity.class).setup().get();
        if (type >= 0) {
            click(send, R.id.tv_select);
            ListView types = send.findViewById(R.id.title_select);
            await("types", () -> texts(types, R.id.tv_title).equals(List.of("学习心得", "课程答疑", "生活杂谈")));
            types.performItemClick(null, type, 0);
            assertEquals(texts(types, R.id.tv_title).get(type), text(send, R.id.tv_hint));
        }
        ((TextView) send.findViewById(R.id.et_hint)).setText(title);
        ((TextView) send.findViewById(R.id.et_content)).setText(body);
        click(send, R.id.tv_send);
        await("sent", send::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    private static TalkForumActivity forum() {
        // as the home tab opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkForumActivity.class).putExtra("userId", "1");
        return Robolectric.buildActivity(TalkForumActivity.class, intent).setup().get();
    }

    /** The list of the hot tab's board fragment of the given class. */
    private static ListView board(FragmentActivity forum, Class<? extends Fragment> tab) {
        for (Fragment f : forum.getSupportFragmentManager().getFragments()) {
            if (f instanceof TalkHotPortsFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (tab.isInstance(child) && child.getView() != null) {
                        return ((PullToRefreshListView) child.getView().findViewById(R.id.lv_hot_first)).getRefreshableView();
                    }
                }
            }
        }
        return null;
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The texts of the view id in the list's rows, as the adapter draws them (rows without it left out). */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView t = adapter.getView(i, null, list).findViewById(id);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    private static View row(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row.findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** waitUntil, with the main looper's clock moving on (the screens start loading after 100 ms). */
    private static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(20);
        }
    }

    /** A user's pull up for more: drags until the list's end shows, then once more past it. */
    private static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        for (int i = 0; i < 20 && !(rows.getLastVisiblePosition() == rows.getCount() - 1
                && rows.getChildAt(rows.getChildCount() - 1).getBottom() <= rows.getHeight()); i++) {
            drag(list);
            idle(200);
        }
        drag(list);
    }

    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2;
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The copy SplashActivity.copyDB makes of the app's save.db at start (SplashActivity is not in the build yet). */
    private static void copySaveDb() throws Exception {
        File db = new File("data/data/com.raldelin.standard.qingdao/files/save.db");
        if (!db.exists()) {
            db.getParentFile().mkdirs();
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("save.db")) {
                Files.copy(in, db.toPath());
            }
        }
    }
}
