/*
 * Loads one course's details for the activity's userId and goodsId, fills the detail text views,
 * and guards the way into the exam screen. onCreateView binds the views and sends the request, and
 * replies with code "0" go on to dataDeal. dataDeal copies the response fields into string fields
 * that toExam and the confirm dialog read later, so the exam entry works only after a reply has
 * been parsed. Tapping the entry checks the current time against BeginTime and EndTime and the
 * More count, then either opens a dialog that launches ExamActivity or shows the no-attempts
 * dialog. Touches on the scroll view post over EventBus whether it is at its top.
 */
package com.raldelin.standard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.ExamActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.domain.StudyOnlineDomain;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDetermineDialogUtil;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;

/**
 * Uses the plain OnResponseListener and NetUtil.httpRequest1, unlike the comment fragment's object
 * listener.
 */
public class StudyOnlineDetailFragment extends Fragment implements View.OnClickListener , OnResponseListener {

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private ScrollView svDetail;
    private TextView tvToExam;
    /**
     * These stay null until dataDeal runs; toExam reads More, and the dialog reads Mode and the
     * exam fields.
     */
    private String Mode, COURSE_PROGRAM, Examine, More;
    private String GOODS_NAME, GOODS_PICTURE, COURSE_REQUIRED, COURSE_POINT, COURSE_LENGTH,
            GOODS_VALID_START, GOODS_VALID_END, COURSE_STANDARD_MODE, GOODS_BODY, COURSE_TARGET, COURSE_BENEFIT,
            FACE_COURSE_HOST, FACE_COURSE_TEACHER, FACE_COURSE_TIME, FACE_COURSE_SITE, FACE_COURSE_APPLY_COUNT,
            ORDER_STATUS;

    /**
     * Filled from the same reply and passed as extras to ExamActivity; BeginTime and EndTime bound
     * the exam window in toExam.
     */
    private String Examid, Pid, Time, PlanType, PlanPassPoint, PlanPoint, PlanMoudel, WKey , BeginTime , EndTime;

    View view;

    private TextView tv_courseCategory;
    private TextView tv_courseAttribute;
    private TextView tv_courseCredits;
    private TextView tv_courseHours;
    private TextView tv_courseTime;
    private TextView tv_coursePassStyle;
    private TextView tv_courseMode;
    private TextView tv_course_info;
    private TextView tv_course_target;
    private TextView tv_course_benefit;
    private TextView tv_course_outline;
    private TextView tv_coursePass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new view is inflated on every onCreateView, so the course detail is requested again
        // each time the view is recreated.
        view = inflater.inflate(R.layout.fragment_study_online_detail, container, false);

        findView();
        tvToExam.setOnClickListener(this);
        getValue();
        // Returning false leaves the touch to the ScrollView, so it still scrolls while the attach
        // state is posted.
        svDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EventBus.getDefault().post(AttachUtil.isScrollViewAttach(svDetail));
                return false;
            }
        });

        return view;
    }


    /**
     * 控件初始化
     */
    public void findView() {

        svDetail = (ScrollView) view.findViewById(R.id.sv_detail);
        tvToExam = (TextView) view.findViewById(R.id.to_exam);

        tv_courseCategory = (TextView) view.findViewById(R.id.tv_courseCategory);
        tv_courseAttribute = (TextView) view.findViewById(R.id.tv_courseAttribute);
        tv_courseCredits = (TextView) view.findViewById(R.id.tv_courseCredits);
        tv_courseHours = (TextView) view.findViewById(R.id.tv_courseHours);
        tv_courseTime = (TextView) view.findViewById(R.id.tv_courseTime);
        tv_coursePassStyle = (TextView) view.findViewById(R.id.tv_coursePassStyle);
        tv_courseMode = (TextView) view.findViewById(R.id.tv_courseMode);
        tv_course_info = (TextView) view.findViewById(R.id.tv_course_info);
        tv_course_target = (TextView) view.findViewById(R.id.tv_course_target);
        tv_course_benefit = (TextView) view.findViewById(R.id.tv_course_benefit);
        tv_course_outline = (TextView) view.findViewById(R.id.tv_course_outline);
        tv_coursePass = (TextView) view.findViewById(R.id.tv_coursePass);

    }




    /**
     * 获取数据
     */
    public void getValue() {

        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // Registering before the request means this reply reaches onSuccess or onFail here.
        mNetUtil.setOnResponseListener(this);
        Call<String> call = mRequestApi.getCourseNetDetails(StudyOnlineActivity.userId, StudyOnlineActivity.goodsId, "1");
        mNetUtil.httpRequest1(getActivity(), call);

    }

    @Override
    public void onSuccess(String tag, String code, String response) {
        if (tag.equals("interface/jsonajaxs.aspx?servletName=CourseNetDetails")) {
            // Codes other than "0" are dropped with no message, and the views keep their layout
            // defaults.
            if ("0".equals(code)) {
                dataDeal(response);
            }
        }
    }

    @Override
    public void onFail(String message) {
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void dataDeal(String message) {
        try {

            Gson gson = new Gson();
            StudyOnlineDomain studyOnlineDomain = gson.fromJson(message, StudyOnlineDomain.class);

            GOODS_NAME = studyOnlineDomain.getData().getGOODS_NAME();
            GOODS_PICTURE = studyOnlineDomain.getData().getGOODS_PICTURE();
            COURSE_REQUIRED = studyOnlineDomain.getData().getCOURSE_REQUIRED();
            COURSE_POINT = studyOnlineDomain.getData().getCOURSE_POINT();
            COURSE_LENGTH = studyOnlineDomain.getData().getCOURSE_LENGTH();
            // split(" ")[0] keeps the date part of the validity start; a null value throws into
            // the catch below.
            GOODS_VALID_START = studyOnlineDomain.getData().getGOODS_VALID_START().split(" ")[0];
            GOODS_VALID_END = studyOnlineDomain.getData().getGOODS_VALID_END().split(" ")[0];
            COURSE_STANDARD_MODE = studyOnlineDomain.getData().getCOURSE_STANDARD_MODE();
            GOODS_BODY = studyOnlineDomain.getData().getGOODS_BODY();
            COURSE_TARGET = studyOnlineDomain.getData().getCOURSE_TARGET();
            COURSE_BENEFIT = studyOnlineDomain.getData().getCOURSE_BENEFIT();
            COURSE_PROGRAM = studyOnlineDomain.getData().getCOURSE_PROGRAM();


            Mode = studyOnlineDomain.getData().getMode();
            Examine = studyOnlineDomain.getData().getExamine();
            Examid = studyOnlineDomain.getData().getExamid();
            Pid = studyOnlineDomain.getData().getPid();
            Time = studyOnlineDomain.getData().getTime();
            PlanType = studyOnlineDomain.getData().getPlanType();
            PlanPassPoint = studyOnlineDomain.getData().getPlanPassPoint();
            PlanPoint = studyOnlineDomain.getData().getPlanPoint();
            PlanMoudel = studyOnlineDomain.getData().getPlanMoudel();
            WKey = studyOnlineDomain.getData().getWKey();
            More = studyOnlineDomain.getData().getMore();
            BeginTime = studyOnlineDomain.getData().getBeginTime();
            EndTime = studyOnlineDomain.getData().getEndTime();

            // The exam entry is shown only when the activity's khType is 1. The catalogue's load,
            // which sets khType for this course, shows or hides it again if it lands later.
            if (StudyOnlineActivity.khType == 1) {
                tvToExam.setVisibility(View.VISIBLE);
            } else {
                tvToExam.setVisibility(View.GONE);
            }

            StudyOnlineActivity.tvName.setText(GOODS_NAME);
            tv_courseCategory.setText(GOODS_NAME);
            // COURSE_REQUIRED values other than "1" or "0" leave the attribute text unchanged.
            if (COURSE_REQUIRED.equals("1")) {
                tv_courseAttribute.setText("是");
            } else if (COURSE_REQUIRED.equals("0")) {
                tv_courseAttribute.setText("否");
            }
            // Units are appended to the raw values, so a COURSE_POINT of "2" shows as "2学分".
            tv_courseCredits.setText(COURSE_POINT + "学分");
            tv_courseHours.setText(COURSE_LENGTH + "课时");
            // Each date part goes through MyTimeUtils.Timeformat, and the two are joined by "至".
            tv_courseTime.setText(MyTimeUtils.Timeformat(GOODS_VALID_START) + "至" + MyTimeUtils.Timeformat(GOODS_VALID_END));

            tv_coursePassStyle.setText(COURSE_STANDARD_MODE);
            tv_course_info.setText(GOODS_BODY);
            tv_course_target.setText(COURSE_TARGET);
            tv_course_benefit.setText(COURSE_BENEFIT);
            tv_course_outline.setText(COURSE_PROGRAM);

            // INVISIBLE keeps the mode view's space in the layout when the reply has no Mode.
            if (Mode == null) {
                tv_courseMode.setVisibility(View.INVISIBLE);
            } else {
                tv_courseMode.setVisibility(View.VISIBLE);
                tv_courseMode.setText(Mode);
            }
            tv_coursePass.setText(Examine);


        } catch (Exception e) {
            // Fields assigned before the failing line keep their new values, and the ones after it
            // keep their old ones.
            Log.e("xxxxxtttt", "sdasasds");
            Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.to_exam:
                toExam();
                break;

            default:
                break;
        }
    }


    /**
     * 去考试
     */
    public void toExam() {

         // The current time is formatted as yyyy-MM-dd HH:mm:ss before it is compared with
         // BeginTime and EndTime. The checks run in order: not yet started, then expired, then
         // attempts left.
         Date currentTime = new Date();
         SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         String nowtime = formatter.format(currentTime);

        if (MyTimeUtils.compare(BeginTime , nowtime)) {
            Toast.makeText(getActivity(), "未到考试时间", Toast.LENGTH_SHORT).show();
        } else if (MyTimeUtils.compare(nowtime, EndTime)) {
            Toast.makeText(getActivity(), "考试已过期", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(More) > 0) {

            showExamDialog();

        } else {

            showCannotToExamDialog();

        }
    }


    /**
     * 去考试dialog
     */
    public void showExamDialog() {
        final MyDialogUtils doExamDialog = new MyDialogUtils(getActivity(), "是否前往考试考核？", "取消", "确定");
        doExamDialog.show();
        // The listener is attached after show(); both buttons dismiss the dialog, and only confirm
        // goes on to the exam.
        doExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                doExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                doExamDialog.dismiss();
                // The extras are filled from the fields dataDeal set, plus the fixed values
                // IsunShowpoint "1" and clazz "exam".
                Intent intent = new Intent(getActivity(), ExamActivity.class);
                intent.putExtra("PlanTime", Time);
                intent.putExtra("PlanId", Examid);
                intent.putExtra("PId", Pid);
                intent.putExtra("ModeTypeId", PlanType);
                intent.putExtra("PlanPassPoint", PlanPassPoint);
                intent.putExtra("PlanPoint", PlanPoint);
                intent.putExtra("PlanMoudel", PlanMoudel);
                intent.putExtra("WKey", WKey);
                intent.putExtra("PlanName", Mode);
                intent.putExtra("IsunShowpoint", "1");
                intent.putExtra("clazz", "exam");
                startActivity(intent);
            }
        });

    }


    /**
     * 不能考试dialog
     */
    public void showCannotToExamDialog() {
        final MyDetermineDialogUtil cannotToExamDialog = new MyDetermineDialogUtil(getActivity());
        cannotToExamDialog.setMessage("考试次数为0，不能考试！");
        // The positive button only closes this dialog.
        cannotToExamDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cannotToExamDialog.dismiss();
            }
        });
    }

}
