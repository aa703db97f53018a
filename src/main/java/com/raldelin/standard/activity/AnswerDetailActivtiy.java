/*
 * Shows one course question's replies in a pull-to-refresh list and lets the user post a reply.
 * Pull-down clears the list and requests page 1, and pull-up requests the next page; both go
 * through getData, and NetUtil reports back to onSuccess or onFail on this activity. onSuccess
 * tells the list response from the reply response by its type string and sets responseKind.
 * dataDeal then parses with Gson into detailItem, the list the adapter also reads. refreshTag and
 * loadTag record which gesture is pending, so getAdapter or endRefresh can finish it and, for a
 * load-more, undo the page step on failure or an empty page.
 */
package com.raldelin.standard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.CourseAnswerDetailDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 *   课程问答详情
 **/
public class AnswerDetailActivtiy extends BaseActivity implements View.OnClickListener, OnObjectResponseListener {
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    private ImageView ivFanhui;
    private TextView tvEmpty;
    private CircleImageView circleImageView;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvTitle;
    private EditText etReply;
    private TextView tvSend;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Question id from the intent; it is sent with both the page request and the reply submission.
     */
    private String qaid;
    private String userId;
    /**
     * Selects the parser branch in dataDeal: 1 for a reply-list page, 2 for the response to a
     * posted reply; set in onSuccess just before dataDeal runs.
     */
    private int responseKind;
    /**
     * Set to 1 by a pull-down until its page is shown or it fails; while set, getAdapter rebuilds
     * the adapter.
     */
    private int refreshTag;
    /**
     * Set to 1 by a pull-up until it is handled; while set, a failure or an empty page steps
     * pageNum back.
     */
    private int loadTag;
    private String pic;
    private String name;
    private String sendTime;
    private String content;
    private String body;
    private String QAname;

    /**
     * Replies gathered across pages; the adapter keeps this same list object, so changes made here
     * appear after notifyDataSetChanged.
     */
    List<CourseAnswerDetailDomain.DataBean> detailItem = new ArrayList<>();
    private int pageSize = 10;
    /**
     * One-based page number sent with the next list request; reset to 1 on pull-down.
     */
    private int pageNum = 1;
    private int subTotal;
    private MyAnswerDetailAdapter myAnswerDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail_view);
        initViews();
        pullToRefreshListView.setOnRefreshListener(new MyRefreshListener());
        setHint(pullToRefreshListView);
        // The refresh is posted 100 ms ahead, so it runs after getIntentParams has set qaid even
        // though it is scheduled first.
        if (detailItem.size() == 0) {
            autoRefresh();
        }
        getIntentParams();
        jiazaiyiwen();

    }

    /**
     * 初始化布局
     */
    private void initViews() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        circleImageView = (CircleImageView) findViewById(R.id.circleimageview);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etReply = (EditText) findViewById(R.id.et_reply);
        tvSend = (TextView) findViewById(R.id.tv_send);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mListView);
        ivFanhui.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            qaid = intent.getStringExtra("qaid");
            userId = intent.getStringExtra("userId");
            pic = intent.getStringExtra("pic");
            name = intent.getStringExtra("name");
            content = intent.getStringExtra("body");
            QAname = intent.getStringExtra("QAname");
            sendTime = intent.getStringExtra("sendTime");

        }
    }

    private void jiazaiyiwen() {
        ImageLoader.getInstance().displayImage(pic, circleImageView);
        tvName.setText(name);
        tvDate.setText(MyTimeUtils.Timeformat(sendTime));
        tvTitle.setText(QAname);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:

                finish();
                break;
            case R.id.tv_send:
                // The text is copied into body before the box is cleared, so clearing does not
                // change what SumbitReply sends.
                body = etReply.getText().toString();
                SumbitReply();
                etReply.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Puts the list into its refreshing state after 100 ms, which fires the pull-down listener and
     * so a page-1 request; called at start and after each reply response.
     */
    public void autoRefresh() {
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setRefreshing(true);
            }
        }, 100);
    }

    /**
     * The footer (pull-up) gets blank pull and refreshing labels and a transparent drawable,
     * keeping only a release hint, while the header (pull-down) gets all three labels.
     */
    public void setHint(PullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(getResources().getDrawable(R.color.transparent));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * Sends the list request for qaid with pageSize and the current pageNum as strings,
     * registering this activity as the response listener before each call so the result comes back
     * to onSuccess or onFail.
     */
    private void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getQuestiondetail(qaid, pageSize+"", pageNum+"");
        mNetUtil.httpRequest(this, call);
    }

    /**
     * 发表评论
     */

    public void SumbitReply() {
        // Posts body as a reply from userId on question qaid; body is filled in onClick just
        // before, and no check is made, so an empty box sends an empty body.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getSumbitReply(userId, qaid, body);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // The type string names the servlet that answered; a questiondetail answer with a code
        // other than "0" only ends the refresh and leaves the list as it was.
        if (type.equals("interface/jsonajaxs.aspx?servletName=questiondetail")) {
            if ("0".equals(code)) {
                responseKind = 1;
                dataDeal(response);
            } else {
                endRefresh();
            }
        } else if (type.equals("interface/jsonajaxs.aspx?servletName=SumbitReply")) {
            // The list refresh happens for any SumbitReply response, whatever its code; the
            // success toast only for a code of "0".
            autoRefresh();
            if ("0".equals(code)) {
                Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
                responseKind = 2;
                dataDeal(response);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        // Any failed request, list or reply, ends up here, and endRefresh settles whichever
        // gesture was pending.
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        endRefresh();

    }

    private void endRefresh() {
        // A failed pull-up rolls the page back: at pageNum 3 it returns to 2, so the next pull-up
        // asks for page 3 again.
        if (loadTag == 1) {
            pageNum--;
        }
        refreshTag = 0;
        loadTag = 0;
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void dataDeal(String data) {

        // In branch 1, an unparsable body or a null data list throws, and the catch shows a notice
        // and calls endRefresh.
        if (responseKind == 1) {
            try {
                Gson gson = new Gson();
                CourseAnswerDetailDomain courseAnswerDetailDomain = gson.fromJson(data, CourseAnswerDetailDomain.class);
                List<CourseAnswerDetailDomain.DataBean> detaillist = courseAnswerDetailDomain.getData();
                // The replies this page brought; 0 after a pull-up means there are no more.
                subTotal = detaillist.size();

                for (int j = 0; j < detaillist.size(); j++) {
                    int qaid = detaillist.get(j).getQA_ID();
                    String QA_NAME = detaillist.get(j).getQA_NAME();
                    String QA_BODY = detaillist.get(j).getQA_BODY();
                    String QA_SEND_DATE = detaillist.get(j).getQA_SEND_DATE();
                    String USER_NAME = detaillist.get(j).getUSER_NAME();
                    String USER_CNNAME = detaillist.get(j).getUSER_CNNAME();
                    String USER_PIC = detaillist.get(j).getUSER_PIC();

                   // Each parsed item is rebuilt field by field into a new DataBean and appended
                   // after the pages already held.
                   detailItem.add(new CourseAnswerDetailDomain.DataBean(qaid, QA_NAME, QA_BODY, QA_SEND_DATE, USER_NAME, USER_CNNAME, USER_PIC));
                }
               // Only this branch calls getAdapter, which finishes the pending gesture.
               getAdapter();
            } catch (Exception e) {
                Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
                endRefresh();
            }
        } else {
            // Branch 2 appends any items in the reply response without redrawing the list; the
            // refresh posted in onSuccess reloads it from page 1.
            try {
                Gson gson = new Gson();
                CourseAnswerDetailDomain courseAnswerDetailDomain = gson.fromJson(data, CourseAnswerDetailDomain.class);
                List<CourseAnswerDetailDomain.DataBean> detaillist = courseAnswerDetailDomain.getData();
                if (detaillist != null) {
                    for (int j = 0; j < detaillist.size(); j++) {
                        int qaid = detaillist.get(j).getQA_ID();
                        String QA_NAME = detaillist.get(j).getQA_NAME();
                        String QA_BODY = detaillist.get(j).getQA_BODY();
                        String QA_SEND_DATE = detaillist.get(j).getQA_SEND_DATE();
                        String USER_NAME = detaillist.get(j).getUSER_NAME();
                        String USER_CNNAME = detaillist.get(j).getUSER_CNNAME();
                        String USER_PIC = detaillist.get(j).getUSER_PIC();
                        detailItem.add(new CourseAnswerDetailDomain.DataBean(qaid, QA_NAME, QA_BODY, QA_SEND_DATE, USER_NAME, USER_CNNAME, USER_PIC));
                    }
                }

            } catch (Exception e) {
                Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }

    }


    private void getAdapter() {
        // Clears the reply box and shows the empty text when no replies are held; only the next
        // pull gesture hides that text again.
        etReply.setText("");
        if (detailItem.isEmpty()) {
            pullToRefreshListView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            pullToRefreshListView.setVisibility(View.VISIBLE);
        }
        // After a pull-down, both branches build a new adapter over detailItem and set it on the
        // list, then the refresh animation stops.
        if (refreshTag == 1) {
            if (myAnswerDetailAdapter == null) {
                myAnswerDetailAdapter = new MyAnswerDetailAdapter(this, detailItem);
                pullToRefreshListView.setAdapter(myAnswerDetailAdapter);
            } else {

                myAnswerDetailAdapter = new MyAnswerDetailAdapter(this, detailItem);
                pullToRefreshListView.setAdapter(myAnswerDetailAdapter);
            }

            pullToRefreshListView.onRefreshComplete();
            refreshTag = 0;
        }

        // After a pull-up the adapter is told about the appended rows. An empty page (subTotal 0)
        // shows a notice and undoes the page step: if page 2 is empty, pageNum goes back to 1, so
        // the next pull-up retries page 2.
        if (loadTag == 1) {
            myAnswerDetailAdapter.notifyDataSetChanged();
            if (subTotal == 0) {
                Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
                pageNum--;
                pullToRefreshListView.onRefreshComplete();

            } else {
                pullToRefreshListView.onRefreshComplete();
            }
            loadTag = 0;
        }

    }


    /**
     * Caches one row's views, so a recycled row can be filled without calling findViewById again.
     */
    class MyViewHodler {
        TextView tvCommentUser;
        CircleImageView circleimageview;
        TextView tvContent;
        TextView tvReplyTime;
    }

    class MyAnswerDetailAdapter extends BaseAdapter {
        private List<CourseAnswerDetailDomain.DataBean> detailItem;
        private Context context;
        private LayoutInflater mInflater;

        public MyAnswerDetailAdapter(Context context, List<CourseAnswerDetailDomain.DataBean> detailItem) {
            this.context = context;
            // Keeps the reference it is given, so it reads the activity's detailItem directly
            // rather than a copy.
            this.detailItem = detailItem;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return detailItem != null ? detailItem.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return detailItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyViewHodler onlineHolder;
            // A fresh row is inflated and its views are stored in a holder in the tag; a recycled
            // row gets its holder back from the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.answer_detail_list_item, null);
                onlineHolder = new MyViewHodler();
                onlineHolder.circleimageview = (CircleImageView) view.findViewById(R.id.circleimageview);
                onlineHolder.tvCommentUser = (TextView) view.findViewById(R.id.tv_comment_user);
                onlineHolder.tvReplyTime = (TextView) view.findViewById(R.id.tv_reply_time);
                onlineHolder.tvContent = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(onlineHolder);

            } else {
                onlineHolder = (MyViewHodler) view.getTag();
            }

            // Each row shows the replier's picture, USER_NAME, body and formatted send time.
            ImageLoader.getInstance().displayImage(detailItem.get(i).getUSER_PIC(), onlineHolder.circleimageview);
            onlineHolder.tvCommentUser.setText(detailItem.get(i).getUSER_NAME());
            onlineHolder.tvContent.setText(detailItem.get(i).getQA_BODY());

            onlineHolder.tvReplyTime.setText(MyTimeUtils.Timeformat(detailItem.get(i).getQA_SEND_DATE()));
            return view;
        }


    }


    /**
     * Turns the two pull gestures into page requests; each one hides the empty text and marks its
     * tag for getAdapter or endRefresh.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {


        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            // Clearing and notifying at once empties the visible list before page 1 arrives.
            detailItem.clear();
            if (myAnswerDetailAdapter != null) {
                myAnswerDetailAdapter.notifyDataSetChanged();
            }
            pageNum = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            // The page step is taken before the request; endRefresh or an empty result in
            // getAdapter takes it back.
            pageNum++;
            getData();
        }
    }
}
