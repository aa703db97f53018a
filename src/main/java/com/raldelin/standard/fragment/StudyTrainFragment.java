/*
 * Shows the user's study courses in a pull-to-refresh list, fetched page by page, six at a time,
 * from the studyList endpoint, using the user id stored in the "userInfo" preferences.
 * onCreateView wires the views and the refresh listener, then starts a refresh after 100 ms.
 * Pulling down clears the rows and requests page 1; pulling up requests the next page. refreshTag
 * and loadTag record which kind of request is pending, so dataDeal knows whether to rebuild the
 * adapter or only end the footer animation. Tapping a row opens StudyTrainActivity with that row's
 * goods id, course id and picture.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.bean.StudyTrainCourseItem;
import com.raldelin.standard.domain.StudyTrainDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * “学习”fragment
 */
public class StudyTrainFragment extends Fragment implements OnObjectResponseListener {

    private PullToRefreshListView lvStudyTrain;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private Boolean enablePath;
    private String courseType;
    private List<StudyTrainCourseItem> studyTrainCourses = new ArrayList<StudyTrainCourseItem>();

    /**
     * Set to 1 while a pull-down refresh waits for its response, and reset to 0 in dataDeal once
     * the response is handled.
     */
    private int refreshTag = 0;  //刷新标记
    private View view;

    /**
     * The 1-based page number sent to the server; a pull-down sets it back to 1 and each pull-up
     * raises it by one.
     */
    private int pageNum = 1;
    /**
     * Taken from each response's subtotal; a value of 0 makes a pull-up report that there is
     * nothing more.
     */
    private int subTotal;
    private int pageSize = 6;
    /**
     * Set to 1 while a pull-up load waits for its response.
     */
    private int loadTag = 0;
    private StudyTrainAdapter studytrainAdapter;
    private String userId;
    private TextView tvEmpty;

    public StudyTrainFragment() {
        // dataDeal keeps rows only when courseType is "3", and the constructor is the only place
        // that sets it.
        this.courseType = "3";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_study_train, container, false);

        initView();

        // Runs before autoRefresh so userId is set when the first request is built.
        getUserId();

        lvStudyTrain.setOnRefreshListener(new MyRefreshListener());
        setHint(lvStudyTrain);

        // Must come after setOnRefreshListener, because the delayed refresh goes through that
        // listener.
        autoRefresh();

        return view;
    }

//控件初始话
    private void initView() {
        lvStudyTrain = (PullToRefreshListView) view.findViewById(R.id.lv_study_train);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    public void getUserId() {
        SharedPreferences preferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Without a stored id the requests send an empty userId.
        userId = preferences.getString("userId", "");
    }

    //上拉加载下拉刷新提示
    public void setHint(PullToRefreshListView pullToRefreshListView) {
        // The (false, true) proxy is the footer shown when pulling up; the (true, false) proxy
        // below is the header for pulling down.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

        pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    // 自动刷新
    public void autoRefresh() {
        // The 100 ms delay runs setRefreshing after onCreateView has returned and the list is
        // attached; the library then calls the refresh listener, so the first load takes the
        // pull-down path.
        lvStudyTrain.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvStudyTrain.setRefreshing(true);
            }
        }, 100);
    }

    //上拉加载
    public void showLoadResult(PullToRefreshListView pullToRefreshListView) {
        // Both branches end the footer animation; only a zero subTotal adds the toast.
        if (subTotal == 0) {
            Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
            pullToRefreshListView.onRefreshComplete();
        } else {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    //下拉刷新
    public void showRefreshResult(PullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.onRefreshComplete();
    }

    //请求数据
    public void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Page values go as strings; after one pull-up from the start this sends pageSize "6" and
        // pageNum "2".
        Call<String> call = mRequestApi.getStudy(userId,courseType,pageSize + "",pageNum + "");
        mNetUtil.httpRequest(getActivity(), call);
    }
    @Override
    public void onSuccess(String type, String code, String response) {
        // The refresh indicator stops for any successful response, before the type check.
        lvStudyTrain.onRefreshComplete();
        if (type.equals("interface/jsonajaxs.aspx?servletName=studyList") &&"0".equals(code)){
            dataDeal(response);
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
    }

    //数据处理
    @Override
    public void dataDeal(String result) {
        Gson gson = new Gson();
        StudyTrainDomain studyTrainDomain = gson.fromJson(result, StudyTrainDomain.class);
        // Read before the rows so that showLoadResult sees the value for this page.
        subTotal = studyTrainDomain.getSubtotal();
        List<StudyTrainDomain.DataBean.DtcourseBean> dtcourse = studyTrainDomain.getData().getDtcourse();
        // Rows are appended to studyTrainCourses; only a pull-down clears the list.
        if (dtcourse.size() != 0) {
            for (int i = 0; i < dtcourse.size(); i++) {
                Boolean enablePath = dtcourse.get(i).getENABLE_PATH();
                String studyTrainId = dtcourse.get(i).getCOURSE_ID();
                String studyTrainGoodsId = dtcourse.get(i).getGOODS_ID();
                String studyTrainPic = dtcourse.get(i).getGOODS_PICTURE();
                String studyTrainName = dtcourse.get(i).getGOODS_NAME();
                String studyTrainType = dtcourse.get(i).getGOODS_TYPE();
                String studyTrainGoodsType = dtcourse.get(i).getGOODS_TYPE();
                String studyTrainResourceNum = dtcourse.get(i).getRESOURCE_COUNT();
                if (courseType.equals("3")) {
                    studyTrainCourses.add(new StudyTrainCourseItem(enablePath, studyTrainId, studyTrainPic, studyTrainName, studyTrainType, studyTrainGoodsType, studyTrainResourceNum, studyTrainGoodsId));
                }

            }
        }

        // Shown when the list is still empty after this page; each pull handler hides it again
        // before its request.
        if (studyTrainCourses.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }
        // 根据标记来判断是第一次下载数据、刷新数据还是加载数据
        if (refreshTag == 0 && loadTag == 0) {
            studytrainAdapter = new StudyTrainAdapter(getContext(), studyTrainCourses);
            initOnlineView(lvStudyTrain, studytrainAdapter);
        }

        // A refresh builds a new adapter over the cleared and refilled list, stops the header
        // animation and rebinds the click handler; the tag is then reset so the next response is
        // not taken as a refresh.
        if (refreshTag == 1) {
            studytrainAdapter = new StudyTrainAdapter(getContext(), studyTrainCourses);
            lvStudyTrain.setAdapter(studytrainAdapter);
            showRefreshResult(lvStudyTrain);
            initOnlineView(lvStudyTrain, studytrainAdapter);
            refreshTag = 0;
        }
        // A load adds rows to the list the current adapter already holds, so no new adapter is
        // made here; only the footer animation is stopped.
        if (loadTag == 1) {
            showLoadResult(lvStudyTrain);
            loadTag = 0;
        }
    }

    //设置适配器和条目点击监听
    public void initOnlineView(PullToRefreshListView listView, StudyTrainAdapter studyTrainAdapter) {
        listView.setAdapter(studyTrainAdapter);
        // The click handler reads studyTrainCourses directly, not the adapter, so it also sees
        // rows appended by later loads.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), StudyTrainActivity.class);
                //position - 1 : 如果不减去1的话，则无法位移到集合的第一个item
                intent.putExtra("goodsId",studyTrainCourses.get(position - 1).studyTrainGoodsId);
                intent.putExtra("courseId",studyTrainCourses.get(position - 1).studyTrainId);
                intent.putExtra("courseImageUrl",studyTrainCourses.get(position - 1).studyTrainPic);
                startActivity(intent);
            }
        });
    }

    //   ListView的适配器
    public class StudyTrainAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;
        private List<StudyTrainCourseItem> studyTrainCourseItems;

        //获取适配器中的参数
        public StudyTrainAdapter(Context context, List<StudyTrainCourseItem> studyTrainCourseItems) {
            // Holds the fragment's list by reference, so clearing or appending there changes what
            // getCount and getView return.
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            this.studyTrainCourseItems = studyTrainCourseItems;
        }

        public int getCount() {
            return studyTrainCourseItems.size();
        }

        public Object getItem(int position) {
            return studyTrainCourseItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            StudyTrainCourseItemViewHolder trainHolder = null;

            // 当view为空，创建convertView
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.study_train_item, null);
                trainHolder = new StudyTrainCourseItemViewHolder();
                trainHolder.ivTrainPic = (RoundCornerImageView) convertView.findViewById(R.id.iv_train_pic);
                trainHolder.studyAttribute = (ImageView) convertView.findViewById(R.id.iv_study_train_face_attribute);
                trainHolder.studyName = (TextView) convertView.findViewById(R.id.tv_study_train_face_name);
                trainHolder.tvResourcesCount = (TextView) convertView.findViewById(R.id.tv_resources_count);
                // Storing the holder as the tag lets a recycled view skip the findViewById
                // lookups.
                convertView.setTag(trainHolder);

            } else {
                // 复用convertView中保存的viewHolder
                trainHolder = (StudyTrainCourseItemViewHolder) convertView.getTag();

            }

            ImageLoader imageLoader;
            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(studyTrainCourseItems.get(position).studyTrainPic, trainHolder.ivTrainPic);
            // A count of 5 shows as "资源数量 : 5门".
            trainHolder.tvResourcesCount.setText("资源数量 : " + studyTrainCourseItems.get(position).studyTrainResourceNum + "门");
            trainHolder.studyName.setText(studyTrainCourseItems.get(position).studyTrainName);
            return convertView;
        }
    }

    public class StudyTrainCourseItemViewHolder {
        RoundCornerImageView ivTrainPic;
        ImageView studyAttribute;
        TextView studyName;
        TextView tvResourcesCount;
    }

    //上下刷新监听
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            // The list is cleared and pageNum reset before getData, which reads pageNum when
            // building the call, so a pull-down always asks for page 1 again.
            studyTrainCourses.clear();
            pageNum = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            // Incremented before getData so the request asks for the next page, for example page 2
            // after the first page.
            pageNum = pageNum + 1;
            getData();
        }
    }
}
