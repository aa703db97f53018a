/*
 * Provides one lazily created shared chat manager for ordinary chat.
 */
package com.raldelin.standard.view;

/**
 * 普通聊天管理类
 */
public class PublicChatManager extends ChatManager {

    private static PublicChatManager publicChatManager = null;

    public static PublicChatManager getIns() {
        // Locking on the class keeps concurrent first calls from creating two instances.
        synchronized (PublicChatManager.class) {
            if (null == publicChatManager) {
                publicChatManager = new PublicChatManager();
            }
        }

        return publicChatManager;
    }
}
