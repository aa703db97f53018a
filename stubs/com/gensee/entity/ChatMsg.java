// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.entity;

/** One chat line of a recording. The stand-in recordings carry none. */
public class ChatMsg {
    private String sender;
    private String content;
    private long timeStamp;

    public ChatMsg(String sender, String content, long timeStamp) {
        this.sender = sender;
        this.content = content;
        this.timeStamp = timeStamp;
    }

    public String getSender() { return sender; }
    public String getContent() { return content; }
    public long getTimeStamp() { return timeStamp; }
}
