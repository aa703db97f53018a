/*
 * Read-only errCode and errDesc pair for the rescind reply, both text, with no setters.
 */
package com.raldelin.standard.domain;

/**
 * 撤销选课（RescindCourse）的返回
 */
public class PersonalChooseCourseRecordRescindDomain {

    private String errCode;
    private String errDesc;

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
