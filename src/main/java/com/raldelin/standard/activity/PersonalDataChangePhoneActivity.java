/*
 * Lets the user edit the phone number passed in by the profile screen and saves it through a POST
 * to the user info service. Save trims the input and accepts it only if it is empty or matches the
 * pattern. A request is sent only when the input differs from the last saved value. On a reply
 * with errCode "0", the number returned by the server is written to userInfo, and the handler
 * records result code 5 with the trimmed input. The screen stays open, and the caller receives
 * that result when it finishes.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalDataChangePhoneActivity extends Activity implements View.OnClickListener {

	private ImageView ivFanhui;
	private TextView tvBaocun;
	private EditText etPhoneNumber;
	private ImageView ivEditTextDeleteAll;
	
	private String userId;
	private String prePhone;
	private String newPhone;
	/**
	 * Starts at 4, but only 5 is ever passed to setResult, so closing without a save reports
	 * RESULT_CANCELED.
	 */
	private int resultCodePhone = 4;
	/**
	 * setResult only records the result for when the activity finishes. Setting prePhone to the
	 * saved number makes a repeat Save of the same text show success without a request.
	 */
	private Handler handler  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			resultCodePhone = 5;
			Intent i = new Intent();
			i.putExtra("newPhone", newPhone);
			prePhone = newPhone;
			setResult(resultCodePhone, i);
			Toast.makeText(PersonalDataChangePhoneActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data_change_phone);
		
		findView();
		getUserIdAndPrePhone();
		setData();
		ivFanhui.setOnClickListener(this);
		ivEditTextDeleteAll.setOnClickListener(this);
		tvBaocun.setOnClickListener(this);
		etPhoneNumber.addTextChangedListener(new TextWatcher() {
			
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
		etPhoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
		ivEditTextDeleteAll = (ImageView) findViewById(R.id.iv_edittext_deleteall);
	}
	public void getUserIdAndPrePhone() {
		Intent i = getIntent();
		userId = i.getStringExtra("userId");
		prePhone = i.getStringExtra("phone");
	}
	public void setData() {
		etPhoneNumber.setText(prePhone);
		// Puts the cursor after the existing digits.
		etPhoneNumber.setSelection(prePhone.length());
		newPhone = prePhone;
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
			etPhoneNumber.setText("");
			break;
		case R.id.tv_baocun:
			newPhone = etPhoneNumber.getText().toString().trim();
			
			// an empty number is allowed; otherwise 11 digits starting with 1
			Pattern p = Pattern.compile("^1\\d{10}$");
			// For example, "13800000000" is a 1 followed by ten digits and matches. "1380000000"
			// has only nine digits after the 1 and is rejected, as is any text with spaces inside
			// it.
			Matcher m = p.matcher(newPhone);
			
			// An empty entry passes, so clearing a stored number sends an empty stuphone value to
			// the server.
			if(newPhone.isEmpty() || m.matches()) {
				if(!newPhone.equalsIgnoreCase(prePhone)) {
					changePhone(newPhone);
				} else {
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	public void changePhone(String phone) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "ReviseUrseInfo");
		params.put("userId", userId);
		params.put("stuphone", phone);
		client.post(Constant.url2, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					LoginResultDomain loginResultDomain= gson.fromJson(content, LoginResultDomain.class);
					if(loginResultDomain.getErrCode().equals("0")) {
						// Preferences store the number as returned by the server, while the result
						// extra holds the trimmed input.
						String phone = loginResultDomain.getData().getDtUserInfo().getSTU_PHONE();
						SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
						sp.edit().putString("phone", phone).commit();
						handler.sendEmptyMessage(0);
					} else {
						Toast.makeText(PersonalDataChangePhoneActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A reply that Gson cannot map, or one without the nested user info, ends
					// here.
					Toast.makeText(PersonalDataChangePhoneActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(PersonalDataChangePhoneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
