// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.entity;

/** A document shown beside a recording. The stand-in recordings carry none. */
public class DocInfo {
    private String docName;

    public DocInfo(String docName) {
        this.docName = docName;
    }

    public String getDocName() { return docName; }
}
