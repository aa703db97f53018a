// Stand-in for the live SDK's chat message base class (com.gensee.chat.msg.AbsChatMessage),
// written from the app's callers, not from the original.
package com.gensee.chat.msg;

/** One chat message of a live room: who sent it, the text and when (ms). */
public abstract class AbsChatMessage {
    private long senderId;
    private String sender;
    private String text;
    private long time;

    public AbsChatMessage() {
    }

    public long getSenderId() { return senderId; }
    public void setSenderId(long senderId) { this.senderId = senderId; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
