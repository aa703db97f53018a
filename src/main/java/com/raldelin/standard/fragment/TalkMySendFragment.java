/*
 * Shows the user's own forum posts in a pull-to-refresh list, ten per page, and opens a tapped
 * post in PostDetailActivity. A pull-down resets to page 1, clears postsItem and requests again.
 * autoRefresh starts one pull-down 100 ms after the view is created. A pull-up requests the next
 * page and appends it. Each request goes through getData and comes back in onSuccess or onFail.
 * dataDeal parses the JSON, appends the rows, and either rebuilds or notifies the adapter,
 * depending on which of refreshTag or loadTag is set.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.raldelin.standard.activity.TalkForumActivity;
import com.raldelin.standard.domain.MyPostsDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TalkMySendFragment extends Fragment implements OnObjectResponseListener{
    private View view;
    private PullToRefreshListView lvTalkSend;
    /**
     * Sent as a string with pageNum on every request; pull-down resets pageNum to 1 and each
     * pull-up adds one, so after a refresh two pull-ups request pages 2 and 3.
     */
    private int pageSize=10;
    private int pageNum=1;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private MyPostsAdapter mypostsAdapter;
    /**
     * Holds every post loaded since the last pull-down, in page order. Each adapter keeps a
     * reference to this same list, so it must be changed in place and never reassigned, or the
     * list view would stop seeing appended rows.
     */
    private List<MyPostsDomain.DataBean> postsItem=new ArrayList<>();
    /**
     * Set to 1 by a pull-down and back to 0 once its response is handled or fails; loadTag does
     * the same for a pull-up.
     */
    private int refreshTag;
    private int loadTag;
    private String total;
    private TextView tvEmpty;
    private TextView tvForme;
    private ListView mListView;
    private TextView tvMySend;
    private View header;
    /**
     * Parsed from the response's subtotal; 0 makes a pull-up show the no-more toast. When a
     * response has no subtotal, the value from the previous response stays.
     */
    private int subtotal;
    // 收到消息0时刷新列表或结束加载更多
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (postsItem == null) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    if (refreshTag == 1) {
                        if (mypostsAdapter == null) {
                            mypostsAdapter = new MyPostsAdapter(getActivity(), postsItem);
                            lvTalkSend.setAdapter(mypostsAdapter);
                        } else {
                            mypostsAdapter = new MyPostsAdapter(getActivity(), postsItem);
                            lvTalkSend.setAdapter(mypostsAdapter);
                        }
                        lvTalkSend.onRefreshComplete();
                        refreshTag = 0;
                    }
                    if (loadTag == 1) {
                        mypostsAdapter.notifyDataSetChanged();
                        if (subtotal == 0) {
                            Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
                            lvTalkSend.onRefreshComplete();
                        } else {
                            lvTalkSend.onRefreshComplete();
                        }
                        loadTag = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.talk_my_send_view, container, false);
        initViews();
        // The listener is set before autoRefresh so the refresh that autoRefresh starts is
        // delivered to MyRefreshListener.
        lvTalkSend.setOnRefreshListener(new MyRefreshListener());
        setHint(lvTalkSend);
        autoRefresh();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        lvTalkSend = (PullToRefreshListView) view.findViewById(R.id.lv_talk_send);
        tvEmpty =(TextView) view.findViewById(R.id.tv_empty);
    }
    //添加头布局
    public void addHeader() {
        // Needs initViews to have run, because the header is added to lvTalkSend's inner ListView;
        // once added it takes position 0 there, ahead of the adapter's rows.
        header = View.inflate(getActivity(), R.layout.talk_me_header, null);
        tvForme = (TextView) header.findViewById(R.id.tv_forme);
        mListView = (ListView) header.findViewById(R.id.mListView);
        tvMySend = (TextView) header.findViewById(R.id.tv_my_send);
        lvTalkSend.getRefreshableView().addHeaderView(header);
    }
    /**
     * 设置松开刷新,下拉刷新的文字提示
     */
    public void setHint(PullToRefreshListView refreshView) {
        // getLoadingLayoutProxy(false, true) addresses only the bottom, pull-up indicator and
        // (true, false) only the top, pull-down one, so each gesture shows its own labels.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 上拉达到一定距离时，显示的提示
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");// 下来达到一定距离时，显示的提示
    }

    public void autoRefresh() {
        // The 100 ms delay lets the list be laid out first; setRefreshing(true) shows the top
        // indicator and fires the refresh listener, which loads page 1.
        lvTalkSend.postDelayed(new Runnable() {

            @Override
            public void run() {
                lvTalkSend.setRefreshing(true);
            }
        }, 100);
    }
    /**
     * 刷新ListView
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Clearing postsItem and notifying the adapter before the request empties the visible
            // list at once, so rows from old pages never mix with the reloaded first page.
            pageNum=1;
            refreshTag=1;
            postsItem.clear();
            if (mypostsAdapter != null) {
                mypostsAdapter.notifyDataSetChanged();
            }
            getData();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before getData so the request carries the new page number.
            pageNum++;
            loadTag=1;
            getData();
        }

    }
    public void showLoadResult(PullToRefreshListView refreshView) {
    }

    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }
    /**
     * 获取数据
     */
    public void getData() {
        // Registers this fragment as the response listener before sending, so the result of this
        // call comes back to onSuccess or onFail. The user id comes from TalkForumActivity's
        // static userId and must be set first.
        mNetUtil=NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call=mRequestApi.getForumMyPostList(TalkForumActivity.userId,+pageSize+"",+pageNum+"");
        mNetUtil.httpRequest(getActivity(),call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Only this request path with code "0" is processed. Any other type is ignored, and any
        // other code ends the refresh.
        if(type.equals("interface/jsonajaxs.aspx?servletName=ForumMyPostList")){
            if("0".equals(code)){
                dataDeal(response);
            }else{
                lvTalkSend.onRefreshComplete();
                refreshTag = 0;
                loadTag = 0;
            }
        }
    }

    @Override
    public void onFail(String str) {
        // Ends the spinner and clears both tags so the next gesture starts from a clean state;
        // rows already in postsItem stay shown.
        lvTalkSend.onRefreshComplete();
        refreshTag = 0;
        loadTag = 0;
    }

    @Override
    public void dataDeal(String str) {
        try {
            Gson gson = new Gson();
            // Malformed JSON, a null data list or a non-numeric subtotal throws here or below and
            // lands in the catch, which only ends the refresh; rows appended before the error
            // remain.
            MyPostsDomain mypostDomain = gson.fromJson(str, MyPostsDomain.class);
            total = mypostDomain.getTotal();
            if(mypostDomain.getSubtotal()!=null){
                subtotal = Integer.parseInt(mypostDomain.getSubtotal());
            }
            List<MyPostsDomain.DataBean> mpostList=mypostDomain.getData();
            // Each element is copied field by field into a new DataBean and appended, so a page of
            // ten posts adds ten rows after those of earlier pages.
            for(int i=0;i<mpostList.size();i++){
                String send_id=mpostList.get(i).getSEND_ID();
                String user_id=mpostList.get(i).getUSER_ID();
                String type_id= mpostList.get(i).getTYPE_ID();
                String send_name=mpostList.get(i).getSEND_NAME();
                String send_body=mpostList.get(i).getSEND_BODY();
                String send_send_date=mpostList.get(i).getSEND_SEND_DATE();
                String reply_user_name=mpostList.get(i).getREPLY_USER_NAME();
                String reply_send_date=mpostList.get(i).getREPLY_SEND_DATE();
                boolean set_top=mpostList.get(i).isSET_TOP();
                String reply_count=mpostList.get(i).getREPLY_COUNT();
                postsItem.add(new MyPostsDomain.DataBean(send_id,user_id,type_id,send_name,send_body,send_send_date,
                        reply_user_name,reply_send_date,set_top,reply_count));
            }
            // Judged on the whole accumulated list: an empty page 3 after two full pages keeps the
            // empty text hidden.
            if(postsItem.isEmpty()){
                tvEmpty.setVisibility(View.VISIBLE);
            }else{
                tvEmpty.setVisibility(View.GONE);
            }
            //刷新数据
            if (refreshTag == 1) {
                // After a pull-down a new adapter over the same postsItem is attached, then the
                // spinner is stopped.
                if (mypostsAdapter == null) {
                    mypostsAdapter = new MyPostsAdapter(getActivity(), postsItem);
                    lvTalkSend.setAdapter(mypostsAdapter);
                } else {
                    mypostsAdapter = new MyPostsAdapter(getActivity(), postsItem);
                    lvTalkSend.setAdapter(mypostsAdapter);
                }
                lvTalkSend.onRefreshComplete();
                refreshTag = 0;
            }
            //加载更多
            if (loadTag == 1) {
                // After a pull-up the existing adapter only needs notifying, because the new rows
                // were appended to the list it already holds.
                mypostsAdapter.notifyDataSetChanged();
                if (subtotal == 0) {
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
                    lvTalkSend.onRefreshComplete();
                } else {
                    lvTalkSend.onRefreshComplete();
                }
                loadTag = 0;
            }
        }catch (Exception e){
            lvTalkSend.onRefreshComplete();
            refreshTag = 0;
            loadTag = 0;
        }

    }
    /**
     * Binds each post to a my_post_item row; every construction in this class passes the
     * fragment's postsItem.
     */
    public class MyPostsAdapter extends BaseAdapter {

        private Context context;
        private List<MyPostsDomain.DataBean> postsItem;
        private LayoutInflater inflater;

        public MyPostsAdapter(Context context, List<MyPostsDomain.DataBean> postsItem) {
            this.context = context;
            this.postsItem = postsItem;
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
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            NewsHolder holder;
            // Only a freshly inflated row looks up its child views; a recycled row gets them back
            // from the NewsHolder stored in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.my_post_item, null);
                holder = new NewsHolder();
                holder.reSend = (RelativeLayout) view.findViewById(R.id.re_send);
                holder.ivHot = (ImageView)view.findViewById(R.id.iv_hot);
                holder.tvSendName = (TextView)view.findViewById(R.id.tv_send_name);
                holder.tvSendBody = (TextView)view.findViewById(R.id.tv_send_body);
                holder.tvSendTime = (TextView)view.findViewById(R.id.tv_send_time);
                view.setTag(holder);
            } else {
                holder = (NewsHolder) view.getTag();
            }
            holder.tvSendName.setText(postsItem.get(i).getSEND_NAME());
            holder.tvSendBody.setText(postsItem.get(i).getSEND_BODY());
            holder.tvSendTime.setText(postsItem.get(i).getSEND_SEND_DATE());
            // Both branches are needed because a recycled row may still show the icon left by an
            // earlier pinned post.
            if(postsItem.get(i).isSET_TOP()){
                holder.ivHot.setVisibility(View.VISIBLE);
                holder.ivHot.setBackgroundResource(R.drawable.tuijian);
            }else{
                holder.ivHot.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind, so a recycled row opens the post now at
            // position i, passing its SEND_ID as postId and TYPE_ID as typeId.
            holder.reSend.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                                                     intent.putExtra("postId", postsItem.get(i).getSEND_ID());
                                                     intent.putExtra("typeId",postsItem.get(i).getTYPE_ID());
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
         * Filled once per inflated row and kept in its tag, so getView can rebind a recycled row
         * without looking up its views again.
         */
        RelativeLayout reSend;
        ImageView ivHot;
        TextView tvSendName;
        TextView tvSendBody;
        TextView tvSendTime;
    }
}
