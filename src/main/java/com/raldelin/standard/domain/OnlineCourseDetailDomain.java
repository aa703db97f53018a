/*
 * Holds a single detail record: errCode and errDesc strings and one DataBean whose fourteen String
 * fields each have a get/set pair. Every value, including ones that look numeric or date-like, is
 * stored as text exactly as set, with no parsing, checks or link between fields, and all start
 * null. Unlike OnlineAndFaceCourseDomain, data here is one DataBean rather than a wrapper around a
 * list.
 */
package com.raldelin.standard.domain;

public class OnlineCourseDetailDomain {

    private String errCode;
    private String errDesc;
    /**
     * getData returns null until setData is called, so a chained read such as
     * getData().getGOODS_NAME() needs a null check first.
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

    public static class DataBean {

        private String GOODS_NAME;
        private String GOODS_TYPE;
        private String COURSE_REQUIRED;
        /**
         * COURSE_POINT and COURSE_LENGTH are text, so arithmetic needs parsing first:
         * Double.parseDouble("1.5") gives 1.5, and null or non-numeric text makes the parse throw.
         */
        private String COURSE_POINT;
        private String COURSE_LENGTH;
        private String COURSE_STANDARD_MODE;
        /**
         * GOODS_VALID_START and GOODS_VALID_END are independent strings. Nothing checks that the
         * start comes before the end or that either is a valid date, and comparing them as strings
         * orders by characters, not by time.
         */
        private String GOODS_VALID_START;
        private String GOODS_VALID_END;
        private String ORDER_STATUS;
        /**
         * GOODS_BODY and the COURSE_ text fields hold whatever string is set, with no length
         * limit, trimming or escaping applied here.
         */
        private String GOODS_BODY;
        private String COURSE_TARGET;
        private String COURSE_BENEFIT;
        private String COURSE_PROGRAM;
        /**
         * Mode is the only field here whose name is not all upper-case; its accessors are getMode
         * and setMode, and setMode uses this because parameter and field share the same name.
         */
        private String Mode;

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

        public String getCOURSE_STANDARD_MODE() {
            return COURSE_STANDARD_MODE;
        }

        public void setCOURSE_STANDARD_MODE(String COURSE_STANDARD_MODE) {
            this.COURSE_STANDARD_MODE = COURSE_STANDARD_MODE;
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
