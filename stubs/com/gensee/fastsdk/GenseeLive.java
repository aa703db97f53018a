// Stand-in for the live SDK's quick start (com.gensee.fastsdk.GenseeLive), written from the app's
// callers, not from the original. There is no live service: rooms live in com.gensee.room.RoomService.
package com.gensee.fastsdk;

import android.content.Context;
import android.widget.Toast;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSFastConfig;
import com.gensee.room.RoomService;
import com.gensee.routine.State;

/**
 * Starts a live session. In publish mode the room starts broadcasting under the given nickname, and
 * every user in the room is told (onRoomPublish with state 1); in watch mode the room is only
 * looked at. A toast tells which; false when domain or number is missing.
 */
public final class GenseeLive {
    private GenseeLive() {
    }

    public static boolean startLive(Context context, GSFastConfig config, InitParam param) {
        if (param == null || isEmpty(param.getDomain()) || isEmpty(param.getNumber())) {
            return false;
        }
        String domain = param.getDomain();
        String number = param.getNumber();
        String message;
        if (config != null && config.isPublish()) {
            RoomService.publish(domain, number, State.PUBLISHING, param.getNickName());
            message = "直播已开始：" + number;
        } else if (RoomService.state(domain, number) == State.PUBLISHING) {
            message = "正在观看直播：" + number;
        } else {
            message = "直播尚未开始：" + number;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
