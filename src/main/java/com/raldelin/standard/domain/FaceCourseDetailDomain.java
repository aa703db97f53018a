/*
 * Holds one response shape for a single course record: two strings named errCode and errDesc plus
 * a DataBean payload. Both classes rely on the implicit no-argument constructor and are filled
 * only through setters, so every field stays null until its setter runs. DataBean stores
 * twenty-one String values, twenty with upper-case underscore names and one mixed-case Mode. None
 * is parsed, trimmed or checked, so callers must convert and validate values themselves. Neither
 * class implements Serializable or overrides toString, equals or hashCode, so two holders with the
 * same values are not equal.
 */
package com.raldelin.standard.domain;

public class FaceCourseDetailDomain {

    private String errCode;
    private String errDesc;
    /**
     * Null until setData is called, so any chain through getData needs a null check first.
     */
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so instances exist without an outer object and can be passed around on
     * their own.
     */
    public static class DataBean {

        private String COURSE_ID;
        private String GOODS_NAME;
        private String GOODS_PICTURE;
        private String GOODS_TYPE;
        private String COURSE_REQUIRED;
        private String COURSE_POINT;
        /**
         * Count-, length- and point-named values such as this one are Strings, so any arithmetic
         * use must parse them and handle text that is empty or not a number.
         */
        private String COURSE_LENGTH;
        private String FACE_COURSE_APPLY_COUNT;
        private String COURSE_STANDARD_MODE;
        private String FACE_COURSE_HOST;
        private String FACE_COURSE_TEACHER;
        private String FACE_COURSE_TIME;
        private String FACE_COURSE_SITE;
        /**
         * The validity start and end are two separate Strings; nothing here checks that both are
         * present or that one comes before the other.
         */
        private String GOODS_VALID_START;
        private String GOODS_VALID_END;
        private String ORDER_STATUS;
        /**
         * Stored exactly as given, like every other field, with no length limit, trimming or
         * escaping.
         */
        private String GOODS_BODY;
        private String COURSE_TARGET;
        private String COURSE_BENEFIT;
        private String COURSE_PROGRAM;
        /**
         * The only field not in upper case; its accessors are getMode and setMode, so code looking
         * for an upper-case accessor name will not find one.
         */
        private String Mode;

        public String getCOURSE_ID() {
            return COURSE_ID;
        }

        /**
         * Each setter takes a parameter with the field's exact name, so this. is needed for the
         * value to reach the field; this holds for every setter in DataBean.
         */
        public void setCOURSE_ID(String COURSE_ID) {
            this.COURSE_ID = COURSE_ID;
        }

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public void setGOODS_NAME(String GOODS_NAME) {
            this.GOODS_NAME = GOODS_NAME;
        }

        public String getGOODS_PICTURE() {
            return GOODS_PICTURE;
        }

        public void setGOODS_PICTURE(String GOODS_PICTURE) {
            this.GOODS_PICTURE = GOODS_PICTURE;
        }

        public String getGOODS_TYPE() {
            return GOODS_TYPE;
        }

        public void setGOODS_TYPE(String GOODS_TYPE) {
            this.GOODS_TYPE = GOODS_TYPE;
        }

        public String getCOURSE_REQUIRED() {
            return COURSE_REQUIRED;
        }

        public void setCOURSE_REQUIRED(String COURSE_REQUIRED) {
            this.COURSE_REQUIRED = COURSE_REQUIRED;
        }

        public String getCOURSE_POINT() {
            return COURSE_POINT;
        }

        public void setCOURSE_POINT(String COURSE_POINT) {
            this.COURSE_POINT = COURSE_POINT;
        }

        public String getCOURSE_LENGTH() {
            return COURSE_LENGTH;
        }

        public void setCOURSE_LENGTH(String COURSE_LENGTH) {
            this.COURSE_LENGTH = COURSE_LENGTH;
        }

        public String getFACE_COURSE_APPLY_COUNT() {
            return FACE_COURSE_APPLY_COUNT;
        }

        public void setFACE_COURSE_APPLY_COUNT(String FACE_COURSE_APPLY_COUNT) {
            this.FACE_COURSE_APPLY_COUNT = FACE_COURSE_APPLY_COUNT;
        }

        public String getCOURSE_STANDARD_MODE() {
            return COURSE_STANDARD_MODE;
        }

        public void setCOURSE_STANDARD_MODE(String COURSE_STANDARD_MODE) {
            this.COURSE_STANDARD_MODE = COURSE_STANDARD_MODE;
        }

        public String getFACE_COURSE_HOST() {
            return FACE_COURSE_HOST;
        }

        public void setFACE_COURSE_HOST(String FACE_COURSE_HOST) {
            this.FACE_COURSE_HOST = FACE_COURSE_HOST;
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

        public String getFACE_COURSE_SITE() {
            return FACE_COURSE_SITE;
        }

        public void setFACE_COURSE_SITE(String FACE_COURSE_SITE) {
            this.FACE_COURSE_SITE = FACE_COURSE_SITE;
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

        public String getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public void setORDER_STATUS(String ORDER_STATUS) {
            this.ORDER_STATUS = ORDER_STATUS;
        }

        public String getGOODS_BODY() {
            return GOODS_BODY;
        }

        public void setGOODS_BODY(String GOODS_BODY) {
            this.GOODS_BODY = GOODS_BODY;
        }

        public String getCOURSE_TARGET() {
            return COURSE_TARGET;
        }

        public void setCOURSE_TARGET(String COURSE_TARGET) {
            this.COURSE_TARGET = COURSE_TARGET;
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

        public String getMode() {
            return Mode;
        }

        public void setMode(String Mode) {
            this.Mode = Mode;
        }
    }
}
