/*
 * Read-only reply with no setters or constructor; errCode is text, not a number.
 */
package com.raldelin.standard.domain;

/**
 * 报名课程（EnrollCourse）的返回：errCode为"0"时报名成功，否则errDesc为服务器给出的原因
 */
public class CourseBaomingDomain {

    private String errCode;
    private String errDesc;

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
