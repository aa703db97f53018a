/*
 * Course-list reply: an int errCode, a text subtotal and a list of course rows whose fields are
 * all text.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 我的课程列表（studyList，在线课程和面授课程）的返回数据。subtotal 是本页条数，以文字给出。
 */
public class StudyCourseDomain {
    private int errCode;
    /**
     * Text, so "10" must be parsed with Integer.parseInt before it can be compared with the size
     * of dtcourse.
     */
    private String subtotal;
    private DataBean data;

    public int getErrCode() { return errCode; }
    public String getSubtotal() { return subtotal; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() { return dtcourse; }

        public static class DtcourseBean {
            private String GOODS_ID;
            private String COURSE_ID;
            private String GOODS_PICTURE;
            /**
             * Text here, while the training directory holds its required flag as a boolean.
             */
            private String COURSE_REQUIRED;
            private String GOODS_NAME;
            private String GOODS_TYPE;
            /** 在线课程的学习进度，0 到 1 的小数 */
            private String Ratio;
            private String GOODS_VALID_END;
            /** 考核结果 */
            private String Examine;

            public String getGOODS_ID() { return GOODS_ID; }
            public String getCOURSE_ID() { return COURSE_ID; }
            public String getGOODS_PICTURE() { return GOODS_PICTURE; }
            public String getCOURSE_REQUIRED() { return COURSE_REQUIRED; }
            public String getGOODS_NAME() { return GOODS_NAME; }
            public String getGOODS_TYPE() { return GOODS_TYPE; }
            /**
             * To show the ratio on a 0 to 100 scale such as RoundProgressBar's, parse it and
             * multiply by 100: "0.35" becomes 35.
             */
            public String getRatio() { return Ratio; }
            public String getGOODS_VALID_END() { return GOODS_VALID_END; }
            public String getExamine() { return Examine; }
        }
    }
}
