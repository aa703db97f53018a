/*
 * Carries one time string, fixed at construction and exposed only through getTime.
 */
package com.raldelin.standard.event;

public class TimeChangeEvent {

   private String time;

    public TimeChangeEvent(String time) {
        this.time = time;

    }

    public String getTime() {
        return time;
    }

}
