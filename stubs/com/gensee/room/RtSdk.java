// Stand-in for the live SDK's room session (com.gensee.room.RtSdk), written from the app's callers.
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

/**
 * One user's session in a room (RtSimpleImpl joins it): the speaker, public chat and questions.
 * Callbacks arrive on the main thread.
 */
public class RtSdk {

    /** The result of a call that the SDK runs as a task. */
    public interface OnTaskRet {
        void onTaskRet(boolean ret, int id, String desc);
    }

    /** Public chat of the room, the user's own messages included. */
    public interface ChatCallback {
        void onChatWithPublic(long senderId, String sender, String text, long time);
    }

    /** Questions asked in the room. */
    public interface QACallback {
        void onQuestion(String questionId, String question, String owner, long time);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RtSimpleImpl owner;
    private volatile RoomService.Room room;
    private volatile UserInfo self;
    private volatile ChatCallback chatCallback;
    private volatile QACallback qaCallback;
    private volatile boolean speakerOpened;

    RtSdk(RtSimpleImpl owner) {
        this.owner = owner;
    }

    public boolean audioOpenSpeaker(OnTaskRet ret) {
        speakerOpened = true;
        report(ret, true, "speaker opened");
        return true;
    }

    public boolean audioCloseSpeaker(OnTaskRet ret) {
        speakerOpened = false;
        report(ret, true, "speaker closed");
        return true;
    }

    public boolean isSpeakerOpened() {
        return speakerOpened;
    }

    public void setChatCallback(ChatCallback callback) {
        chatCallback = callback;
    }

    public void setQACallback(QACallback callback) {
        qaCallback = callback;
    }

    /** Sends text to everyone in the room; false when not in a room or the text is empty. */
    public boolean chatWithPublic(String text, OnTaskRet ret) {
        RoomService.Room r = room;
        UserInfo me = self;
        if (r == null || me == null || text == null || text.trim().isEmpty()) {
            report(ret, false, r == null ? "not in a room" : "empty message");
            return false;
        }
        RoomService.chat(r, new RoomService.Message(me.getId(), me.getName(), text, System.currentTimeMillis()));
        report(ret, true, "sent");
        return true;
    }

    /** Asks a question in the room; false when not in a room or the question is empty. */
    public boolean qaAddQuestion(String question, OnTaskRet ret) {
        RoomService.Room r = room;
        UserInfo me = self;
        if (r == null || me == null || question == null || question.trim().isEmpty()) {
            report(ret, false, r == null ? "not in a room" : "empty question");
            return false;
        }
        RoomService.question(r, new RoomService.Message(me.getId(), me.getName(), question, System.currentTimeMillis()));
        report(ret, true, "asked");
        return true;
    }

    /** The user as the room knows them, or null before joining. */
    public UserInfo getSelf() {
        return self;
    }

    UserInfo join(RoomService.Room r, String nickName) {
        room = r;
        self = RoomService.join(r, this, nickName);
        return self;
    }

    boolean leave() {
        RoomService.Room r = room;
        if (r == null) {
            return false;
        }
        RoomService.leave(r, this);
        room = null;
        self = null;
        speakerOpened = false;
        return true;
    }

    void deliverPublish(final byte state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                owner.onRoomPublish(new State(state));
            }
        });
    }

    void deliverChat(final RoomService.Message m) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChatCallback c = chatCallback;
                if (c != null) {
                    c.onChatWithPublic(m.senderId, m.sender, m.text, m.time);
                }
            }
        });
    }

    void deliverQuestion(final int number, final RoomService.Message m) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                QACallback c = qaCallback;
                if (c != null) {
                    c.onQuestion(String.valueOf(number), m.text, m.sender, m.time);
                }
            }
        });
    }

    private void report(final OnTaskRet ret, final boolean ok, final String desc) {
        if (ret == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(ok, 0, desc);
            }
        });
    }
}
