/*
 * Shows one forum post with its replies in a pull-to-refresh list and lets the user send a reply.
 * onCreate reads the stored user id, takes the post and type ids from the launching intent, adds a
 * header view for the post itself, and then starts a refresh shortly after layout. Pulling down
 * resets to page 1 and clears the shared replyItem list, while pulling up asks for the next page;
 * both go through getData. Each request registers this activity as NetUtil's response listener, so
 * onSuccess routes replies by endpoint path. requestType records which call finished, so dataDeal
 * knows whether to parse a page of replies or to clear the input and reload after a reply was
 * posted.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.PostDetailsDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PostDetailActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    private ImageView ivFanhui;
    private TextView tvEmpty;
    private PullToRefreshListView pullPostDetails;

    private EditText etReply;
    private TextView tvReply;

    /**
     * pageSize and pageNum are sent as strings to the reply-list call; pageNum starts at 1 and is
     * stepped back by stopRefreshing when a load-more fails.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    private int refreshTag;
    /**
     * loadTag is 1 while a pull-up page request is pending; stopRefreshing and a successful parse
     * set it back to 0.
     */
    private int loadTag;

    private String postId;
    private String postContent;
    private String sendDate;
    private String postTitle;
    private String userId;
    private String replyText;
    private String typeId;

    private TextView tvName;
    private CircleImageView circleimageview;
    private TextView tvSendDate;
    private TextView tvContent;
    private TextView tvNum;

    private PostDetailsDomain postDetailsDomain;
    private PostDetailsDomain.DataBean dataheader;

    private PostDetailsAdapter mypostsAdapter;

    /**
     * Reply rows accumulated across pages. The adapter holds this same list instance, so clearing
     * or appending here and then calling notifyDataSetChanged updates the view without building a
     * new adapter.
     */
    private List<PostDetailsDomain.DataBean.REPLYLISTBean> replyItem = new ArrayList<>();

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * 1 for a reply-list response, 2 for a submitted reply; onSuccess sets it right before
     * dataDeal reads it.
     */
    private int requestType;
    private View header;
    private String userPic;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details_view);
        initViews();
        // Order matters: userId, postId and typeId must be in their fields before autoRefresh
        // sends the first request, and addHeader runs before any adapter is set, which older
        // ListView versions require.
        getUserId_2();
        getIntentData();
        addHeader();
        pullPostDetails.setOnRefreshListener(new MyRefreshListener());
        setHint(pullPostDetails);
        autoRefresh();
    }

    private void initViews() {
        ivFanhui = (ImageView)findViewById(R.id.iv_fanhui);
        tvEmpty = (TextView)findViewById(R.id.tv_empty);
        pullPostDetails = (PullToRefreshListView)findViewById(R.id.pull_post_detail);

        etReply = (EditText)findViewById(R.id.et_reply);
        tvReply = (TextView) findViewById(R.id.tv_send);

        ivFanhui.setOnClickListener(this);
        tvReply.setOnClickListener(this);
    }

    //获取保存好的userid
    private void getUserId_2() {
        // An empty string is stored when no id was saved, and it is sent as-is in the reply
        // request.
        userId = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", "");
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Missing extras leave postId and typeId null, and those nulls are passed straight into
        // the requests.
        if (intent != null){
            postId = intent.getStringExtra("postId");
            typeId = intent.getStringExtra("typeId");
        }
    }

    public void addHeader() {
        //添加头布局
        header = View.inflate(this, R.layout.post_detail_header, null);
        circleimageview = (CircleImageView) header.findViewById(R.id.circleimageview);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvSendDate = (TextView) header.findViewById(R.id.tv_send_date);
        tvContent = (TextView) header.findViewById(R.id.tv_content);
        tvNum = (TextView) header.findViewById(R.id.tv_num);
        // The header takes list position 0 of the refreshable ListView, so adapter rows sit one
        // position lower in that view.
        pullPostDetails.getRefreshableView().addHeaderView(header);
    }

    public void setHint(PullToRefreshListView refreshView){
        // (false, true) selects the bottom pull-up layout and (true, false) the top pull-down one;
        // each gets its own pull, refreshing and release labels.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");

    }

    public void autoRefresh(){
        // The 100 ms delay lets the list be laid out first; setRefreshing(true) then starts a
        // refresh the way a user pull would, so loading goes through MyRefreshListener.
        pullPostDetails.postDelayed(new Runnable() {
            public void run() {
                pullPostDetails.setRefreshing(true);
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_send:
                // The reply text is read at click time into replyText; empty text is still sent.
                replyText = etReply.getText().toString();
                ReplyPosts();
                break;
        }
    }

    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2{
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down restarts at page 1 and empties replyItem before fetching, so the new page
            // is not appended to old rows; notifying now clears the list on screen right away.
            pageNum = 1;
            refreshTag = 1;
            replyItem.clear();
            if (mypostsAdapter != null) {
                mypostsAdapter.notifyDataSetChanged();
            }
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The page is incremented before the request. If it fails, stopRefreshing sees loadTag
            // 1 and steps pageNum back, for example from 3 to 2, so the next pull-up asks for page
            // 3 again.
            pageNum ++;
            loadTag = 1;
            getData();
        }

    }

    public void showLoadResult(PullToRefreshListView refreshView){
    }

    public void showRefreshResult(PullToRefreshListView refreshView){
        refreshView.onRefreshComplete();
    }

    private void stopRefreshing() {
        // Only a pending pull-up rolls back its page; a failed pull-down leaves pageNum at 1.
        if (loadTag == 1) {
            pageNum--;
            loadTag = 0;
        }
        pullPostDetails.onRefreshComplete();
    }

    public void getData() {
        // Each request rebinds NetUtil's response listener to this activity before sending, so
        // results come back through onSuccess or onFail.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Page size and number go as decimal strings; for example, pageSize 10 and pageNum 2
        // become "10" and "2".
        Call<String> call = mRequestApi.getForumReplyList(postId, "" + pageSize , "" + pageNum);
        mNetUtil.httpRequest(this, call);
    }

    private void ReplyPosts() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // The reply is built from the ids read in onCreate and the text captured in onClick. It is
        // not added to the list locally; the list is reloaded on success instead.
        Call<String> call = mRequestApi.getForumSubmitReply(userId, postId, typeId, replyText);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // type is the endpoint path of the finished call. Only code "0" is handled; any other
        // reply-list code just stops the refresh indicator.
        if (type.equals("interface/jsonajaxs.aspx?servletName=ForumReplyList")) {
            if ("0".equals(code)) {
                requestType = 1;
                dataDeal(response);
            } else {
                stopRefreshing();
            }
        } else if (type.equals("interface/jsonajaxs.aspx?servletName=ForumSubmitReply")) {
            // A non-"0" submit code leaves the typed text in place and starts no reload.
            if ("0".equals(code)) {
                requestType = 2;
                dataDeal(response);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        // A network failure of either request ends the indicator and, for a pull-up, undoes the
        // page increment.
        stopRefreshing();
    }

    @Override
    public void dataDeal(String data) {
        if (requestType == 1) {
            try {
                Gson gson = new Gson();
                // Gson maps the whole response onto PostDetailsDomain; any exception here or below
                // is caught and handled like a failed request.
                postDetailsDomain = gson.fromJson(data, PostDetailsDomain.class);
                dataheader = postDetailsDomain.getData();
                // With no data object the post itself is missing, so the empty view is shown and
                // the request is ended as a failure.
                if (dataheader == null) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    stopRefreshing();
                    return;
                }
                userPic = dataheader.getUSER_PIC();
                userName = dataheader.getUSER_NAME();
                sendDate = dataheader.getSEND_SEND_DATE();
                postTitle = dataheader.getSEND_NAME();
                postContent = dataheader.getSEND_BODY();

                List<PostDetailsDomain.DataBean.REPLYLISTBean> replyList = postDetailsDomain.getData().getREPLY_LIST();
                if (replyList != null) {
                    // Each reply is copied into a new bean and appended, so pages accumulate in
                    // server order; page 1 starts from an empty list because pull-down cleared it.
                    for (int i = 0; i < replyList.size(); i++) {
                        String Stupic = replyList.get(i).getSTU_PIC();
                        String UserName = replyList.get(i).getUSER_NAME();
                        String replyBody = replyList.get(i).getREPLY_BODY();
                        String replySenddate = replyList.get(i).getREPLY_SEND_DATE();
                        int replyNum = replyList.get(i).getREPLY_COUNT();

                        replyItem.add(new PostDetailsDomain.DataBean.REPLYLISTBean(Stupic,UserName,replyBody,replySenddate,replyNum));
                    }
                }
                if (dataheader != null) {
                    Log.e("dataheader", "111");
                    ImageLoader loader = ImageLoader.getInstance();
                    loader.displayImage(userPic, circleimageview);

                    tvName.setText(userName);
                    Log.e("dataheader", String.valueOf(userName));
                    tvSendDate.setText("发表于 " + sendDate);
                    tvContent.setText(postContent);
                    // The count is the number of rows loaded so far, not a server total; after two
                    // full pages of 10 it reads 回复(20). With no replies at all, the list gets no
                    // adapter.
                    if (replyItem.size() == 0) {
                        Log.e("dataheader", "222");
                        tvNum.setText("回复(0)");
                    } else {
                        Log.e("dataheader", "333");
                        tvNum.setText("回复(" + replyItem.size() + ")");
                        //适配器
                        if (mypostsAdapter == null) {
                            // The first non-empty page wraps replyItem itself in the adapter;
                            // later pages only notify it, since it already sees the appended rows.
                            mypostsAdapter = new PostDetailsAdapter(this, replyItem);
                            pullPostDetails.setAdapter(mypostsAdapter);
                        } else {
                            mypostsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                // A successful page clears loadTag directly rather than through stopRefreshing, so
                // pageNum keeps its increment.
                loadTag = 0;
                pullPostDetails.onRefreshComplete();
            } catch (Exception e) {
                stopRefreshing();
            }
        } else if (requestType == 2) {
            try {
                // After a successful reply the input is cleared and autoRefresh reloads from page
                // 1, which brings the new reply into the list.
                etReply.setText("");
                autoRefresh();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Renders each reply from the list passed in, which here is the activity's replyItem; getCount
     * treats a null list as empty.
     */
    public class PostDetailsAdapter extends BaseAdapter{
        private List<PostDetailsDomain.DataBean.REPLYLISTBean> replyItem;
        private Context context;
        private LayoutInflater inflater;

        public PostDetailsAdapter(Context context, List<PostDetailsDomain.DataBean.REPLYLISTBean> replyItem){
            this.context = context;
            this.replyItem = replyItem;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return replyItem != null ? replyItem.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return replyItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            NewsHolder holder = null;
            // Rows are inflated only when there is no convertView, and their child views are
            // cached in a NewsHolder tag, so recycled rows only rebind text and image.
            if (view == null) {
                view = inflater.inflate(R.layout.post_reply_item, null);
                holder = new NewsHolder();
                holder.circleImageView = (CircleImageView)view.findViewById(R.id.circleimageview);
                holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                holder.tvReplyTime = (TextView) view.findViewById(R.id.tv_reply_time);
                holder.tvReplyContent = (TextView) view.findViewById(R.id.tv_reply_content);
                view.setTag(holder);
            } else {
                holder = (NewsHolder)view.getTag();
            }

            ImageLoader loader = ImageLoader.getInstance();
            // The avatar URL is handed to the shared ImageLoader, which sets the image on the
            // row's view, including reused ones.
            loader.displayImage(replyItem.get(position).getSTU_PIC(), holder.circleImageView);
            holder.tvName.setText(replyItem.get(position).getUSER_NAME());
            holder.tvReplyTime.setText(replyItem.get(position).getREPLY_SEND_DATE());
            holder.tvReplyContent.setText(replyItem.get(position).getREPLY_BODY());
            return view;
        }
    }

    /**
     * Caches a reply row's child views so getView skips findViewById on recycled rows.
     */
    public class NewsHolder {
        TextView tvName;
        CircleImageView circleImageView;
        TextView tvReplyTime;
        TextView tvReplyContent;
    }
}
