/*
 * Shows a paged, pull-to-refresh list of live courses for the user stored in the "userInfo"
 * preferences, and opens StudyZhiBoActivity for a tapped course. The refresh listener sets
 * refreshTag for a pull-down (clear the list, restart at page 1) or loadTag for a pull-up (next
 * page). getData then sends the request with this fragment as NetUtil's response listener.
 * onSuccess passes matching replies to dataDeal, which appends parsed courses to the list the
 * adapter also reads and uses the two flags to either build a new adapter or notify the current
 * one. onFail rolls back the page number and clears both flags.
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
import com.raldelin.standard.activity.StudyZhiBoActivity;
import com.raldelin.standard.bean.StudyZhiBoCourseItem;
import com.raldelin.standard.domain.StudyZhiBoDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.RoundCornerImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class StudyZhiBoFragment extends android.support.v4.app.Fragment implements OnObjectResponseListener {
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private View view;
    private PullToRefreshListView lvStudyTrain;
    private StudyZhiBoAdapter studyZhiBoAdapter;
    private TextView tvEmpty;
    /**
     * Backing list shared by reference with every StudyZhiBoAdapter built here and with the click
     * handler; a pull-down clears it and each handled reply appends to it.
     */
    private List<StudyZhiBoCourseItem> studyzhioboCourses = new ArrayList<>();
    private String userId;

    /**
     * Set to 1 by a pull-down and back to 0 when dataDeal handles the reply or the request fails;
     * while it and loadTag are both 0, dataDeal installs a fresh adapter.
     */
    private int refreshTag = 0;
    /**
     * One-based page to request; a pull-down resets it to 1 and a pull-up raises it before the
     * request, so the first pull-up after a fresh load asks for page 2.
     */
    private int pageNum = 1;
    private int pageSize = 6;
    /**
     * Set to 1 by a pull-up; onFail uses it to step pageNum back, and dataDeal clears it after
     * notifying the adapter.
     */
    private int loadTag = 0;
    /**
     * Subtotal from the latest parsed reply; showLoadResult treats 0 as the end of the list.
     */
    private int subTotal;

    /**
     * Sent with every request, and dataDeal keeps rows only while it equals "4"; nothing in this
     * class reassigns it.
     */
    private String courseType = "4";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_study_train, container, false);
        initView();
        // Read once per view creation; getData sends this value, and a missing entry gives an
        // empty string.
        getUserId();
        lvStudyTrain.setOnRefreshListener(new MyRefreshListener());
        setHint(lvStudyTrain);
        // No request is made directly here: getData is called only from the refresh listener, so
        // the first load depends on this programmatic refresh reaching MyRefreshListener.
        autoRefresh();
        return view;
    }

    private void initView() {
        lvStudyTrain = (PullToRefreshListView) view.findViewById(R.id.lv_study_train);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    public void getUserId() {
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
    }

    /**
     * 设置刷新加载文字提示
     *
     * @param refreshView
     */
    public void setHint(PullToRefreshListView refreshView) {
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

        // 设置下拉刷新文本
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * 自动刷新获取数据
     */
    public void autoRefresh() {
        // The 100 ms delay starts the refresh after onCreateView has returned the view, not while
        // it is still being set up.
        lvStudyTrain.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvStudyTrain.setRefreshing(true);
            }
        }, 100);
    }

    /**
     * 显示加载的结果
     *
     * @param refreshView
     */
    public void showLoadResult(PullToRefreshListView refreshView) {
        // Only load-more replies reach here; a subtotal of 0 adds a "no more" toast, and both
        // branches stop the footer indicator.
        if (subTotal == 0) {
            Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }

    /**
     * 显示刷新的结果
     *
     * @param refreshView
     */
    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }

    /**
     * 获取网络数据
     */
    public void getData() {
        // Registers this fragment as NetUtil's response listener before every request, so the
        // reply to this call arrives in onSuccess or onFail below.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Paging values go as strings; for example, the second pull-up after a fresh load asks for
        // page 3 with 6 rows.
        Call<String> call = mRequestApi.getStudy(userId, courseType, pageSize + "", pageNum +"");
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String json) {
        // The indicator stops for every reply, before the type and code checks, so a reply of
        // another type or with a code other than "0" still ends the spinner but leaves the list
        // and flags unchanged.
        lvStudyTrain.onRefreshComplete();
        if (type.equals("interface/jsonajaxs.aspx?servletName=studyList")) {
            if ("0".equals(code)) {
                dataDeal(json);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        lvStudyTrain.onRefreshComplete();
        if (loadTag == 1) {
            // Undoes the pull-up's increment so the next pull-up requests the same page: if page 3
            // fails, pageNum goes back to 2.
            pageNum--;
        }
        refreshTag = 0;
        loadTag = 0;
    }

    /**
     * 网络请求数据处理
     *
     * @param json
     */
    @Override
    public void dataDeal(String json) {
        Gson gson = new Gson();
        // Reads the subtotal and the data.dtcourse array from the reply; each entry's fields are
        // copied into one StudyZhiBoCourseItem, appended in reply order.
        StudyZhiBoDomain studyZhiBoDomain = gson.fromJson(json, StudyZhiBoDomain.class);
        subTotal = studyZhiBoDomain.getSubtotal();
        List<StudyZhiBoDomain.DataBean.DtcourseBean> dtcourse = studyZhiBoDomain.getData().getDtcourse();


        if (dtcourse.size() != 0) {
            for (int i = 0; i < dtcourse.size(); i++) {

                String studyzhiboId = dtcourse.get(i).getCOURSE_ID();

                String studyzhiboGoodsId = dtcourse.get(i).getGOODS_ID();

                String studyzhiboName = dtcourse.get(i).getGOODS_NAME();

                String studyzhiboTypeName = dtcourse.get(i).getTYPE_NAME();

                String studyzhiboGoodsType = dtcourse.get(i).getGOODS_TYPE();

                String studyzhiboGoodsPic = dtcourse.get(i).getGOODS_PICTURE();
                String studyzhiboCourseRe = dtcourse.get(i).getCOURSE_REQUIRED();
                String studyzhiboValidStart = dtcourse.get(i).getGOODS_VALID_START();
                String studyzhiboValidEnd = dtcourse.get(i).getGOODS_VALID_END();
                String studyzhiboWebId = dtcourse.get(i).getWEBCAST_ID();
                String studyzhiboLoveRole = dtcourse.get(i).getLIVE_ROLE();
                if(courseType.equals("4")) {
                    studyzhioboCourses.add(new StudyZhiBoCourseItem(studyzhiboId, studyzhiboGoodsId, studyzhiboName, studyzhiboTypeName, studyzhiboGoodsType, studyzhiboGoodsPic, studyzhiboCourseRe, studyzhiboValidStart, studyzhiboValidEnd, studyzhiboWebId, studyzhiboLoveRole));
                }

            }
        }

        // The empty hint is shown only here; the refresh listener hides it again before the next
        // request.
        if (studyzhioboCourses.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        }

        // With neither flag set, a fresh adapter is built over the shared list and installed
        // together with the click listener.
        if (refreshTag == 0 && loadTag == 0) {
            studyZhiBoAdapter = new StudyZhiBoAdapter(getContext(), studyzhioboCourses);
            initOnlineView(lvStudyTrain, studyZhiBoAdapter);
        }

        // After a pull-down the list was cleared and refilled, so a new adapter over it is set,
        // the header indicator is stopped, and initOnlineView sets the adapter again and attaches
        // the click listener.
        if (refreshTag == 1) {
            studyZhiBoAdapter = new StudyZhiBoAdapter(getContext(), studyzhioboCourses);
            lvStudyTrain.setAdapter(studyZhiBoAdapter);
            showRefreshResult(lvStudyTrain);
            initOnlineView(lvStudyTrain, studyZhiBoAdapter);
            refreshTag = 0;
        }
        // After a pull-up the new rows are already in the shared list, so notifying the existing
        // adapter is enough; the null check covers a pull-up before any adapter exists.
        if (loadTag == 1) {
            if (studyZhiBoAdapter != null) {
                studyZhiBoAdapter.notifyDataSetChanged();
            }
            showLoadResult(lvStudyTrain);
            loadTag = 0;
        }
    }

    // 直播课程条目视图缓存
    public class StudyZhiBoCourseItemViewHolder {
        RoundCornerImageView studyPic;
        ImageView studyAttribute;
        TextView studyName, studyDeadline, studyResult;
    }

    /**
     * Keeps the list it is given without copying it, so rows added to studyzhioboCourses appear
     * after notifyDataSetChanged.
     */
    public class StudyZhiBoAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        private List<StudyZhiBoCourseItem> studyZhiBoCourseItem;

        public StudyZhiBoAdapter(Context context, List<StudyZhiBoCourseItem> studyZhiBoCourseItem) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.studyZhiBoCourseItem = studyZhiBoCourseItem;
        }

        @Override
        public int getCount() {
            return studyZhiBoCourseItem.size();
        }

        @Override
        public Object getItem(int position) {
            return studyZhiBoCourseItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StudyZhiBoCourseItemViewHolder faceHolder;
            // Inflates a row only when no recycled view is offered, and caches its child views in
            // the tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.study_face_item,
                        null);
                faceHolder = new StudyZhiBoCourseItemViewHolder();
                faceHolder.studyPic = (RoundCornerImageView) convertView
                        .findViewById(R.id.iv_study_online_face_pic);
                faceHolder.studyAttribute = (ImageView) convertView.findViewById(R.id.iv_study_online_face_attribute);
                faceHolder.studyName = (TextView) convertView
                        .findViewById(R.id.tv_study_online_face_name);
                faceHolder.studyDeadline = (TextView) convertView
                        .findViewById(R.id.tv_study_online_face_deadline);
                faceHolder.studyResult = (TextView) convertView
                        .findViewById(R.id.tv_study_online_face_result);
                convertView.setTag(faceHolder);
            } else {
                faceHolder = (StudyZhiBoCourseItemViewHolder) convertView
                        .getTag();
            }
            StudyZhiBoCourseItem studyItem = studyZhiBoCourseItem.get(position);
            // An empty picture URL shows the default course image as a background with a
            // transparent foreground; otherwise the background is cleared and ImageLoader fills
            // the image, so a recycled row does not keep the default picture behind it.
            if (!studyItem.studyzhiboGoodsPic.equals("")) {
                faceHolder.studyPic.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(studyItem.studyzhiboGoodsPic, faceHolder.studyPic);
            } else {
                faceHolder.studyPic.setImageResource(R.color.transparent);
                faceHolder.studyPic.setBackgroundResource(R.drawable.default_course_pic);
            }
            faceHolder.studyAttribute.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.courseattribute2));
            faceHolder.studyName.setText(studyItem.studyzhiboName);
            faceHolder.studyDeadline.setText("直播时间：" + studyItem.studyzhiboValidStart + "~" + studyItem.studyzhiboValidEnd);
            // The result line is hidden for every live-course row.
            faceHolder.studyResult.setVisibility(View.GONE);
            return convertView;
        }
    }

    // 刷新
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            // A pull-down discards every loaded row and restarts at page 1 before requesting
            // again.
            studyzhioboCourses.clear();
            pageNum = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            // pageNum is raised before the request; onFail lowers it again if the request fails.
            pageNum++;
            getData();
        }
    }

    public void initOnlineView(PullToRefreshListView listView, StudyZhiBoAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), StudyZhiBoActivity.class);
                intent.putExtra("logo", "2");
                // The click position is reduced by one before indexing the shared list, so
                // position 1 opens the first course.
                intent.putExtra("courseId", studyzhioboCourses.get(position - 1).studyzhiboId);
                intent.putExtra("goodsId", studyzhioboCourses.get(position - 1).studyzhiboGoodsId);
                intent.putExtra("userId", userId);
                intent.putExtra("courseImageUrl" ,studyzhioboCourses.get(position - 1).studyzhiboGoodsPic );
                intent.putExtra("role", studyzhioboCourses.get(position - 1).studyzhiboLoveRole);
                startActivity(intent);
            }
        });
    }



    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager by reflection after
            // detach; a missing or inaccessible field is rethrown as a RuntimeException from
            // onDetach.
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
