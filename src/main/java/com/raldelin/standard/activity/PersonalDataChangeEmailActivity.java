/*
 * Lets the user edit the email address passed in by the profile screen and saves it through a POST
 * to the user info service. Save compares the typed text with the last saved value and sends a
 * request only when they differ. On a reply with errCode "0", the email returned by the server is
 * written to the userInfo preferences, and the handler records result code 7 with the typed email.
 * The screen stays open, and the caller receives that result once the user leaves.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.LoginResultDomain;

public class PersonalDataChangeEmailActivity extends Activity implements View.OnClickListener {
	
	private ImageView ivFanhui;
	private TextView tvBaocun;
	private EditText etEmail;
	private ImageView ivEditTextDeleteAll;
	
	private String userId;
	private String preEmail;
	private String newEmail;
	/**
	 * Starts at 6, but it reaches setResult only from the handler, after being set to 7. Closing
	 * without a save reports RESULT_CANCELED instead.
	 */
	private int resultCodeEmail = 6;
	/**
	 * Runs on the thread that created the activity. setResult only records the result, so the
	 * screen stays open and the caller gets code 7 once it finishes. Updating preEmail makes a
	 * second Save of the same text skip the request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			resultCodeEmail = 7;
			Intent i = new Intent();
			i.putExtra("newEmail", newEmail);
			preEmail = newEmail;
			setResult(resultCodeEmail, i);
			Toast.makeText(PersonalDataChangeEmailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data_change_email);
		
		findView();
		getUserIdAndPreEmail();
		setData();
		ivFanhui.setOnClickListener(this);
		ivEditTextDeleteAll.setOnClickListener(this);
		tvBaocun.setOnClickListener(this);
		etEmail.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0) {
					ivEditTextDeleteAll.setVisibility(View.VISIBLE);
				} else {
					ivEditTextDeleteAll.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	public void findView() {
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		tvBaocun = (TextView) findViewById(R.id.tv_baocun);
		etEmail = (EditText) findViewById(R.id.et_email);
		ivEditTextDeleteAll = (ImageView) findViewById(R.id.iv_edittext_deleteall);
	}
	public void getUserIdAndPreEmail() {
		Intent i = getIntent();
		userId = i.getStringExtra("userId");
		preEmail = i.getStringExtra("email");
	}
	public void setData() {
		etEmail.setText(preEmail);
		// Puts the cursor after the existing text.
		etEmail.setSelection(preEmail.length());
		newEmail = preEmail;
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui:
			finish();
			break;
		case R.id.iv_edittext_deleteall:
			etEmail.setText("");
			break;
		case R.id.tv_baocun:
			newEmail = etEmail.getText().toString();
			// The comparison ignores case, so changing only letter case counts as unchanged and
			// sends no request. The text is not trimmed before the comparison.
			if(newEmail.equalsIgnoreCase(preEmail)) {
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			} else {
				changeEmail(newEmail);
			}
			break;

		default:
			break;
		}
	}
	public void changeEmail(String email) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "ReviseUrseInfo");
		params.put("userId", userId);
		params.put("stuemail", email);
		client.post(Constant.url2, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					LoginResultDomain loginResultDomain= gson.fromJson(content, LoginResultDomain.class);
					if(loginResultDomain.getErrCode().equals("0")) {
						// Preferences store the email as returned by the server, while the result
						// extra carries the text the user typed.
						String email = loginResultDomain.getData().getDtUserInfo().getSTU_EMAIL();
						SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
						sp.edit().putString("email", email).commit();
						handler.sendEmptyMessage(0);
					} else {
						Toast.makeText(PersonalDataChangeEmailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A reply that Gson cannot map, or one without the nested user info, ends here
					// with the same failure message.
					Toast.makeText(PersonalDataChangeEmailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(PersonalDataChangeEmailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}
