/*
 * A concrete ordinary chat message that adds nothing to its base message class.
 */
package com.raldelin.standard.view;

import com.gensee.chat.msg.AbsChatMessage;

/**
 * 普通聊天信息类
 */

public class PublicChatMessage extends AbsChatMessage {
    public PublicChatMessage(){
        super();
    }
}
