// Stand-in for the live SDK's room look-up (com.gensee.net.RtComp), written from the app's callers.
package com.gensee.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

/**
 * Looks a room up from the join parameters and hands back the parameter text a join takes
 * (RtSimpleImpl.joinWithParam). There is no live service here: every room of a given domain and
 * number exists (com.gensee.room.RoomService keeps them in this process). Results arrive on the
 * main thread, unless setCallback(null) came first.
 */
public class RtComp {
    /** The domain or the room number is missing. */
    public static final int ERR_PARAM = -100;

    public interface Callback {
        void onInited(String rtParam);

        void onErr(int errCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Callback callback;

    public RtComp(Context context, Callback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void initWithGensee(InitParam p) {
        final boolean ok = p != null && !isEmpty(p.getDomain()) && !isEmpty(p.getNumber());
        final String rtParam = ok ? toParam(p) : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Callback c = callback;
                if (c == null) {
                    return;
                }
                if (ok) {
                    c.onInited(rtParam);
                } else {
                    c.onErr(ERR_PARAM);
                }
            }
        });
    }

    /** "domain=..&number=..&nickName=..&joinPwd=..&serviceType=.." */
    public static String toParam(InitParam p) {
        return new Uri.Builder()
                .appendQueryParameter("domain", p.getDomain().trim())
                .appendQueryParameter("number", p.getNumber().trim())
                .appendQueryParameter("nickName", p.getNickName() == null ? "" : p.getNickName())
                .appendQueryParameter("joinPwd", p.getJoinPwd() == null ? "" : p.getJoinPwd())
                .appendQueryParameter("serviceType", p.getServiceType() == null ? "" : p.getServiceType().getValue())
                .build().getEncodedQuery();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
