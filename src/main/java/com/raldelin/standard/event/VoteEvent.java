/*
 * Carries one result string, given at construction and read back through getmNumResult.
 */
package com.raldelin.standard.event;

public class VoteEvent {

    private String mNumResult;

    public VoteEvent(String numResult) {
        mNumResult = numResult;
    }

    public String getmNumResult() {
        return mNumResult;
    }
}
