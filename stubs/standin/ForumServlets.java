package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The forum, all on jsonajaxs.aspx. Retrofit calls (HttpRuquestApi): ForumTypeList (servletName in
 * the form), ForumPostList, ForumMyPostList, ForumReplyList, ForumSubmitReply, ForumTopPostList.
 * AsyncHttpClient posts on Constant.url: ForumTypeList, ForumPostType, ForumSubmitPost,
 * ForumPostList.
 *
 * Collections in data.json:
 * - "forumTypes": TYPE_ID, TYPE_NAME, PARENT_ID (0 for a category, else the category a board
 *   belongs to), TYPE_SORT, CAN_POST (whether users may post to the board).
 * - "forumPosts": SEND_ID, USER_ID, TYPE_ID, SEND_NAME (title), SEND_BODY, SEND_SEND_DATE, SET_TOP.
 * - "forumReplies": REPLY_ID, SEND_ID, USER_ID, REPLY_BODY, REPLY_SEND_DATE.
 * A post's REPLY_COUNT, REPLY_USER_NAME and REPLY_SEND_DATE, and a board's POST_COUNT, are counted
 * from these when asked.
 */
public class ForumServlets {

    static final String TYPES = "forumTypes";
    static final String POSTS = "forumPosts";
    static final String REPLIES = "forumReplies";

    public static void register(StandInServer server, Store store) {
        server.add("ForumTypeList", req -> typeList(store));
        server.add("ForumPostType", req -> postTypes(store));
        server.add("ForumPostList", req -> postList(store, req));
        server.add("ForumTopPostList", req -> topPostList(store, req));
        server.add("ForumMyPostList", req -> myPostList(store, req));
        server.add("ForumReplyList", req -> replyList(store, req));
        server.add("ForumSubmitReply", req -> submitReply(store, req));
        server.add("ForumSubmitPost", req -> submitPost(store, req));
    }

    /**
     * The categories in TYPE_SORT order, each with its boards under childList (TYPE_ID, TYPE_NAME,
     * POST_COUNT); read through HotPostsDomain.
     */
    static Object typeList(Store store) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject category : sorted(store, 0)) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (JsonObject board : sorted(store, category.get("TYPE_ID").getAsInt())) {
                Map<String, Object> child = type(board);
                child.put("POST_COUNT", postsOf(store, text(board, "TYPE_ID")).size());
                children.add(child);
            }
            Map<String, Object> item = type(category);
            item.put("childList", children);
            data.add(item);
        }
        return AccountServlets.reply("0", "", data);
    }

    /** The boards users may post to (TYPE_ID, TYPE_NAME, TYPE_SORT); read through PostTitleSelectDomain. */
    static Object postTypes(Store store) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject category : sorted(store, 0)) {
            for (JsonObject board : sorted(store, category.get("TYPE_ID").getAsInt())) {
                if (board.get("CAN_POST").getAsBoolean()) {
                    Map<String, Object> item = type(board);
                    item.put("TYPE_SORT", text(board, "TYPE_SORT"));
                    data.add(item);
                }
            }
        }
        return AccountServlets.reply("0", "", data);
    }

    /**
     * Fields typeid, pageSize, pageNum: one page of a board's posts, pinned ones first, then the
     * newest. An unknown board is refused.
     */
    static Object postList(Store store, Request req) {
        String typeId = req.get("typeid");
        JsonObject board = store.find(TYPES, "TYPE_ID", typeId);
        if (board == null || board.get("PARENT_ID").getAsInt() == 0) {
            return AccountServlets.reply("1", "版块不存在", null);
        }
        List<JsonObject> posts = postsOf(store, typeId);
        posts.sort(Comparator.comparing((JsonObject p) -> !p.get("SET_TOP").getAsBoolean())
                .thenComparing(p -> -p.get("SEND_ID").getAsInt()));
        return page(store, req, posts);
    }

    /** Field typeid (empty for every board): the pinned posts, newest first, not paged. */
    static Object topPostList(Store store, Request req) {
        String typeId = req.get("typeid");
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject post : newestFirst(store)) {
            if (post.get("SET_TOP").getAsBoolean()
                    && (typeId == null || typeId.isEmpty() || typeId.equals(text(post, "TYPE_ID")))) {
                top.add(post);
            }
        }
        Map<String, Object> reply = AccountServlets.reply("0", "", rows(store, top));
        reply.put("total", top.size());
        reply.put("subtotal", top.size());
        return reply;
    }

    /** Fields userid, pageSize, pageNum: one page of the user's own posts, newest first. */
    static Object myPostList(Store store, Request req) {
        String userId = req.get("userid");
        if (store.find(AccountServlets.USERS, "USER_ID", userId) == null) {
            return AccountServlets.reply("1", "用户不存在", null);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject post : newestFirst(store)) {
            if (userId.equals(text(post, "USER_ID"))) {
                mine.add(post);
            }
        }
        return page(store, req, mine);
    }

    /**
     * Fields postid, pageSize, pageNum: the post (its author's USER_NAME, USER_CNNAME, USER_PIC) in
     * data, with one page of its replies, newest first, in data.REPLY_LIST; read through
     * PostDetailsDomain. total counts all the replies, subtotal those on the page.
     */
    static Object replyList(Store store, Request req) {
        JsonObject post = store.find(POSTS, "SEND_ID", req.get("postid"));
        if (post == null) {
            return AccountServlets.reply("1", "帖子不存在", null);
        }
        List<JsonObject> replies = repliesOf(store, text(post, "SEND_ID"));
        List<JsonObject> page = Store.page(replies, req.getInt("pageSize", 10), req.getInt("pageNum", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject reply : page) {
            JsonObject user = user(store, reply);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("REPLY_ID", reply.get("REPLY_ID").getAsInt());
            item.put("USER_ID", reply.get("USER_ID").getAsInt());
            item.put("STU_PIC", req.fileUrl(text(user, "STU_PIC")));
            item.put("USER_NAME", text(user, "USER_NAME"));
            item.put("STU_CNNAME", text(user, "STU_CNNAME"));
            item.put("REPLY_BODY", text(reply, "REPLY_BODY"));
            item.put("REPLY_SEND_DATE", text(reply, "REPLY_SEND_DATE"));
            item.put("SEND_COUNT", count(store, POSTS, text(user, "USER_ID")));
            item.put("REPLY_COUNT", count(store, REPLIES, text(user, "USER_ID")));
            list.add(item);
        }
        JsonObject author = user(store, post);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("SEND_ID", post.get("SEND_ID").getAsInt());
        data.put("USER_ID", post.get("USER_ID").getAsInt());
        data.put("TYPE_ID", post.get("TYPE_ID").getAsInt());
        data.put("USER_NAME", text(author, "USER_NAME"));
        data.put("USER_CNNAME", text(author, "STU_CNNAME"));
        data.put("USER_PIC", req.fileUrl(text(author, "STU_PIC")));
        data.put("SEND_NAME", text(post, "SEND_NAME"));
        data.put("SEND_BODY", text(post, "SEND_BODY"));
        data.put("SEND_SEND_DATE", text(post, "SEND_SEND_DATE"));
        data.put("REPLY_LIST", list);
        Map<String, Object> reply = AccountServlets.reply("0", "", data);
        reply.put("total", replies.size());
        reply.put("subtotal", page.size());
        return reply;
    }

    /** Fields userid, postid, typeid, body: keeps the reply; an empty body is refused. */
    static Object submitReply(Store store, Request req) {
        String body = req.get("body");
        if (body == null || body.trim().isEmpty()) {
            return AccountServlets.reply("1", "回复内容不能为空", null);
        }
        JsonObject user = store.find(AccountServlets.USERS, "USER_ID", req.get("userid"));
        if (user == null) {
            return AccountServlets.reply("2", "用户不存在", null);
        }
        JsonObject post = store.find(POSTS, "SEND_ID", req.get("postid"));
        if (post == null) {
            return AccountServlets.reply("3", "帖子不存在", null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("SEND_ID", post.get("SEND_ID").getAsInt());
        reply.addProperty("USER_ID", user.get("USER_ID").getAsInt());
        reply.addProperty("REPLY_BODY", body);
        reply.addProperty("REPLY_SEND_DATE", now());
        store.add(REPLIES, "REPLY_ID", reply);
        return AccountServlets.reply("0", "回复成功", null);
    }

    /**
     * Fields userid, typeid, title, body: keeps the post, which then shows in the user's posts and
     * in its board. An empty title or body, a board users may not post to (typeid 0 when none was
     * picked) and an unknown user are refused; SendPortActivity shows errDesc either way.
     */
    static Object submitPost(Store store, Request req) {
        String title = req.get("title");
        String body = req.get("body");
        if (title == null || title.trim().isEmpty()) {
            return AccountServlets.reply("1", "标题不能为空", null);
        }
        if (body == null || body.trim().isEmpty()) {
            return AccountServlets.reply("2", "内容不能为空", null);
        }
        JsonObject board = store.find(TYPES, "TYPE_ID", req.get("typeid"));
        if (board == null || !board.get("CAN_POST").getAsBoolean()) {
            return AccountServlets.reply("3", "请选择帖子类型", null);
        }
        JsonObject user = store.find(AccountServlets.USERS, "USER_ID", req.get("userid"));
        if (user == null) {
            return AccountServlets.reply("4", "用户不存在", null);
        }
        JsonObject post = new JsonObject();
        post.addProperty("USER_ID", user.get("USER_ID").getAsInt());
        post.addProperty("TYPE_ID", board.get("TYPE_ID").getAsInt());
        post.addProperty("SEND_NAME", title.trim());
        post.addProperty("SEND_BODY", body);
        post.addProperty("SEND_SEND_DATE", now());
        post.addProperty("SET_TOP", false);
        store.add(POSTS, "SEND_ID", post);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("SEND_ID", post.get("SEND_ID").getAsInt());
        return AccountServlets.reply("0", "发帖成功", data);
    }

    /** A paged list of posts: errCode, total (all), subtotal (this page), data. */
    private static Object page(Store store, Request req, List<JsonObject> posts) {
        List<JsonObject> page = Store.page(posts, req.getInt("pageSize", 10), req.getInt("pageNum", 1));
        Map<String, Object> reply = AccountServlets.reply("0", "", rows(store, page));
        reply.put("total", posts.size());
        reply.put("subtotal", page.size());
        return reply;
    }

    /** Posts as the lists read them (ModuleDetailDomain, HotTopPostsDomain, MyPostsDomain). */
    private static List<Map<String, Object>> rows(Store store, List<JsonObject> posts) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject post : posts) {
            List<JsonObject> replies = repliesOf(store, text(post, "SEND_ID"));
            JsonObject last = replies.isEmpty() ? null : replies.get(0);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("SEND_ID", post.get("SEND_ID").getAsInt());
            row.put("USER_ID", post.get("USER_ID").getAsInt());
            row.put("TYPE_ID", post.get("TYPE_ID").getAsInt());
            row.put("SEND_NAME", text(post, "SEND_NAME"));
            row.put("SEND_BODY", text(post, "SEND_BODY"));
            row.put("SEND_SEND_DATE", text(post, "SEND_SEND_DATE"));
            // the last reply, or the post itself while it has none
            row.put("REPLY_USER_NAME", last == null ? "" : text(user(store, last), "USER_NAME"));
            row.put("REPLY_SEND_DATE", text(last == null ? post : last,
                    last == null ? "SEND_SEND_DATE" : "REPLY_SEND_DATE"));
            row.put("SET_TOP", post.get("SET_TOP").getAsBoolean());
            row.put("REPLY_COUNT", replies.size());
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> type(JsonObject type) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("TYPE_ID", type.get("TYPE_ID").getAsInt());
        item.put("TYPE_NAME", text(type, "TYPE_NAME"));
        return item;
    }

    /** The types under parent (0: the categories) in TYPE_SORT order. */
    private static List<JsonObject> sorted(Store store, int parent) {
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject type : store.list(TYPES)) {
            if (type.get("PARENT_ID").getAsInt() == parent) {
                types.add(type);
            }
        }
        types.sort(Comparator.comparing(t -> text(t, "TYPE_SORT")));
        return types;
    }

    private static List<JsonObject> newestFirst(Store store) {
        List<JsonObject> posts = store.list(POSTS);
        posts.sort(Comparator.comparing(p -> -p.get("SEND_ID").getAsInt()));
        return posts;
    }

    private static List<JsonObject> postsOf(Store store, String typeId) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.list(POSTS)) {
            if (text(post, "TYPE_ID").equals(typeId)) {
                posts.add(post);
            }
        }
        return posts;
    }

    /** A post's replies, newest first, so a new reply shows on the first page. */
    private static List<JsonObject> repliesOf(Store store, String sendId) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject reply : store.list(REPLIES)) {
            if (text(reply, "SEND_ID").equals(sendId)) {
                replies.add(reply);
            }
        }
        replies.sort(Comparator.comparing(r -> -r.get("REPLY_ID").getAsInt()));
        return replies;
    }

    private static int count(Store store, String collection, String userId) {
        int n = 0;
        for (JsonObject item : store.list(collection)) {
            if (text(item, "USER_ID").equals(userId)) {
                n++;
            }
        }
        return n;
    }

    /** The user who wrote a post or reply; an empty object when the user is gone. */
    private static JsonObject user(Store store, JsonObject item) {
        JsonObject user = store.find(AccountServlets.USERS, "USER_ID", text(item, "USER_ID"));
        return user == null ? new JsonObject() : user;
    }

    private static String text(JsonObject item, String field) {
        return AccountServlets.text(item, field);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
