/*
 * Keeps chat messages in arrival order under the instance lock and passes each new one to a single
 * listener. addMsg takes the listener under the lock but calls it outside, so a callback can call
 * back into this object without blocking other threads on the lock.
 */
package com.raldelin.standard.view;

import com.gensee.chat.msg.AbsChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天管理基类：按收到的先后保存一类聊天信息，有新信息时通知界面。
 */
public class ChatManager {

    /**
     * 新信息回调（在加入信息的线程上调用）
     */
    public interface OnChatMsgListener {
        void onNewMsg(AbsChatMessage msg);
    }

    private final List<AbsChatMessage> msgList = new ArrayList<>();
    private OnChatMsgListener listener;

    public void addMsg(AbsChatMessage msg) {
        OnChatMsgListener l;
        synchronized (this) {
            msgList.add(msg);
            l = listener;
        }
        if (l != null) {
            l.onNewMsg(msg);
        }
    }

    /**
     * 全部信息（副本）
     */
    public synchronized List<AbsChatMessage> getMsgList() {
        // Returns a copy, so callers can iterate while other threads keep adding.
        return new ArrayList<>(msgList);
    }

    /**
     * Clearing does not notify the listener.
     */
    public synchronized void clear() {
        msgList.clear();
    }

    public synchronized void setOnChatMsgListener(OnChatMsgListener listener) {
        // Only one listener is kept; null stops notifications.
        this.listener = listener;
    }
}
