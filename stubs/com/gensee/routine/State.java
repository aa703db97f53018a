// Stand-in for the live SDK's broadcast state (com.gensee.routine.State), written from the app's callers.
package com.gensee.routine;

/** A room's broadcast state: 0 not started, 1 broadcasting, 2 paused, 3 ended. */
public class State {
    public static final byte NOT_STARTED = 0;
    public static final byte PUBLISHING = 1;
    public static final byte PAUSED = 2;
    public static final byte ENDED = 3;

    private final byte value;

    public State(byte value) {
        this.value = value;
    }

    public byte getValue() { return value; }
}
