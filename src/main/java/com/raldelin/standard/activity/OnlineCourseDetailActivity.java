/*
 * Shows one online course's detail page. User id comes from shared preferences, and the course id,
 * goods id and image URL come from the launching intent. Detail, comment and enrollment requests
 * all go through the NetUtil singleton with this activity registered as listener; onSuccess maps
 * each reply path to responseKind, and dataDeal then parses the reply and fills the views. A radio
 * group switches between the detail pane and a comment list, the enrollment button's text decides
 * what a click does, and scrolling fades in the navigation bar over the first 141 dp.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.bean.Comment;
import com.raldelin.standard.domain.CourseBaomingDomain;
import com.raldelin.standard.domain.OnlineCourseDetailDomain;
import com.raldelin.standard.domain.StudyCommentDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.DPIUtils;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.CircleImageView;
import com.raldelin.standard.view.MyListView;
import com.raldelin.standard.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as scroll listener for the header fade, as click listener for back and enroll, and as the
 * response listener that NetUtil calls back for every request made here.
 */
public class OnlineCourseDetailActivity extends Activity
		implements MyScrollView.OnScrollListener, View.OnClickListener,OnObjectResponseListener {

	private ImageView ivFanhui, ivPicture;
	private RelativeLayout rl_navigation_bar;
	private TextView tv_courseName,tv_courseName_mask, tv_baoming, tv_courseCategory, tv_courseAttribute, tv_courseCredits,
			tv_courseHours, tv_courseAllowedTime, tv_coursePassStyle,
			tv_courseMode;
	private TextView tv_course_info, tv_course_target, tv_course_benefit, tv_course_outline;
	private RelativeLayout otherAll_shang;
	private RadioGroup rgDetailComment;
	private MyScrollView svDetailComment;
	private LinearLayout llDetail;
	private MyListView lvComment;

	private CommentAdapter myCommentAdapter;
	/**
	 * Sent as courseType in each request and passed on to StudyOnlineActivity; nothing in this
	 * class changes it.
	 */
	private String courseType = "1";
	private String userId;
	private String courseImageUrl;
	

	private ImageLoader imageLoader;
	
	/**
	 * Neither paging value is changed in this class, so every comment request asks for page 1 with
	 * 10 items.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	/**
	 * dataDeal appends to this list and CommentAdapter reads it directly; whether it is empty
	 * decides if switching to the comment tab triggers a fetch.
	 */
	private List<Comment> comments = new ArrayList<Comment>();
	private String courseId;
	private String goodsId;
	/**
	 * Holds 1 for a detail reply, 2 for a comments reply and 3 for an enrollment reply.
	 */
	private int responseKind;
	/**
	 * The following fields are copied from the latest detail reply and then written into the
	 * views.
	 */
	private String GOODS_NAME;
	private String COURSE_REQUIRED;
	private String COURSE_POINT;
	private String COURSE_LENGTH;
	private String COURSE_STANDARD_MODE;
	private String GOODS_VALID_START;
	private String GOODS_VALID_END;
	private String ORDER_STATUS;
	private String GOODS_BODY;
	private String COURSE_TARGET;
	private String COURSE_BENEFIT;
	private String COURSE_PROGRAM;
	private String Mode;
	
	//网络请求
		private NetUtil mNetUtil;
		//所有网络请求的接口
		private HttpRuquestApi mRequestApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_course_detail);
		// findView must run before defaultView, which touches views, and the ids must be read
		// before defaultView calls getCourseDetail, since that request sends userId and goodsId.
		findView();
		getUserId_2();
		getCourseId();
		getImageUrl();
		
		defaultView();
		// The detail pane stays hidden until a detail reply parses; dataDeal makes it visible.
		llDetail.setVisibility(View.INVISIBLE);
		lvComment.setVisibility(View.GONE);
		
		ivFanhui.setOnClickListener(this);
		tv_baoming.setOnClickListener(this);
		svDetailComment.setOnScrollListener(this);
		lvComment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both touch listeners only clear the parent's disallow-intercept flag and return
				// false, so the event still reaches the normal handling.
				lvComment.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		svDetailComment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lvComment.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		rgDetailComment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The detail tab requests the detail again on every selection.
				if(checkedId == R.id.rb_detail){
					lvComment.setVisibility(View.GONE);
					llDetail.setVisibility(View.VISIBLE);
					getCourseDetail();
				}else{
					llDetail.setVisibility(View.GONE);
					lvComment.setVisibility(View.VISIBLE);
					// 初始化数据
					if(comments.isEmpty()){
						getCommentData();
					}
				}
			}
		});
	}

		//加载页面控件
		public void findView(){
			ivFanhui=(ImageView) findViewById(R.id.iv_fanhui);
			ivPicture=(ImageView) findViewById(R.id.iv_picture);
			rl_navigation_bar=(RelativeLayout) findViewById(R.id.rl_navigation_bar);
			tv_courseName=(TextView) findViewById(R.id.tv_courseName);
			tv_courseName_mask=(TextView) findViewById(R.id.tv_courseName_mask);
			tv_baoming=(TextView) findViewById(R.id.tv_baoming);
			otherAll_shang=(RelativeLayout) findViewById(R.id.otherAll_shang);
			rgDetailComment=(RadioGroup) findViewById(R.id.rg_detail_comment);
			svDetailComment=(MyScrollView) findViewById(R.id.sv_detail_comment);
			llDetail=(LinearLayout) findViewById(R.id.ll_detail);
			lvComment=(MyListView) findViewById(R.id.lv_comment);
			tv_courseCategory=(TextView) findViewById(R.id.tv_courseCategory);
			tv_courseAttribute=(TextView) findViewById(R.id.tv_courseAttribute);
			tv_courseCredits=(TextView) findViewById(R.id.tv_courseCredits);
			tv_courseHours=(TextView) findViewById(R.id.tv_courseHours);
			tv_courseAllowedTime=(TextView) findViewById(R.id.tv_courseAllowedTime);
			tv_coursePassStyle=(TextView) findViewById(R.id.tv_coursePassStyle);
			tv_courseMode=(TextView) findViewById(R.id.tv_courseMode);
			tv_course_info=(TextView) findViewById(R.id.tv_course_info);
			tv_course_target=(TextView) findViewById(R.id.tv_course_target);
			tv_course_benefit=(TextView) findViewById(R.id.tv_course_benefit);
			tv_course_outline=(TextView) findViewById(R.id.tv_course_outline);
		}
		
	// 获取用户的id
	
		public void  getUserId_2(){
		// Mode 0 is MODE_PRIVATE; a missing userId becomes an empty string.
		SharedPreferences sp=getSharedPreferences("userInfo", 0);
		userId=sp.getString("userId", "");
	}

	      public void getCourseId(){
		Intent intent=getIntent();
		courseId=intent.getStringExtra("courseId");
		goodsId=intent.getStringExtra("goodsId");
		Log.d("DPW-courseId",courseId);
	}
	// 获取传递过来的视频课程图片
	
	    public void  getImageUrl(){
		courseImageUrl=getIntent().getStringExtra("courseImageUrl");
		Log.d("DPW-courseImageUrl",courseImageUrl);
	}
	// 给控件赋初值
	
    public void  defaultView(){
		// Both the bar background and the title start fully transparent; onScroll raises them.
		rl_navigation_bar.getBackground().setAlpha(0);
		tv_courseName.setAlpha(0f);
		lvComment.setVisibility(View.GONE);
		svDetailComment.setVisibility(View.VISIBLE);
		
		//获取课程详情
		getCourseDetail();
	}
	
		public void getCourseDetail(){
		// Each request method repeats these steps: get the singleton, create the API, register
		// this activity, then send. Registration has to come before httpRequest so the reply
		// reaches onSuccess.
		mNetUtil = NetUtil.getInstance();
		mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		Call<String> mCall = mRequestApi.getCoursenet(userId, goodsId, courseType);
		mNetUtil.httpRequest(this, mCall);
		}
		
		public void getCommentData(){
			mNetUtil = NetUtil.getInstance();
			mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
			mNetUtil.setObjectOnResponseListener(this);
			// String concatenation turns the ints into text, giving "10" and "1".
			Call<String> mCall = mRequestApi.getComments(userId, goodsId, pageSize+"", pageNum+"");
			mNetUtil.httpRequest(this, mCall);
			}

		@Override
		public void onSuccess(String type, String code, String response) {
				
				// The response path picks which branch of dataDeal runs; the field responseKind must be set
				// before dataDeal is called, because dataDeal reads it rather than taking the kind
				// as an argument.
				if(type.equals("interface/jsonajaxs.aspx?servletName=coursenet")){
					// Detail and comment replies are handled only when code is "0"; other codes
					// are dropped without a message.
					if("0".equals(code)){
						responseKind=1;
						dataDeal(response);
					}
				}else if(type.equals("interface/jsonajaxs.aspx?servletName=comments")){
					if("0".equals(code)){
						responseKind=2;
						dataDeal(response);
					}
				}else if(type.equals("interface/jsonajaxs.aspx?servletName=EnrollCourse")){
					// The enrollment reply is passed on whatever its code; dataDeal checks ErrCode
					// itself.
					Log.e("bbbbbbb", code);
					responseKind=3;
					dataDeal(response);
				}
				
		}

		@Override
		public void onFail(String exceptionMessage) {
		}
		

		@Override
		public void dataDeal(String result) {
			Gson gson=null;
			if(responseKind == 1){
				try {
					
					gson=new Gson();
				// A parse error or a missing field, such as a null date before split, lands in the
				// catch, which shows a toast and returns before any view changes.
				OnlineCourseDetailDomain course=gson.fromJson(result, OnlineCourseDetailDomain.class);
				 GOODS_NAME=course.getData().getGOODS_NAME();
				 COURSE_REQUIRED=course.getData().getCOURSE_REQUIRED();
				 COURSE_POINT=course.getData().getCOURSE_POINT();
				 COURSE_LENGTH=course.getData().getCOURSE_LENGTH();
				 COURSE_STANDARD_MODE=course.getData().getCOURSE_STANDARD_MODE();
				 // Keeps only the text before the first space, dropping a time part if present.
				 GOODS_VALID_START=course.getData().getGOODS_VALID_START().split(" ")[0];
				 GOODS_VALID_END=course.getData().getGOODS_VALID_END().split(" ")[0];
				 ORDER_STATUS=course.getData().getORDER_STATUS();
			     GOODS_BODY=course.getData().getGOODS_BODY();
			     COURSE_TARGET=course.getData().getCOURSE_TARGET();
			     COURSE_BENEFIT=course.getData().getCOURSE_BENEFIT();
			     COURSE_PROGRAM=course.getData().getCOURSE_PROGRAM();
			     Mode=course.getData().getMode();
				} catch (Exception e) {
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				return;
				}
				// The picture comes from the intent URL and is loaded only when it is not blank.
				if(!courseImageUrl.trim().equals("")){
					imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(courseImageUrl, ivPicture);
				}
				// 未报名 or 未通过 offer 立即报名, 已报名 shows 报名审核中, and 已通过 offers 查看学习; any other status
				// leaves the button as it was.
				if("未报名".equals(ORDER_STATUS)||"未通过".equalsIgnoreCase(ORDER_STATUS)){
					tv_baoming.setText("立即报名");
					tv_baoming.setBackgroundResource(R.drawable.background1);
				}else if("已报名".equals(ORDER_STATUS)){
					tv_baoming.setText("报名审核中");
					tv_baoming.setBackgroundResource(R.drawable.background3);
				}else if("已通过".equals(ORDER_STATUS)){
					tv_baoming.setText("查看学习");
					tv_baoming.setBackgroundResource(R.drawable.background1);
				}
				tv_courseName.setText(GOODS_NAME);
				tv_courseName_mask.setText(GOODS_NAME);
				tv_courseCategory.setText(GOODS_NAME);
				// "1" shows 是 and "2" shows 否; any other value leaves the previous text.
				if(COURSE_REQUIRED.equals("1")){
					tv_courseAttribute.setText("是");
				}else if(COURSE_REQUIRED.equals("2")){
					tv_courseAttribute.setText("否");
				}
				// For example, COURSE_POINT "3" is shown as "3学分".
				tv_courseCredits.setText(COURSE_POINT+"学分");
				tv_courseHours.setText(COURSE_LENGTH+"课时");
				tv_courseAllowedTime.setText(MyTimeUtils.Timeformat(GOODS_VALID_START)+"至"+MyTimeUtils.Timeformat(GOODS_VALID_END));
				tv_coursePassStyle.setText(COURSE_STANDARD_MODE);
				// INVISIBLE rather than GONE keeps the layout space of the mode label when no mode
				// is given.
				if(Mode==null){
					tv_courseMode.setVisibility(View.INVISIBLE);
				}else {
					tv_courseMode.setVisibility(View.VISIBLE);
					tv_courseMode.setText(Mode);
				}
				tv_course_info.setText(GOODS_BODY);
				tv_course_target.setText(COURSE_TARGET);
				tv_course_benefit.setText(COURSE_BENEFIT);
				tv_course_outline.setText(COURSE_PROGRAM);
				
				llDetail.setVisibility(View.VISIBLE);
				
			}else if(responseKind == 2){
				//设置ListView数据
				try {
				gson=new Gson();	
				StudyCommentDomain comment=gson.fromJson(result, StudyCommentDomain.class);
				List<StudyCommentDomain.DataBean.DtcourseBean> dtcourse=comment.getData().getDtcourse();
				// Each entry becomes one Comment; the last two constructor arguments are always
				// "0".
				for(int i=0;i<dtcourse.size();i++){
					String commentPic=dtcourse.get(i).getSTU_PIC();
					String commentPerson=dtcourse.get(i).getUSER_NAME();
					// A non-numeric level throws here; the catch ends the loop, and the entries
					// added before it stay in the list.
					int commentStarNumber=Integer.parseInt(dtcourse.get(i).getEVALUATE_LEVEL());
					String commentContent=dtcourse.get(i).getEVALUATE_BODY().trim();
					String commentDate=dtcourse.get(i).getEVALUATE_SEND_DATE().trim().split(" ")[0];
					comments.add(new Comment(commentPic, commentPerson, commentStarNumber, commentContent, commentDate, "0", "0"));
					}
				} catch (Exception e) {
				Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				}
				// The adapter is created on the first comment reply and only notified on later
				// ones. This runs even after a parse error, so the list shows whatever was added.
				if (myCommentAdapter == null) {
					myCommentAdapter = new CommentAdapter(this);
					lvComment.setAdapter(myCommentAdapter);
				} else {
					myCommentAdapter.notifyDataSetChanged();
				}
				
			}else if(responseKind == 3){
				try {
				gson=new Gson();
				CourseBaomingDomain baoming=gson.fromJson(result, CourseBaomingDomain.class);
				// ErrCode "0" switches the button to 报名审核中, which onClick does not act on, so a
				// repeat click sends nothing.
				if(baoming.getErrCode().equals("0")){
					tv_baoming.setText("报名审核中");
					tv_baoming.setBackgroundResource(R.drawable.background3);
					Toast.makeText(this, "报名成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(this, baoming.getErrDesc(), Toast.LENGTH_SHORT).show();
				}
				} catch (Exception e) {
					Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				}
				
			}	
		}

		@Override
		public void onInited(String result) {

		}	
		
	//Comment中的适配器

	public class CommentAdapter extends BaseAdapter {
		//填充器
		private LayoutInflater mInflater;
		
		/**
		 * The inflater is created once and reused for every row.
		 */
		public CommentAdapter(Context context) {
			//加载根据ID加载布局文件的布局
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Because the adapter reads the activity's list rather than a copy,
			// notifyDataSetChanged is enough after dataDeal appends.
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position,View convertView, ViewGroup parent) {

			CommentViewHolder holder;
			// Inflates and tags a new row only when no recycled view is offered; recycled rows get
			// their views back from the tag without findViewById.
			if (convertView == null) {
				//加载布局
				convertView = mInflater.inflate(R.layout.comment_item, null);
				//布局文件中控件的映射
				holder = new CommentViewHolder();
				holder.commentPic = (CircleImageView) convertView.findViewById(R.id.iv_commentPic);
				holder.commentPerson = (TextView) convertView.findViewById(R.id.iv_commentPerson);
				holder.commentStar = (RatingBar) convertView.findViewById(R.id.rb_comment_star);
				holder.commentContent = (TextView) convertView.findViewById(R.id.tv_commentContent); 
				holder.commentDate = (TextView) convertView.findViewById(R.id.tv_commentDate);
				//holder和convetview是相互加载的
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			Log.v("XXX", "position" + position);
			Comment comment = comments.get(position);
			// Also sets the activity's imageLoader field to the same singleton.
			imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(comment.commentPic, holder.commentPic);
			holder.commentPerson.setText(comment.commentPerson);
			// The stored star number is an int and is passed to setRating as a float.
			holder.commentStar.setRating(comment.commentStarNumber);
			holder.commentContent.setText(comment.commentContent);
			holder.commentDate.setText(comment.commentDate);

			return convertView;
		}

	}

		/**
		 * Caches the five row views so getView can refill a recycled row.
		 */
		public class CommentViewHolder {
		/**
		 * 评论头像
		 */
		CircleImageView commentPic;
		/**
		 * 评论人名字
		 */
		TextView commentPerson;
		/**
		 * 评论星级
		 */
		RatingBar commentStar;
		/**
		 * 评论内容
		 */
		TextView commentContent;

		/**
		 * 评论日期
		 */
		TextView commentDate;

	}

	// ScrollView中的OnScroll方法
	@Override
	public void onScroll(int scrollY) {
		// The 141 dp threshold is converted to pixels on each call.
		if (scrollY < DPIUtils.dip2px(141)) {

			// Moves the header up by the scroll amount; for example, scrollY 50 sets its top to
			// -50.
			otherAll_shang.setTop(0 - scrollY);

			// The fade grows linearly with scroll over the threshold. For example, at density 2
			// scrollY = 141 gives 255 * 141 / 282 = 127 in integer division. Multiplying before
			// dividing keeps the fraction from being truncated to 0. Once scrollY reaches the
			// threshold, the bar is made opaque and the offset stays as it was.
			int alpha = 255 * scrollY / DPIUtils.dip2px(141);
			rl_navigation_bar.getBackground().setAlpha(alpha);

			// View的透明度取值为0到1
			tv_courseName.setAlpha(alpha / 255f);

		} else {
			// Past the threshold, the bar and title are fully opaque.
			rl_navigation_bar.getBackground().setAlpha(255);
			tv_courseName.setAlpha(1f);
		}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui://返回
			finish();//结束此界面
			break;
		 case R.id.tv_baoming://报名
			 // The current button text picks the action; 报名审核中 and any other text do nothing.
			 if (tv_baoming.getText().equals("立即报名")) {
				 toBaoMing();
				} else if (tv_baoming.getText().equals("查看学习")) {
					toCheckStudy();
					
				}
			break;
		
		}
		
	}
	// 报名
	public void toBaoMing(){
		mNetUtil = NetUtil.getInstance();
		mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		// On reply, the responseKind == 3 branch switches the button to "报名审核中" when ErrCode is "0".
		Call<String> mCall = mRequestApi.getToBaoming(userId, courseId, courseType);
		mNetUtil.httpRequest(this, mCall);
	}

	// 查看学习
	public void toCheckStudy(){
		// Passes tag "2" along with the user, course, goods and image values this page was built
		// from.
		Intent intent = new Intent(this,StudyOnlineActivity.class);
		intent.putExtra("tag", "2");
		intent.putExtra("userId", userId);
		intent.putExtra("courseType",courseType);
		intent.putExtra("courseId", courseId);
		intent.putExtra("goodsId", goodsId);
		intent.putExtra("courseImageUrl", courseImageUrl);
		startActivity(intent);
	}
}
