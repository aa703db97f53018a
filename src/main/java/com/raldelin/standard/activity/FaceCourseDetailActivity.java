/*
 * Shows the details of one face-to-face course and lets the user enroll in it. onCreate reads the
 * user id from preferences and the course id and image URL from the launching intent, then sends a
 * detail request through the shared NetUtil, with this activity as the listener. onSuccess tags
 * each reply with requestType and hands it to dataDeal. For a detail reply, dataDeal copies the
 * fields into the upper-case fields and fills the views; for an enrollment reply, it updates the
 * enroll button. The button's text then drives onClick, and onScroll fades in the navigation bar
 * as the page scrolls.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.CourseBaomingDomain;
import com.raldelin.standard.domain.FaceCourseDetailDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.DPIUtils;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.MyScrollView;

import retrofit2.Call;

/**
 * The activity itself receives the scroll, click and network callbacks, so all three interfaces
 * are handled by the methods below.
 */
public class FaceCourseDetailActivity extends Activity implements MyScrollView.OnScrollListener, View.OnClickListener,OnObjectResponseListener {
	
	private ImageView ivFanhui;
	private ImageView ivPicture;
	private MyScrollView svDetail;
	private RelativeLayout otherAll_shang;
	private RelativeLayout rl_navigation_bar;
	
	private TextView tv_courseName;//课程名称(导航栏)
	private TextView tv_courseName_mask;//课程名称（遮罩层）
	private TextView tv_baoming;//报名
	private TextView tv_courseCategory;//课程类别
	private TextView tv_courseAttribute;//课程属性
	private TextView tv_courseCredits;//课程学分
	private TextView tv_courseHours;//课程课时
	private TextView tv_courseAddress;//课程地点
	private TextView tv_courseTeacher;//课程师资
	private TextView tv_courseOrganizer;//课程主办方
	private TextView tv_courseAllowedPerson;//允许报名本单位人数
	private TextView tv_courseTime;//课程时间
	private TextView tv_coursePassStyle;//课程通过标准
	private TextView tv_courseMode;//课程模式
	private TextView tv_course_info;//课程简介
	private TextView tv_course_target;//课程目标
	private TextView tv_course_benefit;//课程收益
	private TextView tv_course_outline;//课程大纲
	
	private String userId;
	private String Mode;
	private String courseId;
	private String courseImageUrl;
	/**
	 * Sent unchanged as the course type with both the detail and the enrollment request, and
	 * passed on to StudyFaceActivity.
	 */
	private String courseType = "2";
	
	private NetUtil mNetUtil;
	private HttpRuquestApi mRequestApi;
	private ImageLoader imageLoader;
	
	/**
	 * Copied from the data object of a successful detail reply in dataDeal, and null until that
	 * reply arrives. COURSE_ID is the id sent when enrolling, while courseId from the intent is
	 * used for the detail request and the study screen.
	 */
	private String COURSE_ID;
	private String GOODS_NAME;
	private String COURSE_REQUIRED;
	private String COURSE_POINT;
	private String COURSE_LENGTH;
	private String FACE_COURSE_APPLY_COUNT;
	private String COURSE_STANDARD_MODE;
	private String FACE_COURSE_HOST;
	private String FACE_COURSE_TEACHER;
	private String FACE_COURSE_TIME;
	private String FACE_COURSE_SITE;
	private String GOODS_VALID_START; 
	private String GOODS_VALID_END;
	private String ORDER_STATUS;
	private String GOODS_BODY;
	private String COURSE_TARGET;
	private String COURSE_BENEFIT;
	private String COURSE_PROGRAM;
	
	/**
	 * Set by onSuccess just before each dataDeal call to tell it which reply it holds: 1 for
	 * course details, 2 for an enrollment result.
	 */
	private int requestType;
	
	private Handler handler = new Handler(){
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://请求课程详情成功
				
				if(!courseImageUrl.trim().equals("")){
					imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(courseImageUrl, ivPicture);
				}
				
				if(ORDER_STATUS.equals("未报名") || ORDER_STATUS.equalsIgnoreCase("未通过")){
					tv_baoming.setText("立即报名");
					tv_baoming.setBackgroundResource(R.drawable.background1);
				}else if(ORDER_STATUS.equals("已报名")){
					tv_baoming.setText("报名审核中");
					tv_baoming.setBackgroundResource(R.drawable.background3);
				}else if(ORDER_STATUS.equals("已通过")){
					tv_baoming.setText("查看学习");
					tv_baoming.setBackgroundResource(R.drawable.background1);
				}
				
				tv_courseName.setText(GOODS_NAME);
				tv_courseName_mask.setText(GOODS_NAME);
				tv_courseCategory.setText(GOODS_NAME);
				
				if(COURSE_REQUIRED.equals("1")){
					tv_courseAttribute.setText("是");
				}else if(COURSE_REQUIRED.equals("0")){
					tv_courseAttribute.setText("否");
				}
				
				tv_courseCredits.setText(COURSE_POINT+"学分");
				tv_courseHours.setText(COURSE_LENGTH+"课时");
				tv_courseAddress.setText(FACE_COURSE_SITE);
				tv_courseTeacher.setText(FACE_COURSE_TEACHER);
				tv_courseOrganizer.setText(FACE_COURSE_HOST);
				tv_courseAllowedPerson.setText(FACE_COURSE_APPLY_COUNT);
				tv_courseTime.setText(MyTimeUtils.Timeformat(GOODS_VALID_START));
				tv_coursePassStyle.setText(COURSE_STANDARD_MODE);
				tv_course_info.setText(GOODS_BODY);
				tv_course_target.setText(COURSE_TARGET);
				tv_course_benefit.setText(COURSE_BENEFIT);
				tv_course_outline.setText(COURSE_PROGRAM);
				
				if(Mode == null){
					tv_courseMode.setVisibility(View.INVISIBLE);
				}else{
					tv_courseMode.setVisibility(View.VISIBLE);
					tv_courseMode.setText(Mode);
				}
	
				break;
			case 1:
				tv_baoming.setText("报名审核中");
				tv_baoming.setBackgroundResource(R.drawable.background3);
				
				Toast.makeText(FaceCourseDetailActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_course_detail);
		// findView must run first, because every later step here touches the views.
		findView();
		getUserId_2();
		getCourseId();
		getImageUrl();
		// The bar background and the title start fully transparent, and onScroll raises both
		// toward opaque as the page moves.
		rl_navigation_bar.getBackground().setAlpha(0);
		tv_courseName.setAlpha(0);
		// The request needs userId and courseId, so it runs only after both have been read above.
		getCourseDetail();
		svDetail.setOnScrollListener(this);
		ivFanhui.setOnClickListener(this);
		tv_baoming.setOnClickListener(this);
	}
	
	public void findView(){
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		ivPicture = (ImageView) findViewById(R.id.iv_picture);
		svDetail = (MyScrollView)findViewById(R.id.sv_detail);
		otherAll_shang = (RelativeLayout)findViewById(R.id.otherAll_shang);
		rl_navigation_bar = (RelativeLayout)findViewById(R.id.rl_navigation_bar);
		tv_courseName = (TextView) findViewById(R.id.tv_courseName);
		tv_courseName_mask = (TextView) findViewById(R.id.tv_courseName_mask);
		tv_baoming = (TextView) findViewById(R.id.tv_baoming);
		tv_courseCategory = (TextView) findViewById(R.id.tv_courseCategory);
		tv_courseAttribute = (TextView) findViewById(R.id.tv_courseAttribute);
		tv_courseCredits = (TextView) findViewById(R.id.tv_courseCredits);
		tv_courseHours = (TextView)findViewById(R.id.tv_courseHours);
		tv_courseAddress = (TextView) findViewById(R.id.tv_courseAddress);
		tv_courseTeacher = (TextView)findViewById(R.id.tv_courseTeacher);
		tv_courseOrganizer = (TextView) findViewById(R.id.tv_courseOrganizer);
		tv_courseAllowedPerson = (TextView) findViewById(R.id.tv_courseAllowedPerson);
		tv_courseTime = (TextView) findViewById(R.id.tv_courseTime);
		tv_coursePassStyle = (TextView)findViewById(R.id.tv_coursePassStyle);
		tv_courseMode = (TextView)findViewById(R.id.tv_courseMode);
		tv_course_info = (TextView)findViewById(R.id.tv_course_info);
		tv_course_target = (TextView)findViewById(R.id.tv_course_target);
		tv_course_benefit = (TextView)findViewById(R.id.tv_course_benefit);
		tv_course_outline = (TextView)findViewById(R.id.tv_course_outline);
	}
	
	public void getUserId_2(){
		// Falls back to an empty string when no user id has been saved, and that empty id is still
		// sent with the requests.
		userId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("userId", "");
	}
	
	public void getCourseId(){
		courseId = getIntent().getStringExtra("courseId");
	}
	
	public void getImageUrl(){
		courseImageUrl = getIntent().getStringExtra("courseImageUrl");
	}
	
	public void getCourseDetail(){
		mNetUtil = NetUtil.getInstance();
		mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
		// NetUtil is one shared instance, so this activity registers itself as its response
		// listener before sending, as toBaoMing does too.
		mNetUtil.setObjectOnResponseListener(this);
		Call<String> call = mRequestApi.getCoursenet(userId,courseId,courseType);
		mNetUtil.httpRequest(this, call);
	}

	@Override
	public void onSuccess(String type, String code, String response) {
		// The type argument is the request path, which tells the two replies apart. A detail reply
		// is used only when code is "0"; an enrollment reply is passed on whatever the code, and
		// dataDeal checks its errCode itself.
		if(type.equals("interface/jsonajaxs.aspx?servletName=coursenet")){
			if("0".equals(code)){
				requestType = 1;
				dataDeal(response);
			}
		}else if(type.equals("interface/jsonajaxs.aspx?servletName=EnrollCourse")){
			requestType = 2;
			dataDeal(response);
		}
	}

	@Override
	public void onFail(String exceptionMessage) {
		
	}

	@Override
	public void dataDeal(String data) {
		if(requestType == 1){
			try {
				Gson gson = new Gson();
				// Any exception from here to the end of the block, whether from parsing or from a
				// view update, ends in the same "data error" toast, and views already set keep
				// their new values.
				FaceCourseDetailDomain faceCourseDetailDomain = gson.fromJson(data, FaceCourseDetailDomain.class);
					COURSE_ID = faceCourseDetailDomain.getData().getCOURSE_ID();
					GOODS_NAME = faceCourseDetailDomain.getData().getGOODS_NAME();
					COURSE_REQUIRED = faceCourseDetailDomain.getData().getCOURSE_REQUIRED();
					COURSE_POINT = faceCourseDetailDomain.getData().getCOURSE_POINT();
					COURSE_LENGTH = faceCourseDetailDomain.getData().getCOURSE_LENGTH();
					FACE_COURSE_APPLY_COUNT = faceCourseDetailDomain.getData().getFACE_COURSE_APPLY_COUNT();
					COURSE_STANDARD_MODE = faceCourseDetailDomain.getData().getCOURSE_STANDARD_MODE();
					FACE_COURSE_HOST = faceCourseDetailDomain.getData().getFACE_COURSE_HOST();
					FACE_COURSE_TEACHER = faceCourseDetailDomain.getData().getFACE_COURSE_TEACHER();
					FACE_COURSE_TIME = faceCourseDetailDomain.getData().getFACE_COURSE_TIME();
					FACE_COURSE_SITE = faceCourseDetailDomain.getData().getFACE_COURSE_SITE();
					// Keeps only the text before the first space, so a start value of the form
					// "day time" loses its time part; a value without a space is kept whole.
					GOODS_VALID_START = faceCourseDetailDomain.getData().getGOODS_VALID_START().split(" ")[0];
					GOODS_VALID_END = faceCourseDetailDomain.getData().getGOODS_VALID_END().split(" ")[0];
					ORDER_STATUS = faceCourseDetailDomain.getData().getORDER_STATUS();
					GOODS_BODY = faceCourseDetailDomain.getData().getGOODS_BODY();
					COURSE_TARGET = faceCourseDetailDomain.getData().getCOURSE_TARGET();
					COURSE_BENEFIT = faceCourseDetailDomain.getData().getCOURSE_BENEFIT();
					COURSE_PROGRAM = faceCourseDetailDomain.getData().getCOURSE_PROGRAM();
					
					Mode = faceCourseDetailDomain.getData().getMode();
					
					//获得课程详情成功
					if(!courseImageUrl.trim().equals("")){
						imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(courseImageUrl, ivPicture);
					}
					// Maps the enrollment status to the button text that onClick later reads. Not
					// enrolled or not approved gives "enroll now", enrolled gives "under review"
					// on background3, and approved gives "view study". Any other status leaves the
					// button as it was.
					if(ORDER_STATUS.equals("未报名") || ORDER_STATUS.equalsIgnoreCase("未通过")){
						tv_baoming.setText("立即报名");
						tv_baoming.setBackgroundResource(R.drawable.background1);
					}else if(ORDER_STATUS.equals("已报名")){
						tv_baoming.setText("报名审核中");
						tv_baoming.setBackgroundResource(R.drawable.background3);
					}else if(ORDER_STATUS.equals("已通过")){
						tv_baoming.setText("查看学习");
						tv_baoming.setBackgroundResource(R.drawable.background1);
					}
					
					tv_courseName.setText(GOODS_NAME);
					tv_courseName_mask.setText(GOODS_NAME);
					tv_courseCategory.setText(GOODS_NAME);
					
					// "1" shows yes and "0" shows no; any other value leaves the attribute view's
					// text untouched.
					if(COURSE_REQUIRED.equals("1")){
						tv_courseAttribute.setText("是");
					}else if(COURSE_REQUIRED.equals("0")){
						tv_courseAttribute.setText("否");
					}
					
					// The units are appended to the raw server strings, so a point value of "2"
					// shows as "2学分".
					tv_courseCredits.setText(COURSE_POINT+"学分");
					tv_courseHours.setText(COURSE_LENGTH+"课时");
					tv_courseAddress.setText(FACE_COURSE_SITE);
					tv_courseTeacher.setText(FACE_COURSE_TEACHER);
					tv_courseOrganizer.setText(FACE_COURSE_HOST);
					tv_courseAllowedPerson.setText(FACE_COURSE_APPLY_COUNT);
					// Only the start date is shown, formatted by MyTimeUtils.
					tv_courseTime.setText(MyTimeUtils.Timeformat(GOODS_VALID_START));
					tv_coursePassStyle.setText(COURSE_STANDARD_MODE);
					tv_course_info.setText(GOODS_BODY);
					tv_course_target.setText(COURSE_TARGET);
					tv_course_benefit.setText(COURSE_BENEFIT);
					tv_course_outline.setText(COURSE_PROGRAM);
					
					// INVISIBLE keeps the mode view's space in the layout, so the rows below do
					// not shift when no mode is given.
					if(Mode == null){
						tv_courseMode.setVisibility(View.INVISIBLE);
					}else{
						tv_courseMode.setVisibility(View.VISIBLE);
						tv_courseMode.setText(Mode);
					}
					
			} catch (Exception e) {
				Toast.makeText(FaceCourseDetailActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}else if(requestType == 2){
			Gson gson = new Gson();
			try {
				CourseBaomingDomain courseBaomingDomain = gson.fromJson(data, CourseBaomingDomain.class);
				// Enrollment succeeded only when errCode is "0". The button then switches to
				// "under review", which onClick ignores, so further taps do nothing. Otherwise the
				// server's errDesc is shown as the toast.
				if(courseBaomingDomain.getErrCode().equals("0")){
					tv_baoming.setText("报名审核中");
					tv_baoming.setBackgroundResource(R.drawable.background3);
					Toast.makeText(FaceCourseDetailActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(FaceCourseDetailActivity.this, courseBaomingDomain.getErrDesc(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(FaceCourseDetailActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onInited(String rtParam) {
		
	}

	@Override
	public void onScroll(int scrollY) {
		// Alpha grows with scroll, for example half of the 141dp threshold gives 127. Past the
		// threshold the bar is opaque, so a fast scroll past it still ends at full opacity.
		if(scrollY<DPIUtils.dip2px(141)){
           //计算出不透明度
        	int alpha = scrollY * 255 / DPIUtils.dip2px(141);
            //给背景设置不透明度
            rl_navigation_bar.getBackground().setAlpha(alpha);
            // View alpha runs from 0 to 1 while the drawable's runs from 0 to 255, so the same
            // value is scaled down; 127 gives about 0.5.
            tv_courseName.setAlpha(alpha / 255f);
        }else{
            rl_navigation_bar.getBackground().setAlpha(255);
            tv_courseName.setAlpha(1f);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui:
			finish();
			break;
		case R.id.tv_baoming:
			// The button's visible text is the only enrollment state kept here, so these strings
			// must match the ones set in dataDeal exactly. A tap while "under review" does
			// nothing.
			if(tv_baoming.getText().equals("立即报名")){
				toBaoMing();
			}else if(tv_baoming.getText().equals("报名审核中")){
				
			}else if(tv_baoming.getText().equals("查看学习")){
				toCheckStudy();
			}
			break;
		default:
			break;
		}
	}
	
	public void toBaoMing(){
		
		mNetUtil = NetUtil.getInstance();
		mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		// Uses COURSE_ID from the detail reply, not the intent's courseId; it is null until that
		// reply has been handled. The reply comes back to onSuccess under the EnrollCourse type.
		Call<String> call = mRequestApi.getToBaoming(userId,COURSE_ID,courseType);
		mNetUtil.httpRequest(this, call);
	}
	
	public void toCheckStudy(){
		// Opens the study screen for this course, passing the same user id and course type used
		// for the requests.
		Intent intent = new Intent(this,StudyFaceActivity.class);
		intent.putExtra("tag", "2");
		intent.putExtra("userId", userId);
		intent.putExtra("courseType", courseType);
		intent.putExtra("courseId", courseId);
		// courseId holds this course's goods id (see OnlineAndFaceCourseMainActivity), which StudyFaceActivity asks for
		intent.putExtra("goodsId", courseId);
		startActivity(intent);
	}

}
