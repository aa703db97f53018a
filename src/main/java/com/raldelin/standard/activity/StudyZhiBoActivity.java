/*
 * Shows a live course and its public chat. getValue asks NetUtil for CourseNetDetails with
 * courseType 4, and onSuccess routes the matching reply to dataDeal, which fills the course fields
 * and reads WebcastID. joinChatRoom then builds an RtSimpleImpl with a public-chat callback and
 * starts RtComp. onInited joins the room with the returned parameter, and a successful onRoomJoin
 * enables sending. Incoming messages go into PublicChatManager, whose listener refreshes
 * ChatAdapter. onDestroy detaches the listener and callback and leaves the room.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.chat.msg.AbsChatMessage;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.UserInfo;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.StudyZhiBoDetailsDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.ChatManager;
import com.raldelin.standard.view.PublicChatManager;
import com.raldelin.standard.view.PublicChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * 直播课程学习页（我的学习-直播课程）：课程详情（CourseNetDetails，courseType 4），进入直播间观看
 * （NowZhiBofirstActivity），主讲人发起直播（ZhiboTestActivity），以及本课程直播间的公共聊天
 * （PublicChatManager）。
 */
public class StudyZhiBoActivity extends Activity implements View.OnClickListener, OnObjectResponseListener, RtComp.Callback {
    /**
     * 直播站点域名
     */
    public static final String LIVE_DOMAIN = "webcast.example";
    /**
     * LIVE_ROLE 为 "1" 的用户是本课程的主讲人，可以发起直播
     */
    public static final String ROLE_PRESENTER = "1";

    private ImageView ivFanhui;
    private ImageView ivPicture;
    private TextView tvCourseName;
    private TextView tvCourseTime;
    private TextView tvCourseTeacher;
    private TextView tvCourseHours;
    private TextView tvCourseInfo;
    private TextView tvChatState;
    private Button btnEnterRoom;
    private Button btnStartLive;
    private Button btnSend;
    private EditText etChat;
    private ListView lvChat;
    private ChatAdapter chatAdapter;

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * These come from intent extras. userId and goodsId go into the detail request, and role
     * decides whether the start-live button shows.
     */
    private String logo, courseId, goodsId, userId, courseImageUrl, role, nickName;
    /**
     * Fixed course type sent with the detail request.
     */
    private String courseType = "4";
    /**
     * Room number from the course details. If it is null or blank, no room is joined.
     */
    private String webcastId;

    /**
     * comp runs initialization and reports through onInited or onErr. simpleImpl holds the session
     * used to join, send chat and leave.
     */
    private RtComp comp;
    private RtSimpleImpl simpleImpl;
    /**
     * Set only after a successful join. sendChat refuses to send until then.
     */
    private boolean joined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_zhibo);
        // Views must be found before getIntentValue sets their visibility and image, and the chat
        // list must exist before the request that leads to joining.
        findView();
        getIntentValue();
        initChat();
        getValue();
    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        tvCourseName = (TextView) findViewById(R.id.tv_courseName);
        tvCourseTime = (TextView) findViewById(R.id.tv_courseTime);
        tvCourseTeacher = (TextView) findViewById(R.id.tv_courseTeacher);
        tvCourseHours = (TextView) findViewById(R.id.tv_courseHours);
        tvCourseInfo = (TextView) findViewById(R.id.tv_course_info);
        tvChatState = (TextView) findViewById(R.id.tv_chat_state);
        btnEnterRoom = (Button) findViewById(R.id.btn_enter_room);
        btnStartLive = (Button) findViewById(R.id.btn_start_live);
        btnSend = (Button) findViewById(R.id.btn_send);
        etChat = (EditText) findViewById(R.id.et_chat);
        lvChat = (ListView) findViewById(R.id.lv_chat);
        ivFanhui.setOnClickListener(this);
        btnEnterRoom.setOnClickListener(this);
        btnStartLive.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    /**
     * 获取传入参数；只有主讲人看得到“发起直播”
     */
    public void getIntentValue() {
        Intent intent = getIntent();
        logo = intent.getStringExtra("logo");
        courseId = intent.getStringExtra("courseId");
        goodsId = intent.getStringExtra("goodsId");
        userId = intent.getStringExtra("userId");
        courseImageUrl = intent.getStringExtra("courseImageUrl");
        role = intent.getStringExtra("role");
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The display name in the room prefers stuCNName and falls back to userName. Both may be
        // empty.
        nickName = sp.getString("stuCNName", "");
        if (nickName.equals("")) {
            nickName = sp.getString("userName", "");
        }
        // Only a role of "1" shows the start-live button. A missing role or any other value hides
        // it.
        btnStartLive.setVisibility(ROLE_PRESENTER.equals(role) ? View.VISIBLE : View.GONE);
        // An image from the intent is shown now, and dataDeal uses the server picture only when
        // this one is absent.
        if (courseImageUrl != null && !courseImageUrl.trim().equals("")) {
            ImageLoader.getInstance().displayImage(courseImageUrl, ivPicture);
        }
    }

    /**
     * 聊天列表显示 PublicChatManager 中的信息；每次进入本页从空列表开始
     */
    private void initChat() {
        // Clearing before the listener is attached means the first refresh never shows messages
        // left from an earlier visit.
        PublicChatManager.getIns().clear();
        chatAdapter = new ChatAdapter();
        lvChat.setAdapter(chatAdapter);
        // The listener only triggers a refresh; the adapter re-reads the whole list from the
        // manager each time.
        PublicChatManager.getIns().setOnChatMsgListener(new ChatManager.OnChatMsgListener() {
            @Override
            public void onNewMsg(AbsChatMessage msg) {
                chatAdapter.refresh();
            }
        });
        // Sending stays disabled until onRoomJoin reports success.
        btnSend.setEnabled(false);
        tvChatState.setText("正在获取直播间...");
    }

    /**
     * 获取详情数据
     */
    public void getValue() {
        mNetUtil = NetUtil.getInstance();
        // Retrofit builds the API interface. The reply comes back to this activity because it is
        // registered as the object response listener.
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getCourseNetDetails(userId, goodsId, courseType);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String type, String code, String data) {
        // NetUtil reports every reply through one listener, so this request path picks out the
        // course-detail reply. Other types are ignored.
        if (type.equals("interface/jsonajaxs.aspx?servletName=CourseNetDetails")) {
            // A code of "0" means success. Any other code, including null, only updates the status
            // line and no room is joined.
            if ("0".equals(code)) {
                dataDeal(data);
            } else {
                tvChatState.setText("课程信息获取失败");
            }
        }
    }

    @Override
    public void onFail(String err) {
        // After a failure the status text keeps its previous value and no room is joined.
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String data) {
        StudyZhiBoDetailsDomain.DataBean bean;
        try {
            // A parse error and a missing data object both end in the same data-error toast.
            bean = new Gson().fromJson(data, StudyZhiBoDetailsDomain.class).getData();
        } catch (Exception e) {
            bean = null;
        }
        if (bean == null) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        tvCourseName.setText(bean.getGOODS_NAME());
        tvCourseTime.setText("直播时间：" + time(bean.getGOODS_VALID_START()) + "~" + time(bean.getGOODS_VALID_END()));
        // A missing teacher shows as an empty name rather than the text null.
        tvCourseTeacher.setText("主讲：" + (bean.getFACE_COURSE_TEACHER() == null ? "" : bean.getFACE_COURSE_TEACHER()));
        tvCourseHours.setText(bean.getCOURSE_LENGTH() + "课时");
        tvCourseInfo.setText(bean.getGOODS_BODY());
        // The server picture is used only when no image url came with the intent and the picture
        // is not blank.
        if ((courseImageUrl == null || courseImageUrl.trim().equals(""))
                && bean.getGOODS_PICTURE() != null && !bean.getGOODS_PICTURE().trim().equals("")) {
            ImageLoader.getInstance().displayImage(bean.getGOODS_PICTURE(), ivPicture);
        }
        webcastId = bean.getWebcastID();
        // Joining waits for the details because the room number comes from them.
        joinChatRoom();
    }

    /**
     * "yyyy-MM-ddTHH:mm:ss" 显示为 "yyyy-MM-dd HH:mm:ss"
     */
    private static String time(String value) {
        // Every T in the value is replaced, not only the date-time separator.
        return value == null ? "" : value.replace('T', ' ');
    }

    /**
     * 以当前用户的昵称加入本课程的直播间（WebcastID），收发公共聊天
     */
    private void joinChatRoom() {
        if (webcastId == null || webcastId.trim().equals("")) {
            tvChatState.setText("本课程暂无直播间");
            return;
        }
        tvChatState.setText("正在进入直播间...");
        // The anonymous RtSimpleImpl supplies a context to the SDK and reacts to the join result,
        // where 0 means joined.
        simpleImpl = new RtSimpleImpl() {
            @Override
            public Context onGetContext() {
                return StudyZhiBoActivity.this.getBaseContext();
            }

            @Override
            public void onRoomJoin(int result, UserInfo self, boolean failover) {
                super.onRoomJoin(result, self, failover);
                // A non-zero result leaves joined false and sending disabled.
                if (result == 0) {
                    joined = true;
                    btnSend.setEnabled(true);
                    tvChatState.setText("已进入直播间 " + webcastId);
                } else {
                    tvChatState.setText("进入直播间失败");
                }
            }
        };
        // The chat callback is registered before RtComp starts, so it is in place by the time the
        // room is joined.
        simpleImpl.getRtSdk().setChatCallback(new RtSdk.ChatCallback() {
            @Override
            public void onChatWithPublic(long senderId, String sender, String text, long time) {
                // Each public message is copied into a PublicChatMessage and added to the manager,
                // whose listener then refreshes the list.
                PublicChatMessage msg = new PublicChatMessage();
                msg.setSenderId(senderId);
                msg.setSender(sender);
                msg.setText(text);
                msg.setTime(time);
                PublicChatManager.getIns().addMsg(msg);
            }
        });
        // InitParam names the domain, room number and nickname, and the service type is WEBCAST.
        InitParam p = new InitParam();
        p.setDomain(LIVE_DOMAIN);
        p.setNumber(webcastId);
        p.setNickName(nickName);
        p.setServiceType(ServiceType.WEBCAST);
        // RtComp reports back through this activity's RtComp.Callback: onInited on success, onErr
        // otherwise.
        comp = new RtComp(getApplicationContext(), this);
        comp.initWithGensee(p);
    }

    @Override
    public void onInited(String rtParam) {
        // The rtParam from initialization is passed to joinWithParam with an empty first argument.
        // The outcome arrives in onRoomJoin.
        simpleImpl.joinWithParam("", rtParam);
    }

    @Override
    public void onErr(int errCode) {
        // The SDK error code is shown as is.
        tvChatState.setText("进入直播间失败：" + errCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.btn_enter_room:
                // Both live screens open without extras.
                startActivity(new Intent(this, NowZhiBofirstActivity.class));
                break;
            case R.id.btn_start_live:
                startActivity(new Intent(this, ZhiboTestActivity.class));
                break;
            case R.id.btn_send:
                sendChat();
                break;
        }
    }

    private void sendChat() {
        // Input is trimmed, so whitespace-only text counts as empty.
        String text = etChat.getText().toString().trim();
        if (text.equals("")) {
            Toast.makeText(this, "请输入聊天内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!joined) {
            Toast.makeText(this, "尚未进入直播间", Toast.LENGTH_SHORT).show();
            return;
        }
        // chatWithPublic reports whether the message was accepted. Only then is the input cleared,
        // so a failed send keeps the text for a retry.
        if (simpleImpl.getRtSdk().chatWithPublic(text, null)) {
            etChat.setText("");
        } else {
            Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the manager from refreshing this destroyed activity's
        // adapter.
        PublicChatManager.getIns().setOnChatMsgListener(null);
        if (comp != null) {
            // Detaching the callback before dropping comp keeps a late onInited or onErr from
            // reaching a finished activity.
            comp.setCallback(null);
            comp = null;
        }
        if (simpleImpl != null) {
            // Runs whenever a room setup was started, whether or not the join succeeded.
            simpleImpl.leave(false);
        }
    }

    /**
     * 聊天列表：发送人、时间、内容
     */
    private class ChatAdapter extends BaseAdapter {
        /**
         * Starts empty. refresh replaces it with whatever getMsgList returns.
         */
        private List<AbsChatMessage> msgs = new ArrayList<>();
        /**
         * Shows only the hours and minutes of each message time.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        void refresh() {
            msgs = PublicChatManager.getIns().getMsgList();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return msgs.size();
        }

        @Override
        public Object getItem(int position) {
            return msgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered, and both text views are
            // always overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(StudyZhiBoActivity.this).inflate(R.layout.study_zhibo_chat_item, parent, false);
            }
            // The sender and the HH:mm time share one line. The message time is passed to new
            // Date, so it is treated as epoch milliseconds.
            AbsChatMessage msg = msgs.get(position);
            ((TextView) convertView.findViewById(R.id.tv_chat_sender)).setText(msg.getSender() + "  " + format.format(new Date(msg.getTime())));
            ((TextView) convertView.findViewById(R.id.tv_chat_text)).setText(msg.getText());
            return convertView;
        }
    }
}
