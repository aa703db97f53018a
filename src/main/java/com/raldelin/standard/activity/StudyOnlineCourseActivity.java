/*
 * Plays a recorded webcast lesson in an on-screen video view and reports how long the learner
 * watched it. The lesson number from the launching intent is sent to VodSite, and its onVodObject
 * callback passes the returned id through mHandler into the static urll. Tapping the play icon
 * hands that id to the VODPlayer, whose onInit, onPosition and onSeek callbacks also go through
 * mHandler to update the seek bar and the remaining-time label. The last progress is kept in the
 * "videoTime" preferences, so the next visit resumes there. Leaving by the back icon or the back
 * key stops the player and posts the start time, end time and elapsed time to the study-records
 * endpoint; a successful reply broadcasts a CatalogueEvent. Two tabs switch between a course-list
 * fragment and an answer-list fragment inside one container.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.raldelin.standard.R;
import com.raldelin.standard.event.CacheEvent;
import com.raldelin.standard.event.CatalogueEvent;
import com.raldelin.standard.fragment.AnswerListFragment;
import com.raldelin.standard.fragment.CourseListFragment;
import com.raldelin.standard.fragment.StudyOnlineCatalogueFragment;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 获取点播ID并播放课程视频
 */
public class StudyOnlineCourseActivity extends FragmentActivity implements View.OnClickListener, VodSite.OnVodListener, GSOLPlayer.OnOLPlayListener, SeekBar.OnSeekBarChangeListener, VODPlayer.OnVodPlayListener, OnObjectResponseListener {
    /**
     * Bundle key under which onInit passes the lesson duration to mHandler.
     */
    private static final String DURATION = "DURATION";
    /**
     * Holds the vod id delivered by onVodObject. It is static, so onCreate clears it before a new
     * lookup; until VodSite answers, the play icon gets null and play() only shows a toast.
     */
    public static String urll;
    //获取传递过来的url
    private String url;
    private ImageView ivFanhui;
    private GSVideoView gsVideoView;
    private TextView tvStop;
    private SeekBar progressbar;
    private TextView tvFull;
    private ImageView ivPlay;
    private TextView tvNowTime;
    private FrameLayout fraContent;
    private VodSite vod;
    private VODPlayer vodPalyer;
    private GSOLPlayer.OnOLPlayListener vodPlaylistener;
    private VodSite.OnVodListener onVodListener;
    private GSDocViewGx gsDocViewGx;
    /**
     * Set to 1 by the back icon after the player is released. Being static, it outlives this
     * instance.
     */
    private static int stopFlag;
    private float rito;
    private int hight;
    private Canvas canvas;
    private Sensor sensor;
    private SensorManager sm;
    private TextView tvCourseList;
    private TextView tvAnswerList;
    private CourseListFragment courseListFragment;
    private AnswerListFragment answerListFragment;
    private FragmentManager manager;
    private OrientationSensorListener listener;
    private boolean sensor_flag = true;
    private boolean stretch_flag = true;
    private int width;
    private boolean isTouch = false;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private static String voId;
    private String playTitle;
    private long total;
    private long startTime;
    private long endTime;
    private RelativeLayout rlBottom;

    /**
     * Filled from the launching intent in getIntentdata and sent, together with userId and cwinfo,
     * in the request that updateStudyTime builds.
     */
    public static String courseId;
    public static String userId;
    private String code;

    private String videostartTime;
    private String VideoEndTime;
    public static String cwinfo;
    /**
     * Elapsed watch time from MyTimeUtils.getRealTime. It is computed only when both clock
     * readings exist; otherwise it keeps its earlier value, which starts as null.
     */
    private String miao;
    private String url2;

    /**
     * Formats a count of seconds as hours, minutes and seconds with at least two digits each. For
     * 3725 it gives 01:02:05, since 3725 / 3600 = 1, 3725 % 3600 = 125, 125 / 60 = 2 and 125 % 60
     * = 5. Hours are not capped.
     */
    private String getTime(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 3600 % 60);
    }

    /**
     * Order matters: the views must be found before setDefault colors the course tab, and
     * getIntentdata must fill code before getVoId sends it to VodSite. If the screen is already
     * landscape, the status bar is hidden at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_course_view);
        initViews();
        EventBus.getDefault().register(this);
        setDefault();
        getIntentdata();
        urll = null;
        getVoId();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Unregisters from EventBus so that no CacheEvent reaches a destroyed screen, then stops and
     * releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (vodPalyer != null) {
            vodPalyer.stop();
            vodPalyer.release();
        }

    }

    /**
     * EventBus calls this on the main thread when a CacheEvent is posted. The catalogue fragment's
     * static player is pointed at this video view, the event's url is played with this screen's
     * own player, and the play icon is swapped for the player area.
     */
    public void onEventMainThread(CacheEvent event)
    {
        url2 = event.getUrl();
        Log.e("playurkl",url2);
        Log.e("playurkl","231");
        StudyOnlineCatalogueFragment.vodPalyer.setGSVideoView(gsVideoView);
        play(url2);
        rePlay.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Carries the player and VodSite callbacks onto the thread that created the activity, where
     * views may be changed. Message codes: 0 is the duration from onInit, 1 the vod id from
     * onVodObject, 2 the current position from onPosition, 3 the position after a seek from
     * onSeek.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The duration arrives in milliseconds. The seek bar keeps that scale while
                    // max is turned into whole seconds for the label: 90500 gives a bar max of
                    // 90500 and a max of 90, shown as 00:01:30. The player jumps to the stored
                    // lastPosition only once the duration is known.
                    max = msg.getData().getInt(DURATION);
                    progressbar.setMax(max);
                    max = max / 1000;
                    tvNowTime.setText(getTime(max));
                    vodPalyer.seekTo(lastPosition);
                    tvStop.setBackgroundResource(R.drawable.icon_pause);
                    break;
                case 1:
                    urll = (String) msg.obj;
                    break;
                case 2:
                    // While the user drags the bar, position updates are dropped so they don't
                    // pull the thumb back. The label shows the time remaining: with max 90 and
                    // position 30000 it shows 00:01:00.
                    if (isTouch == false) {
                        int anyposition = (int) msg.obj;
                        progressbar.setProgress(anyposition);
                        int position = anyposition / 1000;
                        tvNowTime.setText(getTime(max - position));
                    } else {
                        return;
                    }
                    break;
                // A finished seek ends the drag state, so position updates drive the bar again.
                case 3:
                    isTouch = false;
                    int anyposition = (int) msg.obj;
                    progressbar.setProgress(anyposition);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Lesson duration in seconds once message 0 has been handled; zero before that.
     */
    private int max;
    /**
     * Resume point in milliseconds. onPosition updates it, and onInit resets it when it lies in
     * the lesson's last second.
     */
    private int lastPosition = 0;
    private RelativeLayout rePp;
    /**
     * 0 while playing, 1 while paused by the pause button.
     */
    private int ifpaly = 0;
    private RelativeLayout rePlay;
    private int mHideFlags;

    /**
     * The player is created here, before any click can reach play(). The screen size is read only
     * once, and hight later sets the portrait height of the player.
     */
    private void initViews() {
        //获取播放器的实例对象
        vodPalyer = new VODPlayer();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        hight = dm.heightPixels;

        gsVideoView = (GSVideoView) findViewById(R.id.gsVideoView);
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tvStop = (TextView) findViewById(R.id.tv_stop);
        progressbar = (SeekBar) findViewById(R.id.progressbar);
        tvFull = (TextView) findViewById(R.id.tv_full);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        tvCourseList = (TextView) findViewById(R.id.tv_course_list);
        tvAnswerList = (TextView) findViewById(R.id.tv_answer_list);
        fraContent = (FrameLayout) findViewById(R.id.fra_content);
        rePp = (RelativeLayout) findViewById(R.id.re_pp);
        rePlay = (RelativeLayout) findViewById(R.id.re_play);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        tvNowTime = (TextView) findViewById(R.id.tv_nowtime);


        ivFanhui.setOnClickListener(this);
        gsVideoView.setOnClickListener(this);
        tvCourseList.setOnClickListener(this);
        tvAnswerList.setOnClickListener(this);
        SharedPreferences preferences = getSharedPreferences("videoTime", MODE_PRIVATE);

        // Reads the position stored by the back icon; defaults to 0, meaning play from the start.
        lastPosition = preferences.getInt("endTime", 0);
        gsVideoView.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        tvStop.setOnClickListener(this);
        progressbar.setOnSeekBarChangeListener(this);
        tvFull.setOnClickListener(this);
        progressbar.setEnabled(false);


    }

    /**
     * Shows the course list as the first tab by adding it to fra_content and coloring its title.
     * The answer list is created only on its first tap.
     */
    public void setDefault() {
        tvCourseList.setTextColor(getResources().getColor(R.color.title_course_list));
        courseListFragment = new CourseListFragment();
        manager = getSupportFragmentManager();
        //开启事务
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fra_content, courseListFragment);
        transaction.commit();


    }


    /**
     * Reads the extras given by the launcher. code is the lesson number that getVoId later sends
     * to VodSite.
     */
    private void getIntentdata() {
        Intent intent = getIntent();
        url = intent.getStringExtra("fileUrl");
        userId = intent.getStringExtra("userId");
        courseId = intent.getStringExtra("courseId");
        cwinfo = intent.getStringExtra("cwinfo");
        code = intent.getStringExtra("code");
        Log.e("codecode", code);


    }

    /**
     * Asks VodSite for the vod object of the lesson number. The answer comes back asynchronously
     * through onVodObject or onVodErr, not as a return value.
     */
    public void getVoId() {
        InitParam initParam = new InitParam();
        initParam.setDomain("vod-site.example");
        initParam.setNumber(code);

        initParam.setServiceType(ServiceType.WEBCAST);
        initParam.setNickName("123");
        vod = new VodSite(this);
        vod.setVodListener(StudyOnlineCourseActivity.this);
        vod.getVodObject(initParam);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                if (vodPalyer != null) {
                    vodPalyer.stop();
                    vodPalyer.release();
                    stopFlag = 1;
                }
                // The progress is saved in milliseconds; initViews reads it back as lastPosition
                // on the next visit.
                VideoEndTime = MyTimeUtils.getNowTime();
                SharedPreferences sharedPreferences = getSharedPreferences("videoTime", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("endTime", progressbar.getProgress());
                //提交
                editor.commit();
                //销毁当前activity
                finish();
                // finish() only schedules the close, so the study-time request is still sent from
                // here.
                updateStudyTime();
                break;
            case R.id.tv_stop:
                // Toggles the state: while paused, the progress bar is hidden and the button shows
                // the play icon.
                if (ifpaly == 0) {
                    vodPalyer.pause();
                    tvStop.setBackgroundResource(R.drawable.icon_play);
                    progressbar.setVisibility(View.GONE);
                    ifpaly = 1;
                } else if (ifpaly == 1) {
                    tvStop.setBackgroundResource(R.drawable.icon_pause);
                    progressbar.setVisibility(View.VISIBLE);
                    vodPalyer.resume();
                    ifpaly = 0;
                }

                break;
            case R.id.iv_play:
                // Both branches show the player area and play the id in urll. Only the branch
                // taken after a back-icon stop also clears isTouch.
                if (stopFlag == 1) {
                    isTouch = false;
                    ivPlay.setVisibility(View.GONE);
                    rePlay.setVisibility(View.VISIBLE);
                    play(urll);
                } else {
                    rePlay.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.GONE);
                    play(urll);
                }
                break;
            case R.id.tv_full:
                // ifFull true means the player is still at its small portrait size. A tap then
                // makes it fill the screen, hides the system bars in immersive mode and forces
                // landscape.
                if (ifFull) {
                    rlBottom.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) rePp.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    rePp.setLayoutParams(params);
                    mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
                    getWindow().getDecorView().setSystemUiVisibility(mHideFlags);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ifFull = false;
                } else {
                    rlBottom.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) rePp.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    // Back in portrait, the player takes a third of the screen height read at
                    // start; for example, 1920 pixels gives 640.
                    params.height = hight / 3;
                    rePp.setLayoutParams(params);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ifFull = true;
                }
                break;
            case R.id.tv_course_list:
                // The tab's fragment is created and added only on first use. hiddenAllFragment
                // commits its own transactions to hide both fragments, and then this transaction
                // shows the chosen one.
                manager = getSupportFragmentManager();
                //获取管理器开启fragment事务
                FragmentTransaction courseListTransaction = manager.beginTransaction();
                if (courseListFragment == null) {
                    courseListFragment = new CourseListFragment();
                    courseListTransaction.add(R.id.fra_content, courseListFragment);
                }
                hiddenAllFragment();
                courseListTransaction.show(courseListFragment);
                //显示
                courseListTransaction.commit();
                tvCourseList.setTextColor(getResources().getColor(R.color.title_course_list));
                tvAnswerList.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_answer_list:
                // Same pattern as the course tab, with the title colors swapped.
                manager = getSupportFragmentManager();
                //获取管理器开启fragment事务
                FragmentTransaction answerListTransaction = manager.beginTransaction();
                if (answerListFragment == null) {
                    answerListFragment = new AnswerListFragment();
                    answerListTransaction.add(R.id.fra_content, answerListFragment);
                }
                hiddenAllFragment();
                answerListTransaction.show(answerListFragment);
                //显示
                answerListTransaction.commit();
                tvCourseList.setTextColor(getResources().getColor(R.color.black));
                tvAnswerList.setTextColor(getResources().getColor(R.color.title_course_list));
                break;
        }
    }

    /**
     * A null id, as before onVodObject has answered, only shows a toast. Otherwise the player is
     * bound to the video view and started, and the wall-clock start time is kept for
     * updateStudyTime.
     */
    public void play(String url) {
        if (url == null) {
            Toast.makeText(this, "路劲不对", Toast.LENGTH_SHORT).show();
        } else {

            if (vodPalyer != null) {
                Log.e("utututu",url);
                vodPalyer.setGSVideoView(gsVideoView);
                vodPalyer.play(url, this, "", false);
                Toast.makeText(this, "开始播放", Toast.LENGTH_SHORT).show();
                videostartTime = MyTimeUtils.getNowTime();
            }
        }
    }

    /**
     * True while the player is at its portrait size; each tap on the full-screen button flips it.
     */
    private boolean ifFull = true;

    /**
     * 隐藏全部的碎片
     * 用hide()方法
     */
    public void hiddenAllFragment() {
        // Each fragment is hidden in its own transaction, and only if it has been created.
        if (courseListFragment != null) {
            manager = getSupportFragmentManager();
            //获取管理器开启fragment事务
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(courseListFragment);
            transaction.commit();
        }
        if (answerListFragment != null) {
            manager = getSupportFragmentManager();
            //获取管理器开启fragment事务
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(answerListFragment);
            transaction.commit();
        }
    }


    @Override
    public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {

    }

    @Override
    public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

    }

    /**
     * The toast with the raw error code is posted through runOnUiThread, so it is shown on the
     * main thread whatever thread makes the callback.
     */
    @Override
    public void onVodErr(final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StudyOnlineCourseActivity.this, String.valueOf(i), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The id goes to mHandler as message 1, which stores it in urll for the play icon.
     */
    @Override
    public void onVodObject(String vodId) {
        voId = vodId;
        mHandler.sendMessage(mHandler.obtainMessage(1, vodId));
    }

    /**
     * Keeps the lesson's duration, start time, end time and subject as reported by VodSite.
     */
    @Override
    public void onVodDetail(VodObject detail) {
        total = detail.getDuration();
        startTime = detail.getStartTime();
        endTime = detail.getEndTime();
        playTitle = detail.getVodSubject();
    }

    /**
     * A resume point within the last second restarts the lesson instead: with a duration of 60000,
     * a lastPosition of 59500 is at least 59000, so it becomes 0. The duration then goes to
     * mHandler as message 0, which performs the seek.
     */
    @Override
    public void onInit(int curPageIndex, boolean hasQA, int duration, List<DocInfo> docInfos) {
        if (lastPosition >= duration - 1000) {
            lastPosition = 0;
        }
        Message message = new Message();
        message.what = 0;
        message.obj = docInfos;
        Bundle bundle = new Bundle();
        bundle.putInt(DURATION, duration);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayResume() {

    }

    /**
     * Each position is kept as the next resume point before it is sent to mHandler as message 2.
     */
    @Override
    public void onPosition(int position) {
        lastPosition = position;
        mHandler.sendMessage(mHandler.obtainMessage(2, position));
    }

    @Override
    public void onVideoSize(int width, int height, int videoSize) {

    }

    @Override
    public void onPageSize(int width, int height, int pageSize) {

    }

    /**
     * Message 3 tells mHandler that the seek has finished.
     */
    @Override
    public void onSeek(int position) {

        mHandler.sendMessage(mHandler.obtainMessage(3, position));

    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onCaching(boolean caching) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onChat(List<ChatMsg> chatMsgs) {

    }

    @Override
    public void onDocInfo(List<DocInfo> docInfos) {

    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    /**
     * Marks a drag so that position updates don't move the thumb. The flag is cleared when onSeek
     * reports back.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouch = true;
    }

    /**
     * Seeks to the dropped position in milliseconds, the same scale the bar's max was given.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (vodPalyer != null) {
            vodPalyer.seekTo(seekBar.getProgress());
        }
    }

    //传感器去监听界面的横纵向
    public class OrientationSensorListener implements SensorEventListener {

        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        private Handler rotateHandler;

        /**
         * Results are posted to this handler as message 888 with the angle in arg1; if the handler
         * is null they are dropped.
         */
        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            // Works only while sensor_flag differs from stretch_flag; OrientationSensorListener2
            // sets sensor_flag from the tilt.
            if (sensor_flag != stretch_flag) {
                //旋转屏幕逻辑
                float X = -event.values[_DATA_X];
                float Y = -event.values[_DATA_Y];
                float Z = -event.values[_DATA_Z];
                int orientation = ORIENTATION_UNKNOWN;
                // The gravity readings are negated. If X and Y together are small against Z, as
                // when the device lies flat, the angle stays ORIENTATION_UNKNOWN (-1).
                float magnitude = X * X + Y * Y;
                // Don't trust the angle if the magnitude is small compared to the y value
                if (magnitude * 4 >= Z * Z) {
                    float OneEightyOverPi = 57.29577957855f;
                    float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                    // Converts radians to degrees and shifts the result so that upright portrait
                    // reads 0. For readings x 0, y 9.8 and z 0: X is 0, Y is -9.8, atan2(9.8, 0)
                    // is 90 degrees, and orientation is 90 - 90 = 0.
                    orientation = 90 - Math.round(angle);
                    // normalize to 0 - 359 range
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    while (orientation < 0) {
                        orientation += 360;
                    }
                }
                if (rotateHandler != null) {
                    rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
                }
            }
        }
    }

    /**
     * super.onBackPressed() runs first and finishes the screen; the code below still runs in this
     * same call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (vodPalyer != null) {
            vodPalyer.stop();
            vodPalyer.release();
            // The study time is sent only when a player exists, with the end time set as the back
            // icon sets it.
            VideoEndTime = MyTimeUtils.getNowTime();
            updateStudyTime();
        }
    }

    /**
     * The elapsed time is computed only when both clock readings exist, but the request is sent
     * either way with whatever the fields hold. The reply reaches onSuccess or onFail through this
     * activity as the listener.
     */
    public void updateStudyTime() {
        if (videostartTime != null && VideoEndTime != null) {
            miao = MyTimeUtils.getRealTime(videostartTime, VideoEndTime);
        }
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getRecordsstudied(userId, courseId, cwinfo, VideoEndTime, videostartTime, miao);
        mNetUtil.httpRequest(this, call);

    }

    /**
     * Only a reply for the recordsstudied endpoint with code "0" is processed; any other reply is
     * only logged.
     */
    @Override
    public void onSuccess(String type, String code, String response) {
        Log.e("xftftx", response);
        if (type.equals("interface/jsonajaxs.aspx?servletName=recordsstudied")) {
            if ("0".equals(code)) {
                dataDeal(response);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(StudyOnlineCourseActivity.this, "学习时间更新失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * A reply that is not valid JSON is caught and printed, with no toast and no event. Otherwise
     * the toast is shown and a CatalogueEvent "change" is posted over EventBus.
     */
    @Override
    public void dataDeal(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String errDesc = jsonObject.optString("errDesc");
            Toast.makeText(StudyOnlineCourseActivity.this, "学习时间已更新！", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new CatalogueEvent("change"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the same angle as OrientationSensorListener and classifies it. Values strictly
     * between 225 and 315 set sensor_flag false; values between 315 and 360 or between 0 and 45,
     * ends excluded, set it true. Any other value, including -1, 0, 45 and exactly 315, leaves it
     * unchanged.
     */
    public class OrientationSensorListener2 implements SensorEventListener {

        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        @Override
        public void onSensorChanged(SensorEvent event) {
            //旋转屏幕逻辑
            float X = -event.values[_DATA_X];
            float Y = -event.values[_DATA_Y];
            float Z = -event.values[_DATA_Z];
            int orientation = ORIENTATION_UNKNOWN;
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (orientation > 225 && orientation < 315) {
                sensor_flag = false;
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                sensor_flag = true;
            }

            // When the tilt matches stretch_flag, the fields listener, sensor and sm are used to
            // register the listener at SENSOR_DELAY_UI rate.
            if (stretch_flag == sensor_flag) {
                System.out.println("激活");
                sm.registerListener(listener, sensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
