/*
 * Plays one video from a URL in the intent. When the user leaves by the back image or the back
 * key, it stops playback, measures the seconds since onCreate and posts them to the server. The
 * HTTP callbacks send message 0 or 1 to the handler. The handler shows a toast and posts a
 * CatalogueEvent on EventBus. endTime and studyTime must be set before updateStudyTime reads them,
 * and the request is only started, not awaited, before finish is called.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.event.CatalogueEvent;
import com.raldelin.standard.utils.MyTimeUtils;

import de.greenrobot.event.EventBus;

/**
 * 播放视频课件（目录里类型为"1"的课件）。离开时和文档课件一样，把学习时间通过 recordsstudied
 * 提交，再通知目录刷新。
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener {
    private ImageView ivFanhui;
    private TextView tvName;
    private VideoView vvVideo;
    private String userId;
    private String courseId;
    private String coursewareId;
    private String coursewareName;
    private String videoUrl;
    private String startTime;
    private String endTime;
    /**
     * Filled only when the user leaves; the result of costSecondTime is narrowed to int.
     */
    private int studyTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tvName = (TextView) findViewById(R.id.tv_name);
        vvVideo = (VideoView) findViewById(R.id.vv_video);
        //学习时间从进入本页开始计算
        startTime = MyTimeUtils.getNowTime();
        // Extra keys must match the caller's exactly, including the upper-case "COURSEWARE_NAME"
        // key next to the camel-case ones.
        userId = getIntent().getStringExtra("userId");
        courseId = getIntent().getStringExtra("courseId");
        coursewareId = getIntent().getStringExtra("coursewareId");
        coursewareName = getIntent().getStringExtra("COURSEWARE_NAME");
        videoUrl = getIntent().getStringExtra("videoUrl");
        tvName.setText(coursewareName);
        ivFanhui.setOnClickListener(this);
        // Without a URL the page still opens and can be left, and leaving still submits the
        // elapsed time.
        if (videoUrl == null || videoUrl.trim().isEmpty()) {
            Toast.makeText(this, "视频地址为空", Toast.LENGTH_SHORT).show();
        } else {
            // The MediaController supplies play, pause and seek controls for this VideoView.
            vvVideo.setMediaController(new MediaController(this));
            vvVideo.setVideoURI(Uri.parse(videoUrl));
            vvVideo.start();
        }
    }

    /**
     * Sends the back key through the same path as the back image; the default behaviour would
     * finish without submitting the study time.
     */
    @Override
    public void onBackPressed() {
        onClick(ivFanhui);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                vvVideo.stopPlayback();
                endTime = MyTimeUtils.getNowTime();
                // For example, if the page was entered 90 seconds before this click, studyTime
                // becomes 90 and is sent as "90".
                studyTime = (int) MyTimeUtils.costSecondTime(startTime, endTime);
                updateStudyTime();
                finish();
                break;
        }
    }

    //提交学习时间
    public void updateStudyTime() {
        // A new client is built for each submission. servletName picks the server action, and the
        // courseware id goes under the lower-case key "coursewareid".
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "recordsstudied");
        params.put("userId", userId);
        params.put("courseId", courseId);
        params.put("coursewareid", coursewareId);
        params.put("endTime", endTime);
        params.put("startTime", startTime);
        // Concatenating with an empty string turns the int into text for the form parameter.
        params.put("length", studyTime + "");
        client.post(Constant.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The callbacks do not touch the UI themselves; they only pass a result code to
                // the handler.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 0 提交成功，1 网络异常；两种情况都通知目录刷新
     */
    private Handler handler = new Handler() {
        // The handler is created when the activity is built, so this runs on that thread's looper.
        // The catalogue event is posted after the switch for every message code.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(VideoPlayActivity.this, "学习时间已更新！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(VideoPlayActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    break;
            }
            EventBus.getDefault().post(new CatalogueEvent("1"));
        }
    };
}
