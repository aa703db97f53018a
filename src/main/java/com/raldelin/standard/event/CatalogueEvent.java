/*
 * Carries one result string, set in the constructor and read through getmNumResult.
 */
package com.raldelin.standard.event;

public class CatalogueEvent {

    private String mNumResult;

    public CatalogueEvent(String numResult) {
        mNumResult = numResult;
    }

    public String getmNumResult() {
        return mNumResult;
    }
}
