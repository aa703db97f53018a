// Part of the stand-in for the live SDK (com.gensee.*): the rooms, kept in this process. The
// original talks to a live service; this stand-in has none, written from the app's callers.
package com.gensee.room;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The live rooms, one per domain and number, made on first use. A room keeps its broadcast state,
 * the users in it, its public chat and its questions; what one user sends reaches every user in
 * the room (the sender too), and a user who joins later gets the chat sent so far.
 */
public final class RoomService {

    static final class Message {
        final long senderId;
        final String sender;
        final String text;
        final long time;

        Message(long senderId, String sender, String text, long time) {
            this.senderId = senderId;
            this.sender = sender;
            this.text = text;
            this.time = time;
        }
    }

    static final class Room {
        byte state = State.NOT_STARTED;
        String presenter;
        long nextUserId = 1;
        final List<RtSdk> members = new ArrayList<>();
        final List<Message> chat = new ArrayList<>();
        final List<Message> questions = new ArrayList<>();
    }

    private static final Map<String, Room> ROOMS = new HashMap<>();

    private RoomService() {
    }

    static synchronized Room room(String domain, String number) {
        String key = domain.trim().toLowerCase(Locale.ROOT) + "/" + number.trim();
        Room room = ROOMS.get(key);
        if (room == null) {
            room = new Room();
            ROOMS.put(key, room);
        }
        return room;
    }

    /** The room's broadcast state (State.NOT_STARTED for a room nobody used yet). */
    public static synchronized byte state(String domain, String number) {
        return room(domain, number).state;
    }

    /** Who started the broadcast, or null. */
    public static synchronized String presenter(String domain, String number) {
        return room(domain, number).presenter;
    }

    /** Sets the broadcast state and tells every user in the room. */
    public static void publish(String domain, String number, byte state, String presenter) {
        List<RtSdk> members;
        Room room = room(domain, number);
        synchronized (RoomService.class) {
            room.state = state;
            room.presenter = state == State.PUBLISHING ? presenter : room.presenter;
            members = new ArrayList<>(room.members);
        }
        for (RtSdk member : members) {
            member.deliverPublish(state);
        }
    }

    static UserInfo join(Room room, RtSdk sdk, String nickName) {
        List<Message> history;
        UserInfo self;
        synchronized (RoomService.class) {
            self = new UserInfo(room.nextUserId++, nickName);
            room.members.add(sdk);
            history = new ArrayList<>(room.chat);
        }
        for (Message m : history) {
            sdk.deliverChat(m);
        }
        return self;
    }

    static synchronized void leave(Room room, RtSdk sdk) {
        room.members.remove(sdk);
    }

    static void chat(Room room, Message m) {
        List<RtSdk> members;
        synchronized (RoomService.class) {
            room.chat.add(m);
            members = new ArrayList<>(room.members);
        }
        for (RtSdk member : members) {
            member.deliverChat(m);
        }
    }

    static void question(Room room, Message m) {
        List<RtSdk> members;
        synchronized (RoomService.class) {
            room.questions.add(m);
            members = new ArrayList<>(room.members);
        }
        for (RtSdk member : members) {
            member.deliverQuestion(room.questions.size(), m);
        }
    }
}
