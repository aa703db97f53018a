/*
 * Holds one list-style result: an integer code, two integer counts and a list of DataBean entries,
 * each with ten typed fields. Every class is a plain mutable holder whose setters store what they
 * are given and whose getters hand back the same reference, with no checks. Unlike the entries in
 * the home result, each entry can only be built through its ten-argument constructor, so every
 * value must be known when the entry is made.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class HotTopPostsDomain {

    private int errCode;
    /**
     * total and subtotal are independent ints; nothing here ties either one to data.size(), so a
     * caller should not assume they match the list.
     */
    private int total;
    private int subtotal;
    /**
     * Null until setData runs; getData returns the stored list itself, so edits to it change this
     * object.
     */
    private List<DataBean> data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(int subtotal) {
        this.subtotal = subtotal;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int SEND_ID;
        private int USER_ID;
        private int TYPE_ID;
        private String SEND_NAME;
        private String SEND_BODY;
        private String SEND_SEND_DATE;
        private String REPLY_USER_NAME;
        private String REPLY_SEND_DATE;
        private boolean SET_TOP;
        private int REPLY_COUNT;

        /**
         * The only constructor, so DataBean has no no-argument constructor and new DataBean() does
         * not compile. Arguments are taken in field order, so swapping two adjacent ints such as
         * USER_ID and TYPE_ID still compiles but stores each value in the other's field.
         */
        public DataBean(int SEND_ID, int USER_ID, int TYPE_ID, String SEND_NAME, String SEND_BODY, String SEND_SEND_DATE, String REPLY_USER_NAME, String REPLY_SEND_DATE, boolean SET_TOP, int REPLY_COUNT) {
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

        public int getSEND_ID() {
            return SEND_ID;
        }

        public void setSEND_ID(int SEND_ID) {
            this.SEND_ID = SEND_ID;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getTYPE_ID() {
            return TYPE_ID;
        }

        public void setTYPE_ID(int TYPE_ID) {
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
         * Uses the is prefix because the field is a primitive boolean; it returns false for any
         * entry built or set with false.
         */
        public boolean isSET_TOP() {
            return SET_TOP;
        }

        public void setSET_TOP(boolean SET_TOP) {
            this.SET_TOP = SET_TOP;
        }

        public int getREPLY_COUNT() {
            return REPLY_COUNT;
        }

        public void setREPLY_COUNT(int REPLY_COUNT) {
            this.REPLY_COUNT = REPLY_COUNT;
        }


    }
}
