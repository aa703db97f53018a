package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * My courses (the study tab): studyList and classResourceByUser, on jsonajaxs.aspx
 * (HttpRuquestApi.getStudy and getClassResourceByUser; read by StudyOnlineFragment,
 * StudyFaceFragment, StudyTrainFragment, StudyZhiBoFragment and StudyTrainDirectoryFragment).
 *
 * It reads the course centre's data (CourseServlets): a user's courses are their enrolments in
 * "enrollments" (userId, courseId = COURSE_ID, courseType, status; only "已通过" counts, an item
 * without a status too), each joined with its course in "courses"; a training's links are in
 * "classResources" (classid = the training's COURSE_ID, GOODS_ID, LINK_SORT, BEGIN_DATE,
 * END_DATE). What is this area's own: "studyProgress" (userId, courseId: Ratio 0..1 for an online
 * course, Examine, LIVE_ROLE "1" for the course's presenter, else "2") and "trainProgress" (userId,
 * classid, CurrentSort: the last link the user may open; 1 when there is none).
 */
public class MyCourseServlets {

    static final String COURSES = "courses";
    static final String ENROLLMENTS = "enrollments";
    static final String RESOURCES = "classResources";
    static final String PROGRESS = "studyProgress";
    static final String TRAIN_PROGRESS = "trainProgress";

    /** The course fields a studyList row carries as text (as the four list fragments read them). */
    static final String[] ROW_FIELDS = {"COURSE_ID", "GOODS_ID", "GOODS_NAME", "TYPE_NAME", "GOODS_TYPE"};

    public static void register(StandInServer server, Store store) {
        server.add("studyList", req -> studyList(store, req));
        server.add("classResourceByUser", req -> classResourceByUser(store, req));
    }

    /**
     * Fields userId, courseType ("1" online, "2" face-to-face, "3" training, "4" live), pageSize,
     * pageNum. Answers {errCode, total, subtotal, data: {dtcourse: [...]}}, newest enrolment first;
     * subtotal is the number of rows on this page (the fragments say "没有更多" when it is 0).
     */
    static Object studyList(Store store, Request req) {
        String userId = req.get("userId");
        String courseType = req.get("courseType");
        if (isEmpty(userId)) {
            return AccountServlets.reply("1", "请先登录", null);
        }
        if (isEmpty(courseType)) {
            return AccountServlets.reply("2", "课程类型不能为空", null);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<JsonObject> enrollments = store.list(ENROLLMENTS);
        for (int i = enrollments.size() - 1; i >= 0; i--) {
            JsonObject enrollment = enrollments.get(i);
            String courseId = text(enrollment, "courseId");
            String status = text(enrollment, "status");
            if (!userId.trim().equals(text(enrollment, "userId"))
                    || !courseType.trim().equals(text(enrollment, "courseType"))
                    || !(status.isEmpty() || status.equals("已通过"))
                    || seen.contains(courseId)) {
                continue;
            }
            JsonObject course = store.find(COURSES, "COURSE_ID", courseId);
            if (course != null) {
                seen.add(courseId);
                rows.add(row(store, req, userId.trim(), course));
            }
        }
        List<Map<String, Object>> page = Store.page(rows, req.getInt("pageSize", 0), req.getInt("pageNum", 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dtcourse", page);
        Map<String, Object> reply = AccountServlets.reply("0", "", data);
        reply.put("total", rows.size());
        reply.put("subtotal", page.size());
        return reply;
    }

    /**
     * Fields userId, classid (the training's COURSE_ID), map ("true" when the training is studied in
     * order, "false" when not). Answers {errCode, data: {CurrentSort, data: [links by LINK_SORT]}};
     * LINK_TYPE is "面授课程" for a face-to-face course and "网络课程" otherwise. In order, links past
     * CurrentSort are closed to the user; otherwise CurrentSort is the last link's sort, so all are open.
     */
    static Object classResourceByUser(Store store, Request req) {
        String userId = req.get("userId");
        String classid = req.get("classid");
        if (isEmpty(classid)) {
            return AccountServlets.reply("1", "培训课程不能为空", null);
        }
        List<JsonObject> links = new ArrayList<>();
        for (JsonObject link : store.list(RESOURCES)) {
            if (classid.trim().equals(text(link, "classid"))) {
                links.add(link);
            }
        }
        links.sort((a, b) -> Integer.compare(number(a, "LINK_SORT"), number(b, "LINK_SORT")));
        int currentSort;
        if ("false".equals(req.get("map"))) {
            currentSort = links.isEmpty() ? 0 : number(links.get(links.size() - 1), "LINK_SORT");
        } else {
            currentSort = 1;
            for (JsonObject progress : store.list(TRAIN_PROGRESS)) {
                if (text(progress, "userId").equals(userId) && text(progress, "classid").equals(classid.trim())) {
                    currentSort = number(progress, "CurrentSort");
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject link : links) {
            JsonObject course = store.find(COURSES, "GOODS_ID", text(link, "GOODS_ID"));
            if (course == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("GOODS_ID", text(course, "GOODS_ID"));
            row.put("GOODS_PICTURE", req.fileUrl(text(course, "GOODS_PICTURE")));
            row.put("GOODS_NAME", text(course, "GOODS_NAME"));
            row.put("TYPE_NAME", text(course, "TYPE_NAME"));
            row.put("LINK_TYPE", text(course, "courseType").equals("2") ? "面授课程" : "网络课程");
            row.put("COURSE_REQUIRED", required(course).equals("1"));
            row.put("BEGIN_DATE", text(link, "BEGIN_DATE"));
            row.put("END_DATE", text(link, "END_DATE"));
            row.put("COURSE_ID", number(course, "COURSE_ID"));
            row.put("LINK_SORT", text(link, "LINK_SORT"));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CurrentSort", String.valueOf(currentSort));
        data.put("data", rows);
        return AccountServlets.reply("0", "", data);
    }

    private static Map<String, Object> row(Store store, Request req, String userId, JsonObject course) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : ROW_FIELDS) {
            row.put(field, text(course, field));
        }
        // the screens cut dates at the space of "yyyy-MM-dd HH:mm:ss"; the course data may hold ISO times
        row.put("GOODS_VALID_START", text(course, "GOODS_VALID_START").replace('T', ' '));
        row.put("GOODS_VALID_END", text(course, "GOODS_VALID_END").replace('T', ' '));
        row.put("GOODS_PICTURE", req.fileUrl(text(course, "GOODS_PICTURE")));
        row.put("COURSE_REQUIRED", required(course));
        row.put("WEBCAST_ID", text(course, "WebcastID"));
        JsonElement path = course.get("ENABLE_PATH");
        row.put("ENABLE_PATH", path != null && !path.isJsonNull() && path.getAsBoolean());
        int count = 0;
        for (JsonObject link : store.list(RESOURCES)) {
            count += text(link, "classid").equals(text(course, "COURSE_ID")) ? 1 : 0;
        }
        row.put("RESOURCE_COUNT", String.valueOf(count));
        JsonObject progress = null;
        for (JsonObject p : store.list(PROGRESS)) {
            if (text(p, "userId").equals(userId) && text(p, "courseId").equals(text(course, "COURSE_ID"))) {
                progress = p;
            }
        }
        row.put("Ratio", progress == null || text(progress, "Ratio").isEmpty() ? "0" : text(progress, "Ratio"));
        row.put("Examine", progress == null || text(progress, "Examine").isEmpty() ? "未考核" : text(progress, "Examine"));
        row.put("LIVE_ROLE", progress == null || text(progress, "LIVE_ROLE").isEmpty() ? "2" : text(progress, "LIVE_ROLE"));
        return row;
    }

    /** "1" for a required course ("1" or true in the data), else "0". */
    private static String required(JsonObject course) {
        String value = text(course, "COURSE_REQUIRED");
        return value.equals("1") || value.equals("true") ? "1" : "0";
    }

    private static String text(JsonObject item, String field) {
        return AccountServlets.text(item, field).trim();
    }

    private static int number(JsonObject item, String field) {
        try {
            return Integer.parseInt(text(item, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
