/*
 * Shows a paged list of forum posts for the type id in TalkHotPortsFragment.TYPEID, with pull-down
 * to reload from page one and pull-up to fetch the next page. A pull sets pageNum and one of
 * refreshTag or loadTag, then getData sends the request through the NetUtil singleton with this
 * fragment as its listener. onSuccess passes a matching response to dataDeal, which appends the
 * parsed posts to postsItem and updates the adapter according to the pending tag. Failures go
 * through finishFailedRequest, which undoes a page advance and clears both tags. The adapter
 * shares postsItem, and tapping a row opens PostDetailActivity.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.raldelin.standard.R;
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.domain.ModuleDetailDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SecondPortFragment extends Fragment implements View.OnClickListener,OnObjectResponseListener{
    private View view;
    private PullToRefreshListView pullHotDetail;
    private TextView tvEmpty;
    private String typeName;
    private ModuleDetailDomain moduleDetail;
    /**
     * The same list object is handed to MyPostsModuleAdapter, so it is cleared and appended to in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<ModuleDetailDomain.DataBean> postsItem = new ArrayList<ModuleDetailDomain.DataBean>();
    private int pageSize = 10;
    /**
     * One-based page index sent with every request. Pull-down resets it to 1 and pull-up
     * increments it before the request, so two pull-ups after a refresh ask for page 3 with
     * pageSize 10.
     */
    private int pageNum = 1;
    private MyPostsModuleAdapter myPostsModuleAdapter;
    /**
     * Copied from each parsed response; showLoadResult reads subtotal, and 0 there means the
     * requested page brought no posts.
     */
    private int total,subtotal;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    //刷新标识
    private int refreshTag;
    /**
     * Set to 1 by pull-up and cleared once its response is handled; refreshTag works the same way
     * for pull-down. dataDeal only binds the adapter and ends the pull for a tag that is 1.
     */
    private int loadTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.first_hot_view,container,false);
        initViews();
        pullHotDetail.setOnRefreshListener(new MyRefreshListener());
        setHint(pullHotDetail);
        // Runs after the listener is set so that the first load goes through MyRefreshListener.
        autoRefresh();
        return view;

    }
    //初始化控件
    private void initViews() {
        pullHotDetail = (PullToRefreshListView) view.findViewById(R.id.lv_hot_first);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }
    //PullToFresh加载数据设置
    public void setHint(PullToRefreshListView refreshView){
        //底部加载更多
        // 设置上拉时文本
        refreshView.getLoadingLayoutProxy(false, true)
                .setPullLabel("上拉加载...");
        // 设置正在加载时文本
        refreshView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("正在加载...");
        // 设置释放后文本
        refreshView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("松开加载更多...");
        //顶部刷新
        // 设置下拉刷新文本
        refreshView.getLoadingLayoutProxy(true, false)
                .setPullLabel("下拉刷新...");
        // 设置正在刷新时文本
        refreshView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新...");
        // 设置释放后文本
        refreshView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("松开刷新...");
    }
    //自动刷新
    public void autoRefresh() {
        // Posted to the view's message queue so it runs after onCreateView has returned;
        // setRefreshing(true) puts the list into its refreshing state, which in this
        // pull-to-refresh library reports to the refresh listener.
        pullHotDetail.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullHotDetail.setRefreshing(true);
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {

    }

    //刷新监听
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        //下拉刷新数据
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Clearing and notifying the adapter first keeps the list view from showing or
            // indexing old rows while the new first page is loading.
            postsItem.clear();
            if (myPostsModuleAdapter != null) {
                myPostsModuleAdapter.notifyDataSetChanged();
            }
            pageNum = 1;
            refreshTag = 1;
            getData();
        }

        //上拉加载数据
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Advanced before the request; finishFailedRequest steps it back if the request or the
            // parse fails, so the next pull-up asks for the same page again.
            pageNum++;
            loadTag = 1;
            getData();
        }

    }
    //加载完成
    public void showLoadResult(PullToRefreshListView refreshView){
        // An empty page ends the pull with a "no more" toast. pageNum stays advanced here, so the
        // next pull-up asks for the page after it.
        if(subtotal==0){
            Toast.makeText(getActivity(),"没有更多",Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
            return ;
        }
        refreshView.onRefreshComplete();
    }
    //刷新完成
    public void showRefreshResult(PullToRefreshListView refreshView){

        refreshView.onRefreshComplete();
    }
    /**
     * Keeps a row's child views in the row's tag so getView looks them up only when it inflates a
     * new row.
     */
    public class NewsHolder {
        RelativeLayout rePost;
        TextView tvName,tvContent,tvTime;
        ImageView ivTuijian,ivXuxian;
    }
    //获取服务器数据
    public void getData(){
        // The singleton holds one response listener, so registering this fragment before each
        // request routes the reply to its onSuccess or onFail.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // All three parameters are sent as strings: the type id, the page size of 10 and the
        // current page number.
        Call<String> call = mRequestApi.getCreateData(""+TalkHotPortsFragment.TYPEID,""+pageSize,""+pageNum);
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Only the ForumPostList response with code "0" is parsed. Other types are ignored, and
        // other codes end the pending pull.
        if (type.equals("interface/jsonajaxs.aspx?servletName=ForumPostList")) {
            if ("0".equals(code)) {
                dataDeal(response);
            } else {
                finishFailedRequest();
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        finishFailedRequest();
    }

    /**
     * Shared by error codes, network failures and parse errors. Only a pending pull-up rolls
     * pageNum back; a pull-down has already cleared the list and stays at page 1. Both tags are
     * reset and the pull indicator is closed so another pull can start.
     */
    private void finishFailedRequest() {
        if (loadTag == 1) {
            pageNum--;
        }
        refreshTag = 0;
        loadTag = 0;
        pullHotDetail.onRefreshComplete();
    }
    // 解析数据并给适配器赋值
    @Override
    public void dataDeal(String data) {

            // Any exception while parsing or binding ends the pending pull and leaves dataDeal.
            try {
                Gson gson = new Gson();
                //将数据类型解析一下
                moduleDetail = gson.fromJson(data, ModuleDetailDomain.class);

                total = moduleDetail.getTotal();
                subtotal = moduleDetail.getSubtotal();
                List<ModuleDetailDomain.DataBean> moduleList = moduleDetail.getData();
                // Each post is copied field by field into a new DataBean and appended, so a
                // pull-up adds after earlier pages, while a pull-down, having cleared the list,
                // rebuilds it from page one.
                for(int i=0;i<moduleList.size();i++){
                    int sendId = moduleList.get(i).getSEND_ID();
                    int userId = moduleList.get(i).getUSER_ID();
                    int typeId = moduleList.get(i).getTYPE_ID();
                    String sendName = moduleList.get(i).getSEND_NAME();
                    String sendBody = moduleList.get(i).getSEND_BODY();
                    String sendsendDate = moduleList.get(i).getSEND_SEND_DATE();
                    String replyUserName = moduleList.get(i).getREPLY_USER_NAME();
                    String replySendDate = moduleList.get(i).getREPLY_SEND_DATE();
                    boolean setTop = moduleList.get(i).isSET_TOP();
                    int replyCount = moduleList.get(i).getREPLY_COUNT();

                    postsItem.add(new ModuleDetailDomain.DataBean(sendId,userId,typeId,sendName,sendBody,sendsendDate,replyUserName,replySendDate,setTop,replyCount));
                }
                //为空提示一下
                if (postsItem.isEmpty()) {

                    // The hint depends on the whole accumulated list, not on the latest page, so
                    // it shows only when no posts are loaded at all.
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
                // 为适配器赋值
                if(refreshTag==1){
                    // The adapter is created on the first handled response and reused afterwards;
                    // because it holds postsItem, notifyDataSetChanged is enough to show the
                    // appended rows.
                    if(myPostsModuleAdapter==null){
                        myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(),postsItem);
                        pullHotDetail.setAdapter(myPostsModuleAdapter);
                    }else {
                        myPostsModuleAdapter.notifyDataSetChanged();
                    }
                    showRefreshResult(pullHotDetail);
                    refreshTag = 0;
                }
                // Same binding as for a refresh, but the pull is closed through showLoadResult so
                // that an empty page can be reported.
                if(loadTag==1){
                    if(myPostsModuleAdapter==null){
                        myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(),postsItem);
                        pullHotDetail.setAdapter(myPostsModuleAdapter);
                    }else {
                        myPostsModuleAdapter.notifyDataSetChanged();
                    }
                    showLoadResult(pullHotDetail);
                    loadTag =0 ;
                }
            } catch (Exception e) {
                // Posts appended before the exception stay in postsItem and remain visible.
                finishFailedRequest();
                return;
            }
        }

        //给适配器加载数据
        public class MyPostsModuleAdapter extends BaseAdapter {
            private Context context; // 运行上下文
            /**
             * Same list object as the fragment's postsItem, not a copy.
             */
            private List<ModuleDetailDomain.DataBean> postsItem; // 信息集合
            private LayoutInflater inflater; // 界面生成器

            // 构造器
            public MyPostsModuleAdapter(Context context, List<ModuleDetailDomain.DataBean> postsItem) {
                this.context = context;
                this.postsItem = postsItem;
                this.inflater = LayoutInflater.from(context);
            }

            // 获取数据数量
            @Override
            public int getCount() {
                // A null list is treated as empty.
                return postsItem != null ? postsItem.size() : 0;
            }

            // 获取某一位置的数据
            @Override
            public Object getItem(int position) {
                return postsItem.get(position);
            }

            // 获取唯一标识
            @Override
            public long getItemId(int position) {
                // The row position serves as the id, so ids change when a pull-down reloads the
                // list.
                return position;
            }

            // 获取View
            @Override
            public View getView(final int i, View convertView, ViewGroup parent) {
                NewsHolder holder = null;
                // 判断是否缓存
                if (convertView == null) {
                    // A row is inflated and its views stored in a NewsHolder only when the list
                    // view has no recycled row to pass in.
                    convertView = inflater.inflate(R.layout.module_detail_item, null);
                    holder = new NewsHolder();
                    holder.rePost = (RelativeLayout) convertView.findViewById(R.id.re_post);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.ivTuijian = (ImageView) convertView.findViewById(R.id.iv_tuijian);
                    holder.ivXuxian = (ImageView) convertView.findViewById(R.id.iv_xuxian);
                    convertView.setTag(holder);
                } else {
                    holder = (NewsHolder) convertView.getTag();
                }


                holder.tvName.setText(postsItem.get(i).getSEND_NAME());
                holder.tvContent.setText(postsItem.get(i).getSEND_BODY());
                holder.tvTime.setText(postsItem.get(i).getSEND_SEND_DATE());
                // Recycled rows keep their last visibility, so the badge is set in both branches;
                // it shows only for posts with SET_TOP true.
                if(postsItem.get(i).isSET_TOP()){

                    holder.ivTuijian.setVisibility(View.VISIBLE);
                }else {
                    holder.ivTuijian.setVisibility(View.GONE);
                }
                // A new listener is attached each time the row is bound, so the captured position
                // i matches the post now shown in a recycled row.
                holder.rePost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                        // Both ids are passed as String extras made by concatenation with empty
                        // strings.
                        intent.putExtra("postId", "" + postsItem.get(i).getSEND_ID() + "");
                        intent.putExtra("typeId", "" + postsItem.get(i).getTYPE_ID() + "");
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        }

}
