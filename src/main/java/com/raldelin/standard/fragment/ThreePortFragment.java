/*
 * Fills a pull-to-refresh list with posts of one category and opens a tapped post in
 * PostDetailActivity. autoRefresh starts the first load 100 ms after the view is created. Each
 * gesture sets refreshTag or loadTag, moves pageNum and calls getData. The response returns
 * through onSuccess or onFail. dataDeal parses it into postsItem, which the adapter shares, then
 * stops the spinner through showRefreshResult or showLoadResult.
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
import android.widget.ListView;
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

/**
 * Lists posts of the type held in TalkHotPortsFragment.TYPEID, ten per page. A pull-down clears the
 * list before requesting; a pull-up appends the next page.
 */
public class ThreePortFragment extends Fragment implements View.OnClickListener ,OnObjectResponseListener {
    private View view;
    private PullToRefreshListView pullHotDetail;
    /**
     * Sent as strings with pageNum on every request; after a pull-down resets pageNum to 1, three
     * pull-ups request pages 2, 3 and 4.
     */
    private int pageSize=10;
    private int pageNum=1;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * The adapter holds this same list object, so it is only cleared and appended in place, never
     * replaced.
     */
    private List<ModuleDetailDomain.DataBean> postsItem=new ArrayList<>();
    private MyPostsModuleAdapter myPostsModuleAdapter;
    private int refreshTag;
    private int loadTag;
    private TextView tvEmpty;
    private ModuleDetailDomain moduleDetail;
    /**
     * Overwritten by every parsed response; 0 makes showLoadResult show the no-more toast.
     */
    private int subtotal;
    private int total;
    private String typeName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.first_hot_view, container, false);
        initViews();
        // Set before autoRefresh so the refresh started there reaches MyRefreshListener and loads
        // page 1.
        pullHotDetail.setOnRefreshListener(new MyRefreshListener());
        setHint(pullHotDetail);
        autoRefresh();
        return view;
    }
    private void initViews() {
        pullHotDetail = (PullToRefreshListView) view.findViewById(R.id.lv_hot_first);
        tvEmpty =(TextView) view.findViewById(R.id.tv_empty);
    }



    /**
     * (false, true) changes only the bottom, pull-up labels and (true, false) only the top,
     * pull-down ones.
     */
    public void setHint(PullToRefreshListView refreshView) {
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 上拉达到一定距离时，显示的提示
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");// 下来达到一定距离时，显示的提示
    }

    public void autoRefresh() {
        // Waits 100 ms so the list is laid out before setRefreshing(true) shows the top indicator
        // and fires the refresh listener.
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
   //加载更多
    public void showLoadResult(PullToRefreshListView refreshView) {
        // Stops the pull-up spinner either way; a subtotal of 0 from the last response adds the
        // no-more toast first.
        if (subtotal == 0) {
            Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {

            refreshView.onRefreshComplete();
        }
    }

    public void showRefreshResult(PullToRefreshListView refreshView) {

        refreshView.onRefreshComplete();
    }
    /**
     * 获取数据
     */
    public void getData() {
        // Registers this fragment as the response listener before sending, so this call's result
        // comes back to onSuccess or onFail.
        mNetUtil=NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // TalkHotPortsFragment.TYPEID selects the category and must be set before the first load;
        // it and both page values go out as strings.
        Call<String> call=mRequestApi.getCreateData(TalkHotPortsFragment.TYPEID +"",+pageSize+"",+pageNum+"");
        mNetUtil.httpRequest(getActivity(),call);
    }


    @Override
    public void onSuccess(String type, String code, String response) {
        // Only this request path with code "0" is parsed; other codes end the refresh and clear
        // both tags, and other paths are ignored.
        if(type.equals("interface/jsonajaxs.aspx?servletName=ForumPostList")){
            if("0".equals(code)){
                dataDeal(response);
            } else {
                refreshTag = 0;
                loadTag = 0;
                pullHotDetail.onRefreshComplete();
            }
        }
    }

    @Override
    public void onFail(String str) {
        // Clears both tags and stops the spinner; rows already loaded stay in postsItem.
        refreshTag = 0;
        loadTag = 0;
        pullHotDetail.onRefreshComplete();
    }

    @Override
    public void dataDeal(String str) {
        try {
            Gson gson = new Gson();
            // Malformed JSON, a null data list or a missing numeric field throws and is caught
            // below, which only ends the refresh.
            moduleDetail = gson.fromJson(str, ModuleDetailDomain.class);
            total = moduleDetail.getTotal();
            subtotal = moduleDetail.getSubtotal();
            List<ModuleDetailDomain.DataBean> moduleList = moduleDetail.getData();
            // Each post's fields are copied into a new DataBean and appended after earlier pages;
            // ids and reply count stay ints here.
            for (int i = 0; i < moduleList.size(); i++) {
                int send_id = moduleList.get(i).getSEND_ID();
                int user_id = moduleList.get(i).getUSER_ID();
                int type_id = moduleList.get(i).getTYPE_ID();
                String send_name = moduleList.get(i).getSEND_NAME();
                String send_body = moduleList.get(i).getSEND_BODY();
                String send_send_date = moduleList.get(i).getSEND_SEND_DATE();
                String reply_user_name = moduleList.get(i).getREPLY_USER_NAME();
                String reply_send_date = moduleList.get(i).getREPLY_SEND_DATE();
                boolean set_top = moduleList.get(i).isSET_TOP();
                int reply_count = moduleList.get(i).getREPLY_COUNT();
                postsItem.add(new ModuleDetailDomain.DataBean(send_id, user_id, type_id, send_name, send_body, send_send_date,
                        reply_user_name, reply_send_date, set_top, reply_count));
            }

            // The empty text shows only when postsItem, all pages so far, holds no posts.
            if (postsItem.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
            //刷新数据
            if (refreshTag == 1) {
                // The adapter is created and attached only on the first refresh; later refreshes
                // just notify it, because postsItem was cleared and refilled in place.
                if (myPostsModuleAdapter == null) {
                    myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(), postsItem);
                    pullHotDetail.setAdapter(myPostsModuleAdapter);
                } else {
                    myPostsModuleAdapter.notifyDataSetChanged();
                }
                showRefreshResult(pullHotDetail);
                refreshTag = 0;
            }
            //加载更多
            if (loadTag == 1) {
                // The new rows were appended to the list the adapter already holds, so notifying
                // it is enough to show them.
                myPostsModuleAdapter.notifyDataSetChanged();
                showLoadResult(pullHotDetail);
                loadTag = 0;
            }
        } catch (Exception e) {
            // A parse failure resets both tags so the next gesture is handled normally.
            refreshTag = 0;
            loadTag = 0;
            pullHotDetail.onRefreshComplete();
        }

    }
    /**
     * 刷新ListView
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Emptying the list and notifying the adapter before the request removes old rows at
            // once, so the reloaded page 1 starts on an empty list.
            postsItem.clear();
            if (myPostsModuleAdapter != null) {
                myPostsModuleAdapter.notifyDataSetChanged();
            }
            pageNum = 1;
            refreshTag = 1;
            getData();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before getData so the request carries the new page number.
            pageNum++;
            loadTag = 1;
            getData();
        }
    }
    /**
     * Binds each post to a module_detail_item row, reusing recycled rows through NewsHolder.
     */
    public class MyPostsModuleAdapter extends BaseAdapter {

        private Context context;
        private List<ModuleDetailDomain.DataBean> postsItem;
        private LayoutInflater inflater;

        public MyPostsModuleAdapter(Context context, List<ModuleDetailDomain.DataBean> postsItem) {
            this.context = context;
            this.postsItem = postsItem;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows.
            return postsItem != null ? postsItem.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return postsItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            NewsHolder holder;
            // Only a freshly inflated row looks up its views; a recycled row reuses the holder
            // kept in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.module_detail_item, null);
                holder = new NewsHolder();
                holder.rePost = (RelativeLayout) view.findViewById(R.id.re_post);
                holder.tvName = (TextView)view.findViewById(R.id.tv_name);
                holder.tvContent = (TextView)view.findViewById(R.id.tv_content);
                holder.tvTime = (TextView)view.findViewById(R.id.tv_time);
                holder.ivTuijian = (ImageView)view.findViewById(R.id.iv_tuijian);
                holder.ivXuxian = (ImageView)view.findViewById(R.id.iv_xuxian);
                view.setTag(holder);
            } else {
                holder = (NewsHolder) view.getTag();
            }
            holder.tvName.setText(postsItem.get(i).getSEND_NAME());
            holder.tvContent.setText(postsItem.get(i).getSEND_BODY());
            holder.tvTime.setText(postsItem.get(i).getSEND_SEND_DATE());
            // Both branches are needed because a recycled row may still show the icon from an
            // earlier pinned post.
            if(postsItem.get(i).isSET_TOP()){
                holder.ivTuijian.setVisibility(View.VISIBLE);
            }else{
                holder.ivTuijian.setVisibility(View.GONE);
            }
            // Re-attached on every bind so a recycled row opens the post now at position i; the
            // int ids are turned into strings before being put in the intent.
            holder.rePost.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     Intent intent=new Intent(getActivity(),PostDetailActivity.class);
                                                     intent.putExtra("postId", postsItem.get(i).getSEND_ID()+"");
                                                     intent.putExtra("typeId", postsItem.get(i).getTYPE_ID()+"");
                                                     startActivity(intent);
                                                 }
                                             }
            );
            return view;
        }
    }
    // 定义一个ViewHolder类
    public class NewsHolder {
        /**
         * Filled once per inflated row and kept in its tag, so rebinding a recycled row skips the
         * view lookups.
         */
        RelativeLayout rePost;
        TextView tvName;
        ImageView ivTuijian;
        ImageView ivXuxian;
        TextView tvContent;
        TextView tvTime;


    }
}
