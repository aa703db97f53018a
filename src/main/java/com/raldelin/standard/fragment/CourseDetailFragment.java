/*
 * Shows the details of one training course. When the view is created it binds the text views,
 * registers for EventBus events and sends a course request through the NetUtil singleton, using
 * the user and goods ids held statically by TrainingCourseDetailActivity. The reply comes back
 * through the OnResponseListener callbacks. onSuccess passes only the matching coursenet reply to
 * dataDeal, which parses it with Gson, stores the fields and writes them into the views.
 * TrainCourseID events overwrite the same fields but never touch the views.
 */
package com.raldelin.standard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.TrainingCourseDetailActivity;
import com.raldelin.standard.bean.TrainCourseItem;
import com.raldelin.standard.domain.TrainCourseDomain;
import com.raldelin.standard.event.TrainCourseID;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 培训课程详情Fragment
 */
public class CourseDetailFragment extends Fragment implements OnResponseListener{

    private View view;
    /**
     * Sent as the third argument of the course request in getData; no code here changes it.
     */
    private String courseType = "3";
    private NetUtil mNetUtil;
    // 创建一个Api接口
    private HttpRuquestApi mRequestApi;
    private List<TrainCourseItem> trainCourseItem = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance of this fragment. Both the event handler
     * and dataDeal write it, and whichever runs last wins.
     */
    public static int courseId;
    private String goodsName;   //课程名
    private String goodsPicture;    //视屏图片
    private String typeName;          //培训方式
    private String goodsSendDate;   //培训时间
    private int resCount = 0;   //讲数
    private String projectMark; //课程说明
    private String orderStatus;
    private boolean enablePath;

    private TextView tvCourseName;
    private TextView tvStyle;
    private TextView tvTime;
    private TextView tvInclude;
    private TextView tvContentTitle;
    private TextView tvContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_course_detail,null);
        // The check keeps a second onCreateView on the same instance from registering it again,
        // which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.e("CourseDetailFragment","onCreateView");
        // Must run before getData, because dataDeal writes into these TextViews when the reply
        // arrives.
        initViews();
        getData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("CourseDetailFragment","onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("CourseDetailFragment","onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("CourseDetailFragment","onStop");
    }

    private void initViews() {
        tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
        tvStyle = (TextView) view.findViewById(R.id.tv_style);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvInclude = (TextView) view.findViewById(R.id.tv_include);
        tvContentTitle = (TextView) view.findViewById(R.id.tv_content_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);

    }

    /**
     * EventBus delivers events to this method by name on the main thread. It only copies values
     * into fields; the views keep whatever dataDeal last wrote.
     */
    public void onEventMainThread(TrainCourseID event) {
        courseId = event.getcourseID();
        goodsName = event.getGoodsName();
        typeName =  event.getTypeName();
        goodsSendDate = event.getGoodsSendDate();
        resCount = event.getResCount();
        projectMark = event.getProjectMark();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts from onCreateView to onDestroy, so events still arrive while only the
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        mNetUtil = NetUtil.getInstance();
        // 获取Call对象
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // Registers this fragment so that the request result reaches onSuccess or onFail below.
        mNetUtil.setOnResponseListener(this);
        Call<String> call = mRequestApi.getCoursenet(
                TrainingCourseDetailActivity.userId,
                String.valueOf(TrainingCourseDetailActivity.goodsId),
                courseType
        );
        //执行请求
        mNetUtil.httpRequest1(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // The reply must match both the coursenet endpoint and code "0"; any other reply is
        // ignored without a message.
        if (type.equals("interface/jsonajaxs.aspx?servletName=coursenet") && "0".equals(code)) {
            dataDeal(response);
        }
    }

    @Override
    public void onFail(String exceptionMessage) {

    }

    @Override
    public void dataDeal(String data) {
        // Any exception, such as malformed JSON, a missing data object or a failed date format,
        // ends in a short toast. Fields assigned before the failure keep their new values.
        try {
            Gson gson = new Gson();
            TrainCourseDomain trainCourseDomain = gson.fromJson(data,TrainCourseDomain.class);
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
            // The raw send date is reformatted by MyTimeUtils before it is shown.
            tvTime.setText(MyTimeUtils.Timeformat(goodsSendDate));
            // The count gets a unit suffix appended, so a resCount of 12 shows as "12门".
            tvInclude.setText(resCount + "门");
            tvContentTitle.setText("课程介绍");
            tvContent.setText(projectMark);
        } catch (Exception e) {
            Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

}
