/*
 * Shows a course's comments as a paged pull-to-refresh list: pulling down clears the list and asks
 * for page 1, and pulling up asks for the next page. Both go through getCommentData, whose reply
 * comes back to onSuccess or onFail. dataDeal parses the JSON and appends rows to the shared
 * comments list, which the inner adapter reads directly, and it sets the activity's comment button
 * from the usercom field. refreshTag and loadTag record which kind of request is pending, so the
 * reply knows whether to install a new adapter or notify the current one. rollBackLoad undoes a
 * page increment when a load does not complete, and scroll state and comment events travel over
 * EventBus.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.bean.Comment;
import com.raldelin.standard.domain.StudyCommentDomain;
import com.raldelin.standard.event.CommentEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.CircleImageView;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Receives object responses from NetUtil, and the click handler it registers has no cases, so
 * clicks do nothing.
 */
public class StudyOnlineCommentFragment extends Fragment implements View.OnClickListener, OnObjectResponseListener {

    private View view;
    private PullToRefreshListView lvOnlineComment;
    private TextView tvEmpty;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private CommentAdapter myCommentAdapter;
    /**
     * Static, so every instance and the activity see the same value; each parse overwrites it with
     * the server's usercom number.
     */
    public static int currentUserHasComment = 0;

    // 使得每页记录数默认为10
    private int pageSize = 10;

    // 页号默认为1
    private int pageNum = 1;
    /**
     * Set to 1 while a pull-up load is pending; rollBackLoad or an empty page then takes back the
     * pageNum increment.
     */
    private int loadTag = 0;
    /**
     * Set to 1 while a pull-down refresh is pending, so that its reply installs a new adapter.
     */
    private int refreshTag = 0;
    /**
     * Keeps its previous value when a reply has no subtotal field; a value of 0 after a load shows
     * the "没有更多" toast.
     */
    private int subTotal;
    /**
     * Grows page by page across load-mores and is cleared only by a pull-down refresh;
     * CommentAdapter reads it by position.
     */
    private List<Comment> comments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused by later onCreateView calls, so the list
        // and any loaded rows survive view recreation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_study_online_comment, container, false);
        }
        // Registered on every onCreateView and unregistered in onDestroyView, so each view
        // lifetime has exactly one registration.
        EventBus.getDefault().register(this);
        findView();
        lvOnlineComment.setOnRefreshListener(new MyRefreshListener());
        setHint(lvOnlineComment);
        // Fetches only when nothing is cached, so a recreated view that still has comments does
        // not reload them.
        if (comments.size() == 0) {
            autoRefresh();
        }
        lvOnlineComment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Posts a Boolean from AttachUtil on every scroll callback, telling EventBus
                // subscribers whether the list is at its top.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            }
        });
        return view;
    }

    /**
     * 初始化控件
     */
    public void findView() {
        lvOnlineComment = (PullToRefreshListView) view.findViewById(R.id.lv_study_online_comment);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);


    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // The 100 ms delay lets the list finish layout first; setRefreshing(true) then runs the
        // list's pull-down refresh, which is how the first page gets requested.
        lvOnlineComment.postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       lvOnlineComment.setRefreshing(true);
                                   }
                               },
                100
        );
    }

    /**
     * 用户下拉刷新和上提加载时listview的提示信息
     */
    public void setHint(PullToRefreshListView pullToRefreshListView) {
        // The (false, true) proxy is the footer used for pull-up: it has blank pull and refreshing
        // labels and a transparent drawable, and only the release label shows text.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(getResources().getDrawable(R.color.transparent));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        //下拉刷新
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * 获取评论信息
     */
    public void getCommentData() {
        // The fragment registers itself as the response listener before sending, so that this
        // request's reply reaches onSuccess or onFail here.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Paging values go out as strings; after one pull-up from the start this sends pageSize
        // "10" and pageNum "2".
        Call<String> call = mRequestApi.getComments(StudyOnlineActivity.userId, StudyOnlineActivity.courseId, pageSize + "", pageNum + "");
        mNetUtil.httpRequest(getActivity(), call);
    }

    /**
     * 网络请求成功
     */
    @Override
    public void onSuccess(String tag, String code, String response) {
        // Only a code of "0" counts as success; other values end the pending refresh or load.
        if (tag.equals("interface/jsonajaxs.aspx?servletName=comments")) {
            if ("0".equals(code)) {
                dataDeal(response);
            } else {
                rollBackLoad();
                lvOnlineComment.onRefreshComplete();
            }
        }
    }

    /**
     * 网络请求失败
     */
    @Override
    public void onFail(String message) {
        // When the fragment is detached there is no toast and no spinner reset, but the pending
        // state is still rolled back.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            lvOnlineComment.onRefreshComplete();
        }
        rollBackLoad();
    }

    /**
     * Example: a pull-up raised pageNum from 2 to 3 and failed, so pageNum goes back to 2 and the
     * next pull-up asks for page 3 again. A failed refresh just clears its flag.
     */
    private void rollBackLoad() {
        if (loadTag == 1) {
            pageNum--;
            loadTag = 0;
        }
        refreshTag = 0;
    }

    /**
     * 成功后对服务器返回的数据进行处理
     */
    @Override
    public void dataDeal(String message) {
        // A reply that arrives after detach is dropped unparsed, and its pending state is cleared
        // so the next request starts clean.
        if (getActivity() == null) {
            rollBackLoad();
            lvOnlineComment.onRefreshComplete();
            return;
        }
        try {
            Gson gson = new Gson();
            StudyCommentDomain studyCommentDomain = gson.fromJson(message, StudyCommentDomain.class);
            // A missing subtotal leaves subTotal as it was, and a present but non-numeric one
            // throws into the catch below.
            if (studyCommentDomain.getSubtotal() != null) {
                subTotal = Integer.parseInt(studyCommentDomain.getSubtotal());
            }
            // usercom is trimmed and then parsed, so surrounding spaces are allowed; a non-numeric
            // or missing value throws into the catch below.
            currentUserHasComment = Integer.parseInt(studyCommentDomain.getData().getUsercom().trim());

            List<StudyCommentDomain.DataBean.DtcourseBean> dtcourse = studyCommentDomain.getData().getDtcourse();
            // An empty page stops the spinner, shows the empty hint only when no comments are
            // listed, and after a pull-up says there are no more.
            if (dtcourse.size() != 0) {
                for (int i = 0; i < dtcourse.size(); i++) {
                    String commentPic = dtcourse.get(i).getSTU_PIC();
                    String commentPerson = dtcourse.get(i).getUSER_NAME();
                    int commentStarNumber = Integer.parseInt(dtcourse.get(i).getEVALUATE_LEVEL());
                    String commentContent = dtcourse.get(i).getEVALUATE_BODY().trim();
                    // Only the text before the first space is kept, so a value holding a date part
                    // and a time part shows just the date part.
                    String commentDate = dtcourse.get(i).getEVALUATE_SEND_DATE().trim().split(" ")[0];
                    // The last two constructor arguments are always "0" for comments built here.
                    comments.add(new Comment(commentPic, commentPerson, commentStarNumber, commentContent, commentDate, "0", "0"));
                }
                if (comments.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                //刷新
                if (refreshTag == 1) {
                    // Both branches build a new adapter, so after a pull-down the list always
                    // rebinds to the freshly cleared and refilled comments.
                    if (myCommentAdapter == null) {
                        myCommentAdapter = new CommentAdapter(getActivity());
                        lvOnlineComment.setAdapter(myCommentAdapter);
                    } else {
                        myCommentAdapter = new CommentAdapter(getActivity());
                        lvOnlineComment.setAdapter(myCommentAdapter);
                    }
                    lvOnlineComment.onRefreshComplete();
                    refreshTag = 0;
                }

                //加载
                if (loadTag == 1) {
                    // After a load-more, the adapter is told the accumulated list changed, with
                    // earlier pages included.
                    if (myCommentAdapter == null) {
                        myCommentAdapter = new CommentAdapter(getActivity());
                        lvOnlineComment.setAdapter(myCommentAdapter);
                    } else {
                        myCommentAdapter.notifyDataSetChanged();
                    }
                    // The spinner is completed either way; a zero subTotal only adds the no-more
                    // toast.
                    if (subTotal == 0) {
                        Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
                        lvOnlineComment.onRefreshComplete();
                    } else {
                        lvOnlineComment.onRefreshComplete();
                    }
                    loadTag = 0;
                }

                // The activity's comment button follows usercom: 1 switches it to background2 and
                // "追评", 2 or more to background3 and "已评价" with its drawables removed, and 0 or a
                // negative value leaves it unchanged.
                if (currentUserHasComment == 0) {
                    Log.e("xtftxft", "1111");
                } else if (currentUserHasComment == 1) {
                    Log.e("xtftxft", "2222");
                    StudyOnlineActivity.rlComment.setBackgroundResource(R.drawable.background2);
                    StudyOnlineActivity.tvComment.setText("追评");
                } else if (currentUserHasComment >= 2) {
                    Log.e("xtftxft", "3333");
                    StudyOnlineActivity.rlComment.setBackgroundResource(R.drawable.background3);
                    StudyOnlineActivity.tvComment.setText("已评价");
                    StudyOnlineActivity.tvComment.setCompoundDrawables(null, null, null, null);
                }

            } else {
                // An empty page still ends the spinner.
                lvOnlineComment.onRefreshComplete();
                if (comments.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                if (loadTag == 1) {
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
                    // pageNum is taken back here instead of in rollBackLoad, so an empty page is
                    // asked for again on the next pull-up.
                    pageNum--;
                    loadTag = 0;
                }
            }
        } catch (Exception e) {
            // Any failure in parsing or reading fields, such as a null data object or a
            // NumberFormatException, lands here, and the pending refresh or load is undone.
            Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
            lvOnlineComment.onRefreshComplete();
            rollBackLoad();
        }
    }

    /**
     * 评论适配器
     */
    public class CommentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CommentAdapter(Context context) {
            // getActivity() is null when the fragment is detached, and in that case mInflater
            // stays unset.
            if (context != null) {
                mInflater = LayoutInflater.from(context);
            }
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder = null;
            // A recycled row reuses its tagged holder, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.comment_item, null);
                holder = new CommentViewHolder();
                holder.commentPic = (CircleImageView) convertView.findViewById(R.id.iv_commentPic);
                holder.commentPerson = (TextView) convertView.findViewById(R.id.iv_commentPerson);
                holder.commentStar = (RatingBar) convertView.findViewById(R.id.rb_comment_star);
                // Indicator mode makes the stars display-only, so a tap cannot change a comment's
                // rating.
                holder.commentStar.setIsIndicator(true);
                holder.commentContent = (TextView) convertView.findViewById(R.id.tv_commentContent);
                holder.commentDate = (TextView) convertView.findViewById(R.id.tv_commentDate);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            Comment comment = comments.get(position);
            // An empty picture URL shows the default head image as background. Otherwise
            // ImageLoader fills the view over a transparent background, and the transparent image
            // resource clears a picture left in a recycled row.
            if (!comment.commentPic.equals("")) {
                holder.commentPic.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(comment.commentPic, holder.commentPic);
            } else {
                holder.commentPic.setImageResource(R.color.transparent);
                holder.commentPic.setBackgroundResource(R.drawable.default_head_pic);
            }
            holder.commentPerson.setText(comment.commentPerson);
            holder.commentStar.setRating(comment.commentStarNumber);
            holder.commentContent.setText(comment.commentContent);
            holder.commentDate.setText(comment.commentDate);
            return convertView;
        }
    }

    /**
     * 控件
     */
    public class CommentViewHolder {
        CircleImageView commentPic;
        TextView commentPerson;
        RatingBar commentStar;
        TextView commentContent;
        TextView commentDate;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }
    }


    /**
     * 监听下拉刷新和上提加载更多
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        //下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // The list is cleared and notified before the request, so old rows disappear at once,
            // and the next reply fills the list from page 1.
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            comments.clear();
            if (myCommentAdapter != null) {
                myCommentAdapter.notifyDataSetChanged();
            }
            pageNum = 1;
            getCommentData();
        }

        //上拉加载
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            // pageNum is raised before the request goes out; rollBackLoad or an empty page lowers
            // it again.
            loadTag = 1;
            pageNum++;
            getCommentData();

        }

    }

    /**
     * 监听用户是否评论
     */
    public void onEventMainThread(CommentEvent commentEvent) {
        String message = commentEvent.getmNumResult();
        if (!message.equals("0")) {
            if (message.equals("1")) {
                autoRefresh();
            }
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView, so events stop reaching a fragment whose view
        // is gone.
        super.onDestroyView();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
