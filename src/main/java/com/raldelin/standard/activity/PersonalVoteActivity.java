/*
 * Shows the signed-in user's voted list as a paged pull-to-refresh list and opens a vote's detail
 * screen when a row is tapped. A pull-down clears the list and asks for page 1, and a pull-up asks
 * for the next page. Both go through getData, and replies come back through onSuccess or onFail
 * into dataDeal. The loadTag and refreshTag flags record which pull is pending, so the reply
 * handlers know whether to roll back pageNum and how to finish. voteList is shared with the inner
 * adapter, which reads it directly, and a VoteEvent with result "1" starts a fresh pull-down.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.PersonalVoteDomain;
import com.raldelin.standard.event.VoteEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PersonalVoteActivity extends Activity implements View.OnClickListener, OnObjectResponseListener{

    private ImageView ivFanhui;
    private PullToRefreshListView lvPersonalOnlinevote;
    private TextView tvEmpty;

    private PersonalOnlinevoteAdapter voteAdapter;

    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;

    private String userId;
    /**
     * Rows requested per page, sent to the server as a string.
     */
    private int pageSize=10;
    /**
     * 1-based page index; pull-down resets it to 1, pull-up raises it before the request, and a
     * failed pull-up lowers it again.
     */
    private int pageNum=1;
    /**
     * Set to 1 while a pull-up request is pending and back to 0 once its reply is handled.
     */
    private int loadTag=0;
    /**
     * Set to 1 while a pull-down request is pending and back to 0 once its reply is handled.
     */
    private int refreshTag=0;
    /**
     * Entry count the server reports for the latest page; 0 makes a pull-up show 没有更多.
     */
    private int subTotal;

    /**
     * Every page loaded since the last pull-down, in arrival order; a pull-down clears it and
     * pages are appended in dataDeal.
     */
    private List<PersonalVoteDomain.DataBean.DtcourseBean>  voteList =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_vote);

        // Registered here and unregistered in onDestroy, so VoteEvents reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        findView();
        getUserId_2();

        ivFanhui.setOnClickListener(this);

        lvPersonalOnlinevote.setOnRefreshListener(new MyRefreshListener());
        setHint(lvPersonalOnlinevote);
        // Runs last, after the refresh listener is attached, so the programmatic refresh reaches
        // onPullDownToRefresh and loads page 1.
        autoRefresh();
    }

    public void findView(){
        ivFanhui=(ImageView) this.findViewById(R.id.iv_fanhui);
        lvPersonalOnlinevote=(PullToRefreshListView) this.findViewById(R.id.lv_personal_onlinevote);
        tvEmpty=(TextView)this.findViewById(R.id.tv_empty);
    }

    public void getUserId_2(){
        SharedPreferences sp=this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A missing id falls back to an empty string, and the request is still sent with it.
        userId=sp.getString("userId", "");
    }

    public void getData(){
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // The listener is set again before each request, so replies from the shared NetUtil come
        // back to this activity.
        mNetUtil.setObjectOnResponseListener(this);
        Call<String>  call=mRequestApi.getVotedlist(userId,pageSize+"",pageNum+"");
        mNetUtil.httpRequest(this,call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Only a votedlist response with code "0" is processed. Other types or codes leave the
        // list as it is; a votedlist reply with another code only ends the pending pull.
        if (type.equals("interface/jsonajaxs.aspx?servletName=votedlist")&&"0".equals(code)) {
            dataDeal(response);
        } else if (type.equals("interface/jsonajaxs.aspx?servletName=votedlist")) {
            if (loadTag==1) {
                // Undoes the increment from onPullUpToRefresh, so the next pull-up asks for the
                // same page again.
                pageNum--;
            }
            loadTag=0;
            refreshTag=0;
            lvPersonalOnlinevote.onRefreshComplete();
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(PersonalVoteActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        // Same rollback as in onSuccess: if a pull-up moved pageNum from 2 to 3 and then failed,
        // it returns to 2.
        if (loadTag==1) {
            pageNum--;
        }
        loadTag=0;
        refreshTag=0;
        lvPersonalOnlinevote.onRefreshComplete();
    }

    @Override
    public void dataDeal(String data) {
        try {
            Gson gson=new Gson();
            PersonalVoteDomain  voteDomain=gson.fromJson(data,PersonalVoteDomain.class);

            // An empty refresh only stops the spinner and shows the empty view. A pull-up's empty
            // page takes the load path below, which says 没有更多.
            if(voteDomain.getData().getDtcourse().size()==0&&loadTag==0){
                refreshTag=0;
                lvPersonalOnlinevote.onRefreshComplete();
                tvEmpty.setVisibility(View.VISIBLE);
            }else{
                // The loop copies this many entries by index from the parsed page, so a page
                // reporting 10 adds 10 rows to voteList.
                subTotal=Integer.parseInt(voteDomain.getSubtotal());
                for(int i=0;i<subTotal;i++){
                    String voteId=voteDomain.getData().getDtcourse().get(i).getVOTE_ID();
                    String voteTitle=voteDomain.getData().getDtcourse().get(i).getVOTE_TITLE();
                    String typeName=voteDomain.getData().getDtcourse().get(i).getTYPE_NAME();
                    String voteEndTime=voteDomain.getData().getDtcourse().get(i).getVOTE_END_TIME();
                    String voteLength=voteDomain.getData().getDtcourse().get(i).getVOTE_LENGTH();
                    String status=voteDomain.getData().getDtcourse().get(i).getSTATUS();
                    voteList.add(new PersonalVoteDomain.DataBean.DtcourseBean(voteId,voteTitle,typeName,voteEndTime,voteLength,status));
                }
                // Only reached when the reply has entries or a pull-up is pending, so this covers
                // a list still empty after the append.
                if(voteList.isEmpty()){
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                if(refreshTag==1){
                    // The adapter is created on the first successful refresh; later refreshes
                    // reuse it and only notify it.
                    if(voteAdapter==null){
                        voteAdapter=new PersonalOnlinevoteAdapter(PersonalVoteActivity.this);
                        lvPersonalOnlinevote.setAdapter(voteAdapter);
                    }else {
                        voteAdapter.notifyDataSetChanged();
                    }
                    showRefreshResult(lvPersonalOnlinevote);
                    refreshTag=0;
                }
                if (loadTag==1) {
                    // Pull-ups expect an adapter made by an earlier refresh; new rows are already
                    // appended, so notifying redraws them under the old ones.
                    voteAdapter.notifyDataSetChanged();
                    showLoadResult(lvPersonalOnlinevote);
                    loadTag=0;
                }
            }
        }catch (Exception e){
            Toast.makeText(PersonalVoteActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            lvPersonalOnlinevote.onRefreshComplete();
        }
    }

    public void autoRefresh(){
        // Posting with a 100 ms delay lets the list view attach and lay out before it is told to
        // refresh.
        lvPersonalOnlinevote.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvPersonalOnlinevote.setRefreshing(true);
            }
        },100);
    }

    public void setHint(PullToRefreshListView refreshView){
        // Arguments false, true target the footer, which handles pull-up loading; true, false
        // below target the header, which handles pull-down refresh.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    public void showLoadResult(PullToRefreshListView refreshView) {
        // A subTotal of 0 means the page just requested held nothing, so the user is told there is
        // no more data.
        if(subTotal==0){
            Toast.makeText(PersonalVoteActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        }else{
            refreshView.onRefreshComplete();
        }
    }

    public void showRefreshResult(PullToRefreshListView refreshView){
        refreshView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fanhui:
                this.finish();
                break;
        }
    }

    /**
     * greenrobot EventBus delivers this on the main thread. Only a result of "1" triggers a
     * reload, while "0" and any other value are ignored.
     */
    public void onEventMainThread(VoteEvent event) {
        if(!event.getmNumResult().equals("0")){
            if(event.getmNumResult().equals("1")){
                autoRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Hides the empty view while a request is pending; dataDeal shows it again if the
            // result is empty.
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag=1;
            // Clearing and notifying before the request keeps stale rows from showing while page 1
            // loads.
            voteList.clear();
            if(voteAdapter!=null){
                voteAdapter.notifyDataSetChanged();
            }
            pageNum=1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            loadTag=1;
            // Raised before the request; onSuccess and onFail lower it again if this load does not
            // succeed.
            pageNum++;
            getData();
        }
    }

    /**
     * Reads voteList from the enclosing activity, so every change there needs notifyDataSetChanged
     * to show.
     */
    public class PersonalOnlinevoteAdapter extends BaseAdapter{
        private LayoutInflater mInflater;

        public PersonalOnlinevoteAdapter(Context context){
            this.mInflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return voteList.size();
        }
        @Override
        public Object getItem(int position) {
            return voteList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PersonalOnlinevoteHolder holder;
            // Recycled rows reuse the holder in their tag instead of repeating findViewById.
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.vote_item, null);
                holder=new PersonalOnlinevoteHolder();
                holder.voteItem=(LinearLayout)convertView.findViewById(R.id.ll_vote_item);
                holder.voteTitle=(TextView)convertView.findViewById(R.id.tv_vote_title);
                holder.voteCategory=(TextView)convertView.findViewById(R.id.tv_vote_category);
                holder.voteDeadline=(TextView)convertView.findViewById(R.id.tv_vote_deadline);
                holder.voteParticipantsNumber=(TextView)convertView.findViewById(R.id.tv_vote_participantsNumber);
                holder.vote=(ImageView)convertView.findViewById(R.id.iv_toVote);
                convertView.setTag(holder);
            }else{
                holder=(PersonalOnlinevoteHolder)convertView.getTag();
            }
            final PersonalVoteDomain.DataBean.DtcourseBean  voteItem=voteList.get(position);

            holder.voteTitle.setText(voteItem.getVOTE_TITLE());
            holder.voteCategory.setText(voteItem.getTYPE_NAME());
            holder.voteDeadline.setText(voteItem.getVOTE_END_TIME());
            holder.voteParticipantsNumber.setText("已有"+ voteItem.getVOTE_LENGTH()+"人参与");

            // The listener is set again on every bind, so a recycled row opens the vote it now
            // shows and not an earlier one.
            holder.voteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(PersonalVoteActivity.this,PersonalVoteContentAndResultActivity.class);
                    intent.putExtra("voteId",voteItem.getVOTE_ID());
                    intent.putExtra("status",voteItem.getSTATUS());
                    intent.putExtra("voteEndTime",voteItem.getVOTE_END_TIME());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one row's child views; it is stored as the row's tag in getView.
     */
    public class PersonalOnlinevoteHolder{
        LinearLayout voteItem;
        TextView voteTitle;
        TextView voteCategory;
        TextView voteDeadline;
        TextView voteParticipantsNumber;
        ImageView vote;
    }

}
