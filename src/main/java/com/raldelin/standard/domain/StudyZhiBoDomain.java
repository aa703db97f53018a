/*
 * Holds a paged list result: errCode, the total and subtotal counts, and a DataBean that wraps a
 * list of DtcourseBean rows. Values go in through setters and come out through getters with no
 * logic, so total, subtotal and the list length are never checked against each other. Every
 * DtcourseBean field is a String, including the ids and the required flag.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class StudyZhiBoDomain {

    /**
     * 0 until set; nothing in this class reads or interprets it.
     */
    private int errCode;
    private DataBean data;
    /**
     * total and subtotal are independent ints; neither is derived from dtcourse.size(), so each
     * must be set explicitly.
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
         * Null until setDtcourse runs; the list is stored by reference and not copied, so later
         * adds or removes on the caller's list show up through getDtcourse.
         */
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() {
            return dtcourse;
        }

        public void setDtcourse(List<DtcourseBean> dtcourse) {
            this.dtcourse = dtcourse;
        }

        /**
         * Static nested class that can be created as StudyZhiBoDomain.DataBean.DtcourseBean
         * without any outer instances.
         */
        public static class DtcourseBean {

            /**
             * COURSE_ID is a String here but an int in StudyZhiBoDetailsDomain.DataBean, so moving
             * a value between them needs conversion; for example Integer.parseInt("12") gives 12,
             * and it throws NumberFormatException on null or non-numeric text.
             */
            private String COURSE_ID;
            private String GOODS_ID;
            private String GOODS_NAME;
            private String TYPE_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            /**
             * A String here, not a boolean as in the detail types, so any true or false reading is
             * left to the caller, and an unset value is null rather than false.
             */
            private String COURSE_REQUIRED;
            private String GOODS_VALID_START;
            private String GOODS_VALID_END;
            /**
             * Spelled WEBCAST_ID, which gives getWEBCAST_ID, whereas StudyZhiBoDetailsDomain names
             * the same idea WebcastID with getWebcastID.
             */
            private String WEBCAST_ID;
            private String LIVE_ROLE;

            public String getCOURSE_ID() {
                return COURSE_ID;
            }

            public void setCOURSE_ID(String COURSE_ID) {
                this.COURSE_ID = COURSE_ID;
            }

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public void setGOODS_ID(String GOODS_ID) {
                this.GOODS_ID = GOODS_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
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

            public String getCOURSE_REQUIRED() {
                return COURSE_REQUIRED;
            }

            public void setCOURSE_REQUIRED(String COURSE_REQUIRED) {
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

            public String getWEBCAST_ID() {
                return WEBCAST_ID;
            }

            public void setWEBCAST_ID(String WEBCAST_ID) {
                this.WEBCAST_ID = WEBCAST_ID;
            }

            public String getLIVE_ROLE() {
                return LIVE_ROLE;
            }

            public void setLIVE_ROLE(String LIVE_ROLE) {
                this.LIVE_ROLE = LIVE_ROLE;
            }
        }
    }
}
