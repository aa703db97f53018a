package com.raldelin.standard.domain;

import java.io.Serializable;

/**
 * 我的消息
 *
 */
public class minenewsdomain implements Serializable, Comparable<minenewsdomain> {

    /**
     * Fixed version id for Java serialization. Changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 消息编号
     */
    private String MsgID;
    /**
     * 消息标题
     */
    private String MsgTitle;
    /**
     * 消息内容
     */
    private String MsgContent;
    /**
     * 消息类型
     */
    private String MsgType;
    /**
     * 消息日期
     */
    private String MsgDate;
    /**
     * 阅读状态
     */
    private String MsgState;

    private String SendUser;

    public String getMsgID() {
        return MsgID;
    }

    public void setMsgID(String msgID) {
        MsgID = msgID;
    }

    public String getMsgTitle() {
        return MsgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        MsgTitle = msgTitle;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String getMsgDate() {
        return MsgDate;
    }

    public void setMsgDate(String msgDate) {
        MsgDate = msgDate;
    }

    public String getMsgState() {
        return MsgState;
    }

    public void setMsgState(String msgState) {
        MsgState = msgState;
    }

    public String getSendUser() {
        return SendUser;
    }

    public void setSendUser(String sendUser) {
        SendUser = sendUser;
    }

    @Override
    public String toString() {
        // Includes every field, message content too, so logging the object writes out the full
        // text.
        return "minenewsdomain [MsgID=" + MsgID + ", MsgTitle=" + MsgTitle + ", MsgContent=" + MsgContent + ", MsgType=" + MsgType + ", MsgDate=" + MsgDate
                + ", MsgState=" + MsgState + ", SendUser=" + SendUser + "]";
    }

    // Unread messages ("false") compare as greater; the other object is not consulted.
    @Override
    public int compareTo(minenewsdomain another) {
        int index = 0;
        // getMsgState() is dereferenced directly, so a message whose state was never set throws
        // NullPointerException here. Only the exact string "false" gives 1; any other value, such
        // as "False" or "0", gives 0.
        if (getMsgState().equals("false"))
            index = 1;
        else
            index = 0;
        return index;
    }

}
