/*
 * Joins a live webcast room and plays its video and audio on this screen. Tapping the join button
 * builds an InitParam and starts an RtComp with this activity as its callback; onInited hands the
 * returned rtParam to the RtSimpleImpl's joinWithParam, and onRoomJoin reports the outcome on the
 * button. The simpleImpl subclass created in onCreate must exist before initView runs, because
 * initView attaches the video view to it. The self field, set on join and cleared by leaveCast,
 * decides whether Back leaves the room or closes the screen.
 */
package com.raldelin.standard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSVideoView;
import com.raldelin.standard.R;

/**
 * As RtComp.Callback the activity receives init success in onInited and init failure in onErr.
 */
public class NowZhiBofirstActivity extends Activity implements RtComp.Callback {
    private static final String TAG = "SimpleActivity";

    private Button btnInit;
    private Button btnLeave;// 离开直播源

    private RtSimpleImpl simpleImpl;// 直播源
    /**
     * Created anew on each join tap and dropped in leaveCast after its callback is detached.
     */
    private RtComp comp;
    /**
     * User reported by onRoomJoin; a non-null value tells onBackPressed that the screen is in a
     * room.
     */
    private UserInfo self;

    private GSVideoView videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        // Must be built before initView, which calls setVideoView and getRtSdk on it.
        simpleImpl = new RtSimpleImpl() {

            @Override
            public Context onGetContext() {
                // The SDK gets the activity's base context from here.
                return NowZhiBofirstActivity.this.getBaseContext();
            }

            @Override
            protected void onVideoStart() {
                GenseeLog.d(TAG, "onVideoStart");
            }

            @Override
            protected void onVideoEnd() {
                GenseeLog.d(TAG, "onVideoEnd");
            }

            @Override
            public void onRoomJoin(final int result, UserInfo self,
                                   boolean failover) {
                super.onRoomJoin(result, self, failover);
                // Stored for every result, failures included, so a failed join also makes Back
                // leave rather than close.
                NowZhiBofirstActivity.this.self = self;
                GenseeLog.d(TAG, "onRoomJoin");
                // The button and toast are updated inside runOnUiThread because views must be
                // touched on the main thread, whatever thread delivers this callback.
                NowZhiBofirstActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String tip = null;
                        // Only result 0 counts as joined; 1 to 6 and any other code pick a
                        // message and re-enable the button instead.
                        switch (result) {
                            case 0:
                                btnInit.setText("已加入");
                                break;
                            case 1:
                                tip = "加入失败，重试或联系管理员";
                                break;
                            case 2:
                                tip = "直播间已被锁定";
                                break;
                            case 3:
                                tip = "老师已经加入，请以其他身份加入";
                                break;
                            case 4:
                                tip = "人数已满，联系管理员";
                                break;
                            case 5:
                                tip = "编码不匹配";
                                break;
                            case 6:
                                tip = "已经超过直播结束时间";
                                break;
                            default:
                                tip = "其他结果码：" + result + "联系管理员";
                                break;
                        }
                        // Example: result 4 sets the full-room tip, so the button reads 加入 again,
                        // becomes tappable and the tip is shown as a short toast.
                        if (tip != null) {
                            btnInit.setText("加入");
                            btnInit.setEnabled(true);
                            Toast.makeText(NowZhiBofirstActivity.this, tip, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onRoomPublish(State s) {

                super.onRoomPublish(s);
                Log.e("123456","1");

                // The state's byte value picks the action: 1 attaches the video view and opens the
                // speaker, 0, 2 and 3 detach the view and close the speaker, and any other value
                // changes nothing.
                byte castState = s.getValue();
                RtSdk rtSdk = getRtSdk();
                switch (castState) {
                    case 1:
                        Log.e("123456","2");
                        setVideoView(videoView);
                        rtSdk.audioOpenSpeaker(null);
                        break;
                    case 0:
                    case 2:
                    case 3:
                        Log.e("123456","3");
                        setVideoView(null);
                        rtSdk.audioCloseSpeaker(null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onJoin(boolean isOk) {
            }

            @SuppressLint("NewApi")
            @Override
            protected void onRelease(int reason) {
                // Posts to the UI thread a check that returns early once the activity is
                // destroyed.
                NowZhiBofirstActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    @SuppressLint("NewApi")
                    public void run() {
                        if (NowZhiBofirstActivity.this.isDestroyed()) {
                            return;
                        }
                    }
                });
            }
        };
        initView();
    }
    private void initView() {
        // Looks up the views, wires the three buttons and attaches the video view; it reads
        // simpleImpl, so it runs at the end of onCreate.
        videoView = (GSVideoView) findViewById(R.id.surface_casting_cus);
        btnInit = (Button) findViewById(R.id.init);
        btnInit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stays disabled until onErr or a failed join re-enables it, so repeated taps cannot start parallel
                // inits; after a successful join it stays disabled.
                btnInit.setEnabled(false);
                btnInit.setText("正在加入。。。");
                InitParam p = new InitParam();
                p.setDomain("webcast.example");
                p.setNumber("00000000");
                p.setNickName("测试用户");
                p.setJoinPwd("JOIN_PASSWORD");
                p.setServiceType(ServiceType.WEBCAST);

                // A new RtComp on each tap, given the application context rather than the
                // activity, while the activity itself is the callback.
                comp = new RtComp(NowZhiBofirstActivity.this
                        .getApplicationContext(), NowZhiBofirstActivity.this);
                // The outcome arrives later through onInited or onErr, not as a return value.
                comp.initWithGensee(p);
            }
        });

        btnLeave = (Button) findViewById(R.id.Exit);

        btnLeave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                leaveCast();
            }

        });

        // Attached once here; onRoomPublish later sets it or null depending on the broadcast
        // state, and onDestroy detaches it.
        simpleImpl.setVideoView(videoView);

        findViewById(R.id.Video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances one step in the cycle ADPT_XY to FILL_XY to CENTER and back to
                // ADPT_XY; any other mode is left as it is.
                GSVideoView.RenderMode mode = videoView.getRenderMode();
                switch (mode) {
                    case RM_ADPT_XY:
                        videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
                        break;
                    case RM_FILL_XY:
                        videoView.setRenderMode(GSVideoView.RenderMode.RM_CENTER);
                        break;
                    case RM_CENTER:
                        videoView.setRenderMode(GSVideoView.RenderMode.RM_ADPT_XY);
                        break;
                    default:
                        break;
                }
            }
        });

        simpleImpl.getRtSdk().setQACallback(null);

    }

    @Override
    public void onInited(String rtParam) {
        GenseeLog.d(TAG, "rtParam = " + rtParam);
        // Joins with an empty first argument and the parameter string from init; the join result
        // comes back in onRoomJoin.
        simpleImpl.joinWithParam("", rtParam);
    }

    /*
     * 初始化的失败回调方法
     */
    @Override
    public void onErr(final int errCode) {
        GenseeLog.d(TAG, "onErr = " + errCode);
        // Runs on the UI thread to restore the join button so the user can try again.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                btnInit.setText("加入");
                btnInit.setEnabled(true);
                String errMsg = getErrMsg(errCode);
            }
        });
    }

    private String getErrMsg(int errCode) {
        String errMsg = null;
        // Example: -108 yields the third-party authentication message, while -1 falls to the
        // default and yields the generic text with -1 embedded.
        switch (errCode) {
            case -108:
                errMsg = "第三方认证失败";
                break;
            default:
                errMsg = "初始化错误:错误码" + errCode + "，请参考文档中的错误码说明";
                break;
        }
        return errMsg;
    }

    private void leaveCast() {
        if (comp != null) {
            // Detaching the callback first means the dropped component no longer has this activity
            // registered as its callback.
            comp.setCallback(null);
            comp = null;
        }
        // Runs even when comp is already null, for example after init has finished. Once left,
        // the back key closes the screen again.
        simpleImpl.leave(false);
        self = null;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only while no onRoomJoin has stored a user; after a join report it
        // leaves the room instead, and the next Back closes the screen.
        if (self == null) {
            super.onBackPressed();
        } else {
            leaveCast();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the room and then detaches the video view before the activity is torn down;
        // leaveCast also copes with comp already being null.
        leaveCast();
        simpleImpl.setVideoView(null);
        super.onDestroy();
    }
}
