/*
 * Training-list reply: an int subtotal and rows whose course id is an int while every other field
 * is text.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 培训课程列表（CourseType、coursename，courseType为3）的返回：subtotal为本页条数
 */
public class TrainDomain {

    private int subtotal;
    private DataBean data;

    public int getSubtotal() {
        return subtotal;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() {
            return dtcourse;
        }

        public static class DtcourseBean {
            /**
             * The course id is an int. TrainingCourseDetailActivity reads courseId with
             * getStringExtra, which returns null for an int extra, so convert it to a String
             * before putting it in an intent.
             */
            private int COURSE_ID;
            private String GOODS_ID;
            private String GOODS_NAME;
            private String GOODS_TYPE;
            private String GOODS_PICTURE;
            private String TYPE_NAME;
            private String ORDER_STATUS;

            public int getCOURSE_ID() {
                return COURSE_ID;
            }

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public String getGOODS_TYPE() {
                return GOODS_TYPE;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }
        }
    }
}
