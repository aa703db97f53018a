// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.download;

/** One download: its id (the recording id asked for), status, percent and local file. */
public class VodDownLoadEntity {
    private final String downLoadId;
    private int nStatus = VodDownLoadStatus.BEGIN.getStatus();
    private int nPercent;
    private String localPath;

    public VodDownLoadEntity(String downLoadId) {
        this.downLoadId = downLoadId;
    }

    public String getDownLoadId() { return downLoadId; }
    public int getnStatus() { return nStatus; }
    public void setnStatus(int nStatus) { this.nStatus = nStatus; }
    public int getnPercent() { return nPercent; }
    public void setnPercent(int nPercent) { this.nPercent = nPercent; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
}
