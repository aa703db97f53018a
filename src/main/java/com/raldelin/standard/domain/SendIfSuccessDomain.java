/*
 * Holds only the reply's description text; no result code is kept.
 */
package com.raldelin.standard.domain;

/**
 * 发帖结果（ForumSubmitPost）：SendPortActivity 关闭页面后提示 errDesc。
 */
public class SendIfSuccessDomain {

    private String errDesc;

    public String getErrDesc() {
        return errDesc;
    }
}
