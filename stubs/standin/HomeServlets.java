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
 * their courseType into dtNet ("1" online), dtPeople ("2" face-to-face) and dtClass ("3" training
 * class; live courses are not on the home tab), and the counts notice and news: the forum posts of
 * type 2 (公告) and 1 (新闻) that NewsListActivity lists, so the home tab can show how many notices
 * are still unread.
 *
 * The user's courses are the course centre's (CourseServlets): their enrolments in "enrollments"
 * that count as the study tab counts them (MyCourseServlets: "已通过", or no status), newest first,
 * each joined by courseId with its course in "courses". GOODS_TYPE is the course's courseType, as
 * the home tab compares it; COURSE_REQUIRED "True"/"False" (a course's "1" or true is required).
 *
 * Seed data: "homeBanners" (url, a file name under standin/files/).
 */
public class HomeServlets {

    static final String BANNERS = "homeBanners";
    /** The forum's posts (ForumServlets' collection), counted for notice and news. */
    static final String FORUM_POSTS = "forumPosts";

    static final String[] COURSE_FIELDS = {"GOODS_ID", "COURSE_ID", "GOODS_NAME", "TYPE_NAME"};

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
        List<String> seen = new ArrayList<>();
        List<JsonObject> enrollments = store.list(CourseServlets.ENROLLMENTS);
        for (int i = enrollments.size() - 1; i >= 0; i--) {
            JsonObject enrollment = enrollments.get(i);
            String courseId = AccountServlets.text(enrollment, "courseId");
            String status = AccountServlets.text(enrollment, "status");
            JsonObject course = store.find(CourseServlets.COURSES, "COURSE_ID", courseId);
            if (!userId.trim().equals(AccountServlets.text(enrollment, "userId"))
                    || !(status.isEmpty() || status.equals("已通过")) || course == null || !seen.add(courseId)) {
                continue;
            }
            Map<String, String> item = new LinkedHashMap<>();
            for (String field : COURSE_FIELDS) {
                item.put(field, AccountServlets.text(course, field));
            }
            String type = AccountServlets.text(course, "courseType");
            item.put("GOODS_TYPE", type);
            item.put("GOODS_PICTURE", req.fileUrl(AccountServlets.text(course, "GOODS_PICTURE")));
            String required = AccountServlets.text(course, "COURSE_REQUIRED");
            item.put("COURSE_REQUIRED", required.equals("1") || required.equalsIgnoreCase("true") ? "True" : "False");
            item.put("ORDER_STATUS", status.isEmpty() ? "已通过" : status);
            if (type.equals("1")) {
                dtNet.add(item);
            } else if (type.equals("2")) {
                dtPeople.add(item);
            } else if (type.equals("3")) {
                item.remove("COURSE_REQUIRED");
                dtClass.add(item);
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
