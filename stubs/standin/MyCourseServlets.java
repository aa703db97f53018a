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
 * A user's courses are their enrolments: the top-level collection "enrollments" (userId, courseId,
 * courseType), which the course centre adds to when a user enrols. Each enrolment is joined with its
 * course, found by COURSE_ID in "courses" (the course centre's data, once there) or else in
 * "studyCourses" (this area's seed), and with the user's own state in "studyProgress" (Ratio,
 * Examine, LIVE_ROLE). Training courses list their links in "classResources" (classid = the
 * training's COURSE_ID, LINK_SORT from 1); how far a user has come is CurrentSort in
 * "trainProgress" (1 when there is none).
 */
public class MyCourseServlets {

    static final String ENROLLMENTS = "enrollments";
    /** Where a course's data is looked for, in this order. */
    static final String[] COURSE_COLLECTIONS = {"courses", "studyCourses"};
    static final String PROGRESS = "studyProgress";
    static final String CLASS_RESOURCES = "classResources";
    static final String TRAIN_PROGRESS = "trainProgress";

    /** The course fields a studyList row carries (as the four list fragments read them). */
    static final String[] ROW_FIELDS = {"COURSE_ID", "GOODS_ID", "GOODS_NAME", "TYPE_NAME", "GOODS_TYPE",
            "GOODS_PICTURE", "COURSE_REQUIRED", "GOODS_VALID_START", "GOODS_VALID_END", "WEBCAST_ID",
            "RESOURCE_COUNT"};
    /** The link fields a classResourceByUser row carries. */
    static final String[] LINK_FIELDS = {"GOODS_ID", "GOODS_PICTURE", "GOODS_NAME", "TYPE_NAME", "LINK_TYPE",
            "COURSE_REQUIRED", "BEGIN_DATE", "END_DATE", "COURSE_ID", "LINK_SORT"};

    public static void register(StandInServer server, Store store) {
        server.add("studyList", req -> studyList(store, req));
        server.add("classResourceByUser", req -> classResourceByUser(store, req));
    }

    /**
     * Fields userId, courseType ("1" online, "2" face-to-face, "3" training, "4" live), pageSize,
     * pageNum. Answers {errCode, total, subtotal, data: {dtcourse: [...]}}; subtotal is the number of
     * rows on this page (the fragments say "没有更多" when it is 0).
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
        for (JsonObject enrollment : store.list(ENROLLMENTS)) {
            String courseId = text(enrollment, "courseId");
            if (!userId.trim().equals(text(enrollment, "userId"))
                    || !courseType.trim().equals(text(enrollment, "courseType"))
                    || seen.contains(courseId)) {
                continue;
            }
            JsonObject course = findCourse(store, courseId);
            if (course == null) {
                continue;
            }
            seen.add(courseId);
            rows.add(row(store, req, userId.trim(), course));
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
     * order, "false" when not). Answers {errCode, data: {CurrentSort, data: [links by LINK_SORT]}}:
     * in order, CurrentSort is how far the user has come (links past it are closed); otherwise every
     * link is open and CurrentSort is the last link's sort.
     */
    static Object classResourceByUser(Store store, Request req) {
        String userId = req.get("userId");
        String classid = req.get("classid");
        if (isEmpty(classid)) {
            return AccountServlets.reply("1", "培训课程不能为空", null);
        }
        List<JsonObject> links = new ArrayList<>();
        for (JsonObject link : store.list(CLASS_RESOURCES)) {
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
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : LINK_FIELDS) {
                JsonElement v = link.get(field);
                if (field.equals("GOODS_PICTURE")) {
                    row.put(field, req.fileUrl(text(link, field)));
                } else if (field.equals("COURSE_REQUIRED")) {
                    row.put(field, v != null && !v.isJsonNull() && (v.getAsString().equals("1") || v.getAsString().equals("true")));
                } else if (field.equals("COURSE_ID")) {
                    row.put(field, number(link, field));
                } else {
                    row.put(field, text(link, field));
                }
            }
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CurrentSort", String.valueOf(currentSort));
        data.put("data", rows);
        return AccountServlets.reply("0", "", data);
    }

    /** The course with this COURSE_ID, from the course centre's data first. */
    static JsonObject findCourse(Store store, String courseId) {
        for (String collection : COURSE_COLLECTIONS) {
            JsonObject course = store.find(collection, "COURSE_ID", courseId);
            if (course != null) {
                return course;
            }
        }
        return null;
    }

    private static Map<String, Object> row(Store store, Request req, String userId, JsonObject course) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : ROW_FIELDS) {
            row.put(field, text(course, field));
        }
        if (text(course, "WEBCAST_ID").isEmpty()) {
            row.put("WEBCAST_ID", text(course, "WebcastID"));
        }
        row.put("GOODS_PICTURE", req.fileUrl(text(course, "GOODS_PICTURE")));
        if (text(course, "RESOURCE_COUNT").isEmpty()) {
            int count = 0;
            for (JsonObject link : store.list(CLASS_RESOURCES)) {
                count += text(link, "classid").equals(text(course, "COURSE_ID")) ? 1 : 0;
            }
            row.put("RESOURCE_COUNT", String.valueOf(count));
        }
        JsonElement path = course.get("ENABLE_PATH");
        row.put("ENABLE_PATH", path != null && !path.isJsonNull() && path.getAsBoolean());
        JsonObject progress = null;
        for (JsonObject p : store.list(PROGRESS)) {
            if (text(p, "userId").equals(userId) && text(p, "courseId").equals(text(course, "COURSE_ID"))) {
                progress = p;
            }
        }
        row.put("Ratio", progress == null || text(progress, "Ratio").isEmpty() ? "0" : text(progress, "Ratio"));
        row.put("Examine", progress == null ? "未考核" : text(progress, "Examine"));
        row.put("LIVE_ROLE", progress == null || text(progress, "LIVE_ROLE").isEmpty() ? "2" : text(progress, "LIVE_ROLE"));
        return row;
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
