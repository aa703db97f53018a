/*
 * Reply holding one course comment: a text code and message, then the star level, body and send
 * date, all as text.
 */
package com.raldelin.standard.domain;

/**
 * 用户对课程的第一次评论（oneComment 接口返回）
 */
public class StudyFirstCommentDomain {

    private String errCode;
    /**
     * The message is named errMsg here, not errDesc as in the other replies.
     */
    private String errMsg;
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 评论星级，整数文本，例如 "4"
         */
        private String EVALUATE_LEVEL;
        /**
         * 评论内容
         */
        private String EVALUATE_BODY;
        /**
         * 评论时间，例如 "2026/12/01 09:30:00"
         */
        private String EVALUATE_SEND_DATE;

        /**
         * Text; parse it to an int before using it as a number of stars.
         */
        public String getEVALUATE_LEVEL() {
            return EVALUATE_LEVEL;
        }

        public String getEVALUATE_BODY() {
            return EVALUATE_BODY;
        }

        public String getEVALUATE_SEND_DATE() {
            return EVALUATE_SEND_DATE;
        }
    }
}
