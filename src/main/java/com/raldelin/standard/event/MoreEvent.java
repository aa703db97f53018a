/*
 * Carries one result string, given at construction and read back through getmNumResult.
 */
package com.raldelin.standard.event;

public class MoreEvent {

    private String mNumResult;

    public MoreEvent(String numResult) {
        mNumResult = numResult;
    }

    public String getmNumResult() {
        return mNumResult;
    }
}
