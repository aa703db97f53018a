/*
 * Reply to the course-record query: text codes, text counts and one page of order rows. Only the
 * row class has a constructor, so rows can be built directly as well as read from a reply.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 选课记录（choosenotes）的返回：data.dtcourse 为一页记录，subtotal 为本页条数
 */
public class PersonalChooseCourseRecordDomain {

    private String errCode;
    private String errDesc;
    private DataBean data;
    /**
     * Held as text, like subtotal, so callers parse it before doing any arithmetic or comparing it
     * with a list size.
     */
    private String total;
    private String subtotal;

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public DataBean getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public static class DataBean {
        private List<DtcourseBean> dtcourse;

        public List<DtcourseBean> getDtcourse() {
            return dtcourse;
        }

        /**
         * One order row: the two ids are ints, and the statuses, names and send date are text.
         */
        public static class DtcourseBean {
            private int ORDER_ID;
            private int GOODS_ID;
            private String GOODS_NAME;
            private String TYPE_NAME;
            /** 11 已报名，13 已通过，14 已拒绝 */
            private String ORDER_STATUS;
            /**
             * The send date is kept as received; nothing here parses or formats it.
             */
            private String ORDER_SEND_DATE;
            /** "1" 可撤销 */
            private String STATUS;

            /**
             * Assigns all seven fields in parameter order. Swapping the two int ids, or any two of
             * the string arguments, still compiles, so the order at call sites matters.
             */
            public DtcourseBean(int ORDER_ID, int GOODS_ID, String GOODS_NAME, String TYPE_NAME,
                                String ORDER_STATUS, String ORDER_SEND_DATE, String STATUS) {
                this.ORDER_ID = ORDER_ID;
                this.GOODS_ID = GOODS_ID;
                this.GOODS_NAME = GOODS_NAME;
                this.TYPE_NAME = TYPE_NAME;
                this.ORDER_STATUS = ORDER_STATUS;
                this.ORDER_SEND_DATE = ORDER_SEND_DATE;
                this.STATUS = STATUS;
            }

            public int getORDER_ID() {
                return ORDER_ID;
            }

            public int getGOODS_ID() {
                return GOODS_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public String getORDER_STATUS() {
                return ORDER_STATUS;
            }

            public String getORDER_SEND_DATE() {
                return ORDER_SEND_DATE;
            }

            public String getSTATUS() {
                return STATUS;
            }
        }
    }
}
