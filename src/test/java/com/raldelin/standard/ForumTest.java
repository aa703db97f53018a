/*
 * Robolectric tests that drive the forum screens starting from the home tab. Each test starts the
 * app with a logged-in user, builds MainActivity and waits for the home list. It then clicks
 * entries in the list's header row and follows each activity that starts. The checks cover row
 * texts drawn by the adapters, the latest toast and the rows in the harness's in-memory SERVER
 * store. The helpers move the main looper clock instead of waiting on real time, fake a user's
 * pull-up with synthetic touch drags, and read rows through the list adapter so rows off screen
 * count too.
 */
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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.NewsListActivity;
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.activity.SendPortActivity;
import com.raldelin.standard.activity.TalkForumActivity;
import com.raldelin.standard.activity.TalkModuleDetailActivity;
import com.raldelin.standard.fragment.SecondPortFragment;
import com.raldelin.standard.fragment.TalkHotPortsFragment;
import com.raldelin.standard.fragment.ThreePortFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The forum's jobs. The home tab opens the forum (社区), the notices (公告) and the latest posts;
 * the forum's hot tab (热门 → 更多) shows the board tree, which opens a board's list and the post
 * editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppHarness {

    /**
     * Built again for every test in openHome; follow starts its activity chains from here.
     */
    private MainActivity main;
    /**
     * The home adapter's view for position 1, which carries the entry points (forum, notices,
     * latest posts) that the tests click.
     */
    private View header;
    /**
     * Set only by tree(), so send() and the tree test need tree() to have run first.
     */
    private FragmentActivity host;

    @Before
    public void openHome() {
        // The harness setup runs before the activity is built so MainActivity starts with a
        // logged-in user.
        appStarted();
        loggedIn();
        // Clears toasts left by earlier tests so the checks on the latest toast see only toasts
        // raised by this test.
        ShadowToast.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads the static fragment field only after setup() has run the activity through its
        // start.
        ListView home = list(MainActivity.homepageFragment.getView(), R.id.pull_view);
        // let the tab's own refresh (100 ms after it shows) go out before the next screen takes NetUtil's one listener
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Waiting for more than two rows guarantees position 1 for the header and a position 2,
        // which the latest-posts test clicks.
        await("the home tab", () -> home.getAdapter() != null && home.getAdapter().getCount() > 2);
        header = home.getAdapter().getView(1, null, home);
    }

    @Test
    public void forumShowsMyPostsThenHotAndTopPostsAndOpensOne() {
        header.findViewById(R.id.TalkIntentView).performClick();
        TalkForumActivity forum = follow(main, TalkForumActivity.class);
        PullToRefreshListView mine = forum.findViewById(R.id.lv_talk_send);
        // containsAll ignores order and any other posts, so page 1 only has to include these
        // three.
        await("my posts", () -> texts(mine.getRefreshableView(), R.id.tv_send_name)
                .containsAll(List.of("推荐几本好书", "第三章练习题答案疑问", "在线学习的三点体会")));
        // The row count before pulling past the end, so the check below can prove nothing was
        // appended when the no-more toast showed.
        int shown = texts(mine.getRefreshableView(), R.id.tv_send_name).size();
        pullUp(mine);
        await("no more", () -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shown, texts(mine.getRefreshableView(), R.id.tv_send_name).size());

        // nine posts more on boards 3 and 5: their last seed post goes to page 2
        List<JsonObject> extra = new ArrayList<>();
        // Eighteen deep copies of post 15: i < 9 gives TYPE_ID 3 and the other nine get 5, enough
        // to push each board past one page.
        for (int i = 0; i < 18; i++) {
            JsonObject p = SERVER.store().find("forumPosts", "SEND_ID", "15").deepCopy();
            p.addProperty("TYPE_ID", i < 9 ? 3 : 5);
            extra.add(SERVER.store().add("forumPosts", "SEND_ID", p));
        }
        // Opening the hot tab loads the top posts and the board tabs. Their labels fill tv_second
        // and tv_three.
        forum.findViewById(R.id.rb_hot).performClick();
        // waitUntil keeps the clock still: the board tab starts loading 100 ms after it shows and takes
        // over NetUtil's one listener, as on a device where the top posts come in well before that
        waitUntil("top posts and the types", () -> texts(forum.findViewById(R.id.pull_top_view), R.id.tv_title)
                .equals(List.of("周末一起去爬山", "在线学习的三点体会", "系统维护通知")) && !text(forum, R.id.tv_second).isEmpty());
        ListView top = forum.findViewById(R.id.pull_top_view);
        assertEquals("学习心得", text(forum, R.id.tv_second));
        assertEquals("生活杂谈", text(forum, R.id.tv_three));
        // Board tab 学习心得: 10 rows on page 1, then page 2 adds 分享一份复习计划 as row 11.
        pageTwo(forum, SecondPortFragment.class, "分享一份复习计划");
        forum.findViewById(R.id.tv_three).performClick();
        pageTwo(forum, ThreePortFragment.class, "推荐几本好书");
        // Sets TYPE_ID 0 on the objects add returned, once both tabs have paged.
        extra.forEach(p -> p.addProperty("TYPE_ID", 0));

        // The top list has no pull header, so position 0 is its first title, 周末一起去爬山.
        top.performItemClick(null, 0, 0);
        PostDetailActivity post = follow(forum, PostDetailActivity.class);
        await("the post", () -> "本周六上午八点校门口集合。".equals(text(post, R.id.tv_content)));
        assertEquals("回复(1)", text(post, R.id.tv_num));
    }

    @Test
    public void noticesPageAndOpenedOnesStayRead() {
        header.findViewById(R.id.AnnouncementIntentView).performClick();
        NewsListActivity news = follow(main, NewsListActivity.class);
        assertEquals("公告", text(news, R.id.tv_title));
        PullToRefreshListView list = news.findViewById(R.id.lv_news_list);
        ListView rows = list.getRefreshableView();
        // Page 1 holds ten notices. The pull below brings in page 2 with one more.
        await("page 1", () -> texts(rows, R.id.tv_news_title).size() == 10);
        // Reset after page 1 so the null check after the pull proves that loading page 2 raised no
        // toast.
        ShadowToast.reset();
        pullUp(list);
        await("pages 1 and 2", () -> texts(rows, R.id.tv_news_title).size() == 11);
        assertEquals("国庆假期安排", texts(rows, R.id.tv_news_title).get(10));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        rows.performItemClick(null, 2, 0); // the row under the pull header: 元旦假期学习安排, the newest after the pinned one
        // Peeked rather than taken, so follow still finds the start request. The kept intent is
        // used to hand the result back.
        Intent opened = shadowOf(news).peekNextStartedActivityForResult().intent;
        PostDetailActivity post = follow(news, PostDetailActivity.class);
        await("the notice", () -> text(post, R.id.tv_content).startsWith("元旦假期"));
        // Handing back the result lets the list redraw. The opened row turns grey (0xff989898) and
        // the next row stays black.
        shadowOf(news).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals(0xff989898, ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_news_title)).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.tv_news_title)).getCurrentTextColor());

        // back on the home tab: 11 notices, one of them read
        news.findViewById(R.id.iv_fanhui).performClick();
        // With 11 notices and one opened, the home badge reads 10.
        assertEquals("10", ((TextView) header.findViewById(R.id.AnnouncementIntentView).findViewById(R.id.text_number)).getText().toString());

        // opened for typeId "1", the screen is 新闻 and lists that board alone
        NewsListActivity board = Robolectric.buildActivity(NewsListActivity.class, new Intent(main, NewsListActivity.class)
                .putExtra("userId", "1").putExtra("typeId", "1")).setup().get();
        ListView boardRows = ((PullToRefreshListView) board.findViewById(R.id.lv_news_list)).getRefreshableView();
        await("the news", () -> !texts(boardRows, R.id.tv_news_title).isEmpty());
        assertEquals("新闻", text(board, R.id.tv_title));
        assertEquals(List.of("新员工入职培训开班", "下半年培训课程上线"), texts(boardRows, R.id.tv_news_title));
    }

    @Test
    public void latestPostTakesAReplyButNotAnEmptyOne() {
        // Switches the home list to the latest posts. Row 2 then holds the post that has two
        // replies.
        header.findViewById(R.id.tv_create).performClick();
        ListView home = list(MainActivity.homepageFragment.getView(), R.id.pull_view);
        await("the latest posts", () -> texts(home, R.id.tv_title).contains("在线学习的三点体会"));
        home.getAdapter().getView(2, null, home).findViewById(R.id.tv_title).performClick();
        PostDetailActivity post = follow(main, PostDetailActivity.class);
        await("two replies", () -> "回复(2)".equals(text(post, R.id.tv_num)));

        post.findViewById(R.id.tv_send).performClick();
        // No change is expected, so there is nothing to wait for. The test idles a fixed time
        // before checking that an empty reply was not sent.
        idle(1000);
        assertEquals("回复(2)", text(post, R.id.tv_num));
        // The store check proves the empty reply never reached the server, not just that the count
        // on screen stayed the same.
        assertEquals(2, SERVER.store().list("forumReplies").stream().filter(r -> r.get("SEND_ID").getAsInt() == 14).count());

        ((TextView) post.findViewById(R.id.et_reply)).setText("坚持每天打卡");
        post.findViewById(R.id.tv_send).performClick();
        await("three replies", () -> "回复(3)".equals(text(post, R.id.tv_num)));
        // The new reply is drawn first in the detail list.
        assertEquals("坚持每天打卡", texts(list(post.getWindow().getDecorView(), R.id.pull_post_detail), R.id.tv_reply_content).get(0));
        assertEquals("", text(post, R.id.et_reply));
    }

    @Test
    public void boardFromTheTreePages() {
        ExpandableListAdapter tree = tree();
        assertEquals("新闻公告", ((TextView) tree.getGroupView(0, true, null, null).findViewById(R.id.tv_group_name)).getText().toString());
        // Child 1 of group 0 is the notice board, whose count is 11.
        View notices = tree.getChildView(0, 1, false, null, null);
        assertEquals("帖子数  11", ((TextView) notices.findViewById(R.id.tv_post_num)).getText().toString());
        notices.findViewById(R.id.tv_enter).performClick();
        TalkModuleDetailActivity board = follow(host, TalkModuleDetailActivity.class);
        assertEquals("公告", text(board, R.id.tv_title));
        PullToRefreshListView list = board.findViewById(R.id.pull_hot_detail);
        await("page 1", () -> texts(list.getRefreshableView(), R.id.tv_name).size() == 10);
        assertEquals("系统维护通知", texts(list.getRefreshableView(), R.id.tv_name).get(0));
        ShadowToast.reset();
        pullUp(list);
        await("pages 1 and 2", () -> texts(list.getRefreshableView(), R.id.tv_name).size() == 11);
        assertEquals("国庆假期安排", texts(list.getRefreshableView(), R.id.tv_name).get(10));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // After page 2 is appended the list stays scrolled down instead of jumping back to the
        // top.
        assertTrue(list.getRefreshableView().getFirstVisiblePosition() > 0);
        // past the board's last post
        pullUp(list);
        await("no more", () -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, texts(list.getRefreshableView(), R.id.tv_name).size());

        // Back from the tree returns to the hot tab
        host.onBackPressed();
        // Lets the fragment back-stack pop finish before checking that the tree is gone and the
        // top list shows again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, host.findViewById(R.id.ex_hot));
        assertTrue(host.findViewById(R.id.pull_top_view).isShown());
    }

    @Test
    public void newPostNeedsTitleBodyAndTypeThenShowsInMyPostsAndItsBoard() {
        // Only sets host. The returned adapter is not needed here.
        tree();
        int posts = SERVER.store().list("forumPosts").size();
        // A title of just a space is refused like an empty one.
        assertEquals("标题不能为空", send(1, " ", "内容"));
        assertEquals("内容不能为空", send(1, "标题", ""));
        // Type -1 skips the picker, so the post has no type.
        assertEquals("请选择帖子类型", send(-1, "标题", "内容"));
        // None of the three refused posts reached the store.
        assertEquals(posts, SERVER.store().list("forumPosts").size());
        // Picker row 0 is 学习心得, the board that SecondPortFragment lists below.
        assertEquals("发帖成功", send(0, "我的新帖", "第一次发帖"));

        header.findViewById(R.id.TalkIntentView).performClick();
        TalkForumActivity forum = follow(main, TalkForumActivity.class);
        await("my posts", () -> texts(list(forum.getWindow().getDecorView(), R.id.lv_talk_send), R.id.tv_send_name).indexOf("我的新帖") == 0);
        forum.findViewById(R.id.rb_hot).performClick();
        await("board 3", () -> texts(board(forum, SecondPortFragment.class), R.id.tv_name).contains("我的新帖"));
    }

    /** 社区 → 热门 → 更多: the forum screen, once its tree of categories and boards is in. */
    private ExpandableListAdapter tree() {
        header.findViewById(R.id.TalkIntentView).performClick();
        host = follow(main, TalkForumActivity.class);
        host.findViewById(R.id.rb_hot).performClick();
        // tv_go exists only once the hot tab's fragment view is in.
        await("the hot tab", () -> host.findViewById(R.id.tv_go) != null);
        host.findViewById(R.id.tv_go).performClick();
        // Lets the switch to the tree finish before checking that the top list is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.findViewById(R.id.pull_top_view).isShown());
        ExpandableListView tree = ((PullToRefreshExpandableListView) host.findViewById(R.id.ex_hot)).getRefreshableView();
        await("the boards", () -> tree.getExpandableListAdapter() != null);
        return tree.getExpandableListAdapter();
    }

    /** Writes a post from the board tree's 发帖 (type: its row in the picker, -1 for none); the toast it leaves. */
    private String send(int type, String title, String body) {
        host.findViewById(R.id.tv_send_port).performClick();
        SendPortActivity send = follow(host, SendPortActivity.class);
        // Any negative type leaves the picker closed, so the type label keeps its initial text.
        if (type >= 0) {
            send.findViewById(R.id.tv_select).performClick();
            ListView types = send.findViewById(R.id.title_select);
            await("types", () -> texts(types, R.id.tv_title).equals(List.of("学习心得", "课程答疑", "生活杂谈")));
            types.performItemClick(null, type, 0);
            // The picked row's title must become the editor's type label.
            assertEquals(texts(types, R.id.tv_title).get(type), text(send, R.id.tv_hint));
        }
        ((TextView) send.findViewById(R.id.et_hint)).setText(title);
        ((TextView) send.findViewById(R.id.et_content)).setText(body);
        send.findViewById(R.id.tv_send).performClick();
        // The activity finishes after a send attempt, so the toast read next is the one that
        // attempt left.
        await("sent", send::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pulls a board tab's page 1 up: page 2's post is added below it, the list stays down there, and no 没有更多. */
    private static void pageTwo(FragmentActivity forum, Class<? extends Fragment> tab, String last) {
        // Waits for the tab's first page before its list is wrapped and pulled.
        await("page 1", () -> texts(board(forum, tab), R.id.tv_name).size() == 10);
        View pull = board(forum, tab);
        // board() returns the inner refreshable ListView. Walking up the parents reaches the
        // PullToRefreshListView wrapper that takes the drag.
        while (!(pull instanceof PullToRefreshListView)) {
            pull = (View) pull.getParent();
        }
        ShadowToast.reset();
        pullUp((PullToRefreshListView) pull);
        await("page 2", () -> texts(board(forum, tab), R.id.tv_name).size() == 11);
        assertEquals(last, texts(board(forum, tab), R.id.tv_name).get(10));
        // A first visible position above 0 means the list was left scrolled to the new row.
        assertTrue(board(forum, tab).getFirstVisiblePosition() > 0);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** The list of the hot tab's board fragment of the given class. */
    private static ListView board(FragmentActivity forum, Class<? extends Fragment> tab) {
        for (Fragment f : forum.getSupportFragmentManager().getFragments()) {
            if (f instanceof TalkHotPortsFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    // Skips tab fragments whose view is not created yet. If no tab matches, the
                    // method returns null and texts() treats that as an empty list, so await keeps
                    // polling.
                    if (tab.isInstance(child) && child.getView() != null) {
                        return list(child.getView(), R.id.lv_hot_first);
                    }
                }
            }
        }
        return null;
    }

    private static ListView list(View root, int id) {
        // Only for ids that name a PullToRefreshListView; the cast fails otherwise.
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** The texts of the view id in the list's rows, as the adapter draws them (rows without it left out). */
    private static List<String> texts(ListView list, int id) {
        // Passing a null convertView makes the adapter build a fresh row for every position,
        // including rows off screen. Header rows such as the pull header lack the id and are
        // skipped, so a list index can be lower than the adapter position. For example, adapter
        // position 2 in the notice list is index 1 here.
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** waitUntil, with the main looper's clock moving on (the screens start loading after 100 ms). */
    private static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each poll moves the looper clock 50 ms, so delayed loads, such as those that start
            // 100 ms after a screen shows, get their turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static void idle(long millis) {
        // Runs on the wall clock. Each pass moves the looper 50 ms and sleeps 20 ms, so idle(1000)
        // moves the looper roughly 2.5 s. This lets background network threads deliver their
        // results.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(20);
        }
    }

    /** A user's pull up for more: drags until the list's end shows, then once more past it. */
    private static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Stops once the last adapter row is visible and its bottom fits inside the list, or after
        // 20 drags.
        for (int i = 0; i < 20 && !(rows.getLastVisiblePosition() == rows.getCount() - 1
                && rows.getChildAt(rows.getChildCount() - 1).getBottom() <= rows.getHeight()); i++) {
            drag(list);
            idle(200);
        }
        // The extra drag at the end pulls past the end, which asks for the next page.
        drag(list);
    }

    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2;
        // Every drag starts at the view's centre.
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px each carry the finger 400 px upward, 10 ms apart, which scrolls the
        // content toward its end.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        // Lifts the finger at the last move's point, 200 ms after the down event.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
    }
}
