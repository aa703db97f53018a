package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Online study, all on jsonajaxs.aspx: courseware (a course's catalogue with the user's progress),
 * coursewarelist (the VOD screen's course list), recordsstudied (study time posted by the
 * courseware screens), oneComment and addComment (the write-comment screens), qacourselist,
 * SumbitQuestion, questiondetail and SumbitReply (a course's questions and answers); and the
 * courseware page Interface/PlaySwf.aspx (coursewarePage).
 *
 * A course is named by its COURSE_ID or its GOODS_ID (the "courses" collection, when it is there,
 * maps one to the other); the collections here keep the COURSE_ID, comments keep the GOODS_ID.
 *
 * Collections in data.json:
 * - "coursewares": {COURSEWARE_ID, courseId, COURSEWARE_KEY, COURSEWARE_CODE, COURSEWARE_TYPE ("1"
 *   video, "文档课件" HTML page, "纯视频课件" VOD), COURSEWARE_NAME, COURSEWARE_TEACHER,
 *   LINK_LENGTH (seconds, text), COURSEWARE_FILE_URL (a file name under files/), COURSEWARE_SORT,
 *   COURSEWARE_BODY (the text of the courseware page)}.
 * - "studyCourses": a course's study settings {courseId (the course centre's COURSE_ID), PdType
 *   ("通过考试考核" shows the exam entry), zt (审核状态 "未审核", "已通过", "未通过")}; the course's
 *   name is read from "courses".
 * - "courseExams": the exams of a course's catalogue, {courseId, PLAN_ID, PLAN_NAME, ...} as
 *   StudyOnlineCatalogueDomain.DtexamBean names them, on the exam area's plans (PLAN_ID = PlanId,
 *   P_ID = PId, W_KEY = WKey).
 * - "courseTests": the exercises of a course's catalogue (dttest), {courseId, PLAN_ID, PLAN_NAME, ...}
 *   as DttestBean names them (numbers where it reads ints), on the exam area's practice plans.
 * - "studyRecords": one item per posted study time {recordId, userId, courseId, coursewareId,
 *   startTime, endTime ("yyyy-MM-dd HH:mm:ss"), length (seconds, a number)}. A courseware's
 *   progress (Ratio) is the user's summed length over its LINK_LENGTH, at most 1.
 * - "questions": {QA_ID, courseId, userId, QA_NAME, QA_SEND_DATE}; "questionReplies": {replyId,
 *   qaid, userId, QA_BODY, QA_SEND_DATE}.
 * - "comments" (the course centre's collection, see CourseServlets): addComment adds
 *   {commentId, goodsId, userId, EVALUATE_LEVEL, EVALUATE_BODY, EVALUATE_SEND_DATE}, a second
 *   comment of the same user on the same course fills EVALUATE_BODYs and EVALUATE_SEND_DATEs.
 */
public class StudyServlets {

    static final String COURSEWARES = "coursewares";
    static final String STUDY_COURSES = "studyCourses";
    static final String EXAMS = "courseExams";
    static final String TESTS = "courseTests";
    static final String RECORDS = "studyRecords";
    static final String QUESTIONS = "questions";
    static final String REPLIES = "questionReplies";
    static final String COMMENTS = "comments";
    static final String COURSES = "courses";

    public static void register(StandInServer server, Store store) {
        server.add("courseware", req -> catalogue(store, req));
        server.add("coursewarelist", req -> coursewareList(store, req));
        server.add("recordsstudied", req -> recordStudy(store, req));
        server.add("oneComment", req -> oneComment(store, req));
        server.add("addComment", req -> addComment(store, req));
        server.add("qacourselist", req -> questions(store, req));
        server.add("SumbitQuestion", req -> askQuestion(store, req));
        server.add("questiondetail", req -> questionDetail(store, req));
        server.add("SumbitReply", req -> reply(store, req));
    }

    /**
     * Fields userId, courseId, courseType. Answers data {GOODS_NAME, PdType, zt, ratios (the
     * course's progress 0..1, text), CurrentSort (the sort of the first courseware not finished),
     * dtcourse (the coursewares in sort order, each with the user's Ratio), dtexam, dttest}.
     */
    static Object catalogue(Store store, Request req) {
        String courseId = courseIdOf(store, req.get("courseId"));
        String userId = req.get("userId");
        List<JsonObject> wares = coursewares(store, courseId);
        JsonObject settings = store.find(STUDY_COURSES, "courseId", courseId);
        if (wares.isEmpty() && settings == null) {
            return AccountServlets.reply("1", "课程不存在", null);
        }
        List<Map<String, Object>> dtcourse = new ArrayList<>();
        double sum = 0;
        String currentSort = null;
        for (JsonObject ware : wares) {
            double ratio = ratio(store, userId, ware);
            sum += ratio;
            if (ratio < 1 && currentSort == null) {
                currentSort = text(ware, "COURSEWARE_SORT");
            }
            dtcourse.add(courseware(ware, ratio, req));
        }
        if (currentSort == null && !wares.isEmpty()) {
            currentSort = text(wares.get(wares.size() - 1), "COURSEWARE_SORT");
        }
        List<Map<String, Object>> dtexam = ofCourse(store, EXAMS, courseId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("GOODS_NAME", courseName(store, courseId));
        data.put("PdType", settings == null ? "" : text(settings, "PdType"));
        data.put("zt", settings == null ? "未审核" : text(settings, "zt"));
        data.put("ratios", String.valueOf(wares.isEmpty() ? 0 : round(sum / wares.size())));
        data.put("CurrentSort", currentSort == null ? "0" : currentSort);
        data.put("dtcourse", dtcourse);
        data.put("dtexam", dtexam);
        data.put("dttest", ofCourse(store, TESTS, courseId));
        return AccountServlets.reply("0", "", data);
    }

    /** The items of a catalogue collection (courseExams, courseTests) that are the course's, less courseId. */
    private static List<Map<String, Object>> ofCourse(Store store, String collection, String courseId) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject entry : store.list(collection)) {
            if (text(entry, "courseId").equals(courseId)) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String field : entry.keySet()) {
                    if (!field.equals("courseId")) {
                        item.put(field, entry.get(field));
                    }
                }
                items.add(item);
            }
        }
        return items;
    }

    /** Fields userId, courseId, pageSize, pageNum. Answers one page of the coursewares, total and subtotal. */
    static Object coursewareList(Store store, Request req) {
        String courseId = courseIdOf(store, req.get("courseId"));
        List<JsonObject> wares = coursewares(store, courseId);
        List<JsonObject> page = Store.page(wares, req.getInt("pageSize", 10), req.getInt("pageNum", 1));
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject ware : page) {
            items.add(courseware(ware, ratio(store, req.get("userId"), ware), req));
        }
        Map<String, Object> reply = AccountServlets.reply("0", "", items);
        reply.put("total", wares.size());
        reply.put("subtotal", items.size());
        return reply;
    }

    /**
     * Fields userId, courseId, coursewareid, startTime, endTime, length (seconds). Keeps the record;
     * refuses a missing user or an unknown courseware (errCode "1") and a length that is not a
     * number of seconds of at least 0 (errCode "2"). A length the screen could not work out (the
     * VOD screen sends none when it has no start time) is taken from the two times.
     */
    static Object recordStudy(Store store, Request req) {
        String userId = req.get("userId");
        JsonObject ware = store.find(COURSEWARES, "COURSEWARE_ID", req.get("coursewareid"));
        if (isEmpty(userId) || ware == null) {
            return AccountServlets.reply("1", "课件不存在", null);
        }
        int length = req.getInt("length", -1);
        if (length < 0 && isEmpty(req.get("length"))) {
            length = seconds(req.get("startTime"), req.get("endTime"));
        }
        if (length < 0) {
            return AccountServlets.reply("2", "学习时长不正确", null);
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("courseId", text(ware, "courseId"));
        record.addProperty("coursewareId", text(ware, "COURSEWARE_ID"));
        record.addProperty("startTime", orEmpty(req.get("startTime")));
        record.addProperty("endTime", orEmpty(req.get("endTime")));
        record.addProperty("length", length);
        store.add(RECORDS, "recordId", record);
        return AccountServlets.reply("0", "学习时间已更新", null);
    }

    /** Fields userId, courseId. Answers the user's comment on the course; errCode "1" when there is none. */
    static Object oneComment(Store store, Request req) {
        JsonObject comment = commentOf(store, req.get("userId"), goodsIdOf(store, req.get("courseId")));
        if (comment == null) {
            return AccountServlets.reply("1", "没有评论", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("EVALUATE_LEVEL", text(comment, "EVALUATE_LEVEL"));
        data.put("EVALUATE_BODY", text(comment, "EVALUATE_BODY"));
        data.put("EVALUATE_SEND_DATE", text(comment, "EVALUATE_SEND_DATE"));
        data.put("EVALUATE_BODYs", text(comment, "EVALUATE_BODYs"));
        data.put("EVALUATE_SEND_DATEs", text(comment, "EVALUATE_SEND_DATEs"));
        return AccountServlets.reply("0", "", data);
    }

    /**
     * Fields userId, courseId, Datetime, Comment, Level (0..5). The user's first comment on a course
     * is added; a second one becomes its follow-up (EVALUATE_BODYs); a third is refused (errCode
     * "3"). An empty comment or a missing user is refused (errCode "1"), a level outside 0..5 too
     * (errCode "2").
     */
    static Object addComment(Store store, Request req) {
        String userId = req.get("userId");
        String body = req.get("Comment");
        if (isEmpty(userId) || isEmpty(body)) {
            return AccountServlets.reply("1", "评论内容不能为空", null);
        }
        int level = req.getInt("Level", -1);
        if (level < 0 || level > 5) {
            return AccountServlets.reply("2", "评分不正确", null);
        }
        String date = isEmpty(req.get("Datetime")) ? now() : req.get("Datetime");
        String goodsId = goodsIdOf(store, req.get("courseId"));
        synchronized (store) {
            JsonObject comment = commentOf(store, userId, goodsId);
            if (comment == null) {
                comment = new JsonObject();
                if (goodsId.matches("\\d+")) {
                    comment.addProperty("goodsId", Integer.parseInt(goodsId));
                } else {
                    comment.addProperty("goodsId", goodsId);
                }
                comment.addProperty("userId", userId);
                comment.addProperty("EVALUATE_LEVEL", String.valueOf(level));
                comment.addProperty("EVALUATE_BODY", body);
                comment.addProperty("EVALUATE_SEND_DATE", date);
                comment.addProperty("EVALUATE_BODYs", "");
                comment.addProperty("EVALUATE_SEND_DATEs", "");
                store.add(COMMENTS, "commentId", comment);
                return AccountServlets.reply("0", "评论成功", null);
            }
            if (!text(comment, "EVALUATE_BODYs").isEmpty()) {
                return AccountServlets.reply("3", "已评价", null);
            }
            comment.addProperty("EVALUATE_BODYs", body);
            comment.addProperty("EVALUATE_SEND_DATEs", date);
            return AccountServlets.reply("0", "追评成功", null);
        }
    }

    /**
     * Fields userId, courseId, pageSize, pageNum. Answers a page of the course's questions, newest
     * first, each with the asker and REPLY_COUNT.
     */
    static Object questions(Store store, Request req) {
        String courseId = courseIdOf(store, req.get("courseId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject q : store.list(QUESTIONS)) {
            if (text(q, "courseId").equals(courseId)) {
                found.add(0, q);
            }
        }
        List<JsonObject> page = Store.page(found, req.getInt("pageSize", 10), req.getInt("pageNum", 1));
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject q : page) {
            int count = 0;
            for (JsonObject r : store.list(REPLIES)) {
                if (text(r, "qaid").equals(text(q, "QA_ID"))) {
                    count++;
                }
            }
            Map<String, Object> item = qa(store, req, q.get("QA_ID").getAsInt(), text(q, "QA_NAME"),
                    text(q, "QA_NAME"), text(q, "QA_SEND_DATE"), text(q, "userId"));
            item.put("REPLY_COUNT", count);
            items.add(item);
        }
        Map<String, Object> reply = AccountServlets.reply("0", "", items);
        reply.put("total", found.size());
        reply.put("subtotal", items.size());
        return reply;
    }

    /** Fields userId, courseId, title. Adds the question; an empty title or a missing user is refused (errCode "1"). */
    static Object askQuestion(Store store, Request req) {
        String userId = req.get("userId");
        String title = req.get("title");
        if (isEmpty(userId) || isEmpty(title)) {
            return AccountServlets.reply("1", "问题内容不能为空", null);
        }
        JsonObject q = new JsonObject();
        q.addProperty("courseId", courseIdOf(store, req.get("courseId")));
        q.addProperty("userId", userId);
        q.addProperty("QA_NAME", title.trim());
        q.addProperty("QA_SEND_DATE", now());
        store.add(QUESTIONS, "QA_ID", q);
        return AccountServlets.reply("0", "提问成功", null);
    }

    /**
     * Fields qaid, pageSize, pageNum. Answers a page of the question's replies, oldest first, each
     * with QA_ID (the reply's id), QA_NAME (the question), QA_BODY and the one who replied; errCode
     * "1" for an unknown question.
     */
    static Object questionDetail(Store store, Request req) {
        JsonObject q = store.find(QUESTIONS, "QA_ID", req.get("qaid"));
        if (q == null) {
            return AccountServlets.reply("1", "问题不存在", null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : store.list(REPLIES)) {
            if (text(r, "qaid").equals(text(q, "QA_ID"))) {
                found.add(r);
            }
        }
        List<JsonObject> page = Store.page(found, req.getInt("pageSize", 10), req.getInt("pageNum", 1));
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject r : page) {
            items.add(qa(store, req, r.get("replyId").getAsInt(), text(q, "QA_NAME"), text(r, "QA_BODY"),
                    text(r, "QA_SEND_DATE"), text(r, "userId")));
        }
        Map<String, Object> reply = AccountServlets.reply("0", "", items);
        reply.put("total", found.size());
        reply.put("subtotal", items.size());
        return reply;
    }

    /**
     * Fields userId, qaid, body. Adds the reply; an empty body or a missing user is refused (errCode
     * "1"), an unknown question too (errCode "2").
     */
    static Object reply(Store store, Request req) {
        String userId = req.get("userId");
        String body = req.get("body");
        if (isEmpty(userId) || isEmpty(body)) {
            return AccountServlets.reply("1", "回复内容不能为空", null);
        }
        if (store.find(QUESTIONS, "QA_ID", req.get("qaid")) == null) {
            return AccountServlets.reply("2", "问题不存在", null);
        }
        JsonObject r = new JsonObject();
        r.addProperty("qaid", req.get("qaid"));
        r.addProperty("userId", userId);
        r.addProperty("QA_BODY", body);
        r.addProperty("QA_SEND_DATE", now());
        store.add(REPLIES, "replyId", r);
        return AccountServlets.reply("0", "回复成功", null);
    }

    /**
     * The courseware page (Interface/PlaySwf.aspx?courseid=..&cwinfo=..&userid=..): an HTML page
     * with the courseware's name and text and, for a file, a link to it; null for an unknown
     * courseware.
     */
    static String coursewarePage(Store store, Request req) {
        JsonObject ware = store.find(COURSEWARES, "COURSEWARE_ID", req.get("cwinfo"));
        if (ware == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">");
        html.append("<title>").append(escape(text(ware, "COURSEWARE_NAME"))).append("</title></head><body>");
        html.append("<h1>").append(escape(text(ware, "COURSEWARE_NAME"))).append("</h1>");
        html.append("<p>").append(escape(text(ware, "COURSEWARE_TEACHER"))).append("</p>");
        html.append("<div>").append(escape(text(ware, "COURSEWARE_BODY"))).append("</div>");
        String file = text(ware, "COURSEWARE_FILE_URL");
        if (!file.isEmpty()) {
            html.append("<p><a href=\"").append(escape(req.fileUrl(file))).append("\">")
                    .append(escape(file.substring(file.lastIndexOf('/') + 1))).append("</a></p>");
        }
        return html.append("</body></html>").toString();
    }

    // ---- helpers

    private static Map<String, Object> courseware(JsonObject ware, double ratio, Request req) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String field : new String[]{"COURSEWARE_ID", "COURSEWARE_KEY", "COURSEWARE_CODE", "COURSEWARE_TYPE",
                "COURSEWARE_NAME", "COURSEWARE_TEACHER", "LINK_LENGTH", "COURSEWARE_SORT"}) {
            item.put(field, text(ware, field));
        }
        item.put("Ratio", String.valueOf(ratio));
        item.put("COURSEWARE_FILE_URL", req.fileUrl(text(ware, "COURSEWARE_FILE_URL")));
        return item;
    }

    /** The user's progress in a courseware, 0..1 with two decimals. */
    static double ratio(Store store, String userId, JsonObject ware) {
        int total = 0;
        for (JsonObject record : store.list(RECORDS)) {
            if (text(record, "userId").equals(userId)
                    && text(record, "coursewareId").equals(text(ware, "COURSEWARE_ID"))) {
                total += record.get("length").getAsInt();
            }
        }
        int length = Integer.parseInt(text(ware, "LINK_LENGTH"));
        return length <= 0 ? 0 : round(Math.min(1.0, (double) total / length));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static List<JsonObject> coursewares(Store store, String courseId) {
        List<JsonObject> wares = new ArrayList<>();
        for (JsonObject ware : store.list(COURSEWARES)) {
            if (text(ware, "courseId").equals(courseId)) {
                wares.add(ware);
            }
        }
        wares.sort((a, b) -> Integer.compare(Integer.parseInt(text(a, "COURSEWARE_SORT")),
                Integer.parseInt(text(b, "COURSEWARE_SORT"))));
        return wares;
    }

    private static Map<String, Object> qa(Store store, Request req, int id, String name, String body, String date,
                                          String userId) {
        JsonObject user = store.find(AccountServlets.USERS, "USER_ID", userId);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("QA_ID", id);
        item.put("QA_NAME", name);
        item.put("QA_BODY", body);
        item.put("QA_SEND_DATE", date);
        item.put("USER_NAME", user == null ? "" : text(user, "USER_NAME"));
        item.put("USER_CNNAME", user == null ? "" : text(user, "STU_CNNAME"));
        item.put("USER_PIC", user == null ? "" : req.fileUrl(text(user, "STU_PIC")));
        return item;
    }

    private static JsonObject commentOf(Store store, String userId, String goodsId) {
        for (JsonObject comment : store.list(COMMENTS)) {
            if (text(comment, "userId").equals(orEmpty(userId)) && text(comment, "goodsId").equals(goodsId)) {
                return comment;
            }
        }
        return null;
    }

    /** The COURSE_ID of a course named by either number; the number itself when "courses" does not know it. */
    static String courseIdOf(Store store, String id) {
        JsonObject course = store.find(COURSES, "GOODS_ID", id);
        return course != null ? text(course, "COURSE_ID") : orEmpty(id);
    }

    /** The GOODS_ID of a course named by either number; the number itself when "courses" does not know it. */
    static String goodsIdOf(Store store, String id) {
        if (store.find(COURSES, "GOODS_ID", id) != null) {
            return id;
        }
        JsonObject course = store.find(COURSES, "COURSE_ID", id);
        return course != null ? text(course, "GOODS_ID") : orEmpty(id);
    }

    private static String courseName(Store store, String courseId) {
        JsonObject course = store.find(COURSES, "COURSE_ID", courseId);
        return course == null ? "" : text(course, "GOODS_NAME");
    }

    private static int seconds(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
            Date a = f.parse(start);
            Date b = f.parse(end);
            return (int) ((b.getTime() - a.getTime()) / 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String text(JsonObject item, String field) {
        JsonElement e = item.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
