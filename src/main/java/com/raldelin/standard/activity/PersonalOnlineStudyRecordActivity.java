/*
 * Shows the user's online study record as an expandable list, where each group is a course name
 * and its children are coursewares with the time studied. A pull-down sets pageNum to 1 and clears
 * both lists before it requests; a pull-up moves to the next page and appends. Requests go through
 * the shared NetUtil instance with this activity as listener. onSuccess, onFail and dataDeal then
 * finish the pull, using loadTag and refreshTag to tell which gesture started it. courseNameList
 * and dtcourseList are parallel lists indexed by group position, and the inner adapter reads them
 * directly.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.PersonalOnlineStudyRecordDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PersonalOnlineStudyRecordActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {
    private ImageView ivFanhui;
    private TextView tvEmpty;
    private PullToRefreshExpandableListView exlist;
    private MyExpandableListAdapter adapter;
    /**
     * Countdown for the default expand/collapse in getGroupView; starting at 1, only the first
     * group view bound after creation gets it, and later binds leave expansion to the user.
     */
    private int adapterInt = 1;
    private String userId;
    /**
     * pageSize and pageNum are sent as strings. pageNum starts at 1, is reset by a pull-down, is
     * raised by a pull-up and is lowered again when that page fails.
     */
    private int pageSize = 10;
    private int pageNum = 1;

    //0:没有事件，1:正在上拉加载（loadTag）/ 正在下拉刷新（refreshTag）
    private int loadTag = 0;
    private int refreshTag = 0;

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * Number of courses in the last parsed reply; it sets the loop count in dataDeal and drives
     * the "没有更多" check in showLoadResult.
     */
    private int subTotal;
    /**
     * Group labels. Index i here matches index i in dtcourseList, so both lists must be appended
     * and cleared together.
     */
    private List<String> courseNameList = new ArrayList<String>();
    private List<List<PersonalOnlineStudyRecordDomain.DataBean.CourseListBean.DtcourseBean>> dtcourseList
            = new ArrayList<List<PersonalOnlineStudyRecordDomain.DataBean.CourseListBean.DtcourseBean>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_online_study_record);

        findView();
        getUserId_2();

        ivFanhui.setOnClickListener(this);

        // Returning true consumes taps on the group header, so a group opens or closes only
        // through its closeOrOpen label.
        exlist.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        //子项分隔线
        exlist.getRefreshableView().setChildDivider(this.getResources().getDrawable(R.drawable.xuxian));
        exlist.setOnRefreshListener(new MyRefreshListener());

        //改变提示
        setHint(exlist);
        // Data requests are issued only from MyRefreshListener; this puts the list into its
        // refreshing state shortly after creation.
        autoRefresh();
    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        exlist = (PullToRefreshExpandableListView) findViewById(R.id.ex_list);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    public void getUserId_2() {
        SharedPreferences sp = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        // Falls back to an empty string when nothing was stored under "userId".
        userId = sp.getString("userId", "");
    }

    //获取线上学习记录数据
    public void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // The listener is set on the shared NetUtil instance before every request so the reply
        // comes back to this activity.
        mNetUtil.setObjectOnResponseListener(this);
        // With the defaults this sends pageSize "10" and pageNum "1".
        Call<String> call = mRequestApi.getStudyrecord(userId, pageSize + "", pageNum + "");
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String type, String code, String jsonStr) {

        // type names the endpoint that answered; replies from any other endpoint fall through both
        // branches and are ignored.
        if (type.equals("interface/jsonajaxs.aspx?servletName=studyrecord") && "0".equals(code)) {
            dataDeal(jsonStr);

        } else if (type.equals("interface/jsonajaxs.aspx?servletName=studyrecord")) {
            Toast.makeText(PersonalOnlineStudyRecordActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            if (loadTag == 1) {
                // Undoes the ++pageNum from onPullUpToRefresh so the next pull-up asks for the
                // same page again: if pageNum 3 fails it drops back to 2, and the next pull-up
                // requests 3.
                --pageNum;
            }
            loadTag = 0;
            refreshTag = 0;
            // Closes the pull indicator for either gesture.
            showRefreshResult(exlist);
        }
    }

    @Override
    public void onFail(String exception) {
        Toast.makeText(PersonalOnlineStudyRecordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        // Only a pending load rolls back the page number, because a pull-down has already set
        // pageNum to 1.
        if (loadTag == 1) {
            --pageNum;
            loadTag = 0;
        }
        showRefreshResult(exlist);
    }

    //数据处理
    @Override
    public void dataDeal(String jsonStr) {
        try {
            Gson gson = new Gson();
            PersonalOnlineStudyRecordDomain onlineRecord = gson.fromJson(jsonStr,
                    PersonalOnlineStudyRecordDomain.class);
            subTotal = onlineRecord.getSubtotal();
            // The loop count comes from the reply's subtotal and indexes courseList directly. Each
            // course adds its name and its courseware list at the same position, keeping the two
            // lists parallel.
            for (int i = 0; i < subTotal; i++) {
                String courseName = onlineRecord.getData().getCourseList().get(i).getGOODS_NAME();
                courseNameList.add(courseName);
                List<PersonalOnlineStudyRecordDomain.DataBean.CourseListBean.DtcourseBean> dtcourse =
                        onlineRecord.getData().getCourseList().get(i).getDtcourse();
                dtcourseList.add(dtcourse);
            }
            // After a pull-down the lists start empty, so an empty reply shows the empty text; on
            // a pull-up, rows from earlier pages keep it hidden.
            if (dtcourseList.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            }

            //刷新
            if (refreshTag == 1) {
                // The adapter is created on the first successful refresh; later refreshes only
                // notify it.
                if (adapter == null) {
                    adapter = new MyExpandableListAdapter();
                    exlist.getRefreshableView().setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                showRefreshResult(exlist);
                refreshTag = 0;
            }
            //加载
            if (loadTag == 1) {
                // A load appends to the lists the earlier refresh filled, so notifying the
                // existing adapter is enough.
                adapter.notifyDataSetChanged();
                showLoadResult(exlist);
                loadTag = 0;
            }

        } catch (Exception e) {
            // Any parse or lookup exception lands here, and the indicator is closed so the list
            // does not stay in its refreshing state.
            Toast.makeText(PersonalOnlineStudyRecordActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            showRefreshResult(exlist);
        }
    }

    //自动刷新
    public void autoRefresh() {
        // Posted with a 100 ms delay, so setRefreshing runs after onCreate has returned rather
        // than during it.
        exlist.postDelayed(new Runnable() {
            @Override
            public void run() {
                exlist.setRefreshing(true);
            }
        }, 100);
    }

    //改变提示
    public void setHint(PullToRefreshExpandableListView exlist) {
        // (false, true) selects the footer labels used for pull-up loading, and (true, false)
        // selects the header labels used for pull-down refresh.
        exlist.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        exlist.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        exlist.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        exlist.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        exlist.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        exlist.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    //加载结果的显示
    public void showLoadResult(PullToRefreshExpandableListView exlist) {
        // A subTotal of 0 means the page just fetched had no courses, so the user is told there is
        // no more; the footer is closed either way.
        if (subTotal == 0) {
            Toast.makeText(PersonalOnlineStudyRecordActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
            exlist.onRefreshComplete();
        } else {
            exlist.onRefreshComplete();
        }
    }

    //刷新结果的显示
    public void showRefreshResult(PullToRefreshExpandableListView exlist) {
        exlist.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    /**
     * Adapter over the two parallel lists: the group count is courseNameList.size(), and the child
     * count of group i is the size of dtcourseList.get(i).
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return courseNameList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return dtcourseList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return courseNameList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return dtcourseList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, matching hasStableIds returning false, since positions
            // shift when the lists are cleared and reloaded.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupHolder groupHolder;
            // A new row is inflated and its holder stored in the view's tag only when no recycled
            // view is offered; recycled rows reuse the stored holder.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.personal_online_study_record_exlist_group_item, null);
                groupHolder = new GroupHolder();
                groupHolder.right = (ImageView) convertView.findViewById(R.id.iv_right);
                groupHolder.courseName = (TextView) convertView.findViewById(R.id.tv_course_name);
                groupHolder.closeOrOpen = (TextView) convertView.findViewById(R.id.tv_close_or_open);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            groupHolder.courseName.setText(courseNameList.get(groupPosition));

            //设置默认的展开
            if (adapterInt > 0) {
                --adapterInt;
                //展开第一个,余下的关闭
                if (groupPosition== 0) {
                    // Opens group 0 and marks it with "收起" and the up arrow; any other group is
                    // collapsed and gets "展开" and the down arrow.
                    exlist.getRefreshableView().expandGroup(0);
                    groupHolder.closeOrOpen.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.up1);
                    // setCompoundDrawables draws nothing without bounds, so the drawable is sized
                    // to its own minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    groupHolder.closeOrOpen.setCompoundDrawables(null, null, drawable, null);
                } else {
                    exlist.getRefreshableView().collapseGroup(groupPosition);
                    groupHolder.closeOrOpen.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.down1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    groupHolder.closeOrOpen.setCompoundDrawables(null, null, drawable, null);
                }
            }

            //展开收起
            groupHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is bound again on every getGroupView call so it captures the
                    // current groupPosition and isExpanded. A tap toggles from the state the row
                    // was bound with, and notifyDataSetChanged rebinds the row so the next tap
                    // sees the new state.
                    if (isExpanded) {
                        groupHolder.closeOrOpen.setText("展开");
                        exlist.getRefreshableView().collapseGroup(groupPosition);
                        Drawable drawable = getResources().getDrawable(R.drawable.down1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        groupHolder.closeOrOpen.setCompoundDrawables(null, null, drawable, null);
                        notifyDataSetChanged();

                    } else {
                        groupHolder.closeOrOpen.setText("收起");
                        exlist.getRefreshableView().expandGroup(groupPosition);
                        Drawable drawable = getResources().getDrawable(R.drawable.up1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        groupHolder.closeOrOpen.setCompoundDrawables(null, null, drawable, null);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.personal_online_study_record_exlist_child_item, null);
                childHolder = new ChildHolder();
                childHolder.coursewareName = (TextView) convertView.findViewById(R.id.tv_courseware_name);
                childHolder.coursewareStudyTime = (TextView) convertView.findViewById(R.id.tv_courseware_study_time);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            // Coursewares are numbered from 1: childPosition 0 shows "1、" followed by the name.
            childHolder.coursewareName.setText((childPosition + 1) + "、" + dtcourseList.get(groupPosition).get(childPosition).getCOURSEWARE_NAME());

            //学习时长（秒）
            int time = Integer.parseInt(dtcourseList.get(groupPosition).get(childPosition).getLINK_RECORD_LENGTH());

            //等于零代表未学习
            if (time == 0) {
                childHolder.coursewareStudyTime.setText("未学习");
            } else {
                // Splits the seconds into hours, minutes and seconds. For example, 3725 gives
                // 3725/3600 = 1 h, 3725%3600/60 = 2 min and 3725%60 = 5 s, shown as "已学1时2分5秒".
                int temp = 0;
                //统计多少“小时”
                temp = time / 3600;
                int h = temp;

                //统计多少“分钟”
                temp = time % 3600 / 60;
                int min = temp;

                //统计多少“秒”
                temp = time % 60;
                int second = temp;

                //时间陆续存进去
                String hour = "";
                String minute = "";
                String seconds = "";
                // Zero parts are left out, so 3600 seconds shows "已学1时" and 65 shows "已学1分5秒".
                if (h > 0) {
                    hour = h + "时";
                }
                if (min > 0) {
                    minute = min + "分";
                }
                if (second > 0) {
                    seconds = second + "秒";
                }

                //将时间设置到textView上
                childHolder.coursewareStudyTime.setText("已学" + hour + minute + seconds);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable, so tapping a courseware row does nothing.
            return false;
        }
    }

    /**
     * View holder kept in a group row's tag so the findViewById lookups run once per inflated row.
     */
    public class GroupHolder {
        TextView courseName;
        TextView closeOrOpen;
        ImageView right;
    }

    public class ChildHolder {
        TextView coursewareName;
        TextView coursewareStudyTime;
    }

    //刷新加载的回调
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down hides the empty text, marks a refresh, and clears both lists and notifies
            // so no stale rows show while waiting; it then requests page 1.
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            courseNameList.clear();
            dtcourseList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            // Pull-up keeps the existing rows and asks for the next page; onSuccess or onFail
            // steps pageNum back if that request fails.
            loadTag = 1;
            ++pageNum;
            getData();
        }

    }


}
