// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.download;

/** Where a download stands; getStatus() is the number a VodDownLoadEntity carries. */
public enum VodDownLoadStatus {
    BEGIN(0),
    DENY(1),
    FAILED(2),
    FINISH(3),
    STOP(4);

    private final int status;

    VodDownLoadStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
