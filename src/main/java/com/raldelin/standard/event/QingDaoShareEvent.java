/*
 * Carries one result string, set once in the constructor and read through getmNumResult.
 */
package com.raldelin.standard.event;

public class QingDaoShareEvent {

    private String mNumResult;

    public QingDaoShareEvent(String numResult) {
        mNumResult = numResult;
    }

    public String getmNumResult() {
        return mNumResult;
    }
}
