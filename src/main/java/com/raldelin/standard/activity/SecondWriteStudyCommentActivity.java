/*
 * Follow-up comment screen for a course. It reads the user and course ids from the launching
 * intent and fetches the user's first comment to show its rating, text and date. The submit button
 * posts the follow-up text with the current time. Every response is turned into a handler message:
 * 0 first comment loaded, 1 bad data or a refused follow-up, 2 network failure, 3 follow-up
 * accepted. Each way of leaving the screen posts a CommentEvent on the default EventBus carrying
 * numResult, so listeners learn whether a follow-up was sent.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.StudyFirstCommentDomain;
import com.raldelin.standard.event.CommentEvent;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SecondWriteStudyCommentActivity extends Activity implements View.OnClickListener {


    private ImageView ivBack;
    private String starNum;
    private String firstComment;
    private String firstCommentTime;
    private String secondComment;
    private String secondCommentTime;
    private RatingBar rbStar;
    private TextView tvComment;
    private TextView tvCommentDate;
    private EditText etComment;
    private Button btnCommitComment;
    private String userId;
    private String courseId;

    /**
     * "0" until the server accepts a follow-up, then "1"; this is the value every CommentEvent
     * carries.
     */
    private String numResult = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_write_study_comment);
        findView();
        // Both ids must be read from the intent before getFirstCommentData, because that request
        // sends these fields as parameters.
        getUserId_2();
        getCourseId();
        getFirstCommentData();
        ivBack.setOnClickListener(this);
        btnCommitComment.setOnClickListener(this);
    }

    public void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_Back);
        rbStar = (RatingBar) findViewById(R.id.rb_star);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvCommentDate = (TextView) findViewById(R.id.tv_comment_date);
        etComment = (EditText) findViewById(R.id.et_comment);
        btnCommitComment = (Button) findViewById(R.id.btn_commitComment);
    }

    public void getUserId_2() {
        userId = getIntent().getStringExtra("userId");
    }

    public void getCourseId() {
        courseId = getIntent().getStringExtra("courseId");
    }


    //获取第一次评论的数据
    public void getFirstCommentData() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("servletName", "oneComment");
        requestParams.put("userId", userId);
        requestParams.put("courseId", courseId);
        asyncHttpClient.post(Constant.url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    Gson gson = new Gson();
                    StudyFirstCommentDomain studyFirstCommentDomain = gson.fromJson(content, StudyFirstCommentDomain.class);
                    starNum = studyFirstCommentDomain.getData().getEVALUATE_LEVEL().trim();
                    firstComment = studyFirstCommentDomain.getData().getEVALUATE_BODY().trim();
                    firstCommentTime = studyFirstCommentDomain.getData().getEVALUATE_SEND_DATE().trim();
                    // The three fields are set before the message is sent, so the handler reads
                    // filled values.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                handler.sendEmptyMessage(2);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The level must be a whole-number string, e.g. "4" shows four stars.
                    rbStar.setRating(Integer.parseInt(starNum));
                    tvComment.setText(firstComment);
                    // Keeps the text before the first space and swaps slashes for dashes, so a
                    // value like "yyyy/MM/dd HH:mm:ss" is shown as "yyyy-MM-dd".
                    tvCommentDate.setText(firstCommentTime.split(" ")[0].replace("/", "-"));
                    break;
                case 1:
                    Toast.makeText(SecondWriteStudyCommentActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(SecondWriteStudyCommentActivity.this,"网络异常" , Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(SecondWriteStudyCommentActivity.this, "追评成功", Toast.LENGTH_SHORT).show();
                    // Set before posting the event, so listeners see "1" for an accepted
                    // follow-up.
                    numResult = "1";
                    EventBus.getDefault().post(new CommentEvent(numResult));
                    finish();
                    break;
            }
        }
    };

    /**
     * Formats the current moment as "yyyy-MM-dd HH:mm:ss" in the device's default time zone; this
     * string is sent as the follow-up's Datetime.
     */
    public String getTime() {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    public void onBackPressed() {
        // The system back key also posts the event, so listeners are told numResult whether or not
        // a follow-up was sent.
        super.onBackPressed();
        EventBus.getDefault().post(new CommentEvent(numResult));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Back:
                EventBus.getDefault().post(new CommentEvent(numResult));
                finish();
                break;
            case R.id.btn_commitComment:
                //追评提交按钮
                secondCommentTime = getTime();
                secondComment = etComment.getText().toString();
                // Text that is empty or only whitespace is refused locally. Otherwise the text is
                // sent as typed, without trimming.
                if (secondComment.trim().isEmpty()) {
                    Toast.makeText(this, "请输入追评内容！", Toast.LENGTH_SHORT).show();
                } else {
                    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("servletName", "addComment");
                    requestParams.put("userId", userId);
                    requestParams.put("courseId", courseId);
                    requestParams.put("Datetime", secondCommentTime);
                    requestParams.put("Comment", secondComment);
                    // The follow-up is always sent with level "0"; the star rating shown on screen
                    // is not sent.
                    requestParams.put("Level", "0");
                    asyncHttpClient.post(Constant.url, requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            Log.d("DPW", "2:" + content);
                            // A follow-up the server refuses, or an unreadable reply, is message 1.
                            try {
                                // Only the reply's error code is read here;
                                // StudyFirstCommentDomain is used just to reach it.
                                StudyFirstCommentDomain result = new Gson().fromJson(content, StudyFirstCommentDomain.class);
                                handler.sendEmptyMessage("0".equals(result.getErrCode()) ? 3 : 1);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(1);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            handler.sendEmptyMessage(2);
                        }
                    });
                }
                break;
        }
    }
}
