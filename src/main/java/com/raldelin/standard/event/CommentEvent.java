/*
 * Carries one result string, given at construction and read back through getmNumResult.
 */
package com.raldelin.standard.event;

public class CommentEvent {

    private String mNumResult;

    public CommentEvent(String numResult) {
        mNumResult = numResult;
    }

    public String getmNumResult() {
        return mNumResult;
    }
}
