// Stand-in for the video SDK (com.gensee.*), written from the app's callers: a plain local stand-in, no network.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.vod.VodSite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads recordings for offline play, one at a time. The stand-in writes a real file,
 * DIR/&lt;id&gt;.vod (DIR: the folder given to instance(), else the app's files folder under "vod"), in
 * four parts, one per step on the main thread: onDLPrepare, onDLStart, onDLPosition(25, 50, 75,
 * 100), onDLFinish(id, path). The file holds the recording id and its length ("duration="), which
 * VODPlayer reads back. download(id) answers 0 started, 1 already in the list, 2 another download
 * running, 3 folder not writable, 5 no id.
 */
public class VodDownLoader {

    public interface OnDownloadListener {
        void onDLPrepare(String downLoadId);

        void onDLStart(String downLoadId);

        void onDLPosition(String downLoadId, int percent);

        void onDLFinish(String downLoadId, String localUrl);

        void onDLStop(String downLoadId);

        void onDLError(String downLoadId, int cause);
    }

    private static VodDownLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VodDownLoadEntity> downloads = new ArrayList<>();
    private OnDownloadListener listener;
    private File dir;
    private boolean autoDownloadNext;
    private VodDownLoadEntity running;

    private VodDownLoader() {
    }

    public static synchronized VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        if (instance == null) {
            instance = new VodDownLoader();
        }
        instance.listener = listener;
        instance.dir = dir != null ? new File(dir) : new File(context.getFilesDir(), "vod");
        return instance;
    }

    public void setAutoDownloadNext(boolean auto) {
        autoDownloadNext = auto;
    }

    /** The downloads so far, finished ones included. */
    public List<VodDownLoadEntity> getDownloadList() {
        return new ArrayList<>(downloads);
    }

    /** Goes on with a download that stopped half way, if any. */
    public void download() {
        if (running != null) {
            return;
        }
        for (VodDownLoadEntity e : downloads) {
            if (e.getnStatus() == VodDownLoadStatus.STOP.getStatus()) {
                start(e);
                return;
            }
        }
    }

    public int download(String downLoadId) {
        if (downLoadId == null || downLoadId.trim().isEmpty()) {
            return 5;
        }
        for (VodDownLoadEntity e : downloads) {
            if (e.getDownLoadId().equals(downLoadId) && e.getnStatus() != VodDownLoadStatus.FAILED.getStatus()) {
                return 1;
            }
        }
        if (running != null) {
            return 2;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return 3;
        }
        VodDownLoadEntity entity = new VodDownLoadEntity(downLoadId);
        downloads.add(entity);
        start(entity);
        return 0;
    }

    public void stop(String downLoadId) {
        if (running != null && running.getDownLoadId().equals(downLoadId)) {
            running.setnStatus(VodDownLoadStatus.STOP.getStatus());
            running = null;
            if (listener != null) {
                listener.onDLStop(downLoadId);
            }
        }
    }

    private void start(final VodDownLoadEntity entity) {
        running = entity;
        entity.setnStatus(VodDownLoadStatus.BEGIN.getStatus());
        final String id = entity.getDownLoadId();
        final File file = new File(dir, id.replaceAll("[^A-Za-z0-9._-]", "_") + ".vod");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running != entity) {
                    return;
                }
                if (listener != null) {
                    listener.onDLPrepare(id);
                    listener.onDLStart(id);
                }
                step(entity, file, entity.getnPercent() / 25 + 1);
            }
        });
    }

    private void step(final VodDownLoadEntity entity, final File file, final int part) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running != entity) {
                    return;
                }
                String id = entity.getDownLoadId();
                try (FileOutputStream out = new FileOutputStream(file, part > 1)) {
                    out.write(part(id, part).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    entity.setnStatus(VodDownLoadStatus.FAILED.getStatus());
                    running = null;
                    if (listener != null) {
                        listener.onDLError(id, 3);
                    }
                    return;
                }
                entity.setnPercent(part * 25);
                if (listener != null) {
                    listener.onDLPosition(id, entity.getnPercent());
                }
                if (part < 4) {
                    step(entity, file, part + 1);
                    return;
                }
                entity.setnStatus(VodDownLoadStatus.FINISH.getStatus());
                entity.setLocalPath(file.getAbsolutePath());
                running = null;
                if (listener != null) {
                    listener.onDLFinish(id, file.getAbsolutePath());
                }
                if (autoDownloadNext) {
                    download();
                }
            }
        });
    }

    /** The text of one quarter of the recording file. */
    private static String part(String id, int part) {
        if (part == 1) {
            return "GSVOD\nid=" + id + "\nduration=" + VodSite.DURATION + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            sb.append("frame ").append(part).append('.').append(i).append('\n');
        }
        return sb.toString();
    }
}
