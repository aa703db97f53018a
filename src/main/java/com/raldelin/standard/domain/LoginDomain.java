/*
 * Read-only login reply. errCode is an int here, unlike the text codes in several other replies,
 * and the user id arrives as an int inside data.
 */
package com.raldelin.standard.domain;

/**
 * 登录接口（servletName=login）的返回：errCode 为 0 表示登录成功，否则显示 errDesc；
 * 成功时 data 里带用户ID。
 */
public class LoginDomain {

    private int errCode;
    private String errDesc;
    private DataBean data;

    public int getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The id is numeric; callers that keep it as text must convert it first.
         */
        private int USER_ID;

        public int getUSER_ID() {
            return USER_ID;
        }
    }
}
