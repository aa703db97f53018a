/*
 * Lets the user rate a course with stars, write a comment and post both to the server as an
 * addComment request. The user and course ids come from the launching intent, and the time is
 * taken when the commit button is pressed. Every way of leaving first posts a CommentEvent
 * carrying numResult: success, data or network error, the back button and the back arrow.
 * numResult is "1" only after the server accepted the comment, so a subscriber can tell whether
 * one was stored.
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

public class FirstWriteStudyCommentActivity extends Activity implements View.OnClickListener{

	private ImageView ivBack;
	private RatingBar mRatingBar;
	private EditText etComment;
	private Button btnCommitComment;
	
	/**
	 * 当前等级
	 */
	private int currentRating;
	private String userId;
	private String courseId;
	private String commentTime;
	private String strComment;
	
	/**
	 * Starts at "0" and becomes "1" only in the handler's success branch, just before the event is
	 * posted.
	 */
	private String numResult = "0";
	
	/**
	 * The HTTP callbacks report by message number, so the toasts, the event and finish all run
	 * through this handler: 0 for success, 1 for an unusable or refused reply, 2 for a failed
	 * request.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://评论成功
				Toast.makeText(FirstWriteStudyCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				numResult = "1";
				EventBus.getDefault().post(new CommentEvent(numResult));
				finish();
				break;
			case 1://数据异常
				Toast.makeText(FirstWriteStudyCommentActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(new CommentEvent(numResult));
				finish();
				break;
			case 2://网络异常
				Toast.makeText(FirstWriteStudyCommentActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(new CommentEvent(numResult));
				finish();
				break;
			default:
				break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_write_study_comment);
		findView();
		getUserId_2();
		getCourseId();
		ivBack.setOnClickListener(this);
		mRatingBar.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl());
		btnCommitComment.setOnClickListener(this);
	}
	
	public void findView(){
		ivBack = (ImageView) findViewById(R.id.iv_Back);
		mRatingBar = (RatingBar) findViewById(R.id.rb_star);
		etComment = (EditText) findViewById(R.id.et_comment);
		btnCommitComment = (Button) findViewById(R.id.btn_commitComment);
	}
	
	public void getUserId_2(){
		userId = getIntent().getStringExtra("userId");
	}
	
	/**
	 * 获取课程ID
	 */
	public void getCourseId(){
		courseId = getIntent().getStringExtra("courseId");
	}
	
    public String getTime(){   
        
        Date date = new Date();   
        
        // Local time with seconds, sent as the Datetime parameter.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        
        return format.format(date);
    }
    
	private class RatingBarChangeListenerImpl implements RatingBar.OnRatingBarChangeListener {
		
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Truncates the rating, so 3.5 stars is sent as 3; if the bar is never touched the
			// level stays 0.
			currentRating = (int) rating;
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Posts the current numResult, which is "0" here unless a comment was already stored.
		EventBus.getDefault().post(new CommentEvent(numResult));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_Back:
			EventBus.getDefault().post(new CommentEvent(numResult));
			finish();
			break;
		case R.id.btn_commitComment:
			// The comment text and the time are both read at the moment of the tap.
			strComment = etComment.getText().toString();
			commentTime = getTime();
			commitComment();
			break;
		default:
			break;
		}
	}
	
	public void commitComment() {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("servletName", "addComment");
		params.put("userId", userId);
		params.put("courseId", courseId);
		params.put("Datetime", commentTime);
		params.put("Comment", strComment);
		// Level goes as the string form of the integer rating, for example "4".
		params.put("Level", ""+currentRating);
		
		client.post(Constant.url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.d("DPW", "1:" + content);
				// errCode "0" is a stored comment; a refused or unreadable reply is message 1.
				try {
					StudyFirstCommentDomain result = new Gson().fromJson(content, StudyFirstCommentDomain.class);
					handler.sendEmptyMessage("0".equals(result.getErrCode()) ? 0 : 1);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failed request sends message 2, so the screen shows the network error toast,
				// posts numResult unchanged and closes.
				handler.sendEmptyMessage(2);
			}

		});
	}
	
}
