/*
 * Carries one exam paper: a String error code and description, a String named more, and a DataBean
 * whose dtInfo list holds one DtInfoBean per question entry. Each question record mixes ints, a
 * double and Strings, all supplied through one eleven-argument constructor and adjustable by
 * setters afterwards. Nothing is computed or validated, and values come back exactly as stored.
 */
package com.raldelin.standard.domain;

import java.util.List;

/**
 * 获取具体考试试卷
 */
public class ExamPaperDomain {

    /**
     * A String, so it is null when unset rather than 0.
     */
    private String errCode;
    private String errDesc;
    private DataBean data;
    /**
     * An independent free-form String. Nothing in this class reads or interprets it.
     */
    private String more;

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

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public static class DataBean {
        /**
         * Null until setDtInfo runs, and getDtInfo returns that same list reference.
         */
        private List<com.raldelin.standard.domain.ExamPaperDomain.DataBean.DtInfoBean> dtInfo;

        public List<DtInfoBean> getDtInfo() {
            return dtInfo;
        }

        public void setDtInfo(List<DtInfoBean> dtInfo) {
            this.dtInfo = dtInfo;
        }

        public static class DtInfoBean {

            private int TypeId;
            private int QId;
            private String QTitle;
            private int EId;
            /**
             * Stored as a double, so fractional values such as 2.5 are kept. It is the only
             * floating-point field in the record.
             */
            private double Point;
            private String QBody;
            /**
             * This int is stored separately from QAnswer, and nothing here keeps the two
             * consistent.
             */
            private int QAnswerCount;
            private String QAnswer;
            private String QMark;
            private String QAnswerKey;
            /**
             * This field begins lowercase, and its accessors are getExamKey and setExamKey.
             */
            private String examKey;

            /**
             * Argument order matters here. TypeId, QId and EId are all ints, and several Strings
             * sit side by side, so swapping QId with EId or QAnswer with QMark compiles but fills
             * the wrong fields. Because this constructor is declared, no no-arg constructor
             * exists.
             */
            public DtInfoBean(int TypeId,int QId,String QTitle,int EId,double Point,
                              String QBody,int QAnswerCount,String QAnswer,String QMark,
                              String QAnswerKey,String examKey){
                this.TypeId = TypeId;
                this.QId = QId;
                this.QTitle = QTitle;
                this.EId = EId;
                this.Point = Point;
                this.QBody = QBody;
                this.QAnswerCount = QAnswerCount;
                this.QAnswer = QAnswer;
                this.QMark = QMark;
                this.QAnswerKey = QAnswerKey;
                this.examKey = examKey;
            }

            public int getTypeId() {
                return TypeId;
            }

            public void setTypeId(int TypeId) {
                this.TypeId = TypeId;
            }

            public int getQId() {
                return QId;
            }

            public void setQId(int QId) {
                this.QId = QId;
            }

            public String getQTitle() {
                return QTitle;
            }

            public void setQTitle(String QTitle) {
                this.QTitle = QTitle;
            }

            public int getEId() {
                return EId;
            }

            public void setEId(int EId) {
                this.EId = EId;
            }

            public double getPoint() {
                return Point;
            }

            public void setPoint(double Point) {
                this.Point = Point;
            }

            public String getQBody() {
                return QBody;
            }

            public void setQBody(String QBody) {
                this.QBody = QBody;
            }

            public int getQAnswerCount() {
                return QAnswerCount;
            }

            public void setQAnswerCount(int QAnswerCount) {
                this.QAnswerCount = QAnswerCount;
            }

            public String getQAnswer() {
                return QAnswer;
            }

            public void setQAnswer(String QAnswer) {
                this.QAnswer = QAnswer;
            }

            public String getQMark() {
                return QMark;
            }

            public void setQMark(String QMark) {
                this.QMark = QMark;
            }

            public String getQAnswerKey() {
                return QAnswerKey;
            }

            public void setQAnswerKey(String QAnswerKey) {
                this.QAnswerKey = QAnswerKey;
            }

            public String getExamKey() {
                return examKey;
            }

            public void setExamKey(String examKey) {
                this.examKey = examKey;
            }
        }
    }
}
