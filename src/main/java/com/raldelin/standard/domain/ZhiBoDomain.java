/*
 * Holds a paged course list: errCode, total, subtotal and a DataBean that wraps a list of
 * DtcourseBean rows, all behind plain accessors with no logic. It mirrors StudyZhiBoDomain, but
 * its rows carry ORDER_STATUS and a boolean COURSE_REQUIRED where that type has date-range,
 * WEBCAST_ID and LIVE_ROLE fields and a String COURSE_REQUIRED.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class ZhiBoDomain {

    private int errCode;
    private DataBean data;
    /**
     * total and subtotal are set separately and are never compared with the list size.
     */
    private int total;
    private int subtotal;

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

    public static class DataBean {
        /**
         * Null until setDtcourse; the list is stored by reference, so the caller and this object
         * share the same list.
         */
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() {
            return dtcourse;
        }

        public void setDtcourse(List<DtcourseBean> dtcourse) {
            this.dtcourse = dtcourse;
        }

        public static class DtcourseBean {

            /**
             * The ids are Strings, so "007" and "7" stay distinct values; no numeric normalization
             * happens.
             */
            private String GOODS_ID;
            private String COURSE_ID;
            private String GOODS_NAME;
            private String GOODS_TYPE;
            private String TYPE_NAME;
            private String GOODS_PICTURE;
            /**
             * Primitive boolean, unlike the String COURSE_REQUIRED in StudyZhiBoDomain rows; when
             * unset it reads false.
             */
            private boolean COURSE_REQUIRED;
            /**
             * Free text with no allowed values enforced.
             */
            private String ORDER_STATUS;

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(String GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getCOURSE_ID() {
                return COURSE_ID;
            }

            public void setCOURSE_ID(String COURSE_ID) {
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

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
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

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public void setORDER_STATUS(String ORDER_STATUS) {
                this.ORDER_STATUS = ORDER_STATUS;
            }
        }
    }
}
