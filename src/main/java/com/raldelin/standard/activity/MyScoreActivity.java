/*
 * Shows the user's exam scores as a pull-to-refresh expandable list, with one group per course
 * plan and one child row per exam. onCreate wires the views, and a refresh starts shortly
 * afterwards; each refresh sends a MyScore request through the shared NetUtil, with this activity
 * registered as the response listener. A successful response is parsed by dataDeal into
 * scoreDomain. The inner adapter reads that field on every call, so replacing it and notifying the
 * adapter is what updates the list. Groups whose results are not yet visible have their exam list
 * emptied while being drawn, and a tap to expand them goes to showCannotCheckDialog instead.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.raldelin.standard.domain.MyScoreDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDetermineDialogUtil;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;

public class MyScoreActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {
    private ImageView ivFanhui;
    private PullToRefreshExpandableListView exScore;
    private TextView tvEmpty;

    /**
     * Latest parsed response; null until the first dataDeal. Every adapter method dereferences it
     * without checks, so the adapter is created only after this is set.
     */
    private MyScoreDomain scoreDomain;
    /**
     * Both this and mNetUtil are assigned on every refresh in getExamRecord, not in onCreate.
     */
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    /**
     * Read once in onCreate; when no userId is stored this holds an empty string, and that value
     * is still sent.
     */
    private String userId;
    //首次绘制分组时设置一次展开状态
    private int adapterInt = 1;
    /**
     * Created by dataDeal for the first non-empty course list and reused afterwards; it stays null
     * while every response has been empty.
     */
    private MyScoreExpandableListAdapter scoreAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView must run right after the layout is set, because every later step uses the
        // fields it fills; getUserId_2 must run before autoRefresh, because the request sends
        // userId.
        setContentView(R.layout.activity_my_score);

        //findView
        findView();
        //getUserId
        getUserId_2();

        //不让点击分组展开
        exScore.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the tap, so the list never toggles a group by itself;
                // groups open and close only through the closeOrOpen label bound in getGroupView.
                return true;
            }
        });
        exScore.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.xuxian));


        //操作监听
        ivFanhui.setOnClickListener(this);
        //刷新数据
        exScore.setOnRefreshListener(new MyRefreshListener());
        //设置提示
        setHint(exScore);

        //自动刷新
        autoRefresh();
    }

    //findView
    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        exScore = (PullToRefreshExpandableListView) findViewById(R.id.ex_score);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    //getUserId
    public void getUserId_2() {
        // Falls back to an empty string when the userInfo preferences hold no userId.
        userId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("userId", "");
    }

    //自动刷新
    public void autoRefresh() {
        // setRefreshing(true) runs 100 ms later through the view's message queue, not inside
        // onCreate. With this library it shows the header and calls MyRefreshListener.onRefresh,
        // which starts the request.
        exScore.postDelayed(new Runnable() {
            @Override
            public void run() {
                exScore.setRefreshing(true);
            }
        }, 100);
    }

    //设置提示
    public void setHint(PullToRefreshExpandableListView refreshView) {
        // getLoadingLayoutProxy(true, false) covers only the start layout, so these three labels
        // apply to the pull-down header and not to the end.
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    //刷新结束
    public void showRefreshResult(PullToRefreshExpandableListView refreshView) {
        // Every response path ends here; without this call the header would stay in the refreshing
        // state.
        refreshView.onRefreshComplete();
    }


    //接口
    public void getExamRecord() {
        // The listener is set on the shared NetUtil instance before each request, so the result
        // returns through this activity's onSuccess or onFail. The Retrofit service is created
        // anew on every refresh.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getMyScore("1", userId);
        mNetUtil.httpRequest(this, call);
    }

    //接口返回
    @Override
    public void onSuccess(String type, String code, String response) {
        // Only the MyScore response with code "0" is handled. Any other type or code leaves the
        // list as it is and ends the refresh.
        if (type.equals("interface/jsonajax.aspx?servletName=MyScore")) {
            if ("0".equals(code)) {
                dataDeal(response);
                return;
            }
        }
        // Reached for any response other than a MyScore one with code 0; the list keeps its
        // previous data.
        showRefreshResult(exScore);
    }

    @Override
    public void onFail(String exceptionMessage) {
        // The refresh is ended, and a toast reports a network error.
        exScore.onRefreshComplete();
        showRefreshResult(exScore);
        Toast.makeText(MyScoreActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
    }

    //返回数据处理
    @Override
    public void dataDeal(String data) {

        try {
            Gson gson = new Gson();
            // This replaces scoreDomain outright. The adapter reads from this field, so the new
            // data appears only after the notifyDataSetChanged or setAdapter below.
            scoreDomain = gson.fromJson(data, MyScoreDomain.class);

            // Empty case: tvEmpty, hidden by onRefresh, is shown again, and an existing adapter is
            // notified so the old groups disappear. If no adapter exists yet, none is created and
            // the list stays blank.
            if(scoreDomain.getData().getCourseList().size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
                if (scoreAdapter != null) {
                    scoreAdapter.notifyDataSetChanged();
                }
            } else if(scoreAdapter == null) {
                // First non-empty response: this is the only place the adapter is created and
                // attached, after scoreDomain is set.
                scoreAdapter = new MyScoreExpandableListAdapter();
                exScore.getRefreshableView().setAdapter(scoreAdapter);
            } else {
                scoreAdapter.notifyDataSetChanged();
            }
            showRefreshResult(exScore);

        } catch (Exception e) {
            // Any exception from parsing, or from reading the nested data or course list, lands
            // here. The refresh is ended and a data-error toast is shown, but the adapter is not
            // notified.
            exScore.onRefreshComplete();
            showRefreshResult(exScore);
            Toast.makeText(MyScoreActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
        }
    }


    //未到公布时间，暂不能查看
    public void showCannotCheckDialog(){

        //自定义dialog
        final MyDetermineDialogUtil cannotCheckDialog = new MyDetermineDialogUtil(this);
        // Builds the dialog with the not-yet-published message; its positive button only dismisses
        // it.
        cannotCheckDialog.setMessage("未到公布时间，暂不能查看！");
        cannotCheckDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cannotCheckDialog.dismiss();
            }
        });

    }


    //adapter
    public class MyScoreExpandableListAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // Counts and items are read from scoreDomain at call time, so the adapter keeps no
            // copy and reflects whatever dataDeal stored last.
            return scoreDomain.getData().getCourseList().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return scoreDomain.getData().getCourseList().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which matches hasStableIds returning false below.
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
            final FinishedGroupHolder finalFinishedGroupHolder;
            FinishedGroupHolder finishedGroupHolder;
            // Inflates a row only when none is recycled and caches its views in a holder kept as
            // the tag. A reused convertView still shows another group's data, so every field below
            // is set again on each bind.
            if(convertView == null) {
                convertView = ((LayoutInflater)MyScoreActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.score_exlist_group_item, null);
                finishedGroupHolder = new FinishedGroupHolder();

                finishedGroupHolder.right = (ImageView) convertView.findViewById(R.id.iv_right);
                finishedGroupHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                finishedGroupHolder.result = (ImageView) convertView.findViewById(R.id.iv_result);
                finishedGroupHolder.category = (TextView) convertView.findViewById(R.id.tv_category);
                finishedGroupHolder.maxScore = (TextView) convertView.findViewById(R.id.tv_maxScore);
                finishedGroupHolder.closeOrOpen = (TextView) convertView.findViewById(R.id.tv_close_or_open);

                convertView.setTag(finishedGroupHolder);
            } else {
                finishedGroupHolder = (FinishedGroupHolder) convertView.getTag();
            }

            finishedGroupHolder.name.setText(scoreDomain.getData().getCourseList().get(groupPosition).getPlanName());
            finishedGroupHolder.category.setText(scoreDomain.getData().getCourseList().get(groupPosition).getTypeName());
            // The exam point is shown with "分" appended; for example, 100 becomes "100分".
            finishedGroupHolder.maxScore.setText(scoreDomain.getData().getCourseList().get(groupPosition).getExamPoint() + "分");

            final String ISUN_SHOWPOINT = scoreDomain.getData().getCourseList().get(groupPosition).getISUN_SHOWPOINT();
            final String State = scoreDomain.getData().getCourseList().get(groupPosition).getState();
            // Slashes become dashes so the result date uses the same separator as nowtime, which
            // is built below.
            final String PLAN_RESULT_DATE = scoreDomain.getData().getCourseList().get(groupPosition).getPLAN_RESULT_DATE().replace("/","-");

            Date currentTime = new Date();
            // nowtime uses the device's default time zone and locale, and it is passed as the
            // first argument to MyTimeUtils.compare.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowtime = formatter.format(currentTime);

            // Cleared first because a recycled row may still carry another group's icon. When no
            // branch below sets an icon, for example for a State other than "0" or "1", the row
            // shows none.
            finishedGroupHolder.result.setImageDrawable(null);
            // If ISUN_SHOWPOINT is "true" in any letter case, the State icon is shown without
            // looking at the date.
            if(ISUN_SHOWPOINT.equalsIgnoreCase("true")) {
                if (State.equals("0")) {
                    finishedGroupHolder.result.setImageResource(R.drawable.score_result0);
                } else if (State.equals("1")) {
                    finishedGroupHolder.result.setImageResource(R.drawable.score_result1);
                }
            } else {
                // An empty result date leaves the icon blank and the exam list untouched.
                if(!PLAN_RESULT_DATE.isEmpty()) {
                    // If compare returns true, the State icon is chosen exactly as in the branch
                    // above.
                    if(MyTimeUtils.compare(nowtime,PLAN_RESULT_DATE)){
                        if (State.equals("0")) {
                            finishedGroupHolder.result.setImageResource(R.drawable.score_result0);
                        } else if (State.equals("1")) {
                            finishedGroupHolder.result.setImageResource(R.drawable.score_result1);
                        }
                    } else if (MyTimeUtils.compare(nowtime,PLAN_RESULT_DATE) == false) {
                        finishedGroupHolder.result.setImageResource(R.drawable.score_result2);
                        scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().clear();
                    }
                }
            }

            // adapterInt starts at 1 and is never reset, so this branch runs only for the first
            // group view drawn in the activity's lifetime; every later draw takes the else branch.
            if (adapterInt>0) {
                adapterInt--;
                // If that first call is for group 0, the group is expanded. For any other position
                // that group is collapsed instead, and no group is expanded.
                if (groupPosition == 0) {
                    exScore.getRefreshableView().expandGroup(0);
                    finishedGroupHolder.closeOrOpen.setText("收起");
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.up1);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    finishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, rightDrawable, null);
                } else {
                    exScore.getRefreshableView().collapseGroup(groupPosition);
                    finishedGroupHolder.closeOrOpen.setText("展开");
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.down1);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    finishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, rightDrawable, null);
                }
            } else {
                // Later binds take the label and arrow from isExpanded, so a recycled row never
                // keeps another group's state.
                finishedGroupHolder.closeOrOpen.setText(isExpanded ? "收起" : "展开");
                Drawable rightDrawable = getResources().getDrawable(isExpanded ? R.drawable.up1 : R.drawable.down1);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                finishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, rightDrawable, null);
            }

            finalFinishedGroupHolder = finishedGroupHolder;
            // The listener is replaced on every bind so it captures this call's groupPosition and
            // isExpanded. Its notifyDataSetChanged calls rebind the row, which keeps the captured
            // isExpanded current for the next tap.
            finishedGroupHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isExpanded == true){
                        finalFinishedGroupHolder.closeOrOpen.setText("展开");
                        exScore.getRefreshableView().collapseGroup(groupPosition);
                        Drawable rightDrawable = getResources().getDrawable(R.drawable.down1);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        finalFinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, rightDrawable, null);

                        notifyDataSetChanged();
                    } else {
                        // An empty exam list, including one cleared above because compare returned
                        // false, leads to showCannotCheckDialog instead of expanding the group.
                        if(scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().isEmpty()){
                            showCannotCheckDialog();
                        } else {
                            finalFinishedGroupHolder.closeOrOpen.setText("收起");
                            exScore.getRefreshableView().expandGroup(groupPosition);
                            Drawable rightDrawable = getResources().getDrawable(R.drawable.up1);
                            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                            finalFinishedGroupHolder.closeOrOpen.setCompoundDrawables(null, null, rightDrawable, null);
                            notifyDataSetChanged();
                        }
                    }
                }
            });


            return convertView;

        }


        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            FinishedChildHolder finishedChildHolder;
            // Uses the same holder and tag pattern as the group rows, with the child layout.
            if(convertView == null) {
                convertView = ((LayoutInflater)MyScoreActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.practice_finished_exlist_child_item, null);
                finishedChildHolder = new FinishedChildHolder();

                finishedChildHolder.box = (ImageView) convertView.findViewById(R.id.iv_box);
                finishedChildHolder.joinTime = (TextView) convertView.findViewById(R.id.tv_joinTime);
                finishedChildHolder.costTime = (TextView) convertView.findViewById(R.id.tv_costTime);
                finishedChildHolder.score = (TextView) convertView.findViewById(R.id.tv_score);
                finishedChildHolder.correct = (TextView) convertView.findViewById(R.id.tv_correct);
                finishedChildHolder.error = (TextView) convertView.findViewById(R.id.tv_error);
                finishedChildHolder.undo = (TextView) convertView.findViewById(R.id.tv_undo);

                convertView.setTag(finishedChildHolder);
            } else {
                finishedChildHolder = (FinishedChildHolder) convertView.getTag();
            }

            // The row shows the exam's end time as the join time, and the duration that
            // MyTimeUtils.costTime computes from the begin and end times.
            String beginTime = scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getEXAM_BEGIN_TIME();
            String endTime = scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getEXAM_END_TIME();

            finishedChildHolder.joinTime.setText(endTime);
            String costTime = MyTimeUtils.costTime(beginTime,endTime);
            finishedChildHolder.costTime.setText(costTime);
            // Concatenating with "" turns the exam point into a String, so it is shown as text.
            finishedChildHolder.score.setText(scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getEXAM_POINT() + "");
            finishedChildHolder.correct.setText(scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getQ_ANSWER_CORRECT());
            finishedChildHolder.error.setText(scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getQ_ANSWER_ERROR());
            finishedChildHolder.undo.setText(scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getQ_ANSWER_NULL());


            // Tapping the box opens CheckResultActivity with the exam's url and "score" as the
            // from extra. Positions are looked up at tap time, so they index whatever data
            // scoreDomain holds then.
            finishedChildHolder.box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = scoreDomain.getData().getCourseList().get(groupPosition).getDtExam().get(childPosition).getUrl();
                    Intent intent = new Intent(MyScoreActivity.this, CheckResultActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("from", "score");
                    startActivity(intent);
                }
            });

            return convertView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; the only action in a child row is the box listener
            // above.
            return false;
        }
    }

    //adapter groupHolder
    public class FinishedGroupHolder {
        ImageView right;
        TextView name;
        ImageView result;
        TextView closeOrOpen;
        TextView category;
        TextView maxScore;
    }

    //adapter childHolder
    public class FinishedChildHolder {
        /**
         * Views of one child row, looked up once in getChildView and reused with the recycled row.
         */
        ImageView box;
        TextView joinTime;
        TextView costTime;
        TextView score;
        TextView correct;
        TextView error;
        TextView undo;
    }

    //刷新
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Hides the empty label before each request; dataDeal shows it again only if the new
            // course list is empty.
            tvEmpty.setVisibility(View.INVISIBLE);
            getExamRecord();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back image closes the activity; taps on any other view id are ignored.
            case R.id.iv_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

}
