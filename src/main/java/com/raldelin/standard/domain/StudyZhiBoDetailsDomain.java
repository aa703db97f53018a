/*
 * Holds a single-record result: an integer error code and one DataBean of course fields, all read
 * and written through plain getters and setters with no validation, defaults or derived values.
 * errCode and data are set independently, so nothing stops a non-zero code from sitting next to a
 * filled DataBean or a null one. Every field keeps its Java default (0, false or null) until its
 * setter runs.
 */
package com.raldelin.standard.domain;

public class StudyZhiBoDetailsDomain {

    /**
     * Stays 0 until setErrCode is called, so an unset code and an explicit 0 look the same here.
     */
    private int errCode;
    /**
     * Null until setData runs; getData returns exactly the reference that was passed in, so
     * changes made through either reference are shared.
     */
    private DataBean data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it holds no reference to an outer instance and can be built alone
     * with new StudyZhiBoDetailsDomain.DataBean().
     */
    public static class DataBean {

        /**
         * COURSE_ID and COURSE_LENGTH are primitive ints, so an absent value reads as 0 rather
         * than null; the list rows in StudyZhiBoDomain keep COURSE_ID as a String instead.
         */
        private int COURSE_ID;
        private String GOODS_NAME;
        private String GOODS_TYPE;
        private String GOODS_PICTURE;
        /**
         * Primitive boolean exposed through an is-prefixed getter, following JavaBeans naming;
         * when unset it reads false.
         */
        private boolean COURSE_REQUIRED;
        /**
         * Dates and times are kept as raw Strings with no parsing or format check, so any text,
         * empty included, is stored unchanged.
         */
        private String GOODS_VALID_START;
        private String GOODS_VALID_END;
        private int COURSE_LENGTH;
        /**
         * Under JavaBeans decapitalization getWebcastID maps to the property webcastID, while
         * getCOURSE_ID keeps COURSE_ID because its first two letters are uppercase.
         */
        private String WebcastID;
        private String FACE_COURSE_TEACHER;
        private String FACE_COURSE_TIME;
        private String GOODS_BODY;
        private String COURSE_BENEFIT;
        private String COURSE_PROGRAM;
        private String GOODS_SEND_DATE;

        public int getCOURSE_ID() {
            return COURSE_ID;
        }

        public void setCOURSE_ID(int COURSE_ID) {
            this.COURSE_ID = COURSE_ID;
        }

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public void setGOODS_NAME(String GOODS_NAME) {
            this.GOODS_NAME = GOODS_NAME;
        }

        public String getGOODS_TYPE() {
            return GOODS_TYPE;
        }

        public void setGOODS_TYPE(String GOODS_TYPE) {
            this.GOODS_TYPE = GOODS_TYPE;
        }

        public String getGOODS_PICTURE() {
            return GOODS_PICTURE;
        }

        public void setGOODS_PICTURE(String GOODS_PICTURE) {
            this.GOODS_PICTURE = GOODS_PICTURE;
        }

        public boolean isCOURSE_REQUIRED() {
            return COURSE_REQUIRED;
        }

        public void setCOURSE_REQUIRED(boolean COURSE_REQUIRED) {
            this.COURSE_REQUIRED = COURSE_REQUIRED;
        }

        public String getGOODS_VALID_START() {
            return GOODS_VALID_START;
        }

        public void setGOODS_VALID_START(String GOODS_VALID_START) {
            this.GOODS_VALID_START = GOODS_VALID_START;
        }

        public String getGOODS_VALID_END() {
            return GOODS_VALID_END;
        }

        public void setGOODS_VALID_END(String GOODS_VALID_END) {
            this.GOODS_VALID_END = GOODS_VALID_END;
        }

        public int getCOURSE_LENGTH() {
            return COURSE_LENGTH;
        }

        public void setCOURSE_LENGTH(int COURSE_LENGTH) {
            this.COURSE_LENGTH = COURSE_LENGTH;
        }

        public String getWebcastID() {
            return WebcastID;
        }

        public void setWebcastID(String WebcastID) {
            this.WebcastID = WebcastID;
        }

        public String getFACE_COURSE_TEACHER() {
            return FACE_COURSE_TEACHER;
        }

        public void setFACE_COURSE_TEACHER(String FACE_COURSE_TEACHER) {
            this.FACE_COURSE_TEACHER = FACE_COURSE_TEACHER;
        }

        public String getFACE_COURSE_TIME() {
            return FACE_COURSE_TIME;
        }

        public void setFACE_COURSE_TIME(String FACE_COURSE_TIME) {
            this.FACE_COURSE_TIME = FACE_COURSE_TIME;
        }

        public String getGOODS_BODY() {
            return GOODS_BODY;
        }

        public void setGOODS_BODY(String GOODS_BODY) {
            this.GOODS_BODY = GOODS_BODY;
        }

        public String getCOURSE_BENEFIT() {
            return COURSE_BENEFIT;
        }

        public void setCOURSE_BENEFIT(String COURSE_BENEFIT) {
            this.COURSE_BENEFIT = COURSE_BENEFIT;
        }

        public String getCOURSE_PROGRAM() {
            return COURSE_PROGRAM;
        }

        public void setCOURSE_PROGRAM(String COURSE_PROGRAM) {
            this.COURSE_PROGRAM = COURSE_PROGRAM;
        }

        public String getGOODS_SEND_DATE() {
            return GOODS_SEND_DATE;
        }

        public void setGOODS_SEND_DATE(String GOODS_SEND_DATE) {
            this.GOODS_SEND_DATE = GOODS_SEND_DATE;
        }
    }
}
