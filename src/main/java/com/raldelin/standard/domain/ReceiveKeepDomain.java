/*
 * Exam-submission reply. errDesc has no getter, so only the code and the score can be read, and
 * the score is text.
 */
package com.raldelin.standard.domain;

/**
 * 交卷（ReceiveKeep）的返回：errCode 为 "0" 时交卷成功，pointe 为服务器按答案算出的得分。
 */
public class ReceiveKeepDomain {

    private String errCode;
    private String errDesc;
    private String pointe;

    public String getErrCode() {
        return errCode;
    }

    public String getPointe() {
        return pointe;
    }
}
