/*
 * Carries one boolean flag, set at construction and read through getablePath with no setter.
 */
package com.raldelin.standard.event;

public class TrainPathEvent {

   private boolean ablePath;

    public TrainPathEvent(boolean ablePath) {
        this.ablePath = ablePath;

    }

    public boolean getablePath() {
        return ablePath;
    }

}
