// Stand-in for the live SDK's simple room client (com.gensee.room.RtSimpleImpl), written from the
// app's callers, not from the original.
package com.gensee.room;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;

/**
 * Joins a room with the parameter text RtComp gave, then reports onJoin, onRoomJoin (0 = joined)
 * and the room's broadcast state (onRoomPublish), each on the main thread. While the room
 * broadcasts, the video view shows the room's number (there is no video here).
 */
public abstract class RtSimpleImpl {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RtSdk rtSdk = new RtSdk(this);
    private GSVideoView videoView;
    private String number;
    private byte state = State.NOT_STARTED;

    public abstract Context onGetContext();

    protected void onVideoStart() {
    }

    protected void onVideoEnd() {
    }

    public void onRoomJoin(int result, UserInfo self, boolean failover) {
    }

    /** Keeps the state; a broadcast starting or stopping calls onVideoStart or onVideoEnd. */
    public void onRoomPublish(State s) {
        state = s.getValue();
        if (state == State.PUBLISHING) {
            onVideoStart();
        } else {
            onVideoEnd();
        }
        showVideo();
    }

    public void onJoin(boolean isOk) {
    }

    protected void onRelease(int reason) {
    }

    public void setVideoView(GSVideoView view) {
        if (videoView != null && videoView != view) {
            videoView.setTitle("");
        }
        videoView = view;
        showVideo();
    }

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    /** Joins the room rtParam names; false when rtParam names none. */
    public boolean joinWithParam(String extra, String rtParam) {
        Uri uri = Uri.parse("rt://room/?" + (rtParam == null ? "" : rtParam));
        final String domain = uri.getQueryParameter("domain");
        number = uri.getQueryParameter("number");
        if (domain == null || domain.isEmpty() || number == null || number.isEmpty()) {
            return false;
        }
        RoomService.Room room = RoomService.room(domain, number);
        final UserInfo self = rtSdk.join(room, uri.getQueryParameter("nickName"));
        final byte roomState = RoomService.state(domain, number);
        handler.post(new Runnable() {
            @Override
            public void run() {
                onJoin(true);
                onRoomJoin(0, self, false);
                onRoomPublish(new State(roomState));
            }
        });
        return true;
    }

    /** Leaves the room (endRoom is not honoured: the stand-in never ends a room); onRelease follows. */
    public boolean leave(boolean endRoom) {
        final boolean left = rtSdk.leave();
        state = State.NOT_STARTED;
        showVideo();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRelease(left ? 0 : 1);
            }
        });
        return left;
    }

    private void showVideo() {
        if (videoView != null) {
            videoView.setTitle(state == State.PUBLISHING ? "直播中 " + number : "");
        }
    }
}
