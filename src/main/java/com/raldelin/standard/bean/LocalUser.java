/*
 * Holds one saved login row as four text values that are set once in the constructor and only read
 * afterwards.
 */
package com.raldelin.standard.bean;

/**
 * 本地保存的用户登录记录（LocalUser表的一行）
 */
public class LocalUser {
    private String orderId;//排序号
    private String username;//用户名
    private String password;//密码
    /**
     * Stored as text rather than boolean, so callers compare it with "0" or "1" as strings.
     */
    private String autoLogin;//是否自动登录(0/1)

    public LocalUser(String orderId, String username, String password, String autoLogin) {
        this.orderId = orderId;
        this.username = username;
        this.password = password;
        this.autoLogin = autoLogin;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAutoLogin() {
        return autoLogin;
    }
}
