/*
 * Read-only errCode and errDesc pair for the password-change reply, both text, with no setters.
 */
package com.raldelin.standard.domain;

/**
 * 修改密码（ReviseUrsePwd）的返回
 */
public class PersonalSettingChangePassDomain {

    private String errCode;
    private String errDesc;

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
