/*
 * Fetches and shows the details of a course of type "3" for the course held by StudyTrainActivity,
 * then passes its enable-path flag on through EventBus as a TrainPathEvent. onCreateView registers
 * with EventBus, finds the text views and sends the request; onSuccess passes only the
 * course-detail endpoint's "0" responses to dataDeal, which stores the fields and fills the views.
 * A TrainCourseID event also overwrites most of the same fields but does not touch the views. The
 * EventBus registration is undone in onDestroy.
 */
package com.raldelin.standard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.bean.TrainCourseItem;
import com.raldelin.standard.domain.TrainCourseDomain;
import com.raldelin.standard.event.TrainCourseID;
import com.raldelin.standard.event.TrainPathEvent;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class StudyTrainDetailFragment extends Fragment implements View.OnClickListener, OnResponseListener {
    private View view;
    private TextView tvCourseName;
    private TextView tvStyle;
    private TextView tvTime;
    private TextView tvInclude;
    private TextView tvContentTitle;
    private TextView tvContent;

    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;

    /**
     * Sent as the course type parameter of the detail request; per its comment, "3" marks a
     * face-to-face course.
     */
    private String courseType = "3";//面授课程
    /**
     * Static, so other classes can read it; both the TrainCourseID event and each detail response
     * overwrite it.
     */
    public static int courseId;
    private String goodsName;
    private String goodsPicture;
    private int resCount;
    private String orderStatus;
    private boolean enablePath;
    private String goodsSendDate;
    private String projectMark;
    private String typeName;

    private List<TrainCourseItem> trainCourseItem = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_detail, null);
        // onCreateView can run again on the same instance while it is still registered, and
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        getData();
        return view;
    }
    private void initViews() {
        tvCourseName = (TextView)view.findViewById(R.id.tv_course_name);
        tvStyle = (TextView)view.findViewById(R.id.tv_style);
        tvTime = (TextView)view.findViewById(R.id.tv_time);
        tvInclude = (TextView)view.findViewById(R.id.tv_include);
        tvContentTitle = (TextView)view.findViewById(R.id.tv_content_title);
        tvContent = (TextView)view.findViewById(R.id.tv_content);
    }
    /**
     * 接收面授课程
     * @param trainCourseID
     */
    public void onEventMainThread(TrainCourseID trainCourseID) {
        courseId = trainCourseID.getcourseID();
        goodsName = trainCourseID.getGoodsName();
        typeName = trainCourseID.getTypeName();
        goodsSendDate = trainCourseID.getGoodsSendDate();
        resCount = trainCourseID.getResCount();
        projectMark = trainCourseID.getProjectMark();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView; onDestroy runs once per instance.
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setOnResponseListener(this);

        Call<String> call = mRequestApi.getCourseNetDetails(StudyTrainActivity.userId,StudyTrainActivity.StrgoodsId,courseType);
        mNetUtil.httpRequest1(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Other endpoints' responses and codes other than "0" are dropped without any message.
        if (type.equals("interface/jsonajaxs.aspx?servletName=CourseNetDetails")){
            if ("0".equals(code)) {
                dataDeal(response);
            }
        }
    }
    @Override
    public void onFail(String exceptionMessage) {
        if (getContext() != null) {
            Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void dataDeal(String response) {
        try {
            Gson gson = new Gson();
            TrainCourseDomain trainCourseDomain = gson.fromJson(response, TrainCourseDomain.class);
            courseId = trainCourseDomain.getData().getCOURSE_ID();
            goodsName = trainCourseDomain.getData().getGOODS_NAME();
            goodsPicture = trainCourseDomain.getData().getGOODS_PICTURE();
            resCount = trainCourseDomain.getData().getResCount();
            orderStatus = trainCourseDomain.getData().getORDER_STATUS();
            enablePath = trainCourseDomain.getData().isENABLE_PATH();
            goodsSendDate = trainCourseDomain.getData().getGOODS_SEND_DATE();
            projectMark = trainCourseDomain.getData().getPROJECT_MARK();
            typeName = trainCourseDomain.getData().getTYPE_NAME();

            tvCourseName.setText(goodsName);
            tvStyle.setText(typeName);
            tvTime.setText(MyTimeUtils.Timeformat(goodsSendDate));
            // The resource count is shown with a unit suffix, so 5 shows as "5门".
            tvInclude.setText(resCount + "门");
            tvContentTitle.setText("课程介绍");
            tvContent.setText(projectMark);

            // Posted only after every field parsed and the views were filled, so subscribers never
            // get a flag from a failed parse.
            EventBus.getDefault().post(new TrainPathEvent(enablePath));
        } catch (Exception e) {
            // Any failure, such as a null data object, ends here with a toast and leaves the views
            // as they were.
            Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

}
