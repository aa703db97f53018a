// Stand-in for the live SDK's room user (com.gensee.routine.UserInfo), written from the app's callers.
package com.gensee.routine;

/** A user in a live room: a number given by the room and the nickname the user joined with. */
public class UserInfo {
    private final long id;
    private final String name;

    public UserInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() { return id; }
    public String getName() { return name; }
}
