/*
 * Wraps a courseware listing: an int error code, two int counters named total and subtotal, and a
 * list of DataBean records that each store nine String fields. The counters and the list are set
 * independently, so nothing ties total or subtotal to data.size(), and a caller must not assume
 * they match. Each record is filled once through its constructor and can then be changed field by
 * field through setters.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 课件
 */
public class CoursewareListDomain {

    /**
     * Defaults to 0 when unset, as a primitive int.
     */
    private int errCode;
    /**
     * Kept apart from the list. For example, setTotal(40) followed by setData on a 10-element list
     * leaves getTotal() at 40 and the list size at 10.
     */
    private int total;
    private int subtotal;
    /**
     * Null until setData runs. The list reference is kept as passed and handed back as-is by
     * getData.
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

        private String COURSEWARE_ID;
        private String COURSEWARE_KEY;
        private String COURSEWARE_CODE;
        private String COURSEWARE_TYPE;
        private String COURSEWARE_NAME;
        private String COURSEWARE_TEACHER;
        /**
         * Held as a String like every other record field, so any arithmetic on it needs parsing by
         * the caller.
         */
        private String LINK_LENGTH;
        /**
         * This is the only record field with a mixed-case name, and its accessors are getRatio and
         * setRatio.
         */
        private String Ratio;
        private String COURSEWARE_FILE_URL;

        /**
         * All nine parameters are Strings, so an argument placed in the wrong position compiles
         * and lands in the wrong field. Because this constructor is declared, Java provides no
         * no-arg constructor for DataBean.
         */
        public DataBean(String COURSEWARE_ID,String COURSEWARE_KEY,String COURSEWARE_CODE,String COURSEWARE_TYPE,String COURSEWARE_NAME,String COURSEWARE_TEACHER,String LINK_LENGTH,String Ratio,String COURSEWARE_FILE_URL){
            this.COURSEWARE_ID = COURSEWARE_ID;
            this.COURSEWARE_KEY = COURSEWARE_KEY;
            this.COURSEWARE_CODE = COURSEWARE_CODE;
            this.COURSEWARE_TYPE = COURSEWARE_TYPE;
            this.COURSEWARE_NAME = COURSEWARE_NAME;
            this.COURSEWARE_TEACHER = COURSEWARE_TEACHER;
            this.LINK_LENGTH = LINK_LENGTH;
            this.Ratio = Ratio;
            this.COURSEWARE_FILE_URL = COURSEWARE_FILE_URL;
        }

        public String getCOURSEWARE_ID() {
            return COURSEWARE_ID;
        }

        public void setCOURSEWARE_ID(String COURSEWARE_ID) {
            this.COURSEWARE_ID = COURSEWARE_ID;
        }

        public String getCOURSEWARE_KEY() {
            return COURSEWARE_KEY;
        }

        public void setCOURSEWARE_KEY(String COURSEWARE_KEY) {
            this.COURSEWARE_KEY = COURSEWARE_KEY;
        }

        public String getCOURSEWARE_CODE() {
            return COURSEWARE_CODE;
        }

        public void setCOURSEWARE_CODE(String COURSEWARE_CODE) {
            this.COURSEWARE_CODE = COURSEWARE_CODE;
        }

        public String getCOURSEWARE_TYPE() {
            return COURSEWARE_TYPE;
        }

        public void setCOURSEWARE_TYPE(String COURSEWARE_TYPE) {
            this.COURSEWARE_TYPE = COURSEWARE_TYPE;
        }

        public String getCOURSEWARE_NAME() {
            return COURSEWARE_NAME;
        }

        public void setCOURSEWARE_NAME(String COURSEWARE_NAME) {
            this.COURSEWARE_NAME = COURSEWARE_NAME;
        }

        public String getCOURSEWARE_TEACHER() {
            return COURSEWARE_TEACHER;
        }

        public void setCOURSEWARE_TEACHER(String COURSEWARE_TEACHER) {
            this.COURSEWARE_TEACHER = COURSEWARE_TEACHER;
        }

        public String getLINK_LENGTH() {
            return LINK_LENGTH;
        }

        public void setLINK_LENGTH(String LINK_LENGTH) {
            this.LINK_LENGTH = LINK_LENGTH;
        }

        public String getRatio() {
            return Ratio;
        }

        public void setRatio(String Ratio) {
            this.Ratio = Ratio;
        }

        /**
         * Returns the stored String unchanged; no URL parsing or checking happens here.
         */
        public String getCOURSEWARE_FILE_URL() {
            return COURSEWARE_FILE_URL;
        }

        public void setCOURSEWARE_FILE_URL(String COURSEWARE_FILE_URL) {
            this.COURSEWARE_FILE_URL = COURSEWARE_FILE_URL;
        }
    }
}
