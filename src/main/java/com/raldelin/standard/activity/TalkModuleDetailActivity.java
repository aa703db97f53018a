/*
 * Lists the posts of one forum board, page by page, in a pull-to-refresh list. The board id and
 * name come from the intent. A pull down clears the list and asks for page 1, and a pull up asks
 * for the next page. getData posts the page request to Constant.url and appends the parsed posts
 * to postsItem, then reports through handler messages 0 (parsed), 1 (parse error) or 2 (request
 * failed). The handler creates or notifies the adapter and ends the refresh. The adapter shares
 * the postsItem list with the activity, so appending to that list and calling notifyDataSetChanged
 * is enough to show new rows.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.ModuleDetailDomain;

import java.util.ArrayList;
import java.util.List;

public class TalkModuleDetailActivity extends Activity implements View.OnClickListener {


    private ImageView ivFanhui;
    private TextView tvTitle;
    private PullToRefreshListView pullHotDetail;
    private String typeId;
    private String typeName;
    private ModuleDetailDomain moduleDetail;
    /**
     * This same list object is handed to the adapter, so it is changed in place with clear and add
     * and never replaced; a new list would leave the adapter showing the old one.
     */
    private List<ModuleDetailDomain.DataBean> postsItem = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Pages are counted from 1; pageNum is raised before a pull-up request and lowered again if
     * that request fails.
     */
    private int pageNum = 1;
    private int total;
    private MyPostsModuleAdapter myPostsModuleAdapter;
    private TextView tvEmpty;
    /**
     * The server's count for the page just loaded; 0 makes a pull-up report that there is no more.
     */
    private int subtotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_detail_view);
        initViews();
        getIntentData();
        //设置刷新监听
        pullHotDetail.setOnRefreshListener(new MyRefreshListener());
        setHint(pullHotDetail);
        autoRefresh();
    }
    private void initViews(){
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        pullHotDetail = (PullToRefreshListView) findViewById(R.id.pull_hot_detail);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ivFanhui.setOnClickListener(this);
    }
    /**获取前一个传来的参数*/
    private void getIntentData(){
        Intent intent = getIntent();
        if (intent != null) {
             typeId = intent.getStringExtra("typeId");
             typeName = intent.getStringExtra("typeName");
        }
        tvTitle.setText(typeName);
    }
    /**设置刷新的提示文字*/
    public void setHint(PullToRefreshListView pullhint){
        // getLoadingLayoutProxy(false, true) addresses only the bottom (pull-up) indicator.
        pullhint.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        pullhint.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载...");// 刷新时
        pullhint.getLoadingLayoutProxy(false,true).setReleaseLabel("松开加载更多...");// 上拉达到一定距离时，显示的提示

        // getLoadingLayoutProxy(true, false) addresses only the top (pull-down) indicator.
        pullhint.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        pullhint.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
        pullhint.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");// 下拉达到一定距离时，显示的提示

    }
    /**自动刷新*/
    public void autoRefresh() {
        // The first load starts by putting the list into its refreshing state 100 ms after
        // onCreate, after the view has had time to lay out, instead of calling getData directly.
        pullHotDetail
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                pullHotDetail
                                        .setRefreshing(true);
                            }
                        }, 100);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;

        }
    }
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // 下拉刷新
            //清除掉数据，重新刷新
            postsItem.clear();
            // The adapter is told at once that the rows are gone, so the ListView does not keep a
            // row count for data that was just cleared while the new page loads.
            if (myPostsModuleAdapter != null) {
                myPostsModuleAdapter.notifyDataSetChanged();
            }
            //回到第一页
            pageNum= 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // 上拉加载下一页
            pageNum ++ ;
            getData();
        }
    }
    public void showLoadResult(PullToRefreshListView pullHotDetail) {
        // Both branches end the refresh; only an empty page adds the 没有更多 toast.
        if (subtotal == 0) {
            Toast.makeText(TalkModuleDetailActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
            pullHotDetail.onRefreshComplete();
        } else {
            pullHotDetail.onRefreshComplete();
        }

    }
    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }
    /**adapter模块*/
    public class MyPostsModuleAdapter extends BaseAdapter {
        /**
         * The activity's own postsItem list, not a copy, so rows appended by getData show up after
         * notifyDataSetChanged.
         */
        private List<ModuleDetailDomain.DataBean> postsItem;
        private Context context;
        private LayoutInflater inflater;

        public MyPostsModuleAdapter(Context context, List<ModuleDetailDomain.DataBean> postsItem) {
            this.context = context;
            this.postsItem = postsItem;
            this.inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // A null list shows as zero rows.
            return postsItem != null ? postsItem.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return postsItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NewsHolder newsHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.module_detail_item, null);
                newsHolder = new NewsHolder();
                newsHolder.rePost = (RelativeLayout) convertView.findViewById(R.id.re_post);
                newsHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                newsHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                newsHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                newsHolder.ivTuijian = (ImageView) convertView.findViewById(R.id.iv_tuijian);
                newsHolder.ivXuxian = (ImageView) convertView.findViewById(R.id.iv_xuxian);
                convertView.setTag(newsHolder);
            } else {
                // 复用convertView中缓存的NewsHolder
                // 这样便不需要重新去获取控件的引用
                newsHolder = (NewsHolder) convertView.getTag();
            }
            // 往convertView填充数据
            newsHolder.tvName.setText(postsItem.get(position).getSEND_NAME());
            newsHolder.tvContent.setText(postsItem.get(position).getSEND_BODY());
            newsHolder.tvTime.setText(postsItem.get(position).getSEND_SEND_DATE());

            // Rows are reused, so the top badge is set in both branches; otherwise a reused row
            // would keep the previous post's badge.
            if(postsItem.get(position).isSET_TOP()){
                newsHolder.ivTuijian.setVisibility(View.VISIBLE);
            }else{
                newsHolder.ivTuijian.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind and captures this position, so a reused row
            // opens the post it now shows; the ids are passed as strings.
            newsHolder.rePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TalkModuleDetailActivity.this,PostDetailActivity.class);
                    intent.putExtra("postId",""+postsItem.get(position).getSEND_ID());
                    intent.putExtra("typeId",""+postsItem.get(position).getTYPE_ID());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
    public class NewsHolder {
        RelativeLayout rePost;
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        ImageView ivTuijian;
        ImageView ivXuxian;
    }
    public void getData(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // All form fields go as strings: the board id, page size 10 and the current pageNum.
        params.put("servletName", "ForumPostList");
        params.put("typeid",typeId);
        params.put("pageSize", "" + pageSize);
        params.put("pageNum", "" + pageNum);
        client.post(Constant.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("content", content);

                // Any exception while parsing, including null data, sends message 1. A failed
                // request sends 2. The handler ends the refresh on 1 and 2 as well as on 0.
                try {
                    Gson gson = new Gson();
                    moduleDetail = gson.fromJson(content, ModuleDetailDomain.class);
                    total = moduleDetail.getTotal();
                    subtotal = moduleDetail.getSubtotal();
                    List<ModuleDetailDomain.DataBean> moduleList = moduleDetail.getData();
                    // Each post is copied into a new DataBean and appended at the end, so a
                    // pull-up page follows the earlier ones; a pull-down has already cleared the
                    // list.
                    for(int i =0;i<moduleList.size();i++){
                        int SEND_ID = moduleList.get(i).getSEND_ID();
                        int USER_ID = moduleList.get(i).getUSER_ID();
                        int TYPE_ID = moduleList.get(i).getTYPE_ID();
                        String SEND_NAME = moduleList.get(i).getSEND_NAME();
                        String SEND_BODY = moduleList.get(i).getSEND_BODY();
                        String SEND_SEND_DATE = moduleList.get(i).getSEND_SEND_DATE();
                        String REPLY_USER_NAME = moduleList.get(i).getREPLY_USER_NAME();
                        String REPLY_SEND_DATE = moduleList.get(i).getREPLY_SEND_DATE();
                        boolean SET_TOP = moduleList.get(i).isSET_TOP();
                        int REPLY_COUNT = moduleList.get(i).getREPLY_COUNT();
                        ModuleDetailDomain.DataBean dataBean = new ModuleDetailDomain.DataBean(SEND_ID, USER_ID, TYPE_ID, SEND_NAME,
                                SEND_BODY, SEND_SEND_DATE, REPLY_USER_NAME, REPLY_SEND_DATE, SET_TOP, REPLY_COUNT);
                        postsItem.add(dataBean);
                    }
                    //解析完成
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    //解析出现异常
                    handler.sendEmptyMessage(1);
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                //请求失败
                handler.sendEmptyMessage(2);
            }
        });
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://解析Json数据类型
                    // An empty result shows the placeholder and leaves the adapter unset; the
                    // first non-empty result creates the adapter, and later results only notify
                    // it.
                    if (postsItem.isEmpty()) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else if (myPostsModuleAdapter == null) {
                        //设置数据
                        myPostsModuleAdapter = new MyPostsModuleAdapter(TalkModuleDetailActivity.this, postsItem);
                        pullHotDetail.setAdapter(myPostsModuleAdapter);
                    } else {
                        myPostsModuleAdapter.notifyDataSetChanged();
                    }
                    // A pull-up's page (past page 1) says 没有更多 when it brings nothing; a
                    // refresh just completes.
                    if (pageNum > 1) {
                        showLoadResult(pullHotDetail);
                    } else {
                        //如果进行刷新数据，则刷新完成 调用该方法
                        pullHotDetail.onRefreshComplete();
                    }
                    break;
                case 1:
                case 2:
                    // A failed pull-up gives its page back so the next pull-up asks for it again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    pullHotDetail.onRefreshComplete();
                    break;
            }
        }
    };
}
