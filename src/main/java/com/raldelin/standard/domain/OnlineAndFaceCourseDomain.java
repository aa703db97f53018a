/*
 * Holds one result: errCode and errDesc strings, total and subtotal count strings, and a DataBean
 * wrapping a list of DtcourseBean records. Each class stores values in mutable fields exposed by
 * get/set pairs, with no checks or derived values. Every field starts null or 0 until set, so
 * callers reaching a record go through getData().getDtcourse() and must handle null at each step.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class OnlineAndFaceCourseDomain {

    private String errCode;
    private String errDesc;
    private DataBean data;
    /**
     * total and subtotal are text and must be parsed before comparing: Integer.parseInt("12")
     * gives 12, and null makes it throw NumberFormatException.
     */
    private String total;
    private String subtotal;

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

    public static class DataBean {
        /**
         * The getter hands back this exact list, not a copy; it is null until setDtcourse is
         * called.
         */
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() {
            return dtcourse;
        }

        public void setDtcourse(List<DtcourseBean> dtcourse) {
            this.dtcourse = dtcourse;
        }

        /**
         * Relies on the implicit no-argument constructor, so each record is filled one setter at a
         * time.
         */
        public static class DtcourseBean {

            /**
             * GOODS_ID and COURSE_ID are ints that read as 0 when never set, so a 0 cannot be told
             * apart from an id that was never supplied.
             */
            private int GOODS_ID;
            private int COURSE_ID;
            private String GOODS_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            private String TYPE_NAME;
            /**
             * COURSE_REQUIRED and ORDER_STATUS are stored as free text; nothing restricts them to
             * a fixed set of values.
             */
            private String COURSE_REQUIRED;
            private String ORDER_STATUS;

            public int getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(int GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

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

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            public String getCOURSE_REQUIRED() {
                return COURSE_REQUIRED;
            }

            public void setCOURSE_REQUIRED(String COURSE_REQUIRED) {
                this.COURSE_REQUIRED = COURSE_REQUIRED;
            }

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(String ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }
        }
    }
}
