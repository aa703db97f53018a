// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.entity;

/** The details of a recording (times in milliseconds). */
public class VodObject {
    private final String vodId;
    private final String vodSubject;
    private final long duration;
    private final long startTime;
    private final long endTime;

    public VodObject(String vodId, String vodSubject, long duration, long startTime, long endTime) {
        this.vodId = vodId;
        this.vodSubject = vodSubject;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getVodId() { return vodId; }
    public String getVodSubject() { return vodSubject; }
    public long getDuration() { return duration; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
