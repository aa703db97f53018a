/*
 * Shows a paged, pull-to-refresh list of the current user's online study courses and opens a
 * course screen when a row is tapped. onCreateView wires the views, reads the stored user id,
 * installs the refresh listener and labels, then asks the list to show its refreshing state. Each
 * pull sets pageNum and a tag, then calls getData. NetUtil's callbacks, onSuccess and onFail, send
 * the JSON to dataDeal. dataDeal appends parsed items to studyOnlineCourses, a list that the
 * adapter and the click handler both read directly. loadTag and refreshTag tell dataDeal and
 * onFail whether the current response belongs to an initial load, a refresh or a load-more.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.bean.RoundProgressBar;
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

public class StudyOnlineFragment extends Fragment implements View.OnClickListener, OnObjectResponseListener {
    private View view;
    private String userId;
    private PullToRefreshListView lvStudyOnline;
    private TextView tvEmpty;
    /**
     * Only course type "1" yields list items and progress values in dataDeal; other values parse
     * the response but add nothing.
     */
    private String courseType = "1";
    private StudyOnlineAdapter studyOnlineAdapter;
    /**
     * Sent as a string with every request; together with pageNum it selects one page of results.
     */
    private int pageSize = 10;
    /**
     * Taken from the response's subtotal on each parse. A value of 0 makes showLoadResult treat
     * the page as past the end.
     */
    private int subTotal;
    /**
     * Page numbers start at 1. A pull-down resets it to 1, and a pull-up advances it before the
     * request is sent.
     */
    private int pageNum = 1;
    /**
     * Set to 1 by a pull-up and reset to 0 once dataDeal or onFail has handled the response, so
     * the next response is not treated as a load-more.
     */
    private int loadTag = 0;
    private int refreshTag = 0;
    private List<StudyOnlineFaceCourseItem> studyOnlineCourses = new ArrayList<StudyOnlineFaceCourseItem>();
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_study_online, container, false);
        findView();
        getUserId();
        lvStudyOnline.setOnRefreshListener(new MyRefreshListener());
        setHint(lvStudyOnline);
        autoRefresh();
        return view;
    }

    public void findView() {
        lvStudyOnline = (PullToRefreshListView) view.findViewById(R.id.lv_study_online);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    public void getUserId() {
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Falls back to an empty string when no user id was saved, and that empty value is still
        // sent in requests.
        userId = sp.getString("userId", "");
    }

    @Override
    public void onClick(View v) {
    }

    public void setHint(PullToRefreshListView refreshView) {
        // The (false, true) proxy targets only the bottom pull-up layout; the (true, false) calls
        // below target only the top pull-down layout.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }


    public void autoRefresh() {
        // The refresh is posted to the view's queue with a 100 ms delay instead of being triggered
        // directly inside onCreateView.
        lvStudyOnline.postDelayed(new Runnable() {
            public void run() {
                lvStudyOnline.setRefreshing(true);
            }
        }, 100);
    }

    public void showLoadResult(PullToRefreshListView refreshView) {
        // An empty page means there is no more data. Stepping pageNum back makes the next pull-up
        // ask for the same page again: if page 3 comes back empty, pageNum returns to 2 and the
        // next pull requests 3.
        if (subTotal == 0) {
            Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
            pageNum--;
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }

    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }


    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // The empty hint is hidden here and shown again by dataDeal only if the list is still
            // empty after the response is parsed.
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            // The adapter reads studyOnlineCourses directly, so the list must be notified after
            // clearing it. Otherwise the view would still hold a count for rows that no longer
            // exist.
            studyOnlineCourses.clear();
            if (studyOnlineAdapter != null) {
                studyOnlineAdapter.notifyDataSetChanged();
            }
            pageNum = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            // The increment is undone by onFail or by showLoadResult when the request fails or
            // returns nothing.
            pageNum++;
            getData();
        }
    }

    public void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // NetUtil is obtained through getInstance, and this fragment re-registers itself as its
        // response listener before every request.
        mNetUtil.setObjectOnResponseListener(this);
        // Page size and page number are sent as strings built from the int fields.
        Call<String> call = mRequestApi.getStudy(userId, courseType, pageSize + "", pageNum + "");
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String message) {
        // The pull indicator is stopped before any checks, so it also stops when the type or code
        // does not match and nothing is parsed.
        lvStudyOnline.onRefreshComplete();
        // Only responses from the study list endpoint with code "0" reach dataDeal; any other
        // response changes no list data.
        if (type.equals("interface/jsonajaxs.aspx?servletName=studyList")) {
            if ("0".equals(code)) {
                dataDeal(message);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        lvStudyOnline.onRefreshComplete();
        // Only a failed load-more rolls back the page increment. A failed refresh keeps pageNum at
        // 1.
        if (loadTag == 1) {
            pageNum--;
        }
        loadTag = 0;
        refreshTag = 0;
    }

    @Override
    public void dataDeal(String dataString) {
        Gson gson = new Gson();
        StudyCourseDomain studyCourseDomain =gson.fromJson(dataString,StudyCourseDomain.class);
        // Integer.parseInt throws NumberFormatException if subtotal is not a plain integer string.
        subTotal= Integer.parseInt(studyCourseDomain.getSubtotal());
        List<StudyCourseDomain.DataBean.DtcourseBean> dtcourseBeen =
                studyCourseDomain.getData().getDtcourse();
        String goodsId;
        String studyOnlineFaceId;
        String studyOnlineFacePic;
        String studyOnlineFaceName;
        String studyOnlineFaceAttribute;
        String studyOnlineFaceType;
        // Declared outside the loop, so if courseType were not "1" each item would reuse the last
        // progress value. In practice such items are never added.
        int studyOnlineFaceProgress = 0;
        String studyOnlineFaceDeadline;
        String studyOnlineFaceResult;

        for (int i = 0; i < dtcourseBeen.size(); i++) {
            goodsId = dtcourseBeen.get(i).getGOODS_ID();
            studyOnlineFaceId = dtcourseBeen.get(i).getCOURSE_ID();
            studyOnlineFacePic = dtcourseBeen.get(i).getGOODS_PICTURE();
            studyOnlineFaceAttribute = dtcourseBeen.get(i).getCOURSE_REQUIRED();
            studyOnlineFaceName = dtcourseBeen.get(i).getGOODS_NAME();
            studyOnlineFaceType = dtcourseBeen.get(i).getGOODS_TYPE();
            if (courseType.equals("1")) {
                // Ratio is read as a fraction and truncated to a whole percent, so "0.756" becomes
                // 75.
                studyOnlineFaceProgress = (int) (Double.parseDouble(dtcourseBeen.get(i).getRatio()) * 100);
            }
            studyOnlineFaceDeadline = dtcourseBeen.get(i).getGOODS_VALID_END();
            studyOnlineFaceResult = dtcourseBeen.get(i).getExamine();
            if (courseType.equals("1")) {
                studyOnlineCourses
                        .add(new StudyOnlineFaceCourseItem(goodsId, studyOnlineFaceId, studyOnlineFacePic, studyOnlineFaceAttribute, studyOnlineFaceName, studyOnlineFaceType, studyOnlineFaceProgress, studyOnlineFaceDeadline, studyOnlineFaceResult));
            }
        }
        // This checks the whole accumulated list, not just the new page, so the hint shows only
        // when there is nothing to display at all.
        if (studyOnlineCourses.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        }
        // With neither tag set, this is a first load, so a fresh adapter is created and bound.
        if (refreshTag == 0 && loadTag == 0) {
            studyOnlineAdapter = new StudyOnlineAdapter(getActivity());
            initOnlineView(lvStudyOnline, studyOnlineAdapter);
        }
        // A refresh replaces the adapter and rebinds it. The list was already cleared in
        // onPullDownToRefresh, so it now holds only page 1.
        if (refreshTag == 1) {
            studyOnlineAdapter = new StudyOnlineAdapter(getActivity());
            initOnlineView(lvStudyOnline, studyOnlineAdapter);
            showRefreshResult(lvStudyOnline);
            refreshTag = 0;
        }
        // A load-more keeps the existing adapter and only notifies it, because the new items were
        // appended to the same shared list.
        if (loadTag == 1) {
            if (studyOnlineAdapter != null) {
                studyOnlineAdapter.notifyDataSetChanged();
            }
            showLoadResult(lvStudyOnline);
            loadTag = 0;
        }
    }

    public void initOnlineView(PullToRefreshListView lv, StudyOnlineAdapter adapter) {
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one for the pull-to-refresh header
                Intent intent = new Intent(getActivity(), StudyOnlineActivity.class);
                // For example, a tap on the first course arrives as position 1 and reads index 0.
                intent.putExtra("courseId", studyOnlineCourses.get(position - 1).studyOnlineFaceId);
                Log.e("courseIdsdfddd", studyOnlineCourses.get(position - 1).studyOnlineFaceId + "");
                intent.putExtra("goodsId", studyOnlineCourses.get(position - 1).goodsId);
                Log.e("dasdasdasdas", studyOnlineCourses.get(position - 1).goodsId);
                intent.putExtra("userId", userId);
                intent.putExtra("courseImageUrl", studyOnlineCourses.get(position - 1).studyOnlineFacePic);
                startActivity(intent);
            }
        });
    }

    public class StudyOnlineAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public StudyOnlineAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Count and items come live from the shared list, so changes to the list appear only
            // after notifyDataSetChanged or a rebind.
            return studyOnlineCourses.size();
        }

        @Override
        public Object getItem(int position) {
            return studyOnlineCourses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse the holder stored in the view's tag. Because of that, every branch
         * below must reset each view, or values from the previous row would show through.
         */
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            StudyOnlineCourseItemViewHolder onlineHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.study_online_item, null);
                onlineHolder = new StudyOnlineCourseItemViewHolder();
                onlineHolder.studyPic = (RoundCornerImageView) convertView
                        .findViewById(R.id.iv_study_online_face_pic);
                onlineHolder.studyAttribute = (ImageView) convertView
                        .findViewById(R.id.iv_study_online_face_attribute);
                onlineHolder.studyName = (TextView) convertView
                        .findViewById(R.id.tv_study_online_face_name);
                onlineHolder.studyProgressBar = (RoundProgressBar) convertView
                        .findViewById(R.id.rb_study_online_face_progress);
                onlineHolder.studyDeadline = (TextView) convertView
                        .findViewById(R.id.tv_study_online_face_deadline);
                onlineHolder.studyResult = (TextView) convertView
                        .findViewById(R.id.tv_study_online_face_result);
                convertView.setTag(onlineHolder);
            } else {
                onlineHolder = (StudyOnlineCourseItemViewHolder) convertView.getTag();
            }
            StudyOnlineFaceCourseItem studyItem = studyOnlineCourses.get(position);

            // Only non-empty URLs containing "png" are loaded through ImageLoader; any other
            // picture value gets the default course image as its background.
            if (!studyItem.studyOnlineFacePic.equals("")) {
                if (studyItem.studyOnlineFacePic.contains("png")) {
                    onlineHolder.studyPic.setBackgroundResource(R.color.transparent);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(studyItem.studyOnlineFacePic, onlineHolder.studyPic);
                } else {
                    onlineHolder.studyPic.setImageResource(R.color.transparent);
                    onlineHolder.studyPic.setBackgroundResource(R.drawable.default_course_pic);
                }
            } else {
                // Cancelling the pending load stops an image still loading for this recycled row
                // from replacing the default picture.
                ImageLoader.getInstance().cancelDisplayTask(onlineHolder.studyPic);
                onlineHolder.studyPic.setImageResource(R.color.transparent);
                onlineHolder.studyPic.setBackgroundResource(R.drawable.default_course_pic);
            }
            // Required flag "1" picks the first badge, and any other value picks the second.
            if (studyItem.studyOnlineFaceAttribute.equals("1")) {
                onlineHolder.studyAttribute.setBackgroundDrawable(getActivity().getResources().
                        getDrawable(R.drawable.courseattribute1));
            } else {
                onlineHolder.studyAttribute.setBackgroundDrawable(getActivity().getResources().
                        getDrawable(R.drawable.courseattribute2));
            }
            onlineHolder.studyName.setText(studyItem.studyOnlineFaceName);
            onlineHolder.studyProgressBar.setProgress(studyItem.studyOnlineFaceProgress);
            // Only the text before the first space is shown, so a date followed by a time shows
            // just the date. A value with no space is shown whole.
            onlineHolder.studyDeadline.setText("结束时间：" + studyItem.studyOnlineFaceDeadline.split(" ")[0]);
            // A passed course gets the fixed passed label and icon. Any other result shows its own
            // text with the alternate icon.
            if (studyItem.studyOnlineFaceResult.equals("已通过")) {
                onlineHolder.studyResult.setText("已通过");
                Drawable onlineDrawable = getResources().getDrawable(R.drawable.studyonlinefaceresult1);
                // setCompoundDrawables uses the drawable's bounds exactly as given, so they must
                // be set first or the icon would have zero size.
                onlineDrawable.setBounds(0, 0, onlineDrawable.getMinimumWidth(),
                        onlineDrawable.getMinimumHeight());
                onlineHolder.studyResult.setCompoundDrawables(onlineDrawable, null, null, null);
            } else {
                onlineHolder.studyResult.setText(studyItem.studyOnlineFaceResult);
                Drawable onlineDrawable = getResources().getDrawable(R.drawable.studyonlinefaceresult0);
                onlineDrawable.setBounds(0, 0, onlineDrawable.getMinimumWidth(),
                        onlineDrawable.getMinimumHeight());
                onlineHolder.studyResult.setCompoundDrawables(onlineDrawable, null, null, null);
            }
            return convertView;
        }

    }

    public class StudyOnlineCourseItemViewHolder {
        ImageView studyAttribute;
        TextView studyName;
        TextView studyDeadline;
        TextView studyResult;
        RoundProgressBar studyProgressBar;
        RoundCornerImageView studyPic;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reflection clears the support Fragment's private child fragment manager after
            // detaching. A missing field or denied access is rethrown as a RuntimeException.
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
