/*
 * Read-only training-course detail whose fields sit in one nested data object. The course id and
 * resource count are ints, the flag is a primitive boolean, and the rest is text.
 */
package com.raldelin.standard.domain;

/**
 * 培训课程详情（coursenet、CourseNetDetails，courseType为3）的返回：resCount为培训目录中的课程数，
 * ENABLE_PATH为是否启用学习路径
 */
public class TrainCourseDomain {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Numeric here, while several other replies carry COURSE_ID as text, so it needs
         * converting before being passed as a string.
         */
        private int COURSE_ID;
        private String GOODS_NAME;
        private String GOODS_PICTURE;
        private int resCount;
        private String ORDER_STATUS;
        /**
         * A primitive boolean reads false whenever it is not filled, unlike the nullable Boolean
         * in StudyTrainDomain.
         */
        private boolean ENABLE_PATH;
        private String GOODS_SEND_DATE;
        private String PROJECT_MARK;
        private String TYPE_NAME;

        public int getCOURSE_ID() {
            return COURSE_ID;
        }

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public String getGOODS_PICTURE() {
            return GOODS_PICTURE;
        }

        public int getResCount() {
            return resCount;
        }

        public String getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public boolean isENABLE_PATH() {
            return ENABLE_PATH;
        }

        public String getGOODS_SEND_DATE() {
            return GOODS_SEND_DATE;
        }

        public String getPROJECT_MARK() {
            return PROJECT_MARK;
        }

        public String getTYPE_NAME() {
            return TYPE_NAME;
        }
    }
}
