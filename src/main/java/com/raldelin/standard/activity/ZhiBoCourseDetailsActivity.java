/*
 * Shows the details of one live course fetched from the server, and lets the user enroll or open
 * the study screen. onCreate reads the user id from the shared "userInfo" preferences and the ids
 * and image URL from the launching intent, then sends a coursenet request through the shared
 * NetUtil with this activity as its listener. onSuccess picks the handler by request path and sets
 * responseKind, which tells dataDeal which bean to parse. The enroll button's label also serves as
 * state: dataDeal sets it from the order status, and onClick reads it back to decide what a tap
 * does. Scrolling fades in the navigation bar and title.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.CourseBaomingDomain;
import com.raldelin.standard.domain.ZhiBoChangeCourseDetailDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.DPIUtils;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.MyScrollView;

import retrofit2.Call;

public class ZhiBoCourseDetailsActivity extends Activity implements
		MyScrollView.OnScrollListener, View.OnClickListener, OnObjectResponseListener {

	private ImageView ivFanhui;
	private TextView tv_baoming;
	private ImageView ivPicture;
	private RelativeLayout otherAll_shang;
	private MyScrollView svDetail;
	private RelativeLayout rl_navigation_bar;
	private TextView tv_courseName;
	
	/**
	 * Filled from the parsed detail response. COURSE_ID is sent by toBaoMing, so enrolling relies
	 * on a detail response having been parsed.
	 */
	private String COURSE_ID;
	private String GOODS_NAME;
	private String GOODS_TYPE;
	private String GOODS_PICTURE;
	private boolean COURSE_REQUIRED;
	private String GOODS_VALID_START;
	private String GOODS_VALID_END;
	private String COURSE_LENGTH;
	private String ORDER_STATUS;
	private String FACE_COURSE_SITE;
	private String FACE_COURSE_HOST;
	private String FACE_COURSE_APPLY_COUNT;
	private String FACE_COURSE_TEACHER;
	private String FACE_COURSE_TIME;
	private String GOODS_BODY;
	private String COURSE_BENEFIT;
	private String COURSE_PROGRAM;
	private String COURSE_STANDARD_MODE;
	private String COURSE_TARGET;
	private String GOODS_SEND_DATE;
	
	/**
	 * Both come from the launching intent. goodsId keys the detail request, and both are forwarded
	 * to StudyFaceActivity.
	 */
	private String courseId;
	private String goodsId;
	/**
	 * 1 means parse a course detail and 2 means parse an enrollment result. onSuccess sets it just
	 * before calling dataDeal.
	 */
	private int responseKind;
	
	private TextView tv_courseName_mask;
	private TextView tv_courseCategory;
	private TextView tv_courseAttribute;
	private TextView tv_courseCredits;
	private TextView tv_courseHours;
	private TextView tv_courseAddress;
	private TextView tv_courseOrganizer;
	private TextView tv_course_info;
	private TextView tv_course_target;
	private TextView tv_course_benefit;
	private TextView tv_course_outline;
	private TextView tv_course_willtime;

	private HttpRuquestApi mRequestApi;
	private String userId;
	private String courseImageUrl;
	private ImageLoader imageLoader;
	private String Mode;
	/**
	 * Sent with both requests and passed on to the study screen.
	 */
	private String courseType="4"; //直播课程4
	private NetUtil mNetUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhibo_change_detail_view);

		// findView must run before the alpha calls below, which use the views. userId and goodsId
		// must be read before getCourseDetail builds its request.
		findView();
		getUserId_2();
		getCourseId();
		getImageUrl();
		// The bar and title start fully transparent, and onScroll raises their opacity.
		rl_navigation_bar.getBackground().setAlpha(0);
		tv_courseName.setAlpha(0);
		getCourseDetail();
		svDetail.setOnScrollListener(this);
		ivFanhui.setOnClickListener(this);
		tv_baoming.setOnClickListener(this);
		
	}

	public void findView() {
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		tv_baoming = (TextView) findViewById(R.id.tv_baoming);
		ivPicture = (ImageView) findViewById(R.id.iv_picture);
		svDetail = (MyScrollView) findViewById(R.id.sv_detail);
		rl_navigation_bar = (RelativeLayout) findViewById(R.id.rl_navigation_bar);
		tv_courseName = (TextView) findViewById(R.id.tv_courseName);
		tv_courseName_mask = (TextView) findViewById(R.id.tv_courseName_mask);
		tv_courseCategory = (TextView) findViewById(R.id.tv_courseCategory);
		tv_courseAttribute = (TextView) findViewById(R.id.tv_courseAttribute);
		tv_courseCredits = (TextView) findViewById(R.id.tv_courseCredits);
		tv_courseHours = (TextView) findViewById(R.id.tv_courseHours);
		tv_courseAddress = (TextView) findViewById(R.id.tv_courseAddress);
		tv_courseOrganizer = (TextView) findViewById(R.id.tv_courseOrganizer);
		tv_course_info = (TextView) findViewById(R.id.tv_course_info);
		tv_course_target = (TextView) findViewById(R.id.tv_course_target);
		tv_course_benefit = (TextView) findViewById(R.id.tv_course_benefit);
		tv_course_outline = (TextView) findViewById(R.id.tv_course_outline);
		tv_course_willtime = (TextView) findViewById(R.id.tv_course_willtime);
	}
	// 获取用户Id_2
	public void getUserId_2() {
		// Yields an empty string when no id has been stored.
		userId = getSharedPreferences("userInfo", MODE_PRIVATE).getString(
				"userId", "");
	}

	// 获取课程Id
	public void getCourseId() {
		Intent intent = getIntent();
		courseId = intent.getStringExtra("courseId");
		goodsId = intent.getStringExtra("goodsId");
	}
	
	// 获取传递过来的图片url;
	public void getImageUrl() {
		Intent intent = getIntent();
		courseImageUrl = intent.getStringExtra("courseImageUrl");
	}
	
	// 获取数据
	public void getCourseDetail() {
		// NetUtil is a shared instance, so the listener is set again before each request to route
		// the reply back to this activity.
		mNetUtil = NetUtil.getInstance();
		// 创建访问
		mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
		// 回调接口设置
		mNetUtil.setObjectOnResponseListener(this);
		// call 代表 请求和响应
		Call<String> call = mRequestApi.getCoursenet(userId, goodsId, courseType);
		// 执行请求
		mNetUtil.httpRequest(this, call);
	}
	
	@Override
	public void onSuccess(String typeUrl, String code, String data) {
		// A detail reply is handled only when code is "0". An enrollment reply is passed on
		// whatever its code, because dataDeal checks the bean's own errCode.
		if (typeUrl.equals("interface/jsonajaxs.aspx?servletName=coursenet")) {
			if ("0".equals(code)) {
				responseKind = 1;

				dataDeal(data);
			} 

		} else if (typeUrl
				.equals("interface/jsonajaxs.aspx?servletName=EnrollCourse")) {
			responseKind = 2;
			dataDeal(data);
		}
	}

	@Override
	public void onFail(String s) {


	}

	@Override
	public void onInited(String s) {


	}

	@Override
	public void dataDeal(String Json) {
		if (responseKind == 1) {
			try {
				Gson gson = new Gson();
				// 把服务器返回的String 转换成Bean
				ZhiBoChangeCourseDetailDomain courseDetailDomain = gson
						.fromJson(Json, ZhiBoChangeCourseDetailDomain.class);

				COURSE_ID = String
						.valueOf(courseDetailDomain.getData().getCOURSE_ID());
				GOODS_NAME = courseDetailDomain.getData().getGOODS_NAME();
				GOODS_TYPE = courseDetailDomain.getData().getGOODS_TYPE();
				GOODS_PICTURE = courseDetailDomain.getData().getGOODS_PICTURE();
				COURSE_REQUIRED = courseDetailDomain.getData()
						.isCOURSE_REQUIRED();
				// split(" ")[0] keeps the text before the first space and drops any time part.
				GOODS_VALID_START = courseDetailDomain.getData()
						.getGOODS_VALID_START().split(" ")[0];
				GOODS_VALID_END = courseDetailDomain.getData()
						.getGOODS_VALID_END().split(" ")[0];
				COURSE_LENGTH = String.valueOf(courseDetailDomain.getData()
						.getCOURSE_LENGTH());
				ORDER_STATUS = courseDetailDomain.getData().getORDER_STATUS();
				FACE_COURSE_TEACHER = courseDetailDomain.getData()
						.getFACE_COURSE_TEACHER();
				FACE_COURSE_TIME = courseDetailDomain.getData()
						.getFACE_COURSE_TIME();
				GOODS_BODY = courseDetailDomain.getData().getGOODS_BODY();
				COURSE_BENEFIT = courseDetailDomain.getData()
						.getCOURSE_BENEFIT();
				COURSE_PROGRAM = courseDetailDomain.getData()
						.getCOURSE_PROGRAM();
				GOODS_SEND_DATE = courseDetailDomain.getData()
						.getGOODS_SEND_DATE();

				// 设置网络图片
				if (!courseImageUrl.trim().equals("")) {
					imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(courseImageUrl, ivPicture);
				}

				// 判断提交申请按钮的状态
				if (ORDER_STATUS.equals("未报名")
						|| ORDER_STATUS.equalsIgnoreCase("未通过")) {
					tv_baoming.setText("立即报名");
					tv_baoming.setBackgroundResource(R.drawable.background1);
				} else if (ORDER_STATUS.equals("已报名")) {
					tv_baoming.setText("报名审核中");
					tv_baoming.setBackgroundResource(R.drawable.background3);
				} else if( ORDER_STATUS.equals("已通过")){
					tv_baoming.setText("查看学习");
					tv_baoming.setBackgroundResource(R.drawable.background1);
				}

				tv_courseName.setText(GOODS_NAME);

				tv_courseName_mask.setText(GOODS_NAME);
				tv_courseCategory.setText("直播");
				if (COURSE_REQUIRED) {
					tv_courseAttribute.setText("是");
				} else {
					tv_courseAttribute.setText("否");
				}
				// The teacher goes into the credits view, the send date into the address view, and
				// FACE_COURSE_TIME into the target view.
				tv_courseCredits.setText(FACE_COURSE_TEACHER);

				tv_courseHours.setText(COURSE_LENGTH+ "学时");
				String sendDate="";
				sendDate = MyTimeUtils.Timeformat1(GOODS_SEND_DATE);
				tv_courseAddress.setText(sendDate);
				tv_courseOrganizer.setText(GOODS_NAME);
				tv_course_info.setText(GOODS_BODY);
				tv_course_target.setText(FACE_COURSE_TIME);
				
				String validStart="";
				String validEnd="";
				validStart = MyTimeUtils.Timeformat1(GOODS_VALID_START);
				validEnd =MyTimeUtils.Timeformat1(GOODS_VALID_END);
					tv_course_benefit.setText(validStart +"~"+ validEnd);
					tv_course_outline.setText(COURSE_BENEFIT);
					tv_course_willtime.setText(COURSE_PROGRAM);


			
			} catch (Exception e) {
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			} 

		} else if (responseKind == 2) {
			Gson gson = new Gson();
			try {		
				CourseBaomingDomain cd = gson.fromJson(Json,
						CourseBaomingDomain.class);
					// On success the label switches to the under-review text, so further taps do
					// nothing.
					if (cd.getErrCode().equals("0")) {
						tv_baoming.setText("报名审核中");
						tv_baoming.setBackgroundResource(R.drawable.background3);
						Toast.makeText(this, "报名成功", Toast.LENGTH_SHORT).show();
					} else {				
						Toast.makeText(this, cd.getErrDesc(), Toast.LENGTH_SHORT)
								.show();
					}
				
				
			} catch (Exception e) {				
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
			} 
		}

	}

	@Override
	public void onScroll(int scrollY) {
		/**
		 * 滚动距离小于141dp（转成px）时，按滚动距离调整导航栏和标题的透明度
		 */
		int alpha;
		// The alpha grows with scrollY over the threshold in px and is fully opaque from the
		// threshold on, so a fast scroll past it still ends at full opacity.
		int limit = DPIUtils.dip2px(141);
		// Worked example: if dip2px(141) returns 423, then scrollY 211 gives 211*255/423 = 127 in
		// integer math, about half opaque.
		if (scrollY < limit) {
			alpha = (scrollY * 255 / limit);
		} else {
			alpha = 255;
		}
		rl_navigation_bar.getBackground().setAlpha(alpha);
		// The drawable takes an int from 0 to 255, while the View takes a float from 0 to 1.
		tv_courseName.setAlpha(alpha / 255f);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui:
			finish();			
			break;
			
		case R.id.tv_baoming:
			// The action depends on the displayed text, so these labels must match exactly the
			// ones set in dataDeal.
			if(tv_baoming.getText().equals("立即报名")){
				toBaoMing();	
				
			}else if(tv_baoming.getText().equals("报名审核中")){
				// 审核中不做处理
				
			}else if(tv_baoming.getText().equals("查看学习")){
				toCheckStudy();
			}
			break;

		}
	}
	//提交报名
		public void toBaoMing(){
			mNetUtil=NetUtil.getInstance();
			mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
			
			mNetUtil.setObjectOnResponseListener(this);
			// Sends COURSE_ID from the detail response, not courseId from the intent. The reply
			// returns through onSuccess as EnrollCourse.
			Call<String> call = mRequestApi.getToBaoming(userId, COURSE_ID,courseType);
			mNetUtil.httpRequest(this, call);		
		}
		
		//跳转查看学习
		public void toCheckStudy(){
			// Hands the study screen the user, course and goods ids, the course type, and tag "2".
			Intent it = new Intent(ZhiBoCourseDetailsActivity.this,StudyFaceActivity.class);
			it.putExtra("tag", "2");
			it.putExtra("userId", userId);
			it.putExtra("courseType", courseType);
			it.putExtra("courseId", courseId);
			it.putExtra("goodsId", goodsId);
			startActivity(it);
		}
		
	
}
