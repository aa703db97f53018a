/*
 * Shows the details of a face-to-face course and, when the course is passed by an exam, lets the
 * user start that exam. onCreate binds the views and reads the ids passed in the Intent, then asks
 * NetUtil to run the CourseNetDetails request with this activity as the listener. onSuccess passes
 * a reply with code "0" to dataDeal, which parses it with Gson into fields and fills the views.
 * Scrolling fades the navigation bar in, and the exam button checks the exam window and remaining
 * attempts that dataDeal stored before opening ExamActivity.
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
import com.raldelin.standard.domain.StudyFaceDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.DPIUtils;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDetermineDialogUtil;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.MyScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;

public class StudyFaceActivity extends Activity implements MyScrollView.OnScrollListener, View.OnClickListener, OnObjectResponseListener {
    private ImageView ivFanhui;
    private ImageView ivPicture;
    private MyScrollView svDetail;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private Intent intent;
    private String userId,tag,courseId;
    /**
     * Course values copied from the response data in dataDeal and shown in the detail views.
     */
    private String GOODS_NAME,GOODS_PICTURE,COURSE_STANDARD_MODE,GOODS_VALID_START,GOODS_VALID_END,COURSE_BENEFIT,
            COURSE_LENGTH,COURSE_POINT,GOODS_BODY,COURSE_PROGRAM,COURSE_REQUIRED,FACE_COURSE_APPLY_COUNT,FACE_COURSE_HOST,
            FACE_COURSE_SITE,FACE_COURSE_TEACHER,FACE_COURSE_TIME,COURSE_TARGET;

    /**
     * PlanType through Mode are also filled only in dataDeal; toExam reads the time window and
     * attempt count, and showExamDialog forwards the rest as extras to ExamActivity.
     */
    private String PlanType;
    private String PlanPassPoint;
    private String PlanPoint;
    private String PlanMoudel;
    private String WKey;
    private String More;
    private String BeginTime;
    private String EndTime;
    private String Time;
    private String Examid;
    private String Pid;
    private String Examine;
    private String Mode;
    private RelativeLayout rl_navigation_bar;
    private TextView tv_courseName;
    private TextView tv_courseName_mask;
    private TextView tv_toExam;
    private TextView tv_courseCategory;
    private TextView tv_courseAttribute;
    private TextView tv_courseCredits;
    private TextView tv_courseHours;
    private TextView tv_courseAddress;
    private TextView tv_courseTeacher;
    private TextView tv_courseOrganizer;
    private TextView tv_courseAllowedPerson;
    private TextView tv_courseTime;
    private TextView tv_coursePassStyle;
    private TextView tv_courseMode;
    private TextView tv_course_info;
    private TextView tv_course_target;
    private TextView tv_course_benefit;
    private TextView tv_course_outline;
    private TextView tv_coursePass;
    /**
     * Static, so each new instance of this screen overwrites the one value all instances share.
     */
    public static String goodsId;
    /**
     * Sent unchanged as the third argument of the details request.
     */
    private String courseType="2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_face);
        findView();
        // Must run before getValue, because the request is built from userId and goodsId.
        getIntentValue();
        getValue();
        svDetail.setOnScrollListener(this);
        ivFanhui.setOnClickListener(this);
        tv_toExam.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        svDetail = (MyScrollView) findViewById(R.id.sv_detail);
        rl_navigation_bar = (RelativeLayout) findViewById(R.id.rl_navigation_bar);
        tv_courseName = (TextView) findViewById(R.id.tv_courseName);
        tv_courseName_mask = (TextView) findViewById(R.id.tv_courseName_mask);
        tv_toExam = (TextView) findViewById(R.id.tv_toExam);
        tv_courseCategory = (TextView) findViewById(R.id.tv_courseCategory);
        tv_courseAttribute = (TextView) findViewById(R.id.tv_courseAttribute);
        tv_courseCredits = (TextView) findViewById(R.id.tv_courseCredits);
        tv_courseHours = (TextView) findViewById(R.id.tv_courseHours);
        tv_courseAddress = (TextView) findViewById(R.id.tv_courseAddress);
        tv_courseTeacher = (TextView) findViewById(R.id.tv_courseTeacher);
        tv_courseOrganizer = (TextView) findViewById(R.id.tv_courseOrganizer);
        tv_courseAllowedPerson = (TextView) findViewById(R.id.tv_courseAllowedPerson);
        tv_courseTime = (TextView) findViewById(R.id.tv_courseTime);
        tv_coursePassStyle = (TextView) findViewById(R.id.tv_coursePassStyle);
        tv_courseMode = (TextView) findViewById(R.id.tv_courseMode);
        tv_course_info = (TextView) findViewById(R.id.tv_course_info);
        tv_course_target = (TextView) findViewById(R.id.tv_course_target);
        tv_course_benefit = (TextView) findViewById(R.id.tv_course_benefit);
        tv_course_outline = (TextView) findViewById(R.id.tv_course_outline);
        tv_coursePass = (TextView) findViewById(R.id.tv_coursePass);
    }

    /**
     * 获取传入参数
     */
    public void getIntentValue() {
        //获取intent对象
        intent = getIntent();
        tag = intent.getStringExtra("tag");
        userId=intent.getStringExtra("userId");
        courseId=intent.getStringExtra("courseId");
        goodsId=intent.getStringExtra("goodsId");
    }

    /**
     * 获取详情数据
     */
    public void getValue() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // Registers this activity before the request starts, so the reply reaches onSuccess or
        // onFail here.
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getCourseNetDetails(userId, goodsId,courseType);
        mNetUtil.httpRequest(this, call);
    }

    /**
     * @param type         传递type类型，区分接口请求
     * @param code         返回码，为0时处理数据
     * @param responseInfo 返回参数
     */
    @Override
    public void onSuccess(String type, String code, String responseInfo) {
        // Replies are matched by this exact request path; any other type is ignored, as is a code
        // other than "0".
        if (type.equals("interface/jsonajaxs.aspx?servletName=CourseNetDetails")) {
            if ("0".equals(code)) {
                dataDeal(responseInfo);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        // Shown for any failed request, whatever its type.
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }


    /**
     * @param datainfo 返回数据处理
     */
    @Override
    public void dataDeal(String datainfo) {
        // A parse error or a missing field, such as a null GOODS_VALID_START before split, jumps
        // to the catch below; the views are only filled after every field has been read, so they
        // stay unfilled in that case.
        try {
            Gson gson = new Gson();
            final StudyFaceDomain studyFaceDomain = gson.fromJson(datainfo, StudyFaceDomain.class);
            GOODS_NAME =studyFaceDomain.getData().getGOODS_NAME();
            GOODS_PICTURE =studyFaceDomain.getData().getGOODS_PICTURE();
            COURSE_REQUIRED =studyFaceDomain.getData().getCOURSE_REQUIRED();
            COURSE_POINT =studyFaceDomain.getData().getCOURSE_POINT();
            COURSE_LENGTH =studyFaceDomain.getData().getCOURSE_LENGTH();
            FACE_COURSE_APPLY_COUNT =studyFaceDomain.getData().getFACE_COURSE_APPLY_COUNT();
            COURSE_STANDARD_MODE =studyFaceDomain.getData().getCOURSE_STANDARD_MODE();
            FACE_COURSE_HOST =studyFaceDomain.getData().getFACE_COURSE_HOST();
            FACE_COURSE_TEACHER =studyFaceDomain.getData().getFACE_COURSE_TEACHER();
            FACE_COURSE_TIME =studyFaceDomain.getData().getFACE_COURSE_TIME();
            FACE_COURSE_SITE =studyFaceDomain.getData().getFACE_COURSE_SITE();
            // Keeps the text before the first space, dropping any time part after the date.
            GOODS_VALID_START =studyFaceDomain.getData().getGOODS_VALID_START().split(" ")[0];
            GOODS_VALID_END =studyFaceDomain.getData().getGOODS_VALID_END().split(" ")[0];
            GOODS_BODY =studyFaceDomain.getData().getGOODS_BODY();
            COURSE_TARGET =studyFaceDomain.getData().getCOURSE_TARGET();
            COURSE_BENEFIT =studyFaceDomain.getData().getCOURSE_BENEFIT();
            COURSE_PROGRAM =studyFaceDomain.getData().getCOURSE_PROGRAM();
            Mode =studyFaceDomain.getData().getMode();
            Examine =studyFaceDomain.getData().getExamine();
            Examid = studyFaceDomain.getData().getExamid();
            Pid = studyFaceDomain.getData().getPid();
            Time = studyFaceDomain.getData().getTime();
            PlanType = studyFaceDomain.getData().getPlanType();
            PlanPassPoint = studyFaceDomain.getData().getPlanPassPoint();
            PlanPoint = studyFaceDomain.getData().getPlanPoint();
            PlanMoudel = studyFaceDomain.getData().getPlanMoudel();
            WKey = studyFaceDomain.getData().getWKey();
            More = studyFaceDomain.getData().getMore();
            BeginTime = studyFaceDomain.getData().getBeginTime();
            EndTime = studyFaceDomain.getData().getEndTime();
            //图片加载框架
            if (!GOODS_PICTURE.trim().equals("")) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(GOODS_PICTURE, ivPicture);
            }
            // The exam button appears only for this exact pass mode text; INVISIBLE still keeps
            // its space in the layout.
            if(COURSE_STANDARD_MODE.equals("通过考试考核")){
                tv_toExam.setVisibility(View.VISIBLE);
            }else{
                tv_toExam.setVisibility(View.INVISIBLE);
            }
            tv_courseName.setText(GOODS_NAME);
            tv_courseName_mask.setText(GOODS_NAME);
            tv_courseCategory.setText(GOODS_NAME);
            // Any value other than "1" or "0" leaves the attribute text as it was in the layout.
            if(COURSE_REQUIRED.equals("1")){
                tv_courseAttribute.setText("是");
            }else if(COURSE_REQUIRED.equals("0")){
                tv_courseAttribute.setText("否");
            }
            // Appends the unit to the raw value, so "3" is shown as "3学分".
            tv_courseCredits.setText(COURSE_POINT+"学分");
            tv_courseHours.setText(COURSE_LENGTH+"课时");
            tv_courseAddress.setText(FACE_COURSE_SITE);
            tv_courseTeacher.setText(FACE_COURSE_TEACHER);
            tv_courseOrganizer.setText(FACE_COURSE_HOST);
            tv_courseAllowedPerson.setText(FACE_COURSE_APPLY_COUNT);
            // Only the start date is formatted and shown; GOODS_VALID_END is read but not
            // displayed.
            tv_courseTime.setText(MyTimeUtils.Timeformat(GOODS_VALID_START));
            tv_coursePassStyle.setText(COURSE_STANDARD_MODE);
            tv_course_info.setText(GOODS_BODY);
            tv_course_target.setText(COURSE_TARGET);
            tv_course_benefit.setText(COURSE_BENEFIT);
            tv_course_outline.setText(COURSE_PROGRAM);

            // Only null hides the mode line; an empty string still shows an empty visible label.
            if(Mode==null){
                tv_courseMode.setVisibility(View.INVISIBLE);
            }else{
                tv_courseMode.setVisibility(View.VISIBLE);
                tv_courseMode.setText(Mode);
            }
            tv_coursePass.setText(Examine);
        } catch (Exception e) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onInited(String s) {

    }

    @Override
    public void onScroll(int scrollY) {
        // Fading applies only while scrollY is below the pixel value DPIUtils.dip2px gives for
        // 141. Past that point the bar is opaque, so a fast scroll past it still ends opaque.
        if (scrollY < DPIUtils.dip2px(141.0F)) {
            // This uses integer math over the same threshold, so alpha runs from 0 to 254 at any
            // density. For example, at density 2 the threshold is 282 px and scrollY 141 gives
            // 141*255/282 = 127. The background takes it as is, the name as a fraction of 255
            // (View.setAlpha takes 0..1).
            int alpha = scrollY * 255 / DPIUtils.dip2px(141.0F);
            rl_navigation_bar.getBackground().setAlpha(alpha);
            tv_courseName.setAlpha(alpha / 255f);
        } else {
            rl_navigation_bar.getBackground().setAlpha(255);
            tv_courseName.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View view) {
        // Both listeners are set in onCreate, so these two ids are the only clicks routed here.
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_toExam:
                toExam();
                break;
        }
    }
    /**
     * Relies on dataDeal having run, because BeginTime, EndTime and More are set only there.
     */
    public void toExam(){
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted as "yyyy-MM-dd HH:mm:ss" before MyTimeUtils.compare checks
        // it against the server times.
        String nowtime = formatter.format(currentTime);
        //考试开始时间比当前时间大，则为true，不能考试
        if(MyTimeUtils.compare(BeginTime, nowtime)){
            Toast.makeText(this, "未到考试时间", Toast.LENGTH_SHORT).show();
        }//考试结束时间比当前时间大，则为false，可以考试
        else if(MyTimeUtils.compare(nowtime, EndTime)){
            Toast.makeText(this, "考试已过期", Toast.LENGTH_SHORT).show();
        }
        else{
            // More must be a decimal integer string; a count above zero asks for confirmation, and
            // zero or less shows the no-attempts notice.
            if(Integer.parseInt(More) > 0){
                showExamDialog();
            }else{
                showCannotToExamDialog();
            }
        }
    }
    public void showExamDialog(){
        // The dialog is shown first and its listener attached right after; both buttons dismiss
        // it.
        final MyDialogUtils doExamDialog=new MyDialogUtils(this, "是否前往考试考核？", "取消", "确定");
        doExamDialog.show();
        doExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                doExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                // This screen is not finished, so returning from the exam comes back to the course
                // details.
                Intent intent = new Intent(StudyFaceActivity.this, ExamActivity.class);
                intent.putExtra("PlanTime", Time);
                intent.putExtra("PlanId", Examid);
                intent.putExtra("PId", Pid);
                intent.putExtra("ModeTypeId", PlanType);
                intent.putExtra("PlanPassPoint", PlanPassPoint);
                intent.putExtra("PlanPoint", PlanPoint);
                intent.putExtra("PlanMoudel", PlanMoudel);
                intent.putExtra("WKey", WKey);
                // Mode doubles as the plan name, and the last two extras are fixed strings for
                // this entry point.
                intent.putExtra("PlanName", Mode);
                intent.putExtra("IsunShowpoint", "1");
                intent.putExtra("clazz", "exam");
                startActivity(intent);
                doExamDialog.dismiss();
            }
        });
    }
    public void showCannotToExamDialog(){
        final MyDetermineDialogUtil cannotToExamDialog=new MyDetermineDialogUtil(this);
        cannotToExamDialog.setMessage("考试次数为0，不能考试！");
        // The only button simply closes the notice without any other action.
        cannotToExamDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cannotToExamDialog.dismiss();
            }
        });
    }
}
