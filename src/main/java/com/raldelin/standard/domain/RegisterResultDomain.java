/*
 * Read-only errCode and errDesc pair, both text, with no setters.
 */
package com.raldelin.standard.domain;

/**
 * 注册接口（servletName=Register）的返回：errCode 为 "0" 表示注册成功，否则显示 errDesc。
 */
public class RegisterResultDomain {

    private String errCode;
    private String errDesc;

    public String getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }
}
