/*
 * Lets the user pick a gender from two radio buttons and saves the choice when the screen is left.
 * The radio group listener keeps choosedGender and the two check marks in step. Leaving by the
 * back arrow or the system back key compares the choice with the value passed in. An unchanged
 * choice just closes the screen. A changed one is posted to the user info service, and only a
 * reply with errCode "0" stores the server's value in userInfo and closes with result code 3,
 * carrying the choice; until then the screen stays open.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.LoginResultDomain;

public class PersonalDataChangeGenderActivity extends Activity implements View.OnClickListener {
	
	private ImageView ivFanhui;
	private RadioGroup rgGender;
	private RadioButton btnGenderMale;
	private ImageView ivGenderMaleChecked;
	private RadioButton btnGenderFemale;
	private ImageView ivGenderFemaleChecked;
	
	
	private String userId;
	private String preGender;
	private String choosedGender;
	/**
	 * Only 3 is ever passed to setResult, so closing without a save reports RESULT_CANCELED.
	 */
	private int resultCodeGender = 2;
	/**
	 * Unlike the phone and email screens, this handler also finishes the activity right after
	 * setting the result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			resultCodeGender = 3;
			Intent i = new Intent();
			i.putExtra("choosedGender", choosedGender);
			setResult(resultCodeGender, i);
			finish();
		}
	};

	private RelativeLayout rlGenderFemale;
	private RelativeLayout rlGenderMale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data_change_gender);
		
		findView();
		getUserIdAndPreGender();
		setData();
		ivFanhui.setOnClickListener(this);
		rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the check marks and choosedGender change here; nothing is sent until the
				// user leaves.
				if(checkedId == btnGenderMale.getId()) {
					ivGenderMaleChecked.setVisibility(View.VISIBLE);
					ivGenderFemaleChecked.setVisibility(View.GONE);
					choosedGender = "男";
				} else if(checkedId == btnGenderFemale.getId()) {
					ivGenderMaleChecked.setVisibility(View.GONE);
					ivGenderFemaleChecked.setVisibility(View.VISIBLE);
					choosedGender = "女";
				}
			}
		});
	}
	public void findView() {
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		rgGender = (RadioGroup) findViewById(R.id.rg_gender);
		btnGenderMale = (RadioButton) findViewById(R.id.btn_gender_male);
		ivGenderMaleChecked = (ImageView) findViewById(R.id.iv_gender_male_checked);
		btnGenderFemale = (RadioButton) findViewById(R.id.btn_gender_female);
		ivGenderFemaleChecked = (ImageView) findViewById(R.id.iv_gender_female_checked);
	}
	public void getUserIdAndPreGender() {
		Intent i = getIntent();
		userId = i.getStringExtra("userId");
		preGender = i.getStringExtra("gender");
	}
	public void setData() {
		// Any passed value other than the male one shows the female mark, while choosedGender
		// keeps the passed value unchanged.
		if(preGender.equalsIgnoreCase("男")) {
			ivGenderMaleChecked.setVisibility(View.VISIBLE);
			ivGenderFemaleChecked.setVisibility(View.GONE);
		} else {
			ivGenderMaleChecked.setVisibility(View.GONE);
			ivGenderFemaleChecked.setVisibility(View.VISIBLE);
		}
		choosedGender = preGender;
	}
	@Override
	public void onBackPressed() {
		// Each press with a changed choice starts a new request, and the screen closes only from
		// the handler after a successful reply.
		if(preGender.equalsIgnoreCase(choosedGender)) {
			finish();
		} else {
			changeSex(choosedGender);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui:
			if(preGender.equalsIgnoreCase(choosedGender)) {
				finish();
			} else {
				changeSex(choosedGender);
			}
			break;

		default:
			break;
		}
	}
	public void changeSex(String gender) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("servletName", "ReviseUrseInfo");
		params.put("userId", userId);
		params.put("stusex", gender);
		client.post(Constant.url2, params, new AsyncHttpResponseHandler () {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					Gson gson = new Gson();
					LoginResultDomain loginResultDomain= gson.fromJson(content, LoginResultDomain.class);
					// Any other errCode leaves the screen open with no message, so the user can
					// try leaving again.
					if(loginResultDomain.getErrCode().equals("0")) {
						String sex = loginResultDomain.getData().getDtUserInfo().getSTU_SEX();
						SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
						sp.edit().putString("sex", sex).commit();
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// Parse errors, or a reply without the nested user info, land here.
					Toast.makeText(PersonalDataChangeGenderActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(PersonalDataChangeGenderActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
