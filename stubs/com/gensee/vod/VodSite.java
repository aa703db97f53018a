// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

/**
 * Finds the recording a number names. The stand-in service knows every number: the recording id is
 * "vod-" + number and it lasts {@link #DURATION} ms. A call without a number fails with
 * {@link #ERR_PARAM}. Callbacks come on the main thread, after the call returns: onVodObject, then
 * onVodDetail.
 */
public class VodSite {

    /** The length of every stand-in recording, in milliseconds. */
    public static final int DURATION = 60000;
    public static final int ERR_PARAM = -107;

    public interface OnVodListener {
        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);

        void onVodErr(int errCode);

        void onVodObject(String vodId);

        void onVodDetail(VodObject detail);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    /** The recording id the stand-in service gives a number. */
    public static String vodIdOf(String number) {
        return "vod-" + number;
    }

    public void getVodObject(final InitParam param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String number = param == null ? null : param.getNumber();
                if (number == null || number.trim().isEmpty()) {
                    listener.onVodErr(ERR_PARAM);
                    return;
                }
                String vodId = vodIdOf(number.trim());
                listener.onVodObject(vodId);
                long now = System.currentTimeMillis();
                listener.onVodDetail(new VodObject(vodId, number.trim(), DURATION, now - DURATION, now));
            }
        });
    }
}
