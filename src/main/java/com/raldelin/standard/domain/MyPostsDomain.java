/*
 * Plain mutable holder for one result: an int errCode, total and subtotal kept as strings, and a
 * list of DataBean records. Each get/set pair reads or overwrites one field with no checks, so
 * nothing keeps the fields consistent with one another. Values stay null, 0 or false until a
 * setter (or, for DataBean, the constructor) supplies them. No method calls another, so calls may
 * come in any order.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class MyPostsDomain {

    /**
     * Unlike the String errCode in the other domain classes here, this one is an int, so an unset
     * value reads back as 0 and cannot be told apart from an explicit 0.
     */
    private int errCode;
    /**
     * Counts are held as text, so numeric use needs parsing first: Integer.parseInt("25") gives
     * 25, while null or non-digit text makes it throw NumberFormatException.
     */
    private String total;
    private String subtotal;
    private List<DataBean> data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object; null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declaring the ten-argument constructor removes Java's default one, so every instance must be
     * built with all ten values at once.
     */
    public static class DataBean {

        private String SEND_ID;
        private String USER_ID;
        private String TYPE_ID;
        private String SEND_NAME;
        private String SEND_BODY;
        private String SEND_SEND_DATE;
        private String REPLY_USER_NAME;
        private String REPLY_SEND_DATE;
        private boolean SET_TOP;
        private String REPLY_COUNT;

        /**
         * Arguments follow the field declaration order. Nine of them are Strings, so swapping two
         * compiles without warning and silently stores values in the wrong fields.
         */
        public DataBean(String SEND_ID, String USER_ID, String TYPE_ID, String SEND_NAME, String SEND_BODY, String SEND_SEND_DATE, String REPLY_USER_NAME, String REPLY_SEND_DATE, boolean SET_TOP, String REPLY_COUNT) {
            this.SEND_ID = SEND_ID;
            this.USER_ID = USER_ID;
            this.TYPE_ID = TYPE_ID;
            this.SEND_NAME = SEND_NAME;
            this.SEND_BODY = SEND_BODY;
            this.SEND_SEND_DATE = SEND_SEND_DATE;
            this.REPLY_USER_NAME = REPLY_USER_NAME;
            this.REPLY_SEND_DATE = REPLY_SEND_DATE;
            this.SET_TOP = SET_TOP;
            this.REPLY_COUNT = REPLY_COUNT;
        }

        public String getSEND_ID() {
            return SEND_ID;
        }

        public void setSEND_ID(String SEND_ID) {
            this.SEND_ID = SEND_ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getTYPE_ID() {
            return TYPE_ID;
        }

        public void setTYPE_ID(String TYPE_ID) {
            this.TYPE_ID = TYPE_ID;
        }

        public String getSEND_NAME() {
            return SEND_NAME;
        }

        public void setSEND_NAME(String SEND_NAME) {
            this.SEND_NAME = SEND_NAME;
        }

        public String getSEND_BODY() {
            return SEND_BODY;
        }

        public void setSEND_BODY(String SEND_BODY) {
            this.SEND_BODY = SEND_BODY;
        }

        public String getSEND_SEND_DATE() {
            return SEND_SEND_DATE;
        }

        public void setSEND_SEND_DATE(String SEND_SEND_DATE) {
            this.SEND_SEND_DATE = SEND_SEND_DATE;
        }

        public String getREPLY_USER_NAME() {
            return REPLY_USER_NAME;
        }

        public void setREPLY_USER_NAME(String REPLY_USER_NAME) {
            this.REPLY_USER_NAME = REPLY_USER_NAME;
        }

        public String getREPLY_SEND_DATE() {
            return REPLY_SEND_DATE;
        }

        public void setREPLY_SEND_DATE(String REPLY_SEND_DATE) {
            this.REPLY_SEND_DATE = REPLY_SEND_DATE;
        }

        /**
         * Boolean getter uses the is prefix, following JavaBeans naming, so there is no
         * getSET_TOP.
         */
        public boolean isSET_TOP() {
            return SET_TOP;
        }

        public void setSET_TOP(boolean SET_TOP) {
            this.SET_TOP = SET_TOP;
        }

        /**
         * REPLY_COUNT is text like total, so it must be parsed before any arithmetic.
         */
        public String getREPLY_COUNT() {
            return REPLY_COUNT;
        }

        public void setREPLY_COUNT(String REPLY_COUNT) {
            this.REPLY_COUNT = REPLY_COUNT;
        }
    }
}
