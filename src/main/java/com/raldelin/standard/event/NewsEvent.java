/*
 * Carries one result string, set in the constructor and read through getmNumResult.
 */
package com.raldelin.standard.event;

public class NewsEvent {

    private String mNumResult;

    public NewsEvent(String numResult) {
        mNumResult = numResult;
    }

    public String getmNumResult() {
        return mNumResult;
    }
}
