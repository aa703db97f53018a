/*
 * Plays a local recording through one static VODPlayer drawn into a GSVideoView. onCreate finds
 * the views and reads localPath from the intent; playback starts only when the play image is
 * tapped. The stop text toggles pause and resume, the back image and onDestroy stop the player,
 * and position callbacks move the SeekBar. The other player and SeekBar callbacks do nothing.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSVideoView;
import com.raldelin.standard.R;

import java.util.List;

/**
 * 描述：展示视频
 **/
public class CachePlayActivity extends Activity implements GSOLPlayer.OnOLPlayListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    private ImageView ivFanhui;
    private TextView tvFull;
    private TextView tvTitle;
    private ImageView ivPlay;
    private GSVideoView gsVideoView;

    /**
     * Static, so one player is shared by every instance of this screen and outlives it.
     */
    public static VODPlayer vodPalyer = new VODPlayer();
    private String localPath;
    private int mHideFlags;
    private boolean ifFull=true;
    private RelativeLayout rePlay;
    private RelativeLayout rePp;
    private int width;
    private int hight;
    private TextView tvNowtime;
    private TextView tvStop;
    private SeekBar progressbar;
    /**
     * 0 while playing, 1 while paused; toggled by the stop text.
     */
    private int ifpaly=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_play_view);
        initViews();
        getIntentData();

    }

    @Override
    protected void onDestroy() {
        // The static player outlives this screen, so it is stopped however the screen is left.
        if (vodPalyer != null) {
            vodPalyer.stop();
        }
        super.onDestroy();
    }

    /**
     * 初始化视频布局
     */
    private void initViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;                 //得到宽度
        hight = dm.heightPixels;
        rePp= (RelativeLayout) findViewById(R.id.re_pp);
        rePlay= (RelativeLayout) findViewById(R.id.re_play);
        gsVideoView = (GSVideoView) findViewById(R.id.gsVideoView);
        ivFanhui = (ImageView) findViewById(R.id.iv_back);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        tvNowtime= (TextView) findViewById(R.id.tv_nowtime);
        tvStop= (TextView) findViewById(R.id.tv_stop);
        progressbar= (SeekBar) findViewById(R.id.progressbar);
        ivFanhui.setOnClickListener(this);
        gsVideoView.setOnClickListener(this);
        gsVideoView.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        tvStop.setOnClickListener(this);
        progressbar.setOnSeekBarChangeListener(this);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            localPath = intent.getStringExtra("localPath");
        }
    }

    private void play() {
        // Without a localPath extra, only a notice is shown and nothing plays.
        if (localPath == null) {
            Toast.makeText(CachePlayActivity.this, "路劲不对", Toast.LENGTH_SHORT).show();
        } else {
            if (vodPalyer != null) {
                vodPalyer.setGSVideoView(gsVideoView);
                // This activity is passed as the play listener, which is how onPosition and the
                // other callbacks below reach it.
                vodPalyer.play(localPath, this, "",false);
                Toast.makeText(CachePlayActivity.this, "开始播放", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_stop:
                // Pausing swaps to the play icon and hides the progress bar and time; the next tap
                // resumes playback and shows them again.
                if (ifpaly == 0) {
                    vodPalyer.pause();
                    tvStop.setBackgroundResource(R.drawable.icon_play);
                    progressbar.setVisibility(View.GONE);
                    tvNowtime.setVisibility(View.GONE);
                    ifpaly = 1;
                }else{
                    if (ifpaly == 1) {
                        tvStop.setBackgroundResource(R.drawable.icon_pause);
                        progressbar.setVisibility(View.VISIBLE);
                        tvNowtime.setVisibility(View.VISIBLE);
                        vodPalyer.resume();
                        ifpaly=0;
                    }

                }
                break;
            case R.id.iv_play:
                // The play image hides itself when tapped, and nothing here shows it again.
                ivPlay.setVisibility(View.GONE);
                play();
                break;
            case R.id.iv_back:
                // Stops playback before leaving; onDestroy stops it again as the screen is torn
                // down.
                if (vodPalyer != null){
                    vodPalyer.stop();
                }
                finish();

                break;
            default:
                break;
        }
    }

    /**
     * Empty callbacks: init results, page and video sizes, pause, resume, stop, error, caching,
     * document and chat notices are ignored.
     */
    @Override
    public void onInit(int type, boolean result, int code, List<DocInfo> list) {

    }


    @Override
    public void onPageSize(int i, int i1, int i2) {

    }

    @Override
    public void onVideoSize(int i, int i1, int i2) {

    }
    @Override
    public void onPlayPause() {

    }
    @Override
    public void onPlayResume() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onError(int arg0) {

    }

    @Override
    public void onPosition(int position) {
        // The reported position goes straight into the SeekBar, so the bar's maximum must use the
        // same units for the thumb to land right.
        progressbar.setProgress(position);
    }

    @Override
    public void onCaching(boolean b) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onAudioLevel(int i) {

    }

    @Override
    public void onDocInfo(List<DocInfo> list) {

    }

    @Override
    public void onChat(List<ChatMsg> list) {

    }

    @Override
    public void onSeek(int i) {

    }

    /**
     * Dragging the bar has no effect on playback, since these three handlers are empty.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
