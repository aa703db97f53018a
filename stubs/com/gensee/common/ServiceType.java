// Stand-in for the video SDK's service type (com.gensee.common.ServiceType), written from the app's callers.
package com.gensee.common;

/** The kind of room a number belongs to. getValue() is the name kept in the preferences. */
public enum ServiceType {
    WEBCAST("webcast"),
    TRAINING("training");

    private final String value;

    ServiceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
