/*
 * Lists forum posts of one type, fetched page by page from Constant.url and shown in a
 * PullToRefreshListView. getData posts servletName ForumPostList with the type id, page size and
 * page number through AsyncHttpClient. It parses the reply with Gson, appends each post to
 * postsItem and sends handler message 0, or 1 when parsing fails and 2 when the request fails.
 * handleMessage acts only on 0: it shows tvEmpty for an empty list, sets a new adapter when
 * refreshTag is 1 and notifies the adapter when loadTag is 1, closing the pull indicator in both
 * cases. Pull-down clears postsItem and requests again, and tapping a row opens PostDetailActivity
 * for that post.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.domain.ModuleDetailDomain;

import java.util.ArrayList;
import java.util.List;

public class FirstPortFragment extends Fragment implements View.OnClickListener {
    /**
     * Rows asked for per request, sent as the string "10".
     */
    private int pageSize = 10;
    /**
     * Page sent with each request; it starts at 1, and onPullDownToRefresh sets it back to 1.
     */
    private int pageNum = 1;
    private PullToRefreshListView pullHotDetail;
    private View view;
    private ModuleDetailDomain moduleDetail;
    private int total;
    /**
     * Read by showLoadResult: a value of 0 shows the no-more toast before the pull-up footer is
     * closed.
     */
    private int subtotal;
    /**
     * Shared by three users: getData appends each reply's posts, pull-down clears the list, and
     * the adapter wraps this same list object. Because they share it, notifyDataSetChanged shows
     * rows appended to it.
     */
    private List<ModuleDetailDomain.DataBean> postsItem = new ArrayList<>();
    private MyPostsModuleAdapter myPostsModuleAdapter;
    /**
     * Set to 1 by pull-down, so the next success message rebuilds the adapter and closes the
     * refresh header; the handler then resets it to 0.
     */
    private int refreshTag;
    /**
     * When 1, the next success message notifies the adapter and closes the pull-up footer, then
     * the flag is reset to 0.
     */
    private int loadTag;
    private TextView tvEmpty;
    private String typeName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.first_hot_view, container, false);
        initViews();
        // MyRefreshListener implements OnRefreshListener2, which reports pull-down and pull-up as
        // separate callbacks.
        pullHotDetail.setOnRefreshListener(new MyRefreshListener());
        setHint(pullHotDetail);
        getData();
        return view;
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        pullHotDetail = (PullToRefreshListView) view.findViewById(R.id.lv_hot_first);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    /**
     * 给刷新组件设置提示
     *
     * @param refreshView
     */
    public void setHint(PullToRefreshListView refreshView) {
        // 设置上拉时提示信息
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉加载...");
        // 设置加载时提示信息
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载...");
        // 设置释放时提示信息
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "松开加载更多...");
        // 设置下拉时提示信息
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉刷新...");
        // 设置加载时提示信息
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新...");
        // 设置释放时提示信息
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "松开刷新...");
    }

    /**
     * 设置自动下拉刷新
     */
    public void autoRefresh() {
        // setRefreshing is deferred by 100 ms through the list view's message queue instead of
        // running in the caller.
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

    /**
     * 上拉加载结果加载显示
     */
    public void showLoadResult(PullToRefreshListView refreshView) {
        // Both branches end the refresh; a subtotal of 0 also shows the no-more toast.
        if (subtotal == 0) {
            Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }

    /**
     * 下拉刷新结果显示
     */
    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }

    /**
     * 下拉刷新的监听
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // The list is cleared before the request so the reply's rows are not appended after
            // the old ones. Setting refreshTag after getData still works because the reply arrives
            // later through the handler.
            postsItem.clear();
            getData();
            pageNum = 1;
            refreshTag = 1;

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }

    public void getData() {
        // A new AsyncHttpClient is built per call; the request runs in the background and reports
        // back through the handler below.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "ForumPostList");
        // The type id comes from a static field of TalkHotPortsFragment; with the default fields
        // the request sends pageSize "10" and pageNum "1".
        params.put("typeid", "" + TalkHotPortsFragment.TYPEID);
        params.put("pageSize", "" + pageSize);
        params.put("pageNum", "" + pageNum);
        client.post(Constant.url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.e("content", content);
                        try {
                            Gson gson = new Gson();
                            // Malformed JSON or a null data list throws here or in the loop, which
                            // sends message 1 instead of 0. Rows appended before the throw stay in
                            // postsItem.
                            moduleDetail = gson.fromJson(content, ModuleDetailDomain.class);
                            total = moduleDetail.getTotal();
                            if ("".equals(moduleDetail.getSubtotal())) {
                                subtotal = moduleDetail.getSubtotal();
                            }

                            List<ModuleDetailDomain.DataBean> moduleList = moduleDetail.getData();

                            // Each post is copied field by field into a new DataBean and appended,
                            // so two replies for the same page with no clear in between list every
                            // post twice.
                            for (int i = 0; i < moduleList.size(); i++) {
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

                                postsItem.add(new ModuleDetailDomain.DataBean(sendId, userId, typeId, sendName, sendBody,
                                        sendsendDate, replyUserName, replySendDate, setTop, replyCount));
                            }
                            // UI changes are left to handleMessage; message 0 means the rows were
                            // appended.
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // A network or HTTP failure sends 2; like 1, it reaches the default branch
                        // of handleMessage and changes nothing.
                        handler.sendEmptyMessage(2);
                    }
                });
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // An empty list hides the list view and shows tvEmpty; nothing in this class
                    // makes the list visible again.
                    if (postsItem.isEmpty()) {
                        pullHotDetail.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }

                    // 下拉刷新
                    if (refreshTag == 1) {
                        // Both branches set a new adapter over postsItem. This runs only when
                        // refreshTag is 1, so only a pull-down reply rebuilds the list from its
                        // first row.
                        if (myPostsModuleAdapter == null) {
                            myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(), postsItem);
                            pullHotDetail.setAdapter(myPostsModuleAdapter);
                        } else {
                            myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(), postsItem);
                            pullHotDetail.setAdapter(myPostsModuleAdapter);
                        }
                        showRefreshResult(pullHotDetail);
                        refreshTag = 0;
                    }

                    // 上拉加载
                    if (loadTag == 1) {
                        myPostsModuleAdapter.notifyDataSetChanged();
                        showLoadResult(pullHotDetail);
                        loadTag = 0;
                    }
                    break;
                default:
                    break;

            }
        }
    };

    public class MyPostsModuleAdapter extends BaseAdapter {
        private Context context;
        /**
         * This field points to the same list object as the fragment's postsItem and has the same
         * name, so inside this class postsItem means this field.
         */
        private List<ModuleDetailDomain.DataBean> postsItem;
        private LayoutInflater inflater;

        public MyPostsModuleAdapter(Context context,
                                    List<ModuleDetailDomain.DataBean> list) {
            this.context = context;
            postsItem = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return postsItem != null ? postsItem.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return postsItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            NewsHolder holder;
            // Rows are recycled. A new view stores its NewsHolder as its tag and a recycled view
            // reads it back, which avoids findViewById on each bind.
            if (view == null) {
                view = inflater.inflate(R.layout.module_detail_item, null);
                holder = new NewsHolder();
                holder.rePost = (RelativeLayout) view
                        .findViewById(R.id.re_post);
                holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
                holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
                holder.ivTuijian = (ImageView) view.findViewById(R.id.iv_tuijian);
                holder.ivXuxian = (ImageView) view.findViewById(R.id.iv_xuxian);
                view.setTag(holder);
            } else {
                holder = (NewsHolder) view.getTag();
            }

            holder.tvName.setText(postsItem.get(i).getSEND_NAME());
            holder.tvContent.setText(postsItem.get(i).getSEND_BODY());
            holder.tvTime.setText(postsItem.get(i).getSEND_SEND_DATE());

            // Both branches set visibility because a recycled row keeps the state of the post it
            // showed before.
            if (postsItem.get(i).isSET_TOP()) {
                holder.ivTuijian.setVisibility(View.VISIBLE);
            } else {
                holder.ivTuijian.setVisibility(View.GONE);
            }

            // A new listener is set on each bind with i captured, so a tap opens the post now
            // shown in that row. The ids go out as strings, so a SEND_ID of 42 is sent as "42".
            holder.rePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                    intent.putExtra("postId", "" + postsItem.get(i).getSEND_ID());
                    intent.putExtra("typeId", "" + postsItem.get(i).getTYPE_ID());
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    public class NewsHolder {
        TextView tvName;
        TextView tvContent;
        TextView tvTime;
        RelativeLayout rePost;
        ImageView ivTuijian;
        ImageView ivXuxian;
    }
}
