/*
 * Shows the user's face-to-face course list as a paged pull-to-refresh list. onCreateView reads
 * the user id from the "userInfo" preferences and puts the list into its refreshing state. The
 * refresh listener sets refreshTag or loadTag, adjusts pageNum and calls getData, which sends a
 * studyList request through NetUtil with this fragment as its listener. onSuccess passes the JSON
 * to dataDeal, which appends the parsed items to studyFaceCourses and then rebuilds or notifies
 * the adapter according to the tags; failures go through resetAfterError. The adapter and the
 * click handler both read studyFaceCourses, so positions index straight into it.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.StudyFaceActivity;
import com.raldelin.standard.bean.StudyOnlineFaceCourseItem;
import com.raldelin.standard.domain.StudyCourseDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.RoundCornerImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 线下面授
 */
public class StudyFaceFragment extends Fragment implements OnObjectResponseListener{
    private View view;
    private PullToRefreshListView lvStudyFace;
    private TextView tvEmpty;

    private String userId;
    /**
     * Sent as the course type of every request; dataDeal reads a progress ratio only when this is
     * "1", so with "2" every item gets progress 0.
     */
    private String courseType = "2";

    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Taken from the response's subtotal; showLoadResult treats 0 as "no further pages", and a
     * response without a subtotal leaves the previous value in place.
     */
    private int subTotal;
    /**
     * Each tag is 1 only while its request is pending; dataDeal and resetAfterError set it back to
     * 0, and both being 0 marks the first load.
     */
    private int loadTag = 0;//标记是否上拉加载
    private int refreshTag = 0;//标记是否下来刷新

    /**
     * The one backing list for the adapter and the click handler: a pull-down clears it and each
     * successful response appends a page to it.
     */
    private List<StudyOnlineFaceCourseItem> studyFaceCourses = new ArrayList<>();
    private StudyFaceAdapter studyFaceAdapter;

    //0：数据加载完成，1：数据异常，2：网络异常
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if(studyFaceCourses.isEmpty()){
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    if(refreshTag == 0 && loadTag == 0) {
                        studyFaceAdapter = new StudyFaceAdapter(getActivity());
                        initFaceView(lvStudyFace,studyFaceAdapter);
                    }
                    if(refreshTag == 1){
                        studyFaceAdapter = new StudyFaceAdapter(getActivity());
                        initFaceView(lvStudyFace,studyFaceAdapter);
                        showRefreshResult(lvStudyFace);
                        refreshTag = 0;
                    }
                    if(loadTag == 1){
                        showLoadResult(lvStudyFace);
                        loadTag = 0;
                    }
                    break;
                case 1:
                    // Cases 1 and 2 only toast and stop the indicator without touching the tags;
                    // onFail resets them through resetAfterError before it sends 2.
                    Toast.makeText(getActivity(),"数据异常",Toast.LENGTH_SHORT).show();
                    showRefreshResult(lvStudyFace);
                    break;
                case 2:
                    Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                    showRefreshResult(lvStudyFace);
                    break;
                default:
                    break;
            }
        }
    };

    //定义接口请求需要的相关变量
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findView must run first, because the listener, hint and autoRefresh calls all use
        // lvStudyFace; getUserId fills userId before any request is built.
        view = inflater.inflate(R.layout.fragment_study_face, container, false);
        findView();
        getUserId();
        lvStudyFace.setOnRefreshListener(new MyRefreshListener());
        setHint(lvStudyFace);
        autoRefresh();
        return view;
    }

    public void findView(){
        lvStudyFace = (PullToRefreshListView) view.findViewById(R.id.lv_study_face);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    public void getUserId(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // When no id is stored this yields the empty string, and getData still sends it.
        userId = sharedPreferences.getString("userId","");
    }

    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2{

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down restarts at page 1 and empties the list before the request, so dataDeal
            // rebuilds the adapter from the first page alone.
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            studyFaceCourses.clear();
            pageNum  = 1;
            getData();
        }

        /**
         * Pull-up asks for the next page, which dataDeal appends to studyFaceCourses. loadTag
         * makes dataDeal keep the adapter and check subTotal. onFail rolls pageNum back.
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            pageNum  = pageNum + 1;
            getData();
        }
    }

    /**
     * The (false, true) proxies hold the pull-up footer labels and the (true, false) proxies hold
     * the pull-down header labels.
     */
    public void setHint(PullToRefreshListView refreshView){
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    public void autoRefresh(){
        // After 100 ms setRefreshing(true) runs on the list's queue; the first getData call has to
        // come from the refresh listener, which is its only caller.
        lvStudyFace.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvStudyFace.setRefreshing(true);
            }
        }, 100);
    }

    public void showLoadResult(PullToRefreshListView refreshView){
        // A subTotal of 0 adds a "no more" toast; in either case the footer indicator is stopped.
        if(subTotal == 0){
            Toast.makeText(getActivity(),"没有更多",Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        }else{
            refreshView.onRefreshComplete();
        }
    }

    public void showRefreshResult(PullToRefreshListView refreshView){
        refreshView.onRefreshComplete();
    }

    public void getData(){
        // Builds the API and registers this fragment as the NetUtil response listener on every
        // call, then sends the paging values as strings: pageSize 10 and pageNum 2 become "10" and
        // "2".
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getStudy(userId,courseType,""+pageSize,""+pageNum);
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type,String code,String response) {
        // The indicator is stopped for every response, including other request types, which are
        // otherwise ignored, and non-zero codes.
        lvStudyFace.onRefreshComplete();
        // Only the studyList response is processed, and code "0" marks success; any other code
        // reverts the tags as a network failure would, but shows no toast.
        if (type.equals("interface/jsonajaxs.aspx?servletName=studyList")){
            if ("0".equals(code)){
                dataDeal(response);
            } else {
                resetAfterError();
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        // Paging state is reverted first; message 2 is sent only while getActivity() is non-null,
        // because its toast needs the activity.
        resetAfterError();
        if (getActivity() != null) {
            handler.sendEmptyMessage(2);
        }
    }

    private void resetAfterError(){
        // Undoes the page step of onPullUpToRefresh: if pageNum went from 3 to 4 and the request
        // failed, it goes back to 3, so the next pull-up asks for page 4 again.
        if(loadTag == 1){
            pageNum = pageNum - 1;
            loadTag = 0;
        }
        // A failed refresh has already cleared studyFaceCourses, so notifying the existing adapter
        // makes the list show as empty.
        if(refreshTag == 1){
            refreshTag = 0;
            if(studyFaceAdapter != null){
                studyFaceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void dataDeal(String response){
        Gson gson = new Gson();
        StudyCourseDomain studyCourseDomain = gson.fromJson(response,StudyCourseDomain.class);

        // Without a subtotal, subTotal keeps its last value; a non-numeric subtotal makes parseInt
        // throw.
        if(studyCourseDomain.getSubtotal() != null) {
            subTotal = Integer.parseInt(studyCourseDomain.getSubtotal());
        }

        // Each course is appended after the items already held, so pages build up in the order
        // they were requested.
        List<StudyCourseDomain.DataBean.DtcourseBean> dtcourse =  studyCourseDomain.getData().getDtcourse();
        for(int i = 0;i < dtcourse.size();i++){
            String goodsId = dtcourse.get(i).getGOODS_ID();
            String studyOnlineFaceId = dtcourse.get(i).getCOURSE_ID();
            String studyOnlineFacePic = dtcourse.get(i).getGOODS_PICTURE();//获取图片url
            String studyOnlineFaceAttribute = dtcourse.get(i).getCOURSE_REQUIRED();
            String studyOnlineFaceName = dtcourse.get(i).getGOODS_NAME();
            String studyOnlineFaceType = dtcourse.get(i).getGOODS_TYPE();

            int studyOnlineFaceProgress = 0;
            // The ratio is parsed as a decimal and cut toward zero, so "45.8" becomes 45.
            if(courseType.equals("1")){
                studyOnlineFaceProgress = (int) Double.parseDouble(dtcourse.get(i).getRatio());
            }

            String studyOnlineFaceDeadline = dtcourse.get(i).getGOODS_VALID_END();

            String studyOnlineFaceResult = dtcourse.get(i).getExamine();

            if(courseType.equals("1")){
                studyFaceCourses.add(new StudyOnlineFaceCourseItem(goodsId,studyOnlineFaceId,studyOnlineFacePic,studyOnlineFaceAttribute,studyOnlineFaceName,studyOnlineFaceType,studyOnlineFaceProgress,studyOnlineFaceDeadline,studyOnlineFaceResult));

            }else{
                studyFaceCourses.add(new StudyOnlineFaceCourseItem(goodsId,studyOnlineFaceId,studyOnlineFacePic,studyOnlineFaceAttribute,studyOnlineFaceName,studyOnlineFaceType,studyOnlineFaceProgress,studyOnlineFaceDeadline,studyOnlineFaceResult));

            }

        }

        // tvEmpty is shown here only; both pull listeners hide it again before the next request.
        if(studyFaceCourses.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }

        // Both tags at 0 means the first load, so a new adapter is set. A refresh also replaces
        // the adapter and stops the header. A pull-up keeps the adapter, notifies it of the
        // appended rows and lets showLoadResult decide on the "no more" toast.
        if(refreshTag == 0 && loadTag == 0) {
            studyFaceAdapter = new StudyFaceAdapter(getActivity());
            initFaceView(lvStudyFace,studyFaceAdapter);
        }
        if(refreshTag == 1){
            studyFaceAdapter = new StudyFaceAdapter(getActivity());
            initFaceView(lvStudyFace,studyFaceAdapter);
            showRefreshResult(lvStudyFace);
            refreshTag = 0;
        }
        if(loadTag == 1){
            if(studyFaceAdapter != null){
                studyFaceAdapter.notifyDataSetChanged();
            }
            showLoadResult(lvStudyFace);
            loadTag = 0;
        }
    }

    public void initFaceView(PullToRefreshListView lv,StudyFaceAdapter studyFaceAdapter){
        lv.setAdapter(studyFaceAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), StudyFaceActivity.class);
                // position-1 maps the clicked row to its index in studyFaceCourses; the course id,
                // goods id, user id and picture URL go to StudyFaceActivity as extras.
                intent.putExtra("courseId",studyFaceCourses.get(position-1).studyOnlineFaceId);
                intent.putExtra("goodsId",studyFaceCourses.get(position-1).goodsId);
                Log.e("csdfsfsd",studyFaceCourses.get(position-1).goodsId);
                intent.putExtra("userId",userId);
                intent.putExtra("courseImageUrl",studyFaceCourses.get(position-1).studyOnlineFacePic);
                startActivity(intent);
            }
        });
    }

    /**
     * listview的条目的数据结构StudyFaceCourseItemViewHolder
     */
    public class StudyFaceCourseItemViewHolder {
        /**
         * Views of a single row, looked up once when the row is inflated and kept in its tag.
         */
        RoundCornerImageView studyPic;
        ImageView studyAttribute;
        TextView studyName;
        TextView studyDeadline;
        TextView studyResult;
    }

    /**
     * listview的适配器
     */
    public class StudyFaceAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public StudyFaceAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Count and items are read straight from studyFaceCourses, so changes there appear
            // after notifyDataSetChanged or when a new adapter is set; getItemId returns the
            // position.
            return studyFaceCourses.size();
        }

        @Override
        public Object getItem(int i) {
            return studyFaceCourses.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final StudyFaceCourseItemViewHolder studyFaceCourseItemHolder;
            // A row is inflated and its views are looked up only when no recycled view is passed
            // in; otherwise the holder is taken from the recycled view's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.study_face_item, null);
                studyFaceCourseItemHolder = new StudyFaceCourseItemViewHolder();
                studyFaceCourseItemHolder.studyPic = (RoundCornerImageView) convertView.findViewById(R.id.iv_study_online_face_pic);
                studyFaceCourseItemHolder.studyAttribute = (ImageView) convertView.findViewById(R.id.iv_study_online_face_attribute);
                studyFaceCourseItemHolder.studyName = (TextView) convertView.findViewById(R.id.tv_study_online_face_name);
                studyFaceCourseItemHolder.studyDeadline = (TextView) convertView.findViewById(R.id.tv_study_online_face_deadline);
                studyFaceCourseItemHolder.studyResult = (TextView) convertView.findViewById(R.id.tv_study_online_face_result);

                convertView.setTag(studyFaceCourseItemHolder);
            } else {
                studyFaceCourseItemHolder = (StudyFaceCourseItemViewHolder) convertView.getTag();
            }

            StudyOnlineFaceCourseItem studyItem = studyFaceCourses.get(position);
            // A non-empty URL clears the placeholder background and loads the image through the
            // global ImageLoader; an empty URL shows the default course picture as a background
            // behind a transparent image.
            if (!studyItem.studyOnlineFacePic.equals("")) {
                studyFaceCourseItemHolder.studyPic.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(studyItem.studyOnlineFacePic, studyFaceCourseItemHolder.studyPic);
            } else {
                studyFaceCourseItemHolder.studyPic.setImageResource(R.color.transparent);
                studyFaceCourseItemHolder.studyPic.setBackgroundResource(R.drawable.default_course_pic);
            }
            // Attribute "1" selects courseattribute1; any other value, including an empty one,
            // selects courseattribute2.
            if (studyItem.studyOnlineFaceAttribute.equals("1")) {
                studyFaceCourseItemHolder.studyAttribute.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.courseattribute1));
            } else {
                studyFaceCourseItemHolder.studyAttribute.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.courseattribute2));
            }
            studyFaceCourseItemHolder.studyName.setText(studyItem.studyOnlineFaceName);

            // Keeps the text before the first space, so a date-and-time value shows only its date
            // part; a value with no space is shown whole.
            studyFaceCourseItemHolder.studyDeadline.setText("结束时间：" + studyItem.studyOnlineFaceDeadline.split(" ")[0]);

            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first. "已通过" gets the result1 icon; any other result text is shown with the
            // result0 icon.
            if (studyItem.studyOnlineFaceResult.equals("已通过")) {
                studyFaceCourseItemHolder.studyResult.setText("已通过");
                Drawable studyonlinefaceresult1 = getResources().getDrawable(R.drawable.studyonlinefaceresult1);
                studyonlinefaceresult1.setBounds(0, 0, studyonlinefaceresult1.getMinimumWidth(), studyonlinefaceresult1.getMinimumHeight());
                studyFaceCourseItemHolder.studyResult.setCompoundDrawables(studyonlinefaceresult1, null, null, null);
            } else {
                studyFaceCourseItemHolder.studyResult.setText(studyItem.studyOnlineFaceResult);
                Drawable studyonlinefaceresult0 = getResources().getDrawable(R.drawable.studyonlinefaceresult0);
                studyonlinefaceresult0.setBounds(0, 0, studyonlinefaceresult0.getMinimumWidth(), studyonlinefaceresult0.getMinimumHeight());
                studyFaceCourseItemHolder.studyResult.setCompoundDrawables(studyonlinefaceresult0, null, null, null);
            }
            return convertView;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager field after detach; if
            // the field is missing or cannot be set, the reflection error is rethrown unchecked
            // and the detach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
