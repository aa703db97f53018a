package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab: IndexPx on jsonajaxs.aspx (HttpRuquestApi.getNetData, read by HomePageFragment
 * through HomePagerDomain with the default-0 Gson adapters).
 *
 * Field userId. Answers data.Imgs (the banner: {"url": full address}), the user's courses split by
 * GOODS_TYPE into dtNet ("1" online), dtPeople ("2" face-to-face) and dtClass ("3" training class),
 * and the counts notice and news: the forum posts of type 2 (公告) and 1 (新闻) that
 * NewsListActivity lists, so the home tab can show how many notices are still unread.
 *
 * Seed data: "homeBanners" (url, a file name under standin/files/) and "homeCourses" (one item per
 * course a user has, USER_ID plus the fields of HomePagerDomain's beans; GOODS_PICTURE a file name).
 */
public class HomeServlets {

    static final String BANNERS = "homeBanners";
    static final String COURSES = "homeCourses";
    /** The forum's posts (ForumServlets' collection), counted for notice and news. */
    static final String FORUM_POSTS = "forumPosts";

    static final String[] COURSE_FIELDS = {"GOODS_ID", "COURSE_ID", "GOODS_NAME", "TYPE_NAME",
            "GOODS_TYPE", "GOODS_PICTURE", "COURSE_REQUIRED", "ORDER_STATUS"};

    public static void register(StandInServer server, Store store) {
        server.add("IndexPx", req -> index(store, req));
    }

    static Object index(Store store, Request req) {
        String userId = req.get("userId");
        if (userId == null || userId.trim().isEmpty() || store.find(AccountServlets.USERS, "USER_ID", userId.trim()) == null) {
            return AccountServlets.reply("1", "用户不存在", null);
        }
        List<Map<String, String>> imgs = new ArrayList<>();
        for (JsonObject banner : store.list(BANNERS)) {
            Map<String, String> img = new LinkedHashMap<>();
            img.put("url", req.fileUrl(AccountServlets.text(banner, "url")));
            imgs.add(img);
        }
        List<Map<String, String>> dtNet = new ArrayList<>();
        List<Map<String, String>> dtPeople = new ArrayList<>();
        List<Map<String, String>> dtClass = new ArrayList<>();
        for (JsonObject course : store.list(COURSES)) {
            if (!userId.trim().equals(AccountServlets.text(course, "USER_ID"))) {
                continue;
            }
            Map<String, String> item = new LinkedHashMap<>();
            for (String field : COURSE_FIELDS) {
                String value = AccountServlets.text(course, field);
                item.put(field, field.equals("GOODS_PICTURE") ? req.fileUrl(value) : value);
            }
            switch (item.get("GOODS_TYPE")) {
                case "1":
                    dtNet.add(item);
                    break;
                case "2":
                    dtPeople.add(item);
                    break;
                default:
                    item.remove("COURSE_REQUIRED");
                    dtClass.add(item);
                    break;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("notice", countPosts(store, "2"));
        data.put("news", countPosts(store, "1"));
        data.put("Imgs", imgs);
        data.put("dtNet", dtNet);
        data.put("dtPeople", dtPeople);
        data.put("dtClass", dtClass);
        return AccountServlets.reply("0", "", data);
    }

    private static int countPosts(Store store, String typeId) {
        int n = 0;
        for (JsonObject post : store.list(FORUM_POSTS)) {
            JsonElement type = post.get("TYPE_ID");
            if (type != null && !type.isJsonNull() && typeId.equals(type.getAsString())) {
                n++;
            }
        }
        return n;
    }
}
