/*
 * Shows the signed-in user's profile, read from the userInfo SharedPreferences, and sends edits to
 * four child screens. onCreate binds the views and loads the stored fields, then shows the avatar
 * and text, so getData must run before setData and before the image load. Each child is started
 * with request code 0 and reports back through its result code, which onActivityResult uses to
 * refresh the avatar or one text field. On closing, the screen hands its caller a result code and
 * the latest avatar URL, so the caller can tell whether the avatar changed.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.view.CircleImageView;

public class PersonalDataActivity extends Activity implements View.OnClickListener {
	private ImageView ivFanhui;
	
	private CircleImageView civTouxiang;
	private ImageView ivTouxiangMore;
	private TextView tvUserName;
	private TextView tvGender;
	private ImageView ivGenderMore;
	private TextView tvDepartment;
	private TextView tvJob;
	private TextView tvPhoneNumber;
	private ImageView ivPhoneNumberMore;
	private TextView tvEmail;
	private ImageView ivEmailMore;
	
	private ImageLoader imageLoader;
	
	/**
	 * Result code handed back to the caller. It stays 0 until a child's return finds a non-empty
	 * stored avatar URL, then becomes 1 and never goes back to 0.
	 */
	private int resultCodeToPersonalFragment  = 0;
	/**
	 * Avatar URL sent back under the fragmentImageUrl extra. It stays empty unless a child
	 * returned with code 0 or 1.
	 */
	private String fragmentImageUrl = "";
	private String userId;
	private String headUrl;
	private String userName;
	private String sex;
	private String depName;
	private String role;
	private String phone;
	private String email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		
		findView();
		getData();
		imageLoader = ImageLoader.getInstance();
		// Loads the avatar from the stored pic URL, which is an empty string when nothing has been
		// stored.
		imageLoader.displayImage(headUrl, civTouxiang);
		setData();
		
		ivFanhui.setOnClickListener(this);
		ivTouxiangMore.setOnClickListener(this);
		ivGenderMore.setOnClickListener(this);
		ivPhoneNumberMore.setOnClickListener(this);
		ivEmailMore.setOnClickListener(this);
	}
	
	public void findView() {
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		civTouxiang = (CircleImageView) findViewById(R.id.civ_touxiang);
		ivTouxiangMore = (ImageView) findViewById(R.id.iv_touxiang_more);
		tvUserName = (TextView) findViewById(R.id.tv_userName);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		ivGenderMore = (ImageView) findViewById(R.id.iv_gender_more);
		tvDepartment = (TextView) findViewById(R.id.tv_department);
		tvJob = (TextView) findViewById(R.id.tv_job);
		tvPhoneNumber =  (TextView) findViewById(R.id.tv_phoneNumber);
		ivPhoneNumberMore = (ImageView) findViewById(R.id.iv_phoneNumber_more);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		ivEmailMore = (ImageView) findViewById(R.id.iv_email_more);
		
		
	}
	public void getData() {
		// Missing keys fall back to defaults: name, department and role get a placeholder text,
		// gender gets the male value, and the rest get an empty string.
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = sp.getString("userId","");
		headUrl = sp.getString("pic","");
		userName = sp.getString("userName", "系统默认");
		sex = sp.getString("sex", "男");
		depName = sp.getString("depName", "系统默认");
		role = sp.getString("role", "系统默认");
		phone = sp.getString("phone", "");
		email = sp.getString("email", "");
		
	}
	public void setData() {
		tvUserName.setText(userName);
		tvGender.setText(sex);
		tvDepartment.setText(depName);
		tvJob.setText(role);
		tvPhoneNumber.setText(phone);
		tvEmail.setText(email);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui:
			// The back arrow and the system back key behave the same way: return the result code
			// and the avatar URL, then close.
			Intent i = new Intent();
			i.putExtra("fragmentImageUrl", fragmentImageUrl);
			setResult(resultCodeToPersonalFragment, i);
			finish();
			break;
			
			
//跳转4个
			//头像更多
		case R.id.iv_touxiang_more:
			Intent touxiangIntent = new Intent(PersonalDataActivity.this,PersonalDataChangeTouxiangActivity.class);
			touxiangIntent.putExtra("userId", userId);
			touxiangIntent.putExtra("headUrl", headUrl);
			startActivityForResult(touxiangIntent, 0);
			break;
		case R.id.iv_gender_more:
			Intent genderIntent = new Intent(PersonalDataActivity.this,PersonalDataChangeGenderActivity.class);
			genderIntent.putExtra("userId", userId);
			// The text currently shown is passed, not the stored copy, so a value changed earlier
			// in this session is the one the child edits.
			genderIntent.putExtra("gender", tvGender.getText().toString().trim());
			startActivityForResult(genderIntent, 0);
			break;
		case R.id.iv_phoneNumber_more:
			Intent phoneIntent = new Intent(PersonalDataActivity.this,PersonalDataChangePhoneActivity.class);
			phoneIntent.putExtra("userId", userId);
			phoneIntent.putExtra("phone", tvPhoneNumber.getText().toString().trim());
			startActivityForResult(phoneIntent, 0);
			break;
		case R.id.iv_email_more:
			Intent emailIntent = new Intent(PersonalDataActivity.this,PersonalDataChangeEmailActivity.class);
			emailIntent.putExtra("userId", userId);
			emailIntent.putExtra("email", tvEmail.getText().toString().trim());
			startActivityForResult(emailIntent, 0);
			break;
			
			
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.putExtra("fragmentImageUrl", fragmentImageUrl);
		setResult(resultCodeToPersonalFragment, i);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code only, since every child is started with request code 0. A
		// child that closes without calling setResult returns RESULT_CANCELED, which is 0, so case
		// 0 also runs then and re-reads the stored avatar.
		switch (resultCode) {
		case 0:
			String picUrl = getSharedPreferences("userInfo", MODE_PRIVATE).getString("pic", "");
			if(!picUrl.equals("")) {
				imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(picUrl, civTouxiang);
				resultCodeToPersonalFragment  = 1;
			}
			// Set even when the stored URL is empty, so the caller can receive an empty URL
			// together with code 0.
			fragmentImageUrl = picUrl;
			break;
		case 1:
			String picUrl1 = getSharedPreferences("userInfo", MODE_PRIVATE).getString("pic", "");
			if(!picUrl1.equals("")) {
				imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(picUrl1, civTouxiang);
				resultCodeToPersonalFragment  = 1;
			}
			fragmentImageUrl = picUrl1;
			break;
		case 3:
			// Codes 3, 5 and 7 come from the gender, phone and email screens after a successful
			// save, and each carries the new value in its own extra.
			tvGender.setText(data.getStringExtra("choosedGender"));
			break;
		case 5:
			tvPhoneNumber.setText(data.getStringExtra("newPhone"));
			break;
		case 7:
			tvEmail.setText(data.getStringExtra("newEmail"));
			break;

		default:
			break;
		}
	}
	
}
