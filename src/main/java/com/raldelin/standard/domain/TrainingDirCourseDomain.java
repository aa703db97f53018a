/*
 * Directory reply nested twice: the outer data holds CurrentSort and an inner data list of course
 * entries. Each entry has ids, names, a link type and sort order, a required flag and begin and
 * end dates.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 培训课程目录（classResource）的返回：data.data为目录中的课程
 */
public class TrainingDirCourseDomain {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String CurrentSort;//classResourceByUser：用户可学到的环节序号
        private List<DataBean> data;

        public String getCurrentSort() {
            return CurrentSort;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String GOODS_ID;
            private String GOODS_PICTURE;
            private String GOODS_NAME;
            private String TYPE_NAME;
            private String LINK_TYPE;
            /**
             * Text, like CurrentSort. Compared as strings, "10" sorts before "9", so parse both to
             * int before comparing positions.
             */
            private String LINK_SORT;
            /**
             * Primitive boolean, so it reads false whenever it is not filled.
             */
            private boolean COURSE_REQUIRED;
            /**
             * Begin and end dates stay as received text; nothing here parses them.
             */
            private String BEGIN_DATE;
            private String END_DATE;
            /**
             * An int, while GOODS_ID in the same row is text.
             */
            private int COURSE_ID;

            public String getGOODS_ID() {
                return GOODS_ID;
            }

            public String getGOODS_PICTURE() {
                return GOODS_PICTURE;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public String getLINK_TYPE() {
                return LINK_TYPE;
            }

            public String getLINK_SORT() {
                return LINK_SORT;
            }

            public boolean isCOURSE_REQUIRED() {
                return COURSE_REQUIRED;
            }

            public String getBEGIN_DATE() {
                return BEGIN_DATE;
            }

            public String getEND_DATE() {
                return END_DATE;
            }

            public int getCOURSE_ID() {
                return COURSE_ID;
            }
        }
    }
}
