/*
 * Shows the signed-in user's exams as two pull-to-refresh expandable lists, one for unfinished and
 * one for finished exams, switched by a radio group through the shared index field. A refresh
 * clears the chosen list's data and asks the NetUtil singleton for that list, with this fragment
 * registered as its response listener. onSuccess matches the reply's endpoint, sets responseType
 * and hands the body to dataDeal. dataDeal parses it with Gson, groups the entries by type name
 * through changeUnfinishedList or changeFinishedList, and sets a new adapter. Tapping an entry's
 * action icon opens a confirm dialog that starts ExamActivity and lowers the shown attempt count.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.ExamActivity;
import com.raldelin.standard.domain.ExamFinishedListDomain;
import com.raldelin.standard.domain.ExamUnfinishedListDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 考试列表界面
 */

public class ExamFragment extends Fragment implements OnObjectResponseListener{

    /**
     * Kept across onCreateView calls, so the layout is inflated only the first time and later
     * calls rebind the same view tree.
     */
    private View view;
    private RadioGroup rgExam;
    private PullToRefreshExpandableListView exUnfinished;           //未完成考试列表
    private PullToRefreshExpandableListView exFinished;             //已完成考试列表
    private TextView tvEmpty;

    private MyUnfinishedExpandableListAdapter unfinishedAdapter;    //未完成考试适配器
    private MyFinishedExpandableListAdapter finishedAdapter;        //已完成考试适配器

    /**
     * Counts how many unfinished group views may still apply the default open state. It starts at
     * 1, is only ever decremented in getGroupView and is never reset, so only the first group view
     * this fragment builds applies it.
     */
    private int unAdapterInt = 1;
    /**
     * Same one-shot counter for the finished list's adapter.
     */
    private int adapterInt = 1;

    /**
     * Read from the "userInfo" preferences in getUserId and sent with both fetches; it is "" when
     * nothing is stored under "userId".
     */
    private String userId;  //用户Id

    /**
     * Filled by dataDeal and cleared by onRefresh, and deduplicated in place by
     * changeUnfinishedList, so it only holds the latest reply.
     */
    private List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean> unfinishedList = new ArrayList<>();           //存放未完成的考试
    /**
     * Aligned with unfinishedTypeNames by position: unfinishedExams.get(i) holds exactly the
     * entries whose type name is unfinishedTypeNames.get(i), which is what the adapter's group and
     * child lookups rely on.
     */
    private List<List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean>> unfinishedExams = new ArrayList<>();    //存放二次分类后的未完成的考试
    private List<String> unfinishedTypeNames = new ArrayList<>();           //存放未完成的所有考试类别名称

    private List<ExamFinishedListDomain.DataBean.DtExamInfoBean> finishedList = new ArrayList<>();           //存放已完成的考试
    /**
     * Aligned with finishedTypeNames by position, just as the unfinished pair is.
     */
    private List<List<ExamFinishedListDomain.DataBean.DtExamInfoBean>> finishedExams = new ArrayList<>();    //存放二次分类后的已完成的考试
    private List<String> finishedTypeNames = new ArrayList<>();             //存放已完成的所有考试类别名称

    /**
     * 0 while the unfinished tab is chosen and 1 for the finished tab. autoRefresh,
     * MyRefreshListener, onFail and dataDeal's empty hint all read it to pick a list.
     */
    private int index = 0;

    /**
     * Fetched again in each get*Data call. Each fetch also sets this fragment as the singleton's
     * response listener.
     */
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * Set in onSuccess just before dataDeal and read only there to choose which domain class to
     * parse.
     */
    private int responseType;   //1：未完成考试数据，2：已完成考试数据

    /**
     * Runs findView, getUserId and all listener setup on every call, even when the kept view is
     * reused, so the fields always point at the current view tree before setDefault starts a load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //view已存在时不再重复加载布局
        if (view == null){
            view = inflater.inflate(R.layout.fragment_exam,container,false);
        }
        findView();//绑定组件
        getUserId();//获取用户id

        //取消点击事件
        exFinished.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;//返回true拦截掉事件本身
            }

        });
        // Both lists swallow taps on group headers, so a group opens and closes only through the
        // toggle text wired in each adapter's getGroupView.
        exUnfinished.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;//返回true拦截掉事件本身
            }
        });
        // Each list gets its own divider drawable between child rows; group rows are not affected.
        exFinished.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.cancel1));//设置子项之间的Divider
        exUnfinished.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.xuxian));         //设置为虚线

        // Switching tabs hides the empty hint, swaps which list is visible and stops the hidden
        // list's refresh header. It reloads only when the chosen list has no adapter yet. For
        // example, a list whose only reply was empty never got an adapter, so choosing it again
        // fetches again, while a filled list is shown as it was.
        rgExam.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                tvEmpty.setVisibility(View.INVISIBLE);
                if(checkedId == R.id.rb_unfinished){
                    index = 0;
                    exFinished.setVisibility(View.INVISIBLE);
                    exUnfinished.setVisibility(View.VISIBLE);
                    exFinished.onRefreshComplete();
                    if (unfinishedAdapter == null){
                        autoRefresh();
                    }
                }else if(checkedId == R.id.rb_finished){
                    index = 1;
                    exUnfinished.setVisibility(View.INVISIBLE);
                    exFinished.setVisibility(View.VISIBLE);
                    exUnfinished.onRefreshComplete();
                    if (finishedAdapter == null){
                        autoRefresh();
                    }
                }
            }
        });

        // Must come after findView and the radio listener, since it uses the bound lists and index
        // to start the first load.
        setDefault();//设置默认显示的列表并开始刷新

        return view;
    }

    /**
     * 绑定组件
     */
    public void findView(){
        // Needs view to be inflated already, which onCreateView does just before calling it.
        rgExam = (RadioGroup) view.findViewById(R.id.rg_exam);
        exUnfinished = (PullToRefreshExpandableListView) view.findViewById(R.id.ex_unfinished);
        exFinished = (PullToRefreshExpandableListView) view.findViewById(R.id.ex_finished);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    /**
     * 获取用户Id
     */
    public void getUserId(){
        // Needs an attached activity for getSharedPreferences; it is called from onCreateView,
        // where one exists.
        userId = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId","");
    }

    /**
     * 设置默认显示的列表并开始刷新
     */
    public void setDefault(){
        // Shows the list that index selects, which is 0 on first creation and the last chosen tab
        // when the view is rebuilt.
        if(index == 0){
            exFinished.setVisibility(View.INVISIBLE);
            exUnfinished.setVisibility(View.VISIBLE);
        }else {
            exUnfinished.setVisibility(View.INVISIBLE);
            exFinished.setVisibility(View.VISIBLE);
        }
        // One listener class serves both lists. It acts on index rather than on the view that
        // fired it.
        exUnfinished.setOnRefreshListener(new MyRefreshListener());
        setHint(exUnfinished);
        exFinished.setOnRefreshListener(new MyRefreshListener());
        setHint(exFinished);
        // Starts a load of the visible list without a user pull.
        autoRefresh();
    }

    /**
     * 开始自动刷新
     */
    public void autoRefresh(){
        // Posting with a 100 ms delay sets the refreshing state after the current message is
        // handled. In this library, setRefreshing(true) shows the header and calls the list's
        // OnRefreshListener, which is MyRefreshListener, and that does the fetch. Any index other
        // than 0 or 1 does nothing.
        if (index == 0){
            exUnfinished.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exUnfinished.setRefreshing(true);
                }
            }, 100);
        } else if (index == 1){
            exFinished.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exFinished.setRefreshing(true);
                }
            }, 100);
        }

    }

    /**
     * 自定义刷新时文字提示
     * @param refreshView
     */
    public void setHint(PullToRefreshExpandableListView refreshView){
        // getLoadingLayoutProxy(true, false) addresses only the pull-from-start header, so these
        // three labels apply to pull-down refresh alone.
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");// 下来达到一定距离时，显示的提示
    }

    /**
     * 结束刷新
     * @param refreshView
     */
    public void showRefreshResult(PullToRefreshExpandableListView refreshView){
        // Hides the spinning header of the given list. It does not touch the list data.
        refreshView.onRefreshComplete();
    }

    /**
     * 从接口获取未完成的考试数据
     */
    public void getUnfinishedData(){
        // The reply comes back through onSuccess or onFail on this fragment, because it is set as
        // the singleton's listener right before the request is sent.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Both fetches send the same first argument "1" with the stored userId and differ only in
        // the API method called.
        Call<String> call = mRequestApi.getUnfinishExam("1",userId);
        mNetUtil.httpRequest(getActivity(), call);
    }

    /**
     * 从接口获取已完成的考试数据
     */
    public void getFinishedData(){
        // Mirror of getUnfinishedData for the finished list. Its reply is told apart in onSuccess
        // by its endpoint type.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getfinishExam("1",userId);
        mNetUtil.httpRequest(getActivity(), call);

    }

    /**
     * Clears the chosen list's three collections before fetching. This keeps a reply from being
     * added on top of the previous one, since dataDeal and the grouping methods only append.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener{

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            if (index == 0){
                // Clearing before notifyDataSetChanged makes the existing adapter report zero
                // groups, so old rows vanish while the request is pending.
                unfinishedList.clear();
                unfinishedTypeNames.clear();
                unfinishedExams.clear();
                if (unfinishedAdapter != null) {
                    unfinishedAdapter.notifyDataSetChanged();
                }
                getUnfinishedData();
            } else if (index == 1){
                finishedList.clear();
                finishedTypeNames.clear();
                finishedExams.clear();
                if (finishedAdapter != null) {
                    finishedAdapter.notifyDataSetChanged();
                }
                getFinishedData();
            }

        }
    }

    /**
     * The type string is the endpoint path of the reply. It picks the list whose header to stop
     * and the responseType for dataDeal; a type matching neither path is ignored.
     */
    @Override
    public void onSuccess(String type, String code, String response) {
        if (type.equals("interface/jsonajax.aspx?servletName=ExamPractice")){
            // The header is stopped before parsing, so it closes whether the code is "0" or not.
            showRefreshResult(exUnfinished);
            responseType = 1;
            // Only code "0" is parsed. With any other code an error is shown, the refresh header
            // stops and the lists stay as onRefresh left them.
            if ("0".equals(code)) {
                dataDeal(response);
            } else {
                handler.sendEmptyMessage(4);
            }
        }else if (type.equals("interface/jsonajax.aspx?servletName=ExamPracticeFinish")){
            showRefreshResult(exFinished);
            responseType = 2;
            if ("0".equals(code)) {
                dataDeal(response);
            } else {
                handler.sendEmptyMessage(5);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        // Picks the message from the tab chosen now, not from which request failed. Message 2
        // stops the unfinished header and 3 the finished one, each after a network error toast.
        handler.sendEmptyMessage(index == 0 ? 2 : 3);
    }

    /**
     * Expects a JSON body whose data holds a dtExamInfo array. Each element is copied into a new
     * bean appended to the list for responseType, and then either the empty hint or a freshly
     * grouped adapter is shown. A body without data or dtExamInfo ends in a NullPointerException
     * on the getter chain.
     */
    @Override
    public void dataDeal(String data) {
        if (responseType == 1){
            Gson gson = new Gson();
            ExamUnfinishedListDomain unfinishedDomain = gson.fromJson(data,ExamUnfinishedListDomain.class);

            List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean> dtExamInfo = unfinishedDomain.getData().getDtExamInfo();
            for (int i = 0; i < dtExamInfo.size(); i++) {
                String planId = dtExamInfo.get(i).getPlanId();
                String planName = dtExamInfo.get(i).getPlanName();
                String planTime = dtExamInfo.get(i).getPlanTime();
                String planDateBegin = dtExamInfo.get(i).getPlanDateBegin();
                String planDateEnd = dtExamInfo.get(i).getPlanDateEnd();
                String planType = dtExamInfo.get(i).getPlanType();
                String planJoinnum = dtExamInfo.get(i).getPlanJoinnum();
                String planPoint = dtExamInfo.get(i).getPlanPoint();
                String planPassPoint = dtExamInfo.get(i).getPlanPassPoint();
                String planModule = dtExamInfo.get(i).getPlanModule();
                String isunAnswer = dtExamInfo.get(i).getIsunAnswer();
                String typeName =dtExamInfo.get(i).getTypeName();
                String pId = dtExamInfo.get(i).getPId();
                // This local holds the entry's own userId from the reply and hides the field of
                // the same name inside the loop.
                String userId = dtExamInfo.get(i).getUserId();
                String wKey = dtExamInfo.get(i).getWKey();
                String isunShowpoint = dtExamInfo.get(i).getIsunShowpoint();
                String planResultDate = dtExamInfo.get(i).getPlanResultDate();

                // Builds a new bean from the parsed fields rather than adding the parsed object,
                // so the list owns its entries; the constructor argument order must match the
                // getter order above.
                unfinishedList.add(new ExamUnfinishedListDomain.DataBean.DtExamInfoBean(planId,planName,planTime,planDateBegin,planDateEnd,
                        planType,planJoinnum,planPoint,planPassPoint,planModule,isunAnswer,typeName,pId,userId,wKey,isunShowpoint,planResultDate));
            }
            // With no entries only the empty hint is shown, and only while this list is visible.
            // The adapter already set on the list is told that its rows are gone.
            if (unfinishedList.isEmpty()){
                if (index == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                if (unfinishedAdapter != null) {
                    unfinishedAdapter.notifyDataSetChanged();
                }
            } else {
                // The grouping fills unfinishedTypeNames and unfinishedExams from the list just
                // built. A new adapter is then set, so group state and views start fresh on every
                // successful load.
                changeUnfinishedList(unfinishedList, unfinishedTypeNames, unfinishedExams);
                unfinishedAdapter = new MyUnfinishedExpandableListAdapter();
                exUnfinished.getRefreshableView().setAdapter(unfinishedAdapter);
            }
        }else if (responseType == 2){
            Gson gson = new Gson();
            ExamFinishedListDomain finishedDomain = gson.fromJson(data,ExamFinishedListDomain.class);
            List<ExamFinishedListDomain.DataBean.DtExamInfoBean> dtExamInfo = finishedDomain.getData().getDtExamInfo();
            for (int i = 0; i < dtExamInfo.size(); i++) {
                String planId = dtExamInfo.get(i).getPlanId();
                String planName = dtExamInfo.get(i).getPlanName();
                String planTime = dtExamInfo.get(i).getPlanTime();
                String planDateBegin = dtExamInfo.get(i).getPlanDateBegin();
                String planDateEnd = dtExamInfo.get(i).getPlanDateEnd();
                String planType = dtExamInfo.get(i).getPlanType();
                String planJoinnum = dtExamInfo.get(i).getPlanJoinnum();
                String planPoint = dtExamInfo.get(i).getPlanPoint();
                String planPassPoint = dtExamInfo.get(i).getPlanPassPoint();
                String planModule = dtExamInfo.get(i).getPlanModule();
                String isunAnswer = dtExamInfo.get(i).getIsunAnswer();
                String typeName = dtExamInfo.get(i).getTypeName();
                String pId = dtExamInfo.get(i).getPId();
                String userId = dtExamInfo.get(i).getUserId();
                String wKey = dtExamInfo.get(i).getWKey();
                String isunShowpoint = dtExamInfo.get(i).getIsunShowpoint();
                String planResultDate = dtExamInfo.get(i).getPlanResultDate();
                // Only finished entries carry STATE, which getChildView of the finished adapter
                // uses to pick the result icon.
                String state = dtExamInfo.get(i).getSTATE();
                finishedList.add(new ExamFinishedListDomain.DataBean.DtExamInfoBean(planId,planName,planTime,planDateBegin,planDateEnd,
                        planType,planJoinnum, planPoint, planPassPoint, planModule, isunAnswer,typeName, pId, userId,wKey,
                        isunShowpoint,planResultDate,state));
            }
            if (finishedList.isEmpty()){
                if (index == 1) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                if (finishedAdapter != null) {
                    finishedAdapter.notifyDataSetChanged();
                }
            } else {
                // Same grouping and new adapter as the unfinished branch, using the finished
                // collections.
                changeFinishedList(finishedList, finishedTypeNames, finishedExams);
                finishedAdapter = new MyFinishedExpandableListAdapter();
                exFinished.getRefreshableView().setAdapter(finishedAdapter);
            }
        }
    }

    /**
     * Reads the fragment's unfinished collections directly. Groups are the type names and children
     * are the entries at the same index, so the two lists must stay aligned and be changed only on
     * the UI thread.
     */
    public class MyUnfinishedExpandableListAdapter extends BaseExpandableListAdapter{

        @Override
        public int getGroupCount() {
            return unfinishedTypeNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Needs unfinishedExams to have an entry for every group index that getGroupCount
            // reports. changeUnfinishedList ensures this by adding one sublist per type name.
            return unfinishedExams.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return unfinishedTypeNames.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return unfinishedExams.get(groupPosition).get(childPosition);
        }

        /**
         * Ids are plain positions and hasStableIds is false, so the list does not try to keep rows
         * by identity across data changes.
         */
        @Override
        public long getGroupId(int groupPosition) {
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

        /**
         * Reuses convertView through the holder in its tag, sets the type name, the count and the
         * toggle label and arrow from isExpanded, then applies the one-shot default state and
         * wires the toggle text. For example, a group with 3 entries shows "(共3门）".
         */
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup viewGroup) {
            final UnfinishedGroupHolder unfinishedGroupHolder;
            // A recycled view already carries its holder, so findViewById runs only for newly
            // inflated rows.
            if (convertView == null){
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exam_unfinished_exlist_group_item,null);
                unfinishedGroupHolder = new UnfinishedGroupHolder();
                unfinishedGroupHolder.right = (ImageView) convertView.findViewById(R.id.iv_right);
                unfinishedGroupHolder.typeName = (TextView) convertView.findViewById(R.id.tv_exam_type_name);
                unfinishedGroupHolder.number = (TextView) convertView.findViewById(R.id.tv_exam_number);
                unfinishedGroupHolder.closeOrOpen = (TextView) convertView.findViewById(R.id.tv_close_or_open);
                convertView.setTag(unfinishedGroupHolder);
            }else {
                unfinishedGroupHolder = (UnfinishedGroupHolder) convertView.getTag();
            }

            unfinishedGroupHolder.typeName.setText(unfinishedTypeNames.get(groupPosition));
            unfinishedGroupHolder.number.setText("(共"+ unfinishedExams.get(groupPosition).size() +"门）");
            unfinishedGroupHolder.closeOrOpen.setText(isExpanded ? "收起" : "展开");
            Drawable arrow = getResources().getDrawable(isExpanded ? R.drawable.up1 : R.drawable.down1);
            // setCompoundDrawables draws a drawable with whatever bounds it already has, so
            // without setBounds the arrow would have no size.
            arrow.setBounds(0,0,arrow.getMinimumWidth(),arrow.getMinimumHeight());
            unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, arrow, null);
            // Only while the counter is positive, which is the first group view built here: group
            // 0 is opened and any other group is closed, and the label and arrow are set to match.
            if (unAdapterInt > 0){
                unAdapterInt--;
                if (groupPosition == 0){
                    exUnfinished.getRefreshableView().expandGroup(0);
                    unfinishedGroupHolder.closeOrOpen.setText("收起");
                    Drawable up = getResources().getDrawable(R.drawable.up1);
                    up.setBounds(0,0,up.getMinimumWidth(),up.getMinimumHeight());//这一步必须要做,否则不会显示.
                    unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, up, null);
                }else {
                    exUnfinished.getRefreshableView().collapseGroup(groupPosition);
                    unfinishedGroupHolder.closeOrOpen.setText("展开");
                    Drawable down = getResources().getDrawable(R.drawable.down1);
                    down.setBounds(0,0,down.getMinimumWidth(),down.getMinimumHeight());//这一步必须要做,否则不会显示.
                    unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, down, null);
                }
            }

            // The listener captures this row's isExpanded and groupPosition. Each rebind replaces
            // it, so a tap acts on the state from the last bind.
            unfinishedGroupHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isExpanded){
                        unfinishedGroupHolder.closeOrOpen.setText("展开");
                        exUnfinished.getRefreshableView().collapseGroup(groupPosition);
                        Drawable down = getResources().getDrawable(R.drawable.down1);
                        down.setBounds(0,0,down.getMinimumWidth(),down.getMinimumHeight());//设置图片的尺寸
                        unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, down, null);//将定义好的图片放在指定的位置
                        // notifyDataSetChanged rebinds the rows, so getGroupView runs again with
                        // the new isExpanded and the captured flag stays correct for the next tap.
                        notifyDataSetChanged();
                    }else {
                        unfinishedGroupHolder.closeOrOpen.setText("收起");
                        exUnfinished.getRefreshableView().expandGroup(groupPosition);
                        Drawable up = getResources().getDrawable(R.drawable.up1);
                        up.setBounds(0,0,up.getMinimumWidth(),up.getMinimumHeight());
                        unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, up, null);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        /**
         * Fills one exam row from unfinishedExams[groupPosition][childPosition] and wires its
         * action icon. The indexes are captured for the click, so they refer to the data as it was
         * at bind time.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            UnfinishedChildHolder unfinishedChildHolder;
            if (convertView == null){
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exam_unfinished_exlist_child_item,null);
                unfinishedChildHolder = new UnfinishedChildHolder();
                unfinishedChildHolder.planName = (TextView) convertView.findViewById(R.id.tv_plan_name);
                unfinishedChildHolder.planPoint = (TextView) convertView.findViewById(R.id.tv_plan_point);
                unfinishedChildHolder.planPassPoint = (TextView) convertView.findViewById(R.id.tv_plan_pass_point);
                unfinishedChildHolder.planTime = (TextView) convertView.findViewById(R.id.tv_plan_time);
                unfinishedChildHolder.planJoinNum = (TextView) convertView.findViewById(R.id.tv_plan_join_num);
                unfinishedChildHolder.planData = (TextView) convertView.findViewById(R.id.tv_plan_data);
                unfinishedChildHolder.ivDo = (ImageView) convertView.findViewById(R.id.iv_do);
                convertView.setTag(unfinishedChildHolder);
            }else {
                unfinishedChildHolder = (UnfinishedChildHolder) convertView.getTag();
            }

            // Numbering restarts at 1 in each group, for example "1、" before the first name and
            // "2、" before the second.
            unfinishedChildHolder.planName.setText((childPosition+1)+"、"+unfinishedExams.get(groupPosition).get(childPosition).getPlanName());
            unfinishedChildHolder.planPoint.setText(unfinishedExams.get(groupPosition).get(childPosition).getPlanPoint());
            unfinishedChildHolder.planPassPoint.setText(unfinishedExams.get(groupPosition).get(childPosition).getPlanPassPoint());
            unfinishedChildHolder.planTime.setText(unfinishedExams.get(groupPosition).get(childPosition).getPlanTime()+"分钟");
            unfinishedChildHolder.planJoinNum.setText(unfinishedExams.get(groupPosition).get(childPosition).getPlanJoinnum());
            // Keeps only the text before the first space of each date, so "a b" shows as "a". A
            // value without a space is shown whole, and a null value throws.
            String begin = unfinishedExams.get(groupPosition).get(childPosition).getPlanDateBegin().split(" ")[0];
            String end = unfinishedExams.get(groupPosition).get(childPosition).getPlanDateEnd().split(" ")[0];
            unfinishedChildHolder.planData.setText(begin + "至" + end);

            unfinishedChildHolder.ivDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // planJoinnum must be an integer string. A non-numeric value makes parseInt
                    // throw, and a value of 0 or below only shows the toast.
                    if(Integer.parseInt(unfinishedExams.get(groupPosition).get(childPosition).getPlanJoinnum()) > 0){
                        Bundle bundle = new Bundle();
                        bundle.putString("PlanId",unfinishedExams.get(groupPosition).get(childPosition).getPlanId());
                        bundle.putString("PId",unfinishedExams.get(groupPosition).get(childPosition).getPId());
                        bundle.putString("WKey",unfinishedExams.get(groupPosition).get(childPosition).getWKey());
                        // ModeTypeId and clazz are fixed values; the other extras come from the
                        // tapped entry and are passed to ExamActivity.
                        bundle.putString("ModeTypeId","1");
                        bundle.putString("groupname",unfinishedExams.get(groupPosition).get(childPosition).getTypeName());
                        bundle.putString("PlanName",unfinishedExams.get(groupPosition).get(childPosition).getPlanName());
                        bundle.putString("PlanPoint",unfinishedExams.get(groupPosition).get(childPosition).getPlanPoint());
                        bundle.putString("PlanTime",unfinishedExams.get(groupPosition).get(childPosition).getPlanTime());
                        bundle.putString("PlanPassPoint",unfinishedExams.get(groupPosition).get(childPosition).getPlanPassPoint());
                        bundle.putString("IsunShowpoint",unfinishedExams.get(groupPosition).get(childPosition).getIsunShowpoint());
                        bundle.putString("PlanResultDate",unfinishedExams.get(groupPosition).get(childPosition).getPlanResultDate());
                        bundle.putString("clazz","exam");
                        // Tag 1 tells showDoExamDialog to lower the count in unfinishedExams.
                        showDoExamDialog(bundle,1,groupPosition,childPosition);
                    }else {
                        Toast.makeText(getActivity(),"考试剩余次数已为0，不能考试！",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable, so only the action icon inside each row reacts to taps.
            return false;
        }
    }

    /**
     * Same structure as the unfinished adapter, over the finished collections. Its child rows also
     * show a result icon chosen from IsunShowpoint and STATE.
     */
    public class MyFinishedExpandableListAdapter extends BaseExpandableListAdapter{

        @Override
        public int getGroupCount() {
            return finishedTypeNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return finishedExams.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return finishedTypeNames.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return finishedExams.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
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
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup viewGroup) {
            final FinishedGroupHolder finishedGroupHolder;
            if (convertView == null){
                // The finished list uses the same group row layout as the unfinished list.
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exam_unfinished_exlist_group_item,null);
                finishedGroupHolder = new FinishedGroupHolder();
                finishedGroupHolder.right = (ImageView) convertView.findViewById(R.id.iv_right);
                finishedGroupHolder.typeName = (TextView) convertView.findViewById(R.id.tv_exam_type_name);
                finishedGroupHolder.number = (TextView) convertView.findViewById(R.id.tv_exam_number);
                finishedGroupHolder.closeOrOpen = (TextView) convertView.findViewById(R.id.tv_close_or_open);
                convertView.setTag(finishedGroupHolder);
            }else {
                finishedGroupHolder = (FinishedGroupHolder) convertView.getTag();
            }
            finishedGroupHolder.typeName.setText(finishedTypeNames.get(groupPosition));
            finishedGroupHolder.number.setText("(共"+ finishedExams.get(groupPosition).size() +"门）");
            finishedGroupHolder.closeOrOpen.setText(isExpanded ? "收起" : "展开");
            Drawable arrow = getResources().getDrawable(isExpanded ? R.drawable.up1 : R.drawable.down1);
            arrow.setBounds(0,0,arrow.getMinimumWidth(),arrow.getMinimumHeight());
            finishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, arrow, null);

            // One-shot default open state for the finished list, driven by adapterInt exactly as
            // unAdapterInt drives the unfinished one.
            if (adapterInt > 0){
                adapterInt--;
                if (groupPosition == 0){
                    exFinished.getRefreshableView().expandGroup(0);
                    finishedGroupHolder.closeOrOpen.setText("收起");
                    Drawable up = getResources().getDrawable(R.drawable.up1);
                    up.setBounds(0,0,up.getMinimumWidth(),up.getMinimumHeight());
                    finishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, up, null);
                }else {
                    exFinished.getRefreshableView().collapseGroup(groupPosition);
                    finishedGroupHolder.closeOrOpen.setText("展开");
                    Drawable down = getResources().getDrawable(R.drawable.down1);
                    down.setBounds(0,0,down.getMinimumWidth(),down.getMinimumHeight());
                    finishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, down, null);
                }
            }

            finishedGroupHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isExpanded){
                        finishedGroupHolder.closeOrOpen.setText("展开");
                        exFinished.getRefreshableView().collapseGroup(groupPosition);
                        Drawable down = getResources().getDrawable(R.drawable.down1);
                        down.setBounds(0,0,down.getMinimumWidth(),down.getMinimumHeight());//设置图片的尺寸
                        finishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, down, null);//将定义好的图片放在指定的位置
                        notifyDataSetChanged();
                    }else {
                        finishedGroupHolder.closeOrOpen.setText("收起");
                        exFinished.getRefreshableView().expandGroup(groupPosition);
                        Drawable up = getResources().getDrawable(R.drawable.up1);
                        up.setBounds(0,0,up.getMinimumWidth(),up.getMinimumHeight());
                        finishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, up, null);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            FinishedChildHolder finishedChildHolder;
            if (convertView == null){
                // Finished rows use their own layout, which adds the result image that is bound
                // below.
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exam_finished_exlist_child_item,null);
                finishedChildHolder = new FinishedChildHolder();
                finishedChildHolder.planName = (TextView) convertView.findViewById(R.id.tv_plan_name);
                finishedChildHolder.planPoint = (TextView) convertView.findViewById(R.id.tv_plan_point);
                finishedChildHolder.planPassPoint = (TextView) convertView.findViewById(R.id.tv_plan_pass_point);
                finishedChildHolder.planTime = (TextView) convertView.findViewById(R.id.tv_plan_time);
                finishedChildHolder.planJoinNum = (TextView) convertView.findViewById(R.id.tv_plan_join_num);
                finishedChildHolder.planData = (TextView) convertView.findViewById(R.id.tv_plan_data);
                finishedChildHolder.ivDo = (ImageView) convertView.findViewById(R.id.iv_do);
                finishedChildHolder.ivPlanResult = (ImageView) convertView.findViewById(R.id.iv_plan_result);
                convertView.setTag(finishedChildHolder);
            }else {
                finishedChildHolder = (FinishedChildHolder) convertView.getTag();
            }
            finishedChildHolder.planName.setText((childPosition+1)+"、"+finishedExams.get(groupPosition).get(childPosition).getPlanName());
            finishedChildHolder.planPoint.setText(finishedExams.get(groupPosition).get(childPosition).getPlanPoint());
            finishedChildHolder.planPassPoint.setText(finishedExams.get(groupPosition).get(childPosition).getPlanPassPoint());
            finishedChildHolder.planTime.setText(finishedExams.get(groupPosition).get(childPosition).getPlanTime()+"分钟");
            finishedChildHolder.planJoinNum.setText(finishedExams.get(groupPosition).get(childPosition).getPlanJoinnum());
            String begin = finishedExams.get(groupPosition).get(childPosition).getPlanDateBegin().split(" ")[0];
            String end = finishedExams.get(groupPosition).get(childPosition).getPlanDateEnd().split(" ")[0];
            finishedChildHolder.planData.setText(begin + "至" + end);

            // IsunShowpoint "0" wins first and shows exam_result2. Otherwise STATE "0" shows
            // exam_result0 and any other STATE shows exam_result1. A null in either field throws
            // on equals.
            if (finishedExams.get(groupPosition).get(childPosition).getIsunShowpoint().equals("0")){
                finishedChildHolder.ivPlanResult.setImageResource(R.drawable.exam_result2);
            }else if(finishedExams.get(groupPosition).get(childPosition).getSTATE().equals("0")){
                finishedChildHolder.ivPlanResult.setImageResource(R.drawable.exam_result0);
            }else {
                finishedChildHolder.ivPlanResult.setImageResource(R.drawable.exam_result1);
            }

            finishedChildHolder.ivDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Integer.parseInt(finishedExams.get(groupPosition).get(childPosition).getPlanJoinnum()) > 0){
                        Bundle bundle = new Bundle();
                        bundle.putString("PlanId",finishedExams.get(groupPosition).get(childPosition).getPlanId());
                        bundle.putString("PId",finishedExams.get(groupPosition).get(childPosition).getPId());
                        bundle.putString("WKey",finishedExams.get(groupPosition).get(childPosition).getWKey());
                        bundle.putString("ModeTypeId","1");
                        bundle.putString("groupname",finishedExams.get(groupPosition).get(childPosition).getTypeName());
                        bundle.putString("PlanName",finishedExams.get(groupPosition).get(childPosition).getPlanName());
                        bundle.putString("PlanPoint",finishedExams.get(groupPosition).get(childPosition).getPlanPoint());
                        bundle.putString("PlanTime",finishedExams.get(groupPosition).get(childPosition).getPlanTime());
                        bundle.putString("PlanPassPoint",finishedExams.get(groupPosition).get(childPosition).getPlanPassPoint());
                        bundle.putString("IsunShowpoint",finishedExams.get(groupPosition).get(childPosition).getIsunShowpoint());
                        bundle.putString("PlanResultDate",finishedExams.get(groupPosition).get(childPosition).getPlanResultDate());
                        bundle.putString("clazz","exam");
                        // Tag 2 tells showDoExamDialog to lower the count in finishedExams.
                        showDoExamDialog(bundle,2,groupPosition,childPosition);
                    }else {
                        Toast.makeText(getActivity(),"考试剩余次数已为0，不能考试！",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * View holders cache the row's child views in its tag so recycled rows skip findViewById. The
     * finished child holder adds the result image.
     */
    public class FinishedChildHolder{
        TextView planName;
        TextView planPoint;
        TextView planPassPoint;
        TextView planTime;
        TextView planJoinNum;
        TextView planData;
        ImageView ivDo;
        ImageView ivPlanResult;
    }

    public class UnfinishedChildHolder{
        TextView planName;
        TextView planPoint;
        TextView planPassPoint;
        TextView planTime;
        TextView planJoinNum;
        TextView planData;
        ImageView ivDo;
    }

    public class UnfinishedGroupHolder {
        TextView closeOrOpen;
        TextView typeName;
        TextView number;
        ImageView right;
    }

    public class FinishedGroupHolder {
        TextView closeOrOpen;
        TextView typeName;
        TextView number;
        ImageView right;
    }

    /**
     * Mutates all three arguments. It removes duplicate entries from list in place, appends each
     * distinct type name in first-seen order to typeNames, and appends one sublist per name to
     * exams. It never clears them, so callers rely on onRefresh having emptied typeNames and
     * exams.
     */
    public void changeUnfinishedList(List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean> list, List<String> typeNames, List<List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean>> exams) {
        //去重
        for (int m = 0; m < list.size(); m++) {
            // Scanning from the end down to m+1 means a removal only shifts entries already
            // checked. For example, entries whose toString gives A,B,A,C,B become A,B,C,B after
            // m=0 and A,B,C after m=1.
            for (int n = list.size()-1;n > m;n--){
                if (list.get(m).toString().equals(list.get(n).toString())){
                    list.remove(n);
                }
            }
        }

        //将list中的类别名称放到typeNames集合中
        for(int k = 0;k < list.size();k++){
            // Takes each entry's type name, repeats included. A null type name breaks the equals
            // calls below.
            typeNames.add(list.get(k).getTypeName());
        }

        //去除typeNames集合中重复的元素
        for(int i = 0;i < typeNames.size();i++){
            // Keeps the first occurrence of each name, so types X,Y,X give typeNames [X,Y].
            for(int j = typeNames.size()-1;j > i;j--){
                if(typeNames.get(i).equals(typeNames.get(j))){
                    typeNames.remove(j);
                }
            }
        }

        //只跟typeNames关联，新建一个集合，存储对应typeNames位置上的对象
        for(int x = 0;x < typeNames.size();x++) {
            // Entries keep their list order inside each group. With types X,Y,X for e0,e1,e2,
            // exams becomes [[e0,e2],[e1]], matching typeNames [X,Y].
            List<ExamUnfinishedListDomain.DataBean.DtExamInfoBean> secondList = new ArrayList<>(); //新建二次分类的列表
            for(int y = 0;y < list.size();y++){
                if(list.get(y).getTypeName().equals(typeNames.get(x))) {
                    secondList.add(list.get(y));
                }
            }
            exams.add(secondList);
        }

    }

    /**
     * Same deduplication and grouping as changeUnfinishedList, over the finished entry type, with
     * the same need for cleared typeNames and exams.
     */
    public void changeFinishedList(List<ExamFinishedListDomain.DataBean.DtExamInfoBean> list, List<String> typeNames, List<List<ExamFinishedListDomain.DataBean.DtExamInfoBean>> exams) {
        //去重
        for (int m = 0; m < list.size(); m++) {
            for (int n = list.size()-1;n > m;n--){
                if (list.get(m).toString().equals(list.get(n).toString())){
                    list.remove(n);
                }
            }
        }

        //将list中的类别名称放到typeNames集合中
        for(int k = 0;k < list.size();k++){
            typeNames.add(list.get(k).getTypeName());
        }

        //去除typeNames集合中重复的元素
        for(int i = 0;i < typeNames.size();i++){
            for(int j = typeNames.size()-1;j > i;j--){
                if(typeNames.get(i).equals(typeNames.get(j))){
                    typeNames.remove(j);
                }
            }
        }

        //只跟typeNames关联，新建一个集合，存储对应typeNames位置上的对象
        for(int x = 0;x < typeNames.size();x++) {
            List<ExamFinishedListDomain.DataBean.DtExamInfoBean> secondList = new ArrayList<>(); //新建二次分类的列表
            for(int y = 0;y < list.size();y++){
                if(list.get(y).getTypeName().equals(typeNames.get(x))) {
                    secondList.add(list.get(y));
                }
            }
            exams.add(secondList);
        }

    }

    /**
     * Confirm starts ExamActivity with the bundle, then lowers the tapped entry's planJoinnum by
     * one in the list chosen by tag. For example, "3" becomes "2", and notifyDataSetChanged
     * redraws the count. Cancel only closes the dialog.
     */
    public void showDoExamDialog(final Bundle bundle, final int tag, final int group, final int child) {
        final MyDialogUtils doExamDialog = new MyDialogUtils(getActivity(),"是否立即开始考试？","取消","确定");
        doExamDialog.show();
        doExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                doExamDialog.dismiss();//取消弹框,不传值
            }

            @Override
            public void doConfirm() {
                // The local count change is not sent anywhere; the next refresh replaces it with
                // the reply's value.
                Intent intent = new Intent(getActivity(), ExamActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                if(tag == 1){
                    // group and child are the positions captured when the row was bound, so they
                    // index the current data only if no refresh has run since.
                    int num = Integer.parseInt(unfinishedExams.get(group).get(child).getPlanJoinnum());
                    num--;
                    unfinishedExams.get(group).get(child).setPlanJoinnum(num + "");
                    unfinishedAdapter.notifyDataSetChanged();
                }else if (tag == 2){
                    int num = Integer.parseInt(finishedExams.get(group).get(child).getPlanJoinnum());
                    num--;
                    finishedExams.get(group).get(child).setPlanJoinnum(num + "");
                    finishedAdapter.notifyDataSetChanged();
                }
                // The dialog is dismissed after the activity starts and the count is updated.
                doExamDialog.dismiss();
            }
        });
    }

    /**
     * The no-argument Handler posts to the looper of the thread that creates the fragment, so
     * messages are handled there. It is used to show toasts and stop the refresh headers.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the main window has closed finds no activity for the toast.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case 0:
                    // Case 0 shows the empty hint or groups the unfinished list into a new
                    // adapter, and case 1 does the same for the finished list. Both then stop the
                    // header; unlike dataDeal, the empty hint is shown whichever tab is chosen.
                    if (unfinishedList.isEmpty()){
                        tvEmpty.setVisibility(View.VISIBLE);
                        if (unfinishedAdapter != null) {
                            unfinishedAdapter.notifyDataSetChanged();
                        }
                    } else {
                        changeUnfinishedList(unfinishedList, unfinishedTypeNames, unfinishedExams);
                        unfinishedAdapter =new MyUnfinishedExpandableListAdapter();
                        exUnfinished.getRefreshableView().setAdapter(unfinishedAdapter);
                    }
                    showRefreshResult(exUnfinished);
                    break;
                case 1:
                    if (finishedList.isEmpty()) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        if (finishedAdapter != null) {
                            finishedAdapter.notifyDataSetChanged();
                        }
                    } else {
                        changeFinishedList(finishedList, finishedTypeNames, finishedExams);
                        finishedAdapter = new MyFinishedExpandableListAdapter();
                        exFinished.getRefreshableView().setAdapter(finishedAdapter);
                    }
                    showRefreshResult(exFinished);
                    break;
                // Cases 2 and 3 follow onFail and only stop the header of the list they name. The
                // list's data and adapter are left as they were.
                case 2:
                    Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                    exUnfinished.onRefreshComplete();
                    break;
                case 3:
                    Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();//上下文使用getActivity()
                    exFinished.onRefreshComplete();
                    break;
                // Cases 4 and 5 follow a reply whose code is not "0", from the unfinished or the
                // finished endpoint respectively.
                case 4:
                    Toast.makeText(getActivity(),"数据异常",Toast.LENGTH_SHORT).show();
                    exUnfinished.onRefreshComplete();
                    break;
                case 5:
                    Toast.makeText(getActivity(),"数据异常",Toast.LENGTH_SHORT).show();
                    exFinished.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

}
