/*
 * Holds one course Q&A response: an int error code plus a list of DataBean records. Each record
 * carries a question's id, title, body and send date, and the poster's name fields and picture
 * value. The outer object and each record are plain mutable holders with no checks, and every
 * getter returns exactly what the matching setter or constructor stored.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 课程问答
 */
public class CourseAnswerDetailDomain {

    /**
     * This is a primitive int, so it reads 0 until setErrCode is called.
     */
    private int errCode;
    /**
     * Stays null until setData is called. setData keeps the caller's list reference, so later
     * changes to that list show through getData.
     */
    private List<DataBean> data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int QA_ID;
        private String QA_NAME;
        private String QA_BODY;
        private String QA_SEND_DATE;
        private String USER_NAME;
        private String USER_CNNAME;
        private String USER_PIC;

        /**
         * Declaring this seven-argument constructor means Java supplies no no-arg one. Six of the
         * parameters are Strings, so swapping two of them, say QA_NAME and QA_BODY, still compiles
         * and silently stores them in the wrong fields.
         */
        public DataBean(int QA_ID, String QA_NAME, String QA_BODY, String QA_SEND_DATE,String USER_NAME,String USER_CNNAME,String USER_PIC){
            this.QA_ID = QA_ID;
            this.QA_NAME = QA_NAME;
            this.QA_BODY = QA_BODY;
            this.QA_SEND_DATE = QA_SEND_DATE;
            this.USER_NAME = USER_NAME;
            this.USER_CNNAME = USER_CNNAME;
            this.USER_PIC = USER_PIC;
        }

        public int getQA_ID() {
            return QA_ID;
        }

        public void setQA_ID(int QA_ID) {
            this.QA_ID = QA_ID;
        }

        public String getQA_NAME() {
            return QA_NAME;
        }

        public void setQA_NAME(String QA_NAME) {
            this.QA_NAME = QA_NAME;
        }

        public String getQA_BODY() {
            return QA_BODY;
        }

        public void setQA_BODY(String QA_BODY) {
            this.QA_BODY = QA_BODY;
        }

        public String getQA_SEND_DATE() {
            return QA_SEND_DATE;
        }

        public void setQA_SEND_DATE(String QA_SEND_DATE) {
            this.QA_SEND_DATE = QA_SEND_DATE;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getUSER_CNNAME() {
            return USER_CNNAME;
        }

        public void setUSER_CNNAME(String USER_CNNAME) {
            this.USER_CNNAME = USER_CNNAME;
        }

        public String getUSER_PIC() {
            return USER_PIC;
        }

        public void setUSER_PIC(String USER_PIC) {
            this.USER_PIC = USER_PIC;
        }
    }
}
