/*
 * Training-list reply. errCode and subtotal are both ints here, while StudyCourseDomain keeps
 * subtotal as text.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 我的课程列表（studyList，培训课程）的返回数据。subtotal 是本页条数。
 */
public class StudyTrainDomain {
    private int errCode;
    private int subtotal;
    private DataBean data;

    public int getErrCode() { return errCode; }
    public int getSubtotal() { return subtotal; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() { return dtcourse; }

        public static class DtcourseBean {
            /** 是否按轨迹顺序学习 */
            private Boolean ENABLE_PATH;
            private String COURSE_ID;
            private String GOODS_ID;
            private String GOODS_PICTURE;
            private String GOODS_NAME;
            private String GOODS_TYPE;
            /** 培训包含的课程数 */
            private String RESOURCE_COUNT;

            /**
             * Returns the Boolean wrapper, which can be null; unboxing null into a boolean throws
             * NullPointerException.
             */
            public Boolean getENABLE_PATH() { return ENABLE_PATH; }
            public String getCOURSE_ID() { return COURSE_ID; }
            public String getGOODS_ID() { return GOODS_ID; }
            public String getGOODS_PICTURE() { return GOODS_PICTURE; }
            public String getGOODS_NAME() { return GOODS_NAME; }
            public String getGOODS_TYPE() { return GOODS_TYPE; }
            public String getRESOURCE_COUNT() { return RESOURCE_COUNT; }
        }
    }
}
