// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.DocInfo;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays a recording: a recording id from VodSite, or the local file a VodDownLoader wrote (its
 * "duration=" line gives the length). There is no decoder: the video view shows the recording's
 * name and the player reports its position once a second, on the main thread: onInit(0, false,
 * duration, no documents), onVideoStart, then onPosition until the end (onPlayStop). A local file
 * that does not exist gives onError(ERR_NO_FILE).
 */
public class VODPlayer extends GSOLPlayer {

    public static final int ERR_NO_FILE = 2;
    private static final int TICK = 1000;

    public interface OnVodPlayListener extends OnOLPlayListener {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GSVideoView videoView;
    private OnOLPlayListener listener;
    private int duration;
    private int position;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || listener == null) {
                return;
            }
            position = Math.min(duration, position + TICK);
            listener.onPosition(position);
            if (position >= duration) {
                playing = false;
                listener.onPlayStop();
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public void setGSVideoView(GSVideoView view) {
        videoView = view;
    }

    public void play(final String vodIdOrPath, final OnOLPlayListener listener, String recordId, boolean isLive) {
        handler.removeCallbacks(tick);
        this.listener = listener;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                int length = lengthOf(vodIdOrPath);
                if (length < 0) {
                    listener.onError(ERR_NO_FILE);
                    return;
                }
                duration = length;
                playing = true;
                if (videoView != null) {
                    videoView.setTitle(new File(vodIdOrPath).getName());
                }
                listener.onInit(0, false, duration, new ArrayList<DocInfo>());
                listener.onVideoStart();
                handler.postDelayed(tick, TICK);
            }
        });
    }

    /** The length of a recording in ms, -1 for a local file that is missing or unreadable. */
    private static int lengthOf(String vodIdOrPath) {
        if (vodIdOrPath == null || !vodIdOrPath.startsWith("/")) {
            return VodSite.DURATION;
        }
        File file = new File(vodIdOrPath);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("duration=")) {
                    return Integer.parseInt(line.substring("duration=".length()).trim());
                }
            }
            return VodSite.DURATION;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(tick);
            if (listener != null) {
                listener.onPlayPause();
            }
        }
    }

    public void resume() {
        if (!playing && listener != null && position < duration) {
            playing = true;
            listener.onPlayResume();
            handler.postDelayed(tick, TICK);
        }
    }

    public void seekTo(int pos) {
        position = Math.max(0, Math.min(duration, pos));
        if (listener != null) {
            listener.onSeek(position);
        }
    }

    public void stop() {
        boolean was = playing;
        playing = false;
        handler.removeCallbacks(tick);
        if (was && listener != null) {
            listener.onPlayStop();
        }
    }

    public void release() {
        stop();
        listener = null;
        videoView = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPosition() {
        return position;
    }
}
