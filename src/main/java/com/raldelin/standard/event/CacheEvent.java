/*
 * Holds one URL string, fixed at construction with no setter.
 */
package com.raldelin.standard.event;

public class CacheEvent{

    private String Url;

    public CacheEvent(String Url) {
        this.Url = Url;
    }

    public String getUrl() {
        return Url;
    }


}
