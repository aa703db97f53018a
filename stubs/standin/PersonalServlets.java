package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The personal pages: my data (ReviseUrseInfo), password (ReviseUrsePwd), version (update), study
 * records (studyrecord), enrolment records (choosenotes, RescindCourse), votes (votedlist,
 * VoteDetail, SubmitVote) and messages (MessageList, MessageNew, MessageDetail).
 *
 * Collections (data.json):
 * - "users" (AccountServlets): ReviseUrseInfo and ReviseUrsePwd change STU_EMAIL, STU_PHONE,
 *   STU_SEX, STU_PIC and USER_PWD in place, so login and UserDeitalInfo see the change.
 * - "enrollments" (kept by the course centre: EnrollCourse adds them): orderId, userId, courseId
 *   (a COURSE_ID of "courses"), goodsId, courseType ("1" online, "2" face-to-face ...), status
 *   ("已报名" waiting, "已通过", "未通过"; RescindCourse sets "已撤销"), time "yyyy-MM-dd HH:mm:ss".
 * - "studyRecords" (posted by the study screens through recordsstudied): recordId, userId,
 *   courseId, coursewareId, startTime, endTime, length (seconds).
 * - "courses" (COURSE_ID, GOODS_NAME, TYPE_NAME) and "studyCourses" (courseId, GOODS_NAME) name
 *   the courses; "coursewares" (COURSEWARE_ID, courseId, COURSEWARE_NAME, COURSEWARE_SORT ...) give
 *   a studied course's full courseware list.
 * - "appVersions": Software_name, Software_uri, Software_date, Software_version, Software_remark;
 *   the last item is the newest version.
 * - "votes": VOTE_ID, VOTE_TITLE, TYPE_NAME, VOTE_REMARK, VOTE_END_TIME, options [SUB_ID,
 *   SUB_BODY]; "voteRecords": VOTE_RECORD_ID, VOTE_ID, SUB_ID, userId (one per user and vote).
 * - "messages": MsgID, userId (the receiver), MsgTitle, MsgContent, MsgType, MsgDate
 *   ("yyyy-MM-dd HH:mm:ss"), MsgState ("true" once read), SendUser.
 */
public class PersonalServlets {

    static final String USERS = AccountServlets.USERS;
    static final String ENROLLMENTS = "enrollments";
    static final String STUDY_RECORDS = "studyRecords";
    static final String APP_VERSIONS = "appVersions";
    static final String VOTES = "votes";
    static final String VOTE_RECORDS = "voteRecords";
    static final String MESSAGES = "messages";

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static void register(StandInServer server, Store store) {
        server.add("ReviseUrseInfo", req -> reviseUserInfo(store, req));
        server.add("ReviseUrsePwd", req -> revisePassword(store, req));
        server.add("update", req -> update(store, req));
        server.add("studyrecord", req -> studyRecord(store, req));
        server.add("choosenotes", req -> chooseNotes(store, req));
        server.add("RescindCourse", req -> rescindCourse(store, req));
        server.add("votedlist", req -> votedList(store, req));
        server.add("VoteDetail", req -> voteDetail(store, req));
        server.add("SubmitVote", req -> submitVote(store, req));
        server.add("MessageList", req -> messageList(store, req, null));
        server.add("MessageNew", req -> messageList(store, req, req.get("datetime")));
        server.add("MessageDetail", req -> messageDetail(store, req));
    }

    /**
     * Fields userId and one of stuemail, stuphone, stusex or stupic (the avatar as base64 text;
     * picname, its name on the device, is not used). Answers the user's new details under
     * data.dtUserInfo, as the change screens read them through LoginResultDomain.
     */
    static Object reviseUserInfo(Store store, Request req) {
        synchronized (store) {
            JsonObject user = store.find(USERS, "USER_ID", req.get("userId"));
            if (user == null) {
                return reply("1", "用户不存在", null);
            }
            String email = req.get("stuemail");
            String phone = req.get("stuphone");
            String sex = req.get("stusex");
            String pic = req.get("stupic");
            if (email != null) {
                email = email.trim();
                if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
                    return reply("2", "邮箱格式不正确", null);
                }
                user.addProperty("STU_EMAIL", email);
            } else if (phone != null) {
                phone = phone.trim();
                if (!phone.isEmpty() && !PHONE.matcher(phone).matches()) {
                    return reply("2", "手机号码不正确", null);
                }
                user.addProperty("STU_PHONE", phone);
            } else if (sex != null) {
                if (!sex.equals("男") && !sex.equals("女")) {
                    return reply("2", "性别不正确", null);
                }
                user.addProperty("STU_SEX", sex);
            } else if (pic != null) {
                String name = saveHead(store, user, pic);
                if (name == null) {
                    return reply("3", "头像保存失败", null);
                }
                user.addProperty("STU_PIC", name);
            } else {
                return reply("2", "没有要修改的内容", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("dtUserInfo", AccountServlets.details(user, req));
            return reply("0", "修改成功", data);
        }
    }

    /**
     * Keeps an uploaded avatar in the store (in memory) so that /files/head/... serves it; null
     * when it is no image.
     */
    private static String saveHead(Store store, JsonObject user, String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        boolean png = bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P';
        boolean jpeg = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        if (!png && !jpeg) {
            return null;
        }
        String name = "head/u" + user.get("USER_ID").getAsString() + "_" + System.currentTimeMillis()
                + (png ? ".png" : ".jpg");
        store.putFile(name, bytes);
        return "files/" + name;
    }

    /** Fields userId, userPwd (the old password) and userPwds (the new one, 6 to 12 characters). */
    static Object revisePassword(Store store, Request req) {
        String oldPwd = req.get("userPwd");
        String newPwd = req.get("userPwds");
        synchronized (store) {
            JsonObject user = store.find(USERS, "USER_ID", req.get("userId"));
            if (user == null) {
                return reply("1", "用户不存在", null);
            }
            if (oldPwd == null || !oldPwd.equals(text(user, "USER_PWD"))) {
                return reply("2", "原密码错误", null);
            }
            if (newPwd == null || newPwd.length() < 6 || newPwd.length() > 12) {
                return reply("3", "密码为6-12位", null);
            }
            user.addProperty("USER_PWD", newPwd);
        }
        return reply("0", "修改成功", null);
    }

    /** Field version (the app's). Answers the newest version; the app compares the numbers itself. */
    static Object update(Store store, Request req) {
        List<JsonObject> versions = store.list(APP_VERSIONS);
        if (versions.isEmpty()) {
            return reply("1", "没有版本信息", null);
        }
        JsonObject newest = versions.get(versions.size() - 1);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : new String[]{"Software_name", "Software_uri", "Software_date",
                "Software_version", "Software_remark"}) {
            String value = text(newest, field);
            data.put(field, field.equals("Software_uri") ? req.fileUrl(value) : value);
        }
        return reply("0", "", data);
    }

    /**
     * Fields userId, pageSize, pageNum. One group per course the user has study records for (the
     * course studied last first), each with its coursewares and the seconds studied on each
     * (LINK_RECORD_LENGTH, the sum of the records). Paged by course; subtotal is the page's count.
     */
    static Object studyRecord(Store store, Request req) {
        String userId = req.get("userId");
        if (isEmpty(userId)) {
            return reply("1", "用户ID不能为空", null);
        }
        // courseId -> (coursewareId -> seconds), in the order of the user's latest records
        Map<String, Map<String, Long>> byCourse = new LinkedHashMap<>();
        List<JsonObject> records = store.list(STUDY_RECORDS);
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i);
            if (!userId.equals(text(r, "userId"))) {
                continue;
            }
            Map<String, Long> wares = byCourse.computeIfAbsent(text(r, "courseId"), k -> new LinkedHashMap<>());
            wares.merge(text(r, "coursewareId"), number(text(r, "length")), Long::sum);
        }
        List<Map<String, Object>> courses = new ArrayList<>();
        for (Map.Entry<String, Map<String, Long>> e : byCourse.entrySet()) {
            String courseId = e.getKey();
            Map<String, Long> studied = e.getValue();
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("COURSE_ID", courseId);
            group.put("GOODS_NAME", courseName(store, courseId));
            // every courseware of the course in its order, then any other studied one
            List<JsonObject> wares = new ArrayList<>();
            for (JsonObject w : store.list("coursewares")) {
                if (courseId.equals(text(w, "courseId"))) {
                    wares.add(w);
                }
            }
            wares.sort(Comparator.comparingLong(w -> number(text(w, "COURSEWARE_SORT"))));
            List<String> wareIds = new ArrayList<>();
            for (JsonObject w : wares) {
                wareIds.add(text(w, "COURSEWARE_ID"));
            }
            for (String id : studied.keySet()) {
                if (!wareIds.contains(id)) {
                    wareIds.add(id);
                }
            }
            List<Map<String, Object>> dtcourse = new ArrayList<>();
            int sort = 1;
            for (String wareId : wareIds) {
                JsonObject w = store.find("coursewares", "COURSEWARE_ID", wareId);
                long seconds = studied.getOrDefault(wareId, 0L);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("COURSEWARE_ID", wareId);
                item.put("COURSEWARE_NAME", w != null ? text(w, "COURSEWARE_NAME") : "课件" + wareId);
                item.put("COURSEWARE_TYPE", w != null ? text(w, "COURSEWARE_TYPE") : "");
                item.put("COURSEWARE_FILE_URL", w != null ? req.fileUrl(text(w, "COURSEWARE_FILE_URL")) : "");
                item.put("LINK_ID", wareId);
                item.put("LINK_LENGTH", w != null ? text(w, "LINK_LENGTH") : "");
                item.put("LINK_RECORD", seconds > 0);
                item.put("LINK_RECORD_LENGTH", String.valueOf(seconds));
                item.put("LINK_SORT", String.valueOf(sort++));
                dtcourse.add(item);
            }
            group.put("dtcourse", dtcourse);
            courses.add(group);
        }
        List<Map<String, Object>> page = Store.page(courses, req.getInt("pageSize", 0), req.getInt("pageNum", 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("courseList", page);
        Map<String, Object> reply = reply("0", "", data);
        reply.put("total", courses.size());
        reply.put("subtotal", page.size());
        return reply;
    }

    /** The course's name from "courses" (COURSE_ID) or "studyCourses" (courseId). */
    private static String courseName(Store store, String courseId) {
        JsonObject course = store.find("courses", "COURSE_ID", courseId);
        if (course == null) {
            course = store.find("studyCourses", "courseId", courseId);
        }
        return course != null ? text(course, "GOODS_NAME") : "课程" + courseId;
    }

    /**
     * Fields userId, courseType ("1" online, "2" face-to-face), pageSize, pageNum. The user's
     * enrolments of that type but the cancelled ones, newest first, under data.dtcourse: ORDER_STATUS
     * 11 waiting, 13 passed, 14 refused; STATUS "1" while the enrolment waits and can be cancelled.
     */
    static Object chooseNotes(Store store, Request req) {
        String userId = req.get("userId");
        if (isEmpty(userId)) {
            return reply("1", "用户ID不能为空", null);
        }
        String courseType = req.get("courseType");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject e : store.list(ENROLLMENTS)) {
            if (userId.equals(text(e, "userId")) && !"已撤销".equals(text(e, "status"))
                    && (isEmpty(courseType) || courseType.equals(text(e, "courseType")))) {
                mine.add(e);
            }
        }
        mine.sort(Comparator.comparing((JsonObject e) -> text(e, "time")).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject e : mine) {
            String courseId = text(e, "courseId");
            JsonObject course = store.find("courses", "COURSE_ID", courseId);
            String status = text(e, "status");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ORDER_ID", number(text(e, "orderId")));
            row.put("GOODS_ID", number(text(e, "goodsId")));
            row.put("GOODS_NAME", courseName(store, courseId));
            row.put("TYPE_NAME", course != null ? text(course, "TYPE_NAME") : "");
            row.put("ORDER_STATUS", status.equals("已报名") ? "11" : status.equals("未通过") ? "14" : "13");
            row.put("ORDER_SEND_DATE", text(e, "time").replace(' ', 'T'));
            row.put("STATUS", status.equals("已报名") ? "1" : "0");
            rows.add(row);
        }
        List<Map<String, Object>> page = Store.page(rows, req.getInt("pageSize", 0), req.getInt("pageNum", 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dtcourse", page);
        Map<String, Object> reply = reply("0", "", data);
        reply.put("total", String.valueOf(rows.size()));
        reply.put("subtotal", String.valueOf(page.size()));
        return reply;
    }

    /**
     * Field orderId. Cancels an enrolment still waiting for review ("已报名"): it becomes "已撤销",
     * which the records leave out.
     */
    static Object rescindCourse(Store store, Request req) {
        synchronized (store) {
            JsonObject e = store.find(ENROLLMENTS, "orderId", req.get("orderId"));
            if (e == null) {
                return reply("1", "报名记录不存在", null);
            }
            if (!text(e, "status").equals("已报名")) {
                return reply("2", "该课程不能撤销", null);
            }
            e.addProperty("status", "已撤销");
        }
        return reply("0", "撤销成功", null);
    }

    /**
     * Fields userId, pageSize, pageNum. Every vote with its voter count (VOTE_LENGTH) and STATUS
     * "1" when this user has voted, "0" when not.
     */
    static Object votedList(Store store, Request req) {
        String userId = req.get("userId");
        if (isEmpty(userId)) {
            return reply("1", "用户ID不能为空", null);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject v : store.list(VOTES)) {
            String voteId = text(v, "VOTE_ID");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("VOTE_ID", voteId);
            row.put("VOTE_TITLE", text(v, "VOTE_TITLE"));
            row.put("TYPE_NAME", text(v, "TYPE_NAME"));
            row.put("VOTE_END_TIME", text(v, "VOTE_END_TIME"));
            row.put("VOTE_LENGTH", String.valueOf(voters(store, voteId)));
            row.put("STATUS", choiceOf(store, voteId, userId) == null ? "0" : "1");
            rows.add(row);
        }
        List<Map<String, Object>> page = Store.page(rows, req.getInt("pageSize", 0), req.getInt("pageNum", 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dtcourse", page);
        Map<String, Object> reply = reply("0", "", data);
        reply.put("total", String.valueOf(rows.size()));
        reply.put("subtotal", String.valueOf(page.size()));
        return reply;
    }

    /**
     * Fields voteId, userId. The vote's content and result: COUNT voters, and per option SUB_ID,
     * SUB_BODY, LENGTH (its votes) and STATUS ("1" for the option this user chose).
     */
    static Object voteDetail(Store store, Request req) {
        String voteId = req.get("voteId");
        JsonObject v = store.find(VOTES, "VOTE_ID", voteId);
        if (v == null) {
            return reply("1", "投票不存在", null);
        }
        String mine = choiceOf(store, voteId, req.get("userId"));
        List<Map<String, Object>> options = new ArrayList<>();
        for (JsonElement o : array(v, "options")) {
            String subId = text(o.getAsJsonObject(), "SUB_ID");
            int count = 0;
            for (JsonObject r : store.list(VOTE_RECORDS)) {
                if (voteId.equals(text(r, "VOTE_ID")) && subId.equals(text(r, "SUB_ID"))) {
                    count++;
                }
            }
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("SUB_ID", subId);
            option.put("SUB_BODY", text(o.getAsJsonObject(), "SUB_BODY"));
            option.put("LENGTH", count);
            option.put("STATUS", subId.equals(mine) ? "1" : "0");
            options.add(option);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("VOTE_TITLE", text(v, "VOTE_TITLE"));
        data.put("TYPE_NAME", text(v, "TYPE_NAME"));
        data.put("VOTE_REMARK", text(v, "VOTE_REMARK"));
        data.put("COUNT", String.valueOf(voters(store, voteId)));
        data.put("dtcourse", options);
        return reply("0", "", data);
    }

    /** Fields voteId, userId, subId. One vote per user, on an option of the vote, before its end. */
    static Object submitVote(Store store, Request req) {
        String voteId = req.get("voteId");
        String userId = req.get("userId");
        String subId = req.get("subId");
        synchronized (store) {
            JsonObject v = store.find(VOTES, "VOTE_ID", voteId);
            if (v == null || isEmpty(userId)) {
                return reply("1", "投票不存在", null);
            }
            boolean known = false;
            for (JsonElement o : array(v, "options")) {
                known |= text(o.getAsJsonObject(), "SUB_ID").equals(subId);
            }
            if (!known) {
                return reply("2", "请选择投票选项", null);
            }
            if (text(v, "VOTE_END_TIME").compareTo(now()) < 0) {
                return reply("3", "投票已结束", null);
            }
            if (choiceOf(store, voteId, userId) != null) {
                return reply("4", "您已投过票", null);
            }
            JsonObject record = new JsonObject();
            record.addProperty("VOTE_ID", voteId);
            record.addProperty("SUB_ID", subId);
            record.addProperty("userId", userId);
            store.add(VOTE_RECORDS, "VOTE_RECORD_ID", record);
        }
        return reply("0", "投票成功", null);
    }

    /**
     * Fields userId, pageSize, pageNum (and datetime for MessageNew: only messages after it). The
     * user's messages, newest first, under data.data; subtotal is the page's count.
     */
    static Object messageList(Store store, Request req, String after) {
        String userId = req.get("userId");
        if (isEmpty(userId)) {
            return reply("1", "用户ID不能为空", null);
        }
        // the app sends "yyyy-MM-dd  HH:mm:ss" (two spaces)
        String since = after == null ? null : after.trim().replaceAll("\\s+", " ");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : store.list(MESSAGES)) {
            if (userId.equals(text(m, "userId")) && (since == null || text(m, "MsgDate").compareTo(since) > 0)) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparing((JsonObject m) -> text(m, "MsgDate")).reversed());
        List<Map<String, Object>> page = new ArrayList<>();
        for (JsonObject m : Store.page(mine, req.getInt("pageSize", 0), req.getInt("pageNum", 1))) {
            page.add(message(m));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", page);
        Map<String, Object> reply = reply("0", "", data);
        reply.put("total", String.valueOf(mine.size()));
        reply.put("subtotal", String.valueOf(page.size()));
        return reply;
    }

    /** Field msgid. Marks the message read (MsgState "true") and answers it. */
    static Object messageDetail(Store store, Request req) {
        synchronized (store) {
            JsonObject m = store.find(MESSAGES, "MsgID", req.get("msgid"));
            if (m == null) {
                return reply("1", "消息不存在", null);
            }
            m.addProperty("MsgState", "true");
            return reply("0", "", message(m));
        }
    }

    private static Map<String, Object> message(JsonObject m) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : new String[]{"MsgID", "MsgTitle", "MsgContent", "MsgType", "MsgDate",
                "MsgState", "SendUser"}) {
            row.put(field, text(m, field));
        }
        return row;
    }

    private static int voters(Store store, String voteId) {
        int n = 0;
        for (JsonObject r : store.list(VOTE_RECORDS)) {
            if (voteId.equals(text(r, "VOTE_ID"))) {
                n++;
            }
        }
        return n;
    }

    /** The option the user chose in the vote, or null. */
    private static String choiceOf(Store store, String voteId, String userId) {
        for (JsonObject r : store.list(VOTE_RECORDS)) {
            if (voteId.equals(text(r, "VOTE_ID")) && text(r, "userId").equals(userId)) {
                return text(r, "SUB_ID");
            }
        }
        return null;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form of VOTE_END_TIME. */
    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static JsonArray array(JsonObject item, String field) {
        JsonElement e = item.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> reply(String errCode, String errDesc, Object data) {
        return AccountServlets.reply(errCode, errDesc, data);
    }

    private static String text(JsonObject item, String field) {
        return AccountServlets.text(item, field);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
