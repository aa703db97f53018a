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
 * The course centre, all on jsonajaxs.aspx: CourseType and coursename (the course lists of
 * OnlineAndFaceCourseMainActivity), coursenet (the detail screens and the training course's detail
 * tab), CourseNetDetails (the study screens' detail), comments, classResource (a training course's
 * directory) and EnrollCourse (HttpRuquestApi.getToBaoming and getSingUp).
 *
 * Collections in data.json:
 * - "courses": one item per course, under the names the replies use (GOODS_ID, COURSE_ID,
 *   GOODS_NAME, GOODS_PICTURE ...) plus courseType ("1" online, "2" face-to-face, "3" training,
 *   "4" live): the one catalogue of the app. GOODS_ID and COURSE_ID are two numberings that never
 *   overlap (goods ids from 1001, course ids 1-9): the screens send either under "courseId", and
 *   course() finds both. COURSE_REQUIRED is kept as each kind of screen reads it ("1"/"2" online,
 *   "1"/"0" face-to-face, true/false live). Dates are kept as "yyyy-MM-ddTHH:mm:ss": coursenet
 *   sends them so (the live detail cuts 19 characters), CourseNetDetails with a space.
 * - "enrollments" (read by the my-courses area's studyList): {orderId, userId, courseId (COURSE_ID),
 *   goodsId (GOODS_ID), courseType,
 *   status ("已报名" waiting, "已通过" enrolled, "未通过" refused, "已撤销" cancelled by the user
 *   through the personal area's RescindCourse), time "yyyy-MM-dd HH:mm:ss"}. A course's
 *   ORDER_STATUS for a user is the status of the user's enrolment, "未报名" without one or for a
 *   cancelled one.
 * - "comments": {commentId, goodsId, userId, EVALUATE_LEVEL, EVALUATE_BODY, EVALUATE_SEND_DATE
 *   and, for a follow-up, EVALUATE_BODYs, EVALUATE_SEND_DATEs}; USER_NAME and STU_PIC come from
 *   the user.
 * - "courseExams" (the online study area's): a course's exams; CourseNetDetails sends the first
 *   one the user may join as the detail tab's exam fields (Examid, Pid, Time, PlanType ...).
 * - "classResources" (shared with the my-courses area's classResourceByUser): the links of a
 *   training course, {classid (the training course's COURSE_ID), LINK_SORT, LINK_TYPE, BEGIN_DATE,
 *   END_DATE and the linked course's COURSE_ID, GOODS_ID, GOODS_NAME, GOODS_PICTURE, TYPE_NAME,
 *   COURSE_REQUIRED ("1" required)}.
 */
public class CourseServlets {

    static final String COURSES = "courses";
    static final String ENROLLMENTS = "enrollments";
    static final String COMMENTS = "comments";
    static final String COURSE_EXAMS = "courseExams";
    static final String RESOURCES = "classResources";

    /** Fields the study screens read from CourseNetDetails; "" when a course does not set them. */
    static final String[] STUDY_FIELDS = {"Examine", "Examid", "Pid", "Time", "PlanType",
            "PlanPassPoint", "PlanPoint", "PlanMoudel", "WKey", "More", "BeginTime", "EndTime",
            "COURSE_TIME_LENGTH"};

    /** The study detail's exam fields and the courseExams fields they are taken from. */
    static final String[][] EXAM_FIELDS = {{"Examid", "PLAN_ID"}, {"Pid", "P_ID"}, {"Time", "PLAN_TIME"},
            {"PlanType", "PLAN_TYPE"}, {"PlanPassPoint", "PLAN_PASS_POINT"}, {"PlanPoint", "PLAN_POINT"},
            {"PlanMoudel", "PLAN_MODULE"}, {"WKey", "W_KEY"}, {"More", "MORE"},
            {"BeginTime", "PLAN_DATE_BEGIN"}, {"EndTime", "PLAN_DATE_END"}};

    public static void register(StandInServer server, Store store) {
        server.add("CourseType", req -> list(store, req, null));
        server.add("coursename", req -> list(store, req, req.get("courseName")));
        server.add("coursenet", req -> detail(store, req, false));
        server.add("CourseNetDetails", req -> detail(store, req, true));
        server.add("comments", req -> comments(store, req));
        server.add("classResource", req -> classResource(store, req));
        server.add("EnrollCourse", req -> enroll(store, req));
    }

    /**
     * Fields userId, courseType, pageSize, pageNum and, for coursename, courseName (a part of the
     * name; empty finds all). Answers one page in data.dtcourse, total (all matches) and subtotal
     * (the items on this page: 0 past the end).
     */
    static Object list(Store store, Request req, String courseName) {
        String type = req.get("courseType");
        String userId = req.get("userId");
        String part = courseName == null ? "" : courseName.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject course : store.list(COURSES)) {
            if (text(course, "courseType").equals(type)
                    && text(course, "GOODS_NAME").toLowerCase(Locale.ROOT).contains(part)) {
                found.add(course);
            }
        }
        List<JsonObject> page = Store.page(found, req.getInt("pageSize", 10), req.getInt("pageNum", 1));
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject course : page) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String field : new String[]{"GOODS_ID", "COURSE_ID", "GOODS_NAME", "GOODS_TYPE",
                    "GOODS_PICTURE", "TYPE_NAME", "COURSE_REQUIRED"}) {
                item.put(field, value(course, field, req));
            }
            item.put("ORDER_STATUS", orderStatus(store, userId, course));
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dtcourse", items);
        Map<String, Object> reply = AccountServlets.reply("0", "", data);
        reply.put("total", found.size());
        reply.put("subtotal", items.size());
        return reply;
    }

    /**
     * coursenet and CourseNetDetails. Fields userId, courseId (a GOODS_ID or COURSE_ID),
     * courseType. Answers all the course's fields in data, with ORDER_STATUS for the user, the
     * picture as a full address, resCount (the courses in a training course's directory) and the
     * study fields. For CourseNetDetails (study) the dates have a space before the time and the
     * exam fields come from the course's first exam in courseExams that the user may join (More
     * "0" and the others "" without one).
     */
    static Object detail(Store store, Request req, boolean study) {
        JsonObject course = course(store, req.get("courseId"));
        if (course == null) {
            return AccountServlets.reply("1", "课程不存在", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : course.keySet()) {
            if (!field.equals("courseType")) {
                data.put(field, value(course, field, req));
            }
        }
        if (study) {
            for (String field : new String[]{"GOODS_VALID_START", "GOODS_VALID_END", "GOODS_SEND_DATE"}) {
                if (course.has(field)) {
                    data.put(field, text(course, field).replace('T', ' '));
                }
            }
            JsonObject exam = exam(store, text(course, "COURSE_ID"));
            for (String[] field : EXAM_FIELDS) {
                String value = exam == null ? (field[0].equals("More") ? "0" : "") : text(exam, field[1]);
                data.put(field[0], field[1].startsWith("PLAN_DATE") ? value.replace('T', ' ') : value);
            }
        }
        for (String field : STUDY_FIELDS) {
            data.putIfAbsent(field, "");
        }
        data.put("ORDER_STATUS", orderStatus(store, req.get("userId"), course));
        data.put("resCount", resources(store, text(course, "COURSE_ID")).size());
        return AccountServlets.reply("0", "", data);
    }

    /**
     * Fields userId, courseId (a GOODS_ID or COURSE_ID), pageSize, pageNum. Answers the course's
     * comments, newest first, one page in data.dtcourse, data.usercom "1" when the user has
     * commented on the course, "2" once that comment has its follow-up ("0" otherwise), total and
     * subtotal as text.
     */
    static Object comments(Store store, Request req) {
        JsonObject course = course(store, req.get("courseId"));
        if (course == null) {
            return AccountServlets.reply("1", "课程不存在", null);
        }
        String goodsId = text(course, "GOODS_ID");
        String userId = req.get("userId");
        List<JsonObject> found = new ArrayList<>();
        String usercom = "0";
        for (JsonObject comment : store.list(COMMENTS)) {
            if (text(comment, "goodsId").equals(goodsId)) {
                found.add(comment);
                if (text(comment, "userId").equals(userId)) {
                    usercom = text(comment, "EVALUATE_BODYs").isEmpty() ? "1" : "2";
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject c) -> text(c, "EVALUATE_SEND_DATE")).reversed());
        List<JsonObject> page = Store.page(found, req.getInt("pageSize", 10), req.getInt("pageNum", 1));
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject comment : page) {
            JsonObject user = store.find(AccountServlets.USERS, "USER_ID", text(comment, "userId"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("USER_NAME", user == null ? "" : text(user, "USER_NAME"));
            item.put("STU_PIC", user == null ? "" : req.fileUrl(text(user, "STU_PIC")));
            for (String field : new String[]{"EVALUATE_LEVEL", "EVALUATE_BODY", "EVALUATE_SEND_DATE",
                    "EVALUATE_BODYs", "EVALUATE_SEND_DATEs"}) {
                item.put(field, text(comment, field));
            }
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("usercom", usercom);
        data.put("dtcourse", items);
        Map<String, Object> reply = AccountServlets.reply("0", "", data);
        reply.put("total", String.valueOf(found.size()));
        reply.put("subtotal", String.valueOf(items.size()));
        return reply;
    }

    /**
     * Field classid (a training course's COURSE_ID). Answers its links in data.data, in LINK_SORT
     * order; COURSE_REQUIRED as true/false, as the directory reads it.
     */
    static Object classResource(Store store, Request req) {
        List<JsonObject> links = resources(store, req.get("classid"));
        if (links.isEmpty()) {
            return AccountServlets.reply("1", "培训课程不存在", null);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject link : links) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String field : new String[]{"GOODS_ID", "COURSE_ID", "GOODS_NAME", "GOODS_PICTURE",
                    "TYPE_NAME", "LINK_TYPE", "LINK_SORT", "BEGIN_DATE", "END_DATE"}) {
                item.put(field, field.equals("GOODS_PICTURE") ? req.fileUrl(text(link, field)) : link.get(field));
            }
            String required = text(link, "COURSE_REQUIRED");
            item.put("COURSE_REQUIRED", required.equals("1") || required.equals("true"));
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", items);
        return AccountServlets.reply("0", "", data);
    }

    /**
     * Fields userId, courseId (the COURSE_ID; a GOODS_ID is found too), courseType. Refuses a
     * missing user (getSingUp sends none), an unknown course and a course the user has already
     * enrolled in or is waiting for; a refused ("未通过") or cancelled ("已撤销") enrolment may be
     * made again. The stand-in
     * approves at once: the new enrolment is "已通过", so the course is among the user's courses.
     */
    static Object enroll(Store store, Request req) {
        String userId = req.get("userId");
        if (userId == null || userId.trim().isEmpty()) {
            return AccountServlets.reply("1", "请先登录", null);
        }
        JsonObject course = course(store, req.get("courseId"));
        if (course == null) {
            return AccountServlets.reply("2", "课程不存在", null);
        }
        synchronized (store) {
            JsonObject enrollment = enrollment(store, userId, course);
            String status = enrollment == null ? "" : text(enrollment, "status");
            if (enrollment != null && !status.equals("未通过") && !status.equals("已撤销")) {
                return AccountServlets.reply("3", "您已报名该课程，请勿重复报名", null);
            }
            if (enrollment == null) {
                enrollment = new JsonObject();
                enrollment.addProperty("userId", userId);
                enrollment.addProperty("courseId", course.get("COURSE_ID").getAsInt());
                enrollment.addProperty("goodsId", course.get("GOODS_ID").getAsInt());
                String type = text(course, "courseType");
                enrollment.addProperty("courseType", type.isEmpty() ? req.get("courseType") : type);
                store.add(ENROLLMENTS, "orderId", enrollment);
            }
            enrollment.addProperty("status", "已通过");
            enrollment.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return AccountServlets.reply("0", "报名成功", null);
    }

    /** The course whose GOODS_ID or, failing that, COURSE_ID is id; null when there is none. */
    static JsonObject course(Store store, String id) {
        JsonObject course = store.find(COURSES, "GOODS_ID", id);
        return course != null ? course : store.find(COURSES, "COURSE_ID", id);
    }

    /** The first exam of the course (COURSE_ID) in courseExams that may be joined, or null. */
    static JsonObject exam(Store store, String courseId) {
        for (JsonObject exam : store.list(COURSE_EXAMS)) {
            if (text(exam, "courseId").equals(courseId) && !text(exam, "AllowJoin").equals("false")) {
                return exam;
            }
        }
        return null;
    }

    /** The user's enrolment in the course (matched by COURSE_ID), or null. */
    static JsonObject enrollment(Store store, String userId, JsonObject course) {
        String courseId = text(course, "COURSE_ID");
        for (JsonObject enrollment : store.list(ENROLLMENTS)) {
            if (text(enrollment, "userId").equals(userId) && text(enrollment, "courseId").equals(courseId)) {
                return enrollment;
            }
        }
        return null;
    }

    /**
     * The status of the user's enrolment in the course, "未报名" without one or for a cancelled
     * one ("已通过" for an enrolment that has no status).
     */
    static String orderStatus(Store store, String userId, JsonObject course) {
        JsonObject enrollment = userId == null ? null : enrollment(store, userId, course);
        if (enrollment == null) {
            return "未报名";
        }
        String status = text(enrollment, "status");
        return status.isEmpty() ? "已通过" : status.equals("已撤销") ? "未报名" : status;
    }

    /** The links of the training course with this COURSE_ID, in LINK_SORT order. */
    static List<JsonObject> resources(Store store, String classid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject resource : store.list(RESOURCES)) {
            if (text(resource, "classid").equals(classid)) {
                found.add(resource);
            }
        }
        found.sort(Comparator.comparingInt(r -> r.get("LINK_SORT").getAsInt()));
        return found;
    }

    /** A course field as the replies send it: the picture as a full address, others as kept. */
    private static Object value(JsonObject course, String field, Request req) {
        if (field.equals("GOODS_PICTURE")) {
            return req.fileUrl(text(course, field));
        }
        return course.get(field);
    }

    private static String text(JsonObject item, String field) {
        return AccountServlets.text(item, field);
    }
}
