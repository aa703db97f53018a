package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Exams and practice: ExamPractice, ExamPracticeFinish, MyScore, Papers and ReceiveKeep on
 * jsonajax.aspx (HttpRuquestApi; read by ExamFragment, MyPracticeActivity, MyScoreActivity and
 * ExamActivity), and the result page of one attempt (resultPage, served by StandInServer at
 * /interface/ExamResult.aspx?rid=N, opened by CheckResultActivity).
 *
 * Collections of data.json:
 * - examPlans: one exam (PlanType "1") or practice (PlanType "2") on a paper PId, under the field
 *   names ExamFragment's lists use; PlanJoinnum is how many attempts a user has in all.
 * - examQuestions: the questions of each paper with their answer key (QAnswer) and Point.
 * - examRecords: one attempt of a user (USER_ID, PLAN_ID) as MyScore lists it, with its answers.
 *
 * A plan is unfinished for a user until he has an attempt on it, finished after; planJoinnum in
 * the lists is the number of attempts left. ReceiveKeep marks the answers from the key, so the
 * score and pass/fail come from the answers given.
 */
public class ExamServlets {

    static final String PLANS = "examPlans";
    static final String QUESTIONS = "examQuestions";
    static final String RECORDS = "examRecords";

    public static void register(StandInServer server, Store store) {
        // when a user fetched a paper (userId/planId -> time), the begin time of his attempt
        Map<String, String> started = new ConcurrentHashMap<>();
        server.add("ExamPractice", req -> planList(store, req, false));
        server.add("ExamPracticeFinish", req -> planList(store, req, true));
        server.add("MyScore", req -> myScore(store, req));
        server.add("Papers", req -> papers(store, req, started));
        server.add("ReceiveKeep", req -> receiveKeep(store, req, started));
    }

    /**
     * Fields type ("1" exams, "2" practice), userId; pageSize and pageNum when sent. Answers
     * data.dtExamInfo: the plans of that type the user has not (finished false) or has (finished
     * true) made an attempt on. Practice plans carry numbers where PracticeUnfinishedListDomain
     * reads ints.
     */
    static Object planList(Store store, Request req, boolean finished) {
        String type = req.get("type");
        String userId = req.get("userId");
        if (isEmpty(userId)) {
            return AccountServlets.reply("1", "用户未登录", null);
        }
        boolean practice = "2".equals(type);
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject plan : store.list(PLANS)) {
            if (!AccountServlets.text(plan, "PlanType").equals(practice ? "2" : "1")) {
                continue;
            }
            List<JsonObject> attempts = attempts(store, userId, text(plan, "PlanId"));
            if (attempts.isEmpty() == finished) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            for (String field : new String[]{"PlanId", "PlanName", "PlanTime", "PlanDateBegin", "PlanDateEnd",
                    "PlanType", "PlanPoint", "PlanPassPoint", "PlanModule", "IsunAnswer", "TypeName", "PId", "WKey",
                    "IsunShowpoint", "PlanResultDate"}) {
                item.put(field, practice && isNumberField(field) ? (Object) plan.get(field).getAsInt() : text(plan, field));
            }
            item.put("planJoinnum", String.valueOf(left(plan, attempts)));
            item.put("UserId", practice ? (Object) Integer.parseInt(userId) : userId);
            if (finished) {
                item.put("STATE", passedOnce(attempts) ? "1" : "0");
            }
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dtExamInfo", Store.page(items, req.getInt("pageSize", 0), req.getInt("pageNum", 1)));
        return AccountServlets.reply("0", "", data);
    }

    /**
     * Fields type ("1" exams, "2" practice), userId; pageSize and pageNum when sent. Answers
     * data.courseList: one entry per plan the user made attempts on, with his best score
     * (ExamPoint), State "1" when one attempt passed, and the attempts in dtExam, each with the url
     * of its result page.
     */
    static Object myScore(Store store, Request req) {
        String type = req.get("type");
        String userId = req.get("userId");
        if (isEmpty(userId)) {
            return AccountServlets.reply("1", "用户未登录", null);
        }
        List<Map<String, Object>> courses = new ArrayList<>();
        for (JsonObject plan : store.list(PLANS)) {
            if (!text(plan, "PlanType").equals("2".equals(type) ? "2" : "1")) {
                continue;
            }
            List<JsonObject> attempts = attempts(store, userId, text(plan, "PlanId"));
            if (attempts.isEmpty()) {
                continue;
            }
            double best = 0;
            List<Map<String, Object>> dtExam = new ArrayList<>();
            for (JsonObject record : attempts) {
                best = Math.max(best, record.get("EXAM_POINT").getAsDouble());
                Map<String, Object> exam = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                    if (!e.getKey().equals("answers")) {
                        exam.put(e.getKey(), e.getValue());
                    }
                }
                exam.put("PlanId", plan.get("PlanId").getAsInt());
                exam.put("PLAN_NAME", text(plan, "PlanName"));
                exam.put("TYPE_NAME", text(plan, "TypeName"));
                exam.put("PLAN_POINT", plan.get("PlanPoint").getAsInt());
                exam.put("PLAN_PASS_POINT", plan.get("PlanPassPoint").getAsInt());
                exam.put("url", req.fileUrl("interface/ExamResult.aspx?rid=" + text(record, "R_ID")));
                dtExam.add(exam);
            }
            Map<String, Object> course = new LinkedHashMap<>();
            course.put("PlanId", text(plan, "PlanId"));
            course.put("PlanName", text(plan, "PlanName"));
            course.put("PLAN_RESULT_DATE", text(plan, "PlanResultDate").replace("T", " "));
            course.put("TypeName", text(plan, "TypeName"));
            course.put("ExamPoint", point(best));
            course.put("ISUN_SHOWPOINT", "1".equals(text(plan, "IsunShowpoint")) ? "true" : "false");
            course.put("State", passedOnce(attempts) ? "1" : "0");
            course.put("dtExam", dtExam);
            courses.add(course);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("courseList", Store.page(courses, req.getInt("pageSize", 0), req.getInt("pageNum", 1)));
        return AccountServlets.reply("0", "", data);
    }

    /**
     * Fields PlanId, PId, UserId. Answers data.dtInfo, the questions of the paper in order. An
     * unknown plan or paper gives errCode "1"; an exam with no attempts left gives "2".
     */
    static Object papers(Store store, Request req, Map<String, String> started) {
        String planId = req.get("PlanId");
        String userId = req.get("UserId");
        JsonObject plan = store.find(PLANS, "PlanId", planId);
        if (plan == null || !text(plan, "PId").equals(req.get("PId"))) {
            return AccountServlets.reply("1", "试卷不存在", null);
        }
        if ("1".equals(text(plan, "PlanType")) && left(plan, attempts(store, userId, planId)) <= 0) {
            return AccountServlets.reply("2", "考试剩余次数已为0", null);
        }
        List<Map<String, Object>> dtInfo = new ArrayList<>();
        for (JsonObject q : questions(store, text(plan, "PId"))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("TypeId", q.get("TypeId").getAsInt());
            item.put("QId", q.get("QId").getAsInt());
            item.put("QTitle", text(q, "QTitle"));
            item.put("EId", plan.get("PId").getAsInt());
            item.put("Point", q.get("Point").getAsDouble());
            item.put("QBody", text(q, "QBody"));
            item.put("QAnswerCount", text(q, "QAnswer").split("[,^]").length);
            item.put("QAnswer", text(q, "QAnswer"));
            item.put("QMark", text(q, "QMark"));
            item.put("QAnswerKey", text(q, "QAnswer"));
            item.put("examKey", text(plan, "WKey"));
            dtInfo.add(item);
        }
        started.put(userId + "/" + planId, now());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dtInfo", dtInfo);
        return AccountServlets.reply("0", "", data);
    }

    /**
     * Fields PaperInfo (ExamID, PaperID, UserID, UserName, UserCNName ... as JSON) and TMInfo (a
     * JSON array of Q_ID, Answer, Type). Marks each answer against the key, keeps the attempt in
     * examRecords and answers pointe, the score. Missing or unreadable fields give errCode "1", an
     * unknown plan "2", an exam with no attempts left "3".
     */
    static Object receiveKeep(Store store, Request req, Map<String, String> started) {
        JsonObject paper;
        JsonArray answers;
        try {
            paper = JsonParser.parseString(req.get("PaperInfo")).getAsJsonObject();
            answers = JsonParser.parseString(req.get("TMInfo")).getAsJsonArray();
        } catch (RuntimeException e) {
            return AccountServlets.reply("1", "试卷数据不完整", null);
        }
        String planId = text(paper, "ExamID");
        String userId = text(paper, "UserID");
        JsonObject plan = store.find(PLANS, "PlanId", planId);
        if (plan == null || isEmpty(userId)) {
            return AccountServlets.reply("2", "考试不存在", null);
        }
        JsonObject record;
        synchronized (store) {
            List<JsonObject> attempts = attempts(store, userId, planId);
            if ("1".equals(text(plan, "PlanType")) && left(plan, attempts) <= 0) {
                return AccountServlets.reply("3", "考试剩余次数已为0", null);
            }
            Map<String, String> given = new LinkedHashMap<>();
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                given.put(text(a, "Q_ID"), text(a, "Answer"));
            }
            double score = 0;
            int correct = 0;
            int wrong = 0;
            int none = 0;
            JsonArray marked = new JsonArray();
            List<JsonObject> questions = questions(store, text(plan, "PId"));
            for (JsonObject q : questions) {
                String answer = given.getOrDefault(text(q, "QId"), "").trim();
                String result;
                if (answer.isEmpty()) {
                    result = "未答";
                    none++;
                } else if (right(text(q, "TypeId"), text(q, "QAnswer"), answer)) {
                    result = "正确";
                    correct++;
                    score += q.get("Point").getAsDouble();
                } else {
                    result = "错误";
                    wrong++;
                }
                JsonObject a = new JsonObject();
                a.addProperty("Q_ID", q.get("QId").getAsInt());
                a.addProperty("Answer", answer);
                a.addProperty("Result", result);
                marked.add(a);
            }
            JsonObject user = store.find(AccountServlets.USERS, "USER_ID", userId);
            record = new JsonObject();
            record.addProperty("PLAN_ID", plan.get("PlanId").getAsInt());
            record.addProperty("P_ID", plan.get("PId").getAsInt());
            record.addProperty("USER_ID", Integer.parseInt(userId));
            record.addProperty("USER_NAME", user == null ? text(paper, "UserName") : text(user, "USER_NAME"));
            record.addProperty("STU_CNNAME", user == null ? text(paper, "UserCNName") : text(user, "STU_CNNAME"));
            String end = now();
            String begin = started.remove(userId + "/" + planId);
            record.addProperty("EXAM_BEGIN_TIME", begin == null ? end : begin);
            record.addProperty("EXAM_END_TIME", end);
            record.addProperty("EXAM_POINT", score);
            record.addProperty("EXAM_STATE", score >= plan.get("PlanPassPoint").getAsDouble() ? "1" : "0");
            record.addProperty("EXAM_KEY", text(paper, "examKey"));
            record.addProperty("Q_NUM", String.valueOf(questions.size()));
            record.addProperty("Q_ANSWER_NUM", String.valueOf(correct + wrong));
            record.addProperty("Q_ANSWER_NULL", String.valueOf(none));
            record.addProperty("Q_ANSWER_CORRECT", String.valueOf(correct));
            record.addProperty("Q_ANSWER_ERROR", String.valueOf(wrong));
            record.add("answers", marked);
            store.add(RECORDS, "R_ID", record);
        }
        Map<String, Object> reply = AccountServlets.reply("0", "交卷成功", null);
        reply.put("pointe", point(record.get("EXAM_POINT").getAsDouble()));
        return reply;
    }

    /** The result page of attempt rid as HTML; null when there is none. */
    static String resultPage(Store store, String rid) {
        JsonObject record = store.find(RECORDS, "R_ID", rid);
        if (record == null) {
            return null;
        }
        JsonObject plan = store.find(PLANS, "PlanId", text(record, "PLAN_ID"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(text(plan, "PlanName"))).append("</title></head><body>")
                .append("<h2>").append(escape(text(plan, "PlanName"))).append("</h2>")
                .append("<p>考生：").append(escape(text(record, "STU_CNNAME"))).append("</p>")
                .append("<p>得分：").append(point(record.get("EXAM_POINT").getAsDouble()))
                .append(" / ").append(text(plan, "PlanPoint"))
                .append("（").append("1".equals(text(record, "EXAM_STATE")) ? "通过" : "未通过").append("）</p>")
                .append("<p>答对 ").append(text(record, "Q_ANSWER_CORRECT")).append(" 题，答错 ")
                .append(text(record, "Q_ANSWER_ERROR")).append(" 题，未答 ").append(text(record, "Q_ANSWER_NULL"))
                .append(" 题</p><ol>");
        for (JsonElement e : record.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = store.find(QUESTIONS, "QId", text(a, "Q_ID"));
            html.append("<li><p>").append(escape(text(q, "QTitle"))).append("</p><p>你的答案：")
                    .append(escape(text(a, "Answer"))).append("　正确答案：").append(escape(text(q, "QAnswer")))
                    .append("　").append(escape(text(a, "Result"))).append("</p></li>");
        }
        return html.append("</ol></body></html>").toString();
    }

    /** The key's rules per type: letters in any order for multiple choice, trimmed text otherwise. */
    static boolean right(String typeId, String key, String answer) {
        if ("2".equals(typeId)) {
            char[] k = key.replace(",", "").trim().toCharArray();
            char[] a = answer.replace(",", "").toCharArray();
            Arrays.sort(k);
            Arrays.sort(a);
            return Arrays.equals(k, a);
        }
        return key.trim().equals(answer);
    }

    static List<JsonObject> attempts(Store store, String userId, String planId) {
        List<JsonObject> attempts = new ArrayList<>();
        for (JsonObject r : store.list(RECORDS)) {
            if (text(r, "USER_ID").equals(userId) && text(r, "PLAN_ID").equals(planId)) {
                attempts.add(r);
            }
        }
        return attempts;
    }

    static List<JsonObject> questions(Store store, String pId) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonObject q : store.list(QUESTIONS)) {
            if (text(q, "PId").equals(pId)) {
                questions.add(q);
            }
        }
        return questions;
    }

    static int left(JsonObject plan, List<JsonObject> attempts) {
        return plan.get("PlanJoinnum").getAsInt() - attempts.size();
    }

    static boolean passedOnce(List<JsonObject> attempts) {
        for (JsonObject r : attempts) {
            if ("1".equals(text(r, "EXAM_STATE"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNumberField(String field) {
        return field.equals("PlanId") || field.equals("PId") || field.equals("PlanTime")
                || field.equals("PlanPoint") || field.equals("PlanPassPoint") || field.equals("PlanType");
    }

    /** 8.0 as "8", 7.5 as "7.5" */
    private static String point(double p) {
        return p == Math.rint(p) ? String.valueOf((long) p) : String.valueOf(p);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject item, String field) {
        return item == null ? "" : AccountServlets.text(item, field);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
