package standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts: login, UserDeitalInfo and Register, all on jsonajax.aspx (HttpRuquestApi.login,
 * login1 and registerUser; read by LoginActivity and RegisterActivity).
 *
 * Users live in the "users" collection of data.json, under the same upper-case names the app's
 * replies use (USER_ID, USER_NAME, STU_CNNAME ...) plus USER_PWD, which is never sent back.
 */
public class AccountServlets {

    static final String USERS = "users";

    /** The details UserDeitalInfo answers with (LoginResulterDomain.DataBean, plus USER_ID). */
    static final String[] DETAIL_FIELDS = {"USER_ID", "USER_NAME", "STU_CNNAME", "STU_ENNAME",
            "STU_SEX", "STU_PHONE", "STU_EMAIL", "STU_PIC", "DEP_NAME", "P_NAME", "ROLE_NAME"};

    public static void register(StandInServer server, Store store) {
        server.add("login", req -> login(store, req));
        server.add("UserDeitalInfo", req -> userDetail(store, req));
        server.add("Register", req -> registerUser(store, req));
    }

    /**
     * Fields userName, userPwd, type ("IDS" or "IDM", the two tabs of the login screen; any value
     * is accepted). LoginActivity reads errCode as a number, errDesc when it is not 0, and
     * data.USER_ID.
     */
    static Object login(Store store, Request req) {
        String userName = req.get("userName");
        String userPwd = req.get("userPwd");
        if (isEmpty(userName) || isEmpty(userPwd)) {
            return reply("1", "用户名和密码不能为空", null);
        }
        JsonObject user = store.find(USERS, "USER_NAME", userName.trim());
        if (user == null) {
            return reply("2", "用户名不存在", null);
        }
        if (!userPwd.equals(text(user, "USER_PWD"))) {
            return reply("3", "密码错误", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("USER_ID", user.get("USER_ID").getAsInt());
        data.put("USER_NAME", text(user, "USER_NAME"));
        return reply("0", "登录成功", data);
    }

    /**
     * Field userId. Answers the user's details flat in data, as LoginActivity reads them through
     * LoginResulterDomain.
     */
    static Object userDetail(Store store, Request req) {
        JsonObject user = store.find(USERS, "USER_ID", req.get("userId"));
        if (user == null) {
            return reply("1", "用户不存在", null);
        }
        return reply("0", "", details(user, req));
    }

    /**
     * Fields userName, userPwd, phone, email (RegisterActivity sends the phone number as
     * userName). Refuses a name already taken; the new user can log in at once.
     */
    static Object registerUser(Store store, Request req) {
        String userName = req.get("userName");
        String userPwd = req.get("userPwd");
        if (isEmpty(userName) || isEmpty(userPwd)) {
            return reply("1", "用户名和密码不能为空", null);
        }
        userName = userName.trim();
        JsonObject user;
        synchronized (store) {
            if (store.find(USERS, "USER_NAME", userName) != null) {
                return reply("2", "该用户名已被注册", null);
            }
            user = new JsonObject();
            user.addProperty("USER_NAME", userName);
            user.addProperty("USER_PWD", userPwd);
            user.addProperty("STU_CNNAME", "");
            user.addProperty("STU_ENNAME", "");
            user.addProperty("STU_SEX", "");
            user.addProperty("STU_PHONE", orEmpty(req.get("phone")));
            user.addProperty("STU_EMAIL", orEmpty(req.get("email")));
            user.addProperty("STU_PIC", "files/head/default.png");
            user.addProperty("DEP_NAME", "");
            user.addProperty("P_NAME", "");
            user.addProperty("ROLE_NAME", "");
            store.add(USERS, "USER_ID", user);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("USER_ID", user.get("USER_ID").getAsInt());
        data.put("USER_NAME", userName);
        return reply("0", "注册成功", data);
    }

    /**
     * The user's public details (no password), STU_PIC as a full address. Later account servlets
     * (ReviseUrseInfo answers them under data.dtUserInfo) can reuse this.
     */
    static Map<String, Object> details(JsonObject user, Request req) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : DETAIL_FIELDS) {
            if (field.equals("USER_ID")) {
                data.put(field, user.get(field).getAsInt());
            } else if (field.equals("STU_PIC")) {
                data.put(field, req.fileUrl(text(user, field)));
            } else {
                data.put(field, text(user, field));
            }
        }
        return data;
    }

    /** {"errCode": .., "errDesc": .., "data": ..}; data is left out when null. */
    static Map<String, Object> reply(String errCode, String errDesc, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errCode", errCode);
        reply.put("errDesc", errDesc);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    static String text(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
