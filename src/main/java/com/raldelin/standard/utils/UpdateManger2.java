/*
 * Runs an in-app update in three steps: checkUpdateInfo shows a notice with the update text,
 * "立即更新" opens a progress dialog and starts a background thread that downloads apkUrl into
 * getApkFile, and that thread reports progress, completion or failure to the UI thread through
 * mHandler. On completion the progress dialog is closed and the system package installer is
 * opened. Cancelling the progress dialog sets interceptFlag, which ends the copy loop and deletes
 * the partial file. The progress, file and dialog fields are shared between the UI thread and the
 * download thread, and interceptFlag is never cleared once set.
 */
package com.raldelin.standard.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelin.standard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示有新版本（显示更新说明），用户确认后下载安装包并显示进度，下载完成后打开安装界面。
 * 关于页面（PersonalSettingAboutActivity）和首页（HomePageFragment）在服务器版本号与本地不同时使用。
 */
public class UpdateManger2 {

    /**
     * Message codes the download thread sends to mHandler; only their distinctness matters.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;

    private final Context mContext;
    private final String apkUrl;      //安装包下载地址
    private final String updateMsg;   //更新说明

    private AlertDialog downloadDialog;
    private ProgressBar mProgress;
    private TextView tvProgress;
    /**
     * Last percentage written by the download thread and read by mHandler on DOWN_UPDATE; only the
     * latest value is displayed, so several queued updates may show the same number.
     */
    private int progress;
    private File apkFile;
    /**
     * volatile so the download loop sees a cancel made on the UI thread at its next check.
     */
    private volatile boolean interceptFlag = false;

    /**
     * Bound to the main looper so the dialog, progress bar and toast are touched only on the UI
     * thread, whichever thread sends the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    tvProgress.setText(progress + "%");
                    break;
                case DOWN_OVER:
                    // DOWN_OVER is queued right after the final DOWN_UPDATE, so the bar shows 100%
                    // before the dialog closes and the installer opens.
                    downloadDialog.dismiss();
                    installApk();
                    break;
                case DOWN_ERROR:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public UpdateManger2(Context context, String apkUrl, String updateMsg) {
        this.mContext = context;
        this.apkUrl = apkUrl;
        this.updateMsg = updateMsg;
    }

    /** 检查软件更新：弹出更新提示 */
    public void checkUpdateInfo() {
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        builder.setMessage(updateMsg);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The notice is closed before the progress dialog is built, so only one dialog is
                // shown; "以后再说" just closes it.
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showDownloadDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        tvProgress = (TextView) v.findViewById(R.id.tv_progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                interceptFlag = true;
            }
        });
        downloadDialog = builder.create();
        // A back-key cancel does not go through the negative button, so it needs its own listener
        // to stop the download.
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                interceptFlag = true;
            }
        });
        downloadDialog.show();
        // Started only after mProgress, tvProgress and downloadDialog are assigned, because
        // mHandler uses them as soon as the thread posts.
        downloadApk();
    }

    /** 安装包保存位置：应用的外部文件目录（没有时用内部文件目录） */
    public File getApkFile() {
        // Computed once and cached so downloadApk and installApk use the same file.
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // fallback. A URL ending in /app/v2.apk saves as v2.apk; one ending in /download?id=3
        // gives segment "download" and saves as update.apk.
        if (apkFile == null) {
            File dir = mContext.getExternalFilesDir(null);
            if (dir == null) {
                dir = mContext.getFilesDir();
            }
            String name = Uri.parse(apkUrl).getLastPathSegment();
            if (name == null || !name.endsWith(".apk")) {
                name = "update.apk";
            }
            apkFile = new File(dir, name);
        }
        return apkFile;
    }

    private void downloadApk() {
        final File file = getApkFile();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    conn.connect();
                    // Any status other than 200 is reported as a failure before the output file is
                    // opened.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        mHandler.sendEmptyMessage(DOWN_ERROR);
                        return;
                    }
                    // getContentLength is -1 when the server sends no length; then no intermediate
                    // progress is posted and the bar jumps to 100 at the end.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    OutputStream os = new FileOutputStream(file);
                    try {
                        int count = 0;
                        byte[] buf = new byte[4096];
                        int numread;
                        // The cancel flag is checked before each read, so a cancel stops the copy
                        // at the next 4 KB chunk and the loop exits normally.
                        while (!interceptFlag && (numread = is.read(buf)) != -1) {
                            os.write(buf, 0, numread);
                            count += numread;
                            if (length > 0) {
                                // The 100L keeps the multiplication in long, since an int count
                                // times 100 overflows beyond about 21 MB; 5,000,000 of 20,000,000
                                // bytes gives 25.
                                progress = (int) (count * 100L / length);
                                mHandler.sendEmptyMessage(DOWN_UPDATE);
                            }
                        }
                    } finally {
                        // Both streams are closed before the file is deleted or handed to the
                        // installer.
                        os.close();
                        is.close();
                    }
                    // A cancel that arrives after the last chunk still counts, so even a complete
                    // file is deleted.
                    if (interceptFlag) {
                        // 取消下载：删除未下完的文件
                        file.delete();
                    } else {
                        // Forces 100 even when the length was unknown or the last percentage
                        // rounded down.
                        progress = 100;
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        mHandler.sendEmptyMessage(DOWN_OVER);
                    }
                } catch (Exception e) {
                    // Any exception, such as a malformed URL or an I/O error mid-copy, deletes
                    // whatever was written and triggers the failure toast.
                    file.delete();
                    mHandler.sendEmptyMessage(DOWN_ERROR);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /** 打开安装界面 */
    private void installApk() {
        File file = getApkFile();
        // Returns silently if the file was never written or has been deleted.
        if (!file.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when mContext is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }
}
