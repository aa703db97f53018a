/*
 * Shows the signed-in user's practice exams in two pull-to-refresh expandable lists, with one tab
 * for unfinished practices grouped by type name and one for finished practice records grouped by
 * course. The radio group sets index (0 or 1), which picks the visible list and the request that
 * autoRefresh or a pull starts through the NetUtil singleton, with this activity registered as the
 * response listener. onSuccess routes each reply by servlet path, records the kind in responseKind
 * and hands the body to dataDeal. dataDeal parses it with Gson into activity fields that both
 * adapters read directly, with no copy of their own. Tapping an unfinished item asks for
 * confirmation and then opens ExamActivity; tapping a record's box icon opens CheckResultActivity
 * with that record's url.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.raldelin.standard.domain.PracticeRecordListDomain;
import com.raldelin.standard.domain.PracticeUnfinishedListDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Both tabs' network callbacks arrive on this one instance, so which list a reply belongs to is
 * decided from the servlet path in onSuccess, not from the currently selected tab.
 */
public class MyPracticeActivity extends Activity implements OnObjectResponseListener{
    private ImageView ivFanhui;
    private RadioGroup rgPractice;
    private PullToRefreshExpandableListView exUnfinished;  //未完成练习
    private PullToRefreshExpandableListView exFinished;
    private TextView tvEmpty;
    /**
     * Selected tab: 0 for unfinished, 1 for finished. autoRefresh and MyRefreshListener use it to
     * choose what to load, and dataDeal uses it to decide whether an empty result may show
     * tvEmpty.
     */
    private int index;
    private MyUnfinishedExpandableListAdapter unfinishedAdapter;
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    /**
     * Set by onSuccess right before dataDeal is called: 1 for an unfinished-exam reply, 2 for a
     * practice-record reply.
     */
    private int responseKind;
    /**
     * Read once in onCreate; it stays an empty string if "userId" was never stored, and it is sent
     * as is in both requests.
     */
    private String userId;

    /**
     * The views are looked up first because every later step uses them. setDefault runs last,
     * after the tab listener is attached, and it starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_practice);
        findView();
        getUserId_2();

        //点击组时不做展开或折叠
        exFinished.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the click, so a tap on a group row never toggles it; the
                // closeOrOpen label in each adapter's group view is the only way to expand or
                // collapse.
                return true;
            }
        });
        // Same click handling for the unfinished list, so the two tabs behave alike.
        exUnfinished.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        //可扩展列表孩子间的分割线
        exFinished.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.xuxian));
        // Both lists use the same dashed child divider drawable.
        exUnfinished.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.xuxian));

        //选项卡监听
        rgPractice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The empty text is shared by both tabs, so it is hidden on every switch; dataDeal
                // shows it again only if the tab that is now visible gets an empty result.
                tvEmpty.setVisibility(View.INVISIBLE);
                if(checkedId==R.id.rb_unfinished){
                    index=0;
                    exFinished.setVisibility(View.INVISIBLE);
                    exUnfinished.setVisibility(View.VISIBLE);
                    // Ends the pull indicator on the list being hidden so it does not keep
                    // spinning. A reply already in flight for that list still updates its data
                    // when it arrives.
                    exFinished.onRefreshComplete();
                    // Loads only when this tab has never been filled or holds nothing. Switching
                    // back to a tab that already has rows keeps them without a new request.
                    if (unfinishedAdapter==null || unfinishedList.size()==0) {
                        autoRefresh();
                    }
                }else if(checkedId==R.id.rb_finished){
                    index=1;
                    exUnfinished.setVisibility(View.INVISIBLE);
                    exFinished.setVisibility(View.VISIBLE);
                    exUnfinished.onRefreshComplete();
                    // The adapter check comes first because finishedAdapter is only created after
                    // practiceRecordListDomain has been parsed. Short-circuiting therefore keeps
                    // getData() from being called before any record has arrived.
                    if (finishedAdapter==null || practiceRecordListDomain.getData().getCourseList().size()==0) {
                        autoRefresh();
                    }
                }
            }
        });

        setDefault();
    }

    //初始化view
    public void findView(){
        // The casts assume the layout ids name views of these exact types; any other type would
        // throw ClassCastException here.
        ivFanhui= (ImageView) findViewById(R.id.iv_fanhui);
        rgPractice= (RadioGroup) findViewById(R.id.rg_practice);
        exUnfinished= (PullToRefreshExpandableListView) findViewById(R.id.ex_unfinished);
        exFinished= (PullToRefreshExpandableListView) findViewById(R.id.ex_finished);
        tvEmpty= (TextView) findViewById(R.id.tv_empty);
    }

    //得到用户id
    public void getUserId_2(){
        // A private preference file read with an empty-string default, so a missing entry gives ""
        // and never null.
        SharedPreferences userInfo = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        userId=userInfo.getString("userId","");
    }

    //初始化一些控件
    public void setDefault(){
        //返回
        ivFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Selects the unfinished tab. index and visibility are also set directly below, so the
        // state is correct even when check() fires no change event.
        rgPractice.check(R.id.rb_unfinished);
        index=0;
        exFinished.setVisibility(View.INVISIBLE);
        exUnfinished.setVisibility(View.VISIBLE);

        //下拉刷新监听
        exUnfinished.setOnRefreshListener(new MyRefreshListener());
        // Each list gets its own listener instance, but MyRefreshListener ignores the view it is
        // given and decides what to load from index.
        setHint(exUnfinished);
        exFinished.setOnRefreshListener(new MyRefreshListener());
        setHint(exFinished);

        //刷新数据
        autoRefresh();
    }

    //自动刷新
    public void autoRefresh(){
        // The 100 ms postDelayed places setRefreshing on the view's message queue, so it runs
        // after the current onCreate or tab handler returns. In this library setRefreshing(true)
        // shows the header and calls the OnRefreshListener, which starts the actual request.
        if(index==0){
            exUnfinished.postDelayed( new Runnable() {
                @Override
                public void run() {
                    exUnfinished.setRefreshing(true);// 自动刷新
                }
            }, 100);
        }else if(index==1){
            exFinished.postDelayed( new Runnable() {
                @Override
                public void run() {
                    exFinished.setRefreshing(true);// 自动刷新
                }
            }, 100);
        }
    }

    //下拉刷新的提示文字
    public void setHint(PullToRefreshExpandableListView refreshView){
        // getLoadingLayoutProxy(true, false) addresses only the start (pull-down) loading layout,
        // so these labels apply to pull-down refresh and not to the end layout.
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");//下拉时
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");//刷新时
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    //停止刷新
    public void showRefreshResult(PullToRefreshExpandableListView refreshView){
        // Hides the loading header once dataDeal has finished updating the list.
        refreshView.onRefreshComplete();
    }

    //剩余的默认展开/折叠设置次数
    private int unAdapterInt=1;
    /**
     * Each counter starts at 1 and is decremented by the first getGroupView call of its adapter.
     * The default expand/collapse is therefore applied once for the life of the activity, to
     * whichever group is drawn first, and later refreshes never apply it again.
     */
    private int adapterInt=1;

    //未完成练习的内容
    private List<PracticeUnfinishedListDomain.DataBean.DtExamInfoBean> unfinishedList=new ArrayList<>();
    /**
     * unfinishedExams runs parallel to unfinishedTypeNames: unfinishedExams.get(i) holds the items
     * whose type name equals unfinishedTypeNames.get(i). The unfinished adapter relies on the two
     * lists having the same size. unfinishedList is the flat, de-duplicated source they are built
     * from.
     */
    private List<List<PracticeUnfinishedListDomain.DataBean.DtExamInfoBean>> unfinishedExams=new ArrayList<>();
    private List<String> unfinishedTypeNames=new ArrayList<>();
    private PracticeRecordListDomain practiceRecordListDomain;

    /**
     * Runs when a pull, or autoRefresh, puts either list into the refreshing state.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener{
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // The unfinished lists are cleared before the request because changeUnfinishedList
            // only appends; without clearing, every refresh would add the same groups again.
            // Notifying the adapter keeps its counts in step with the now empty lists. The record
            // data is not cleared; it is replaced when its reply is parsed.
            tvEmpty.setVisibility(View.INVISIBLE);
            if(index==0){
                unfinishedList.clear();
                unfinishedTypeNames.clear();
                unfinishedExams.clear();
                if (unfinishedAdapter != null) {
                    unfinishedAdapter.notifyDataSetChanged();
                }
                getUnfinishedData();
            }else if(index==1){
                getPracticeRecord();
            }
        }
    }

    //得到未完成练习内容
    public void getUnfinishedData() {
        // Both requests pass the same first argument "2" along with userId. The listener is
        // registered again on each call so the shared NetUtil reports back to this activity.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> unfinishedExam = mRequestApi.getUnfinishExam("2", userId);
        mNetUtil.httpRequest(this, unfinishedExam);
    }

    @Override
    public void onSuccess(String servletName, String code, String dataDomain) {
        // Responses are routed by the servlet path reported back through NetUtil. responseKind
        // records which branch dataDeal takes, and only code "0" reaches it.
        if (servletName.equals("interface/jsonajax.aspx?servletName=ExamPractice")) {
            // Only code "0" leads to parsing. Any other code shows a toast and stops this list's
            // spinner, and its current rows stay as they are. A servletName matching neither path
            // is ignored, so neither spinner is stopped.
            if ("0".equals(code)) {
                responseKind = 1;
                dataDeal(dataDomain);
            } else {
                Toast.makeText(MyPracticeActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                exUnfinished.onRefreshComplete();
            }
        } else if (servletName.equals("interface/jsonajax.aspx?servletName=MyScore")) {
            if ("0".equals(code)) {
                responseKind = 2;
                dataDeal(dataDomain);
            } else {
                Toast.makeText(MyPracticeActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                exFinished.onRefreshComplete();
            }
        }
    }

    @Override
    public void onFail(String ex) {
        // The failure message does not say which request failed, so both lists stop refreshing.
        Toast.makeText(MyPracticeActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
        exFinished.onRefreshComplete();
        exUnfinished.onRefreshComplete();
    }

    @Override
    public void dataDeal(String data) {
        // The field responseKind, set in onSuccess just before this call, picks the parser: 1 for
        // the unfinished list, any other value for the practice record.
        if (responseKind == 1) {
            // Any exception while parsing, copying or grouping, such as a missing data object or a
            // null type name, ends in the catch below. There it shows a toast and stops the
            // spinner.
            try {
                Gson gson = new Gson();
                PracticeUnfinishedListDomain unfinishedDomain = gson.fromJson(data, PracticeUnfinishedListDomain.class);
                List<PracticeUnfinishedListDomain.DataBean.DtExamInfoBean> dtExamInfo = unfinishedDomain.getData().getDtExamInfo();
                // Each parsed item is rebuilt field by field into a new bean before it is stored.
                // The local int userId declared in this loop shadows the activity's String field,
                // so the item's own value goes into the copy.
                for (int i = 0; i < dtExamInfo.size(); i++) {
                    int planId = dtExamInfo.get(i).getPlanId();
                    int pId = dtExamInfo.get(i).getPId();
                    String planName = dtExamInfo.get(i).getPlanName();
                    int planTime = dtExamInfo.get(i).getPlanTime();
                    int planPoint = dtExamInfo.get(i).getPlanPoint();
                    int planPassPoint = dtExamInfo.get(i).getPlanPassPoint();
                    String planModule = dtExamInfo.get(i).getPlanModule();
                    String isunAnswer = dtExamInfo.get(i).getIsunAnswer();
                    String typeName = dtExamInfo.get(i).getTypeName();
                    int planType = dtExamInfo.get(i).getPlanType();
                    Object planDateBegin = dtExamInfo.get(i).getPlanDateBegin();
                    Object planDateEnd = dtExamInfo.get(i).getPlanDateEnd();
                    int userId = dtExamInfo.get(i).getUserId();
                    String wKey = dtExamInfo.get(i).getWKey();

                    unfinishedList.add(new PracticeUnfinishedListDomain.DataBean.DtExamInfoBean(planId, pId, planName, planTime, planPoint, planPassPoint, planModule,
                            isunAnswer, typeName, planType, planDateBegin, planDateEnd, userId, wKey));
                }
                // On an empty result only the empty-state text is shown, and only while this list is
                // visible; an adapter already set is told that its rows are gone.
                if (unfinishedList.isEmpty()) {//空列表
                    // tvEmpty is shown only if the unfinished tab is still the one visible, so a
                    // late reply cannot put the empty text over the other tab.
                    if (index == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    if (unfinishedAdapter != null) {
                        unfinishedAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The adapter is created and attached on the first non-empty result only;
                    // later results reuse it and just notify it. That is also why finishedAdapter
                    // and unfinishedAdapter being null means "never filled".
                    changeUnfinishedList(unfinishedList,unfinishedTypeNames,unfinishedExams);
                    if (unfinishedAdapter == null) {
                        unfinishedAdapter = new MyUnfinishedExpandableListAdapter();
                        exUnfinished.getRefreshableView().setAdapter(unfinishedAdapter);
                    } else {
                        unfinishedAdapter.notifyDataSetChanged();
                    }
                }
                showRefreshResult(exUnfinished);
            } catch (Exception e) {
                Toast.makeText(MyPracticeActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                exUnfinished.onRefreshComplete();
            }
        } else {
            try {
                Gson gson = new Gson();
                // The field is replaced before the size check, so finishedAdapter reads the new
                // data on its next redraw even in the empty branch.
                practiceRecordListDomain = gson.fromJson(data,PracticeRecordListDomain.class);

                if (practiceRecordListDomain.getData().getCourseList().size() == 0) {//空列表
                    if (index == 1) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    if (finishedAdapter != null) {
                        finishedAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Same lazy attach as the unfinished branch: one adapter per list for the
                    // activity's lifetime.
                    if (finishedAdapter == null) {
                        finishedAdapter = new MyFinishedExpandableListAdapter();
                        exFinished.getRefreshableView().setAdapter(finishedAdapter);
                    } else {
                        finishedAdapter.notifyDataSetChanged();
                    }
                }
                showRefreshResult(exFinished);
            } catch (Exception e) {
                Toast.makeText(MyPracticeActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                exFinished.onRefreshComplete();
            }
        }
    }

    /**
     * Works in place on the given lists, which must arrive empty except for tempUnfinishedList.
     * Example: items A(type X), B(type Y), C(type X) give type names [X, Y, X], then [X, Y] after
     * removing repeats with the first occurrence kept, and exams [[A, C], [B]].
     */
    public void changeUnfinishedList(List<PracticeUnfinishedListDomain.DataBean.DtExamInfoBean> tempUnfinishedList,
                                     List<String> tempUnfinishedTypeNames,
                                     List<List<PracticeUnfinishedListDomain.DataBean.DtExamInfoBean>> tempUnfinishedExams){
        //去重
        for(int m=0;m<tempUnfinishedList.size();m++){
            // Items count as duplicates when their toString() output matches, so what is removed
            // depends on how DtExamInfoBean renders itself. Scanning n downward means a remove()
            // only shifts entries that were already checked.
            for(int n=tempUnfinishedList.size()-1;n>m;n--){
                if(tempUnfinishedList.get(m).toString().equals(tempUnfinishedList.get(n).toString())){
                    tempUnfinishedList.remove(n);
                }
            }
        }

        //大分类
        for(int k=0;k<tempUnfinishedList.size();k++){
            // One type name is added per remaining item, so repeats are expected here and removed
            // by the next loop.
            tempUnfinishedTypeNames.add(tempUnfinishedList.get(k).getTypeName());
        }
        // Same backward scan as above, keeping the first occurrence of each type name, so groups
        // keep the order in which their types first appear in the reply.
        for(int i=0;i<tempUnfinishedTypeNames.size();i++){
            for(int j=tempUnfinishedTypeNames.size()-1;j>i;j--){
                if(tempUnfinishedTypeNames.get(i).equals(tempUnfinishedTypeNames.get(j))){
                    tempUnfinishedTypeNames.remove(j);
                }
            }
        }

        //分类内容
        for(int x=0;x<tempUnfinishedTypeNames.size();x++){
            // Each group's list keeps the items in their order within tempUnfinishedList. Each
            // item lands in exactly one group because its type name appears once in the name list.
            List<PracticeUnfinishedListDomain.DataBean.DtExamInfoBean> secondList=new ArrayList<>();
            for(int y=0;y<tempUnfinishedList.size();y++){
                if(tempUnfinishedList.get(y).getTypeName().equals(tempUnfinishedTypeNames.get(x))){
                    secondList.add(tempUnfinishedList.get(y));
                }
            }
            tempUnfinishedExams.add(secondList);
        }
    }

    //点击练习图标后提示是否立即练习
    public void showDoExamDialog(final Bundle bundle) {
        // The Bundle is built by the caller from the tapped item. Cancel only closes the dialog.
        // Confirm starts ExamActivity without finishing this activity, and nothing here reloads
        // the list when the user comes back.
        final MyDialogUtils doExamDialog = new MyDialogUtils(MyPracticeActivity.this, "是否立即开始练习？", "取消", "确定");
        doExamDialog.show();
        doExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                doExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                Intent intent = new Intent(MyPracticeActivity.this, ExamActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                doExamDialog.dismiss();
            }
        });
    }


    //取得我的练习成绩
    //我的练习记录的内容
    private MyFinishedExpandableListAdapter finishedAdapter;
    /**
     * Mirrors getUnfinishedData except for the endpoint; the reply is told apart in onSuccess by
     * its servlet path.
     */
    public void getPracticeRecord() {
        mNetUtil=NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> myScore = mRequestApi.getMyScore("2", userId);
        mNetUtil.httpRequest(this, myScore);
    }


    //我的练习记录可扩展列表的组和孩子
    public class  FinishedGroupHolder{
        /**
         * Cached on each group row through setTag so that recycled rows skip the findViewById
         * lookups.
         */
        ImageView right;
        TextView name;
        TextView category;
        TextView maxScore;
        TextView closeOrOpen;
    }
    /**
     * Child-row view cache, stored and reused through setTag in the same way as the group holder.
     */
    public class  FinishedChildHolder{
        ImageView box;  //宝箱图标
        TextView joinTime;
        TextView costTime;
        TextView score;
        TextView correct;
        TextView error;
        TextView undo;
    }

    //我的练习记录可扩展列表的适配器
    public class MyFinishedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Every count and lookup reads practiceRecordListDomain live. This only works because the
         * adapter is attached after that field has been parsed; ids are plain positions and are
         * not stable.
         */
        @Override
        public int getGroupCount() {
            return  practiceRecordListDomain.getData().getCourseList().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return practiceRecordListDomain.getData().getCourseList().get(groupPosition).getDtExam().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return practiceRecordListDomain.getData().getCourseList().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return practiceRecordListDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition);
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
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            // The holder is final so the click listener created below can update this row's label
            // and icon.
            final FinishedGroupHolder finishedGroupHolder;
            if(convertView==null){
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView=layoutInflater.inflate(R.layout.practice_finished_exlist_group_item,null);

                finishedGroupHolder=new FinishedGroupHolder();
                finishedGroupHolder.right= (ImageView) convertView.findViewById(R.id.iv_right);
                finishedGroupHolder.name= (TextView) convertView.findViewById(R.id.tv_name);
                finishedGroupHolder.category= (TextView) convertView.findViewById(R.id.tv_category);
                finishedGroupHolder.maxScore= (TextView) convertView.findViewById(R.id.tv_maxScore);
                finishedGroupHolder.closeOrOpen= (TextView) convertView.findViewById(R.id.tv_close_or_open);
                convertView.setTag(finishedGroupHolder);

            }else{
                finishedGroupHolder= (FinishedGroupHolder) convertView.getTag();
            }
            finishedGroupHolder.name.setText(practiceRecordListDomain.getData().getCourseList().get(groupPosition).getPlanName());
            finishedGroupHolder.category.setText(practiceRecordListDomain.getData().getCourseList().get(groupPosition).getTypeName());
            finishedGroupHolder.maxScore.setText(practiceRecordListDomain.getData().getCourseList().get(groupPosition).getExamPoint()+"分");

            //默认第一组展开、箭头向上，其余组折叠、箭头向下
            if(adapterInt>0){
                // The first call consumes the counter whatever group it draws. If that call is for
                // group 0 it is expanded with an up arrow; otherwise that group is collapsed with
                // a down arrow.
                --adapterInt;
                if(groupPosition==0){
                    exFinished.getRefreshableView().expandGroup(0);
                    finishedGroupHolder.closeOrOpen.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.up1);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    finishedGroupHolder.closeOrOpen.setCompoundDrawables(null,null,drawable,null);
                }else{
                    exFinished.getRefreshableView().collapseGroup(groupPosition);
                    finishedGroupHolder.closeOrOpen.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.down1);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    finishedGroupHolder.closeOrOpen.setCompoundDrawables(null,null,drawable,null);
                }
            }

            //折叠或展开
            finishedGroupHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                // A new listener is attached on every bind, so it captures the groupPosition and
                // isExpanded of the most recent bind of this row.
                @Override
                public void onClick(View view) {
                    // isExpanded is the state at bind time. The toggle is correct only because
                    // each click ends with notifyDataSetChanged, which rebinds the row with the
                    // new state.
                    if(isExpanded){
                        finishedGroupHolder.closeOrOpen.setText("展开");
                        exFinished.getRefreshableView().collapseGroup(groupPosition);
                        Drawable drawable = getResources().getDrawable(R.drawable.down1);
                        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                        finishedGroupHolder.closeOrOpen.setCompoundDrawables(null,null,drawable,null);
                        // Forces getGroupView to run again so the next click's listener sees the
                        // updated isExpanded.
                        notifyDataSetChanged();
                    }else{
                        finishedGroupHolder.closeOrOpen.setText("收起");
                        exFinished.getRefreshableView().expandGroup(groupPosition);
                        Drawable drawable = getResources().getDrawable(R.drawable.up1);
                        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                        finishedGroupHolder.closeOrOpen.setCompoundDrawables(null,null,drawable,null);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Not final, because the box click listener reads the record by position and does not
            // use the holder.
            FinishedChildHolder finishedChildHolder;
            if(convertView==null){
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView=layoutInflater.inflate(R.layout.practice_finished_exlist_child_item,null);

                finishedChildHolder=new FinishedChildHolder();
                finishedChildHolder.box= (ImageView) convertView.findViewById(R.id.iv_box);
                finishedChildHolder.joinTime= (TextView) convertView.findViewById(R.id.tv_joinTime);
                finishedChildHolder.costTime= (TextView) convertView.findViewById(R.id.tv_costTime);
                finishedChildHolder.score= (TextView) convertView.findViewById(R.id.tv_score);
                finishedChildHolder.correct= (TextView) convertView.findViewById(R.id.tv_correct);
                finishedChildHolder.error= (TextView) convertView.findViewById(R.id.tv_error);
                finishedChildHolder.undo= (TextView) convertView.findViewById(R.id.tv_undo);
                convertView.setTag(finishedChildHolder);  //缓存孩子的设置
            }else{
                finishedChildHolder= (FinishedChildHolder) convertView.getTag();
            }
            //进行数据适配
            String start = practiceRecordListDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getEXAM_BEGIN_TIME();
            // The begin and end time strings come straight from the record.
            String end = practiceRecordListDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getEXAM_END_TIME();
            // The "join time" label shows the exam's end time, not its begin time.
            finishedChildHolder.joinTime.setText(end);
            // The displayed duration is derived by MyTimeUtils from the two time strings.
            String costTime = MyTimeUtils.costTime(start, end);
            finishedChildHolder.costTime.setText(costTime);
            // The + "" turns the point value into a String before setText, so it is shown as text
            // rather than used as a resource id.
            finishedChildHolder.score.setText(practiceRecordListDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getEXAM_POINT()+"");
            finishedChildHolder.correct.setText(practiceRecordListDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getQ_ANSWER_CORRECT());
            finishedChildHolder.error.setText(practiceRecordListDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getQ_ANSWER_ERROR());
            finishedChildHolder.undo.setText(practiceRecordListDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getQ_ANSWER_NULL());

            //点击宝箱图标查看练习结果
            finishedChildHolder.box.setOnClickListener(new View.OnClickListener() {
                // The url is looked up when the icon is tapped, not at bind time, so it comes from
                // whatever record data is current at that moment.
                @Override
                public void onClick(View view) {
                    // CheckResultActivity also receives "from" = "practice", passed as a plain
                    // extra alongside the url.
                    String url = practiceRecordListDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getUrl();
                    Intent intent = new Intent(MyPracticeActivity.this, CheckResultActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("from","practice");
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * No child row is selectable, so the only actions inside a child are the box icon here and
         * ivDo in the unfinished list.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    //未完成练习可扩展列表的组和孩子
    public class  UnfinishedGroupHolder{
        /**
         * Cached the same way as the finished group holder.
         */
        ImageView right;
        TextView typeName;
        TextView number;
        TextView closeOrOpen;
    }
    /**
     * Holds the plan title and the start icon for each unfinished child row.
     */
    public class  UnfinishedChildHolder{
        TextView planName;
        ImageView ivDo;
    }
    /**
     * Reads unfinishedTypeNames and unfinishedExams directly, so its group and child counts change
     * as soon as those lists are cleared or rebuilt.
     */
    public class MyUnfinishedExpandableListAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // One group per distinct type name produced by changeUnfinishedList.
            return unfinishedTypeNames.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Depends on unfinishedExams having an entry for every type name; the two are rebuilt
            // together in changeUnfinishedList.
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
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            // Final for the same reason as the finished group holder: the toggle listener updates
            // this row.
            final UnfinishedGroupHolder unfinishedGroupHolder;
            if(convertView==null){
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView=layoutInflater.inflate(R.layout.exam_unfinished_exlist_group_item,null);

                unfinishedGroupHolder=new UnfinishedGroupHolder();
                unfinishedGroupHolder.right= (ImageView) convertView.findViewById(R.id.iv_right);
                unfinishedGroupHolder.typeName= (TextView) convertView.findViewById(R.id.tv_exam_type_name);
                unfinishedGroupHolder.number= (TextView) convertView.findViewById(R.id.tv_exam_number);
                unfinishedGroupHolder.closeOrOpen= (TextView) convertView.findViewById(R.id.tv_close_or_open);
                convertView.setTag(unfinishedGroupHolder);
            }else{
                unfinishedGroupHolder= (UnfinishedGroupHolder) convertView.getTag();
            }
            unfinishedGroupHolder.typeName.setText(unfinishedTypeNames.get(groupPosition));
            // The count label is the size of the group's list; for example, two items of the same
            // type show (共2门）.
            unfinishedGroupHolder.number.setText("(共"+unfinishedExams.get(groupPosition).size()+"门）");

            //默认第一组展开、箭头向上，其余组折叠、箭头向下
            if(unAdapterInt>0){
                // Same once-only default as the finished adapter, driven by its own counter
                // unAdapterInt.
                --unAdapterInt;
                if(groupPosition==0){
                    exUnfinished.getRefreshableView().expandGroup(0);
                    unfinishedGroupHolder.closeOrOpen.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.up1);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null,null,drawable,null);
                }else{
                    exUnfinished.getRefreshableView().collapseGroup(groupPosition);
                    unfinishedGroupHolder.closeOrOpen.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.down1);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null,null,drawable,null);
                }
            }

            //折叠或展开
            unfinishedGroupHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                // Same rebind-driven toggle as the finished adapter. Group clicks are consumed in
                // onCreate, so only this label expands or collapses a group.
                @Override
                public void onClick(View view) {
                    if(isExpanded){
                        unfinishedGroupHolder.closeOrOpen.setText("展开");
                        exUnfinished.getRefreshableView().collapseGroup(groupPosition);
                        Drawable drawable = getResources().getDrawable(R.drawable.down1);
                        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                        unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null,null,drawable,null);
                        notifyDataSetChanged();
                    }else{
                        unfinishedGroupHolder.closeOrOpen.setText("收起");
                        exUnfinished.getRefreshableView().expandGroup(groupPosition);
                        Drawable drawable = getResources().getDrawable(R.drawable.up1);
                        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                        unfinishedGroupHolder.closeOrOpen.setCompoundDrawables(null,null,drawable,null);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            UnfinishedChildHolder unfinishedChildHolder;
            if(convertView==null){
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView=layoutInflater.inflate(R.layout.practice_unfinished_exlist_child_item,null);

                unfinishedChildHolder=new UnfinishedChildHolder();
                unfinishedChildHolder.planName= (TextView) convertView.findViewById(R.id.tv_plan_name);
                unfinishedChildHolder.ivDo= (ImageView) convertView.findViewById(R.id.iv_do);
                convertView.setTag(unfinishedChildHolder);  //缓存孩子的设置
            }else{
                unfinishedChildHolder= (UnfinishedChildHolder) convertView.getTag();
            }
            //进行数据适配
            unfinishedChildHolder.planName.setText((childPosition+1)+"、"+unfinishedExams.get(groupPosition).get(childPosition).getPlanName());
            // Items are numbered from 1 within their group, so the third child shows "3、" before
            // its plan name.
            unfinishedChildHolder.ivDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //处理点击事件
                    Bundle bundle=new Bundle();
                    // Fields are read when the icon is tapped, and numbers are passed as strings
                    // through + "", so ExamActivity receives every value as a String.
                    bundle.putString("PlanId",unfinishedExams.get(groupPosition).get(childPosition).getPlanId()+"");
                    bundle.putString("PId",unfinishedExams.get(groupPosition).get(childPosition).getPId()+"");
                    bundle.putString("WKey",unfinishedExams.get(groupPosition).get(childPosition).getWKey());
                    // ModeTypeId is always "2" for items started from this screen.
                    bundle.putString("ModeTypeId","2");
                    bundle.putString("groupname",unfinishedExams.get(groupPosition).get(childPosition).getTypeName());
                    bundle.putString("PlanName",unfinishedExams.get(groupPosition).get(childPosition).getPlanName());
                    bundle.putString("PlanPoint",unfinishedExams.get(groupPosition).get(childPosition).getPlanPoint()+"");
                    bundle.putString("PlanTime",unfinishedExams.get(groupPosition).get(childPosition).getPlanTime()+"");
                    bundle.putString("PlanPassPoint",unfinishedExams.get(groupPosition).get(childPosition).getPlanPassPoint()+"");
                    // The exam starts only after the user confirms in the dialog.
                    showDoExamDialog(bundle);
                }
            });

            return convertView;
        }
        /**
         * Children are not selectable, so only the ivDo icon starts a practice.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
