/*
 * Shows a paged, pull-to-refresh list of comments for the course held by StudyTrainActivity, and
 * tells the activity's comment button whether the current user has commented. onCreateView
 * schedules an automatic pull-down, which resets paging and calls getCommentData; the response
 * comes back through onSuccess to dataDeal, which parses it with Gson, rebuilds or extends the
 * shared comments list and rebinds or notifies the adapter. refreshTag and loadTag mark which kind
 * of request is in flight so dataDeal and endFailedRequest know whether to clear the list, roll
 * back pageNum and stop the spinner. The static currentUserHasComment is written from each
 * response and read by onClick to pick the next write activity.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.FirstWriteStudyCommentActivity;
import com.raldelin.standard.activity.SecondWriteStudyCommentActivity;
import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.bean.Comment;
import com.raldelin.standard.domain.StudyCommentDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class StudyTrainCommentFragment extends Fragment implements View.OnClickListener, OnObjectResponseListener {

    private View view;
    private PullToRefreshListView lvComment;
    private LinearLayout llEmpty;
    private TextView tvEmpty;
    private Button btnComment;

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * Total taken from the response's subtotal field; a load-more that finds it at 0 shows the "no
     * more" toast. It keeps its last value when a response omits the field.
     */
    private int subTotal;
    private int pageSize = 10;
    /**
     * One-based page index sent with each request: set to 1 on pull-down, raised before each
     * pull-up and lowered again if that pull-up fails.
     */
    private int pageNum = 1;
    private ImageLoader imageLoader;
    private CommentAdapter myCommentAdapter;
    private List<Comment> comments = new ArrayList<>();
    private int loadTag = 0; // 标识是否是加载更多
    private int refreshTag = 0;//标识是否是刷新操作
    /**
     * Static, so every instance and StudyTrainActivity see the same value; dataDeal overwrites it
     * on each successful response.
     */
    public static int currentUserHasComment = 0; //0：未评价 1：有评价 2：已追评

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_study_train_comment, null);
        Log.e("CommentDetailFragment", "onCreateView");
        initViews();
        lvComment.setOnRefreshListener(new StudyTrainCommentFragment.MyRefreshListener());
        setHint(lvComment);
        // comments is a fragment field, so it outlives a recreated view; when rows are already
        // held they are rebound to a new adapter without fetching again.
        if (comments.size() == 0) { // 刚进来开始获取数据
            autoRefresh();
        } else {
            myCommentAdapter = new CommentAdapter(getActivity());
            lvComment.setAdapter(myCommentAdapter);
        }

        return view;
    }


    private void initViews() {

        lvComment = (PullToRefreshListView) view.findViewById(R.id.lv_comment);
        llEmpty = (LinearLayout)view.findViewById(R.id.ll_empty);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    /**
     * 设置上拉下拉时的文字显示
     *
     */
    public void setHint(PullToRefreshListView refreshView) {

        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Posted to the list's queue with a 100 ms delay so it runs after onCreateView returns;
        // setRefreshing(true) drives the pull-down callback, which sends the first request.
        lvComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvComment.setRefreshing(true);
            }
        }, 100);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                if (currentUserHasComment == 0) {
                    //去评价
                    Intent intent = new Intent(getContext(), FirstWriteStudyCommentActivity.class);
                    intent.putExtra("userId", StudyTrainActivity.userId);
                    intent.putExtra("courseId", StudyTrainActivity.courseId);
                    startActivity(intent);
                } else if (currentUserHasComment == 1) {
                    //去追评
                    Intent intent = new Intent(getContext(), SecondWriteStudyCommentActivity.class);
                    intent.putExtra("userId", StudyTrainActivity.userId);
                    intent.putExtra("courseId", StudyTrainActivity.courseId);
                    startActivity(intent);
                } else if (StudyOnlineCommentFragment.currentUserHasComment == 2) {
                    //已经追评
                }
                break;
            default:break;
        }
    }
    /**
     * Registers this fragment as the object-response listener on the NetUtil instance before each
     * request. Both paging values go as strings, so page 2 of 10 sends "10" and "2".
     */
    public void getCommentData(){
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getComments(StudyTrainActivity.userId,StudyTrainActivity.StrgoodsId, pageSize + "", pageNum + "");
        mNetUtil.httpRequest(getActivity(), call);
    }
    @Override
    public void onSuccess(String type, String code, String response) {
        // Responses for other endpoints are ignored here. Codes other than "0" end the request.
        if(type.equals("interface/jsonajaxs.aspx?servletName=comments")){
            if ("0".equals(code)) {
                dataDeal(response);

            } else {
                endFailedRequest();
            }
        }
    }

    /**
     * Undoes a load-more's page step so the same page is asked for next time: a failed pull-up at
     * pageNum 3 leaves it at 2, and the next pull-up asks for 3 again. Both flags are cleared and
     * the spinner stops.
     */
    private void endFailedRequest() {
        if (loadTag == 1) {
            --pageNum;
        }
        refreshTag = 0;
        loadTag = 0;
        lvComment.onRefreshComplete();
    }

    @Override
    public void onFail(String exceptionMessage) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        }
        endFailedRequest();
    }
    @Override
    public void dataDeal(String data) {
        try {
            Gson gson = new Gson();
            StudyCommentDomain studyCommentDomain = gson.fromJson(data, StudyCommentDomain.class);
            // The subtotal field is optional; when absent the previous subTotal stays in place.
            if(studyCommentDomain.getSubtotal() != null){
                subTotal = Integer.parseInt(studyCommentDomain.getSubtotal());
            }

            //当前用户是否评论过
            currentUserHasComment = Integer.parseInt(studyCommentDomain.getData().getUsercom().trim());

            //评论列表
            List<StudyCommentDomain.DataBean.DtcourseBean> dtcourse = studyCommentDomain.getData().getDtcourse();
            if (refreshTag == 1) {
                comments.clear();
            }
            for (int i = 0; i < dtcourse.size(); i++) {
                String commentPic = dtcourse.get(i).getSTU_PIC();
                String commentPerson = dtcourse.get(i).getUSER_NAME();
                // The rating arrives as a string and is parsed to the int the RatingBar takes; a
                // non-numeric level ends parsing through the catch.
                int commentStarNumber = Integer.parseInt(dtcourse.get(i).getEVALUATE_LEVEL());
                String commentContent = dtcourse.get(i).getEVALUATE_BODY().trim();
                // Keeps only the text before the first space, so a "date time" value shows just
                // its date part.
                String commentDate = dtcourse.get(i).getEVALUATE_SEND_DATE().trim().split(" ")[0];
                // Appends to the list. On refresh the list was cleared just above, so a new page
                // extends the existing rows only on load-more.
                comments.add(new Comment(commentPic, commentPerson, commentStarNumber, commentContent, commentDate));
            }
            // The empty message is only shown here, never hidden; the pull callbacks hide llEmpty
            // instead.
            if (comments.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            }

            // A refresh always sets a fresh adapter; it reads the comments field directly, so it
            // shows the list rebuilt above.
            if (refreshTag == 1) {  // 刷新操作，只调用一次
                if (myCommentAdapter == null) {
                    myCommentAdapter = new CommentAdapter(getActivity());
                    lvComment.setAdapter(myCommentAdapter);
                } else {
                    myCommentAdapter = new CommentAdapter(getActivity());
                    lvComment.setAdapter(myCommentAdapter);
                }
                lvComment.onRefreshComplete(); //当数据返回结束，则刷新控件恢复原状
                refreshTag = 0;
            }
            // A load-more keeps the current adapter and only notifies it, since the new rows were
            // appended to the list it already reads.
            if (loadTag == 1) {  // 加载更多，只调用一次
                myCommentAdapter.notifyDataSetChanged();
                if (subTotal == 0) {
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
                    lvComment.onRefreshComplete();
                } else {
                    lvComment.onRefreshComplete();
                }
                loadTag = 0;
            }

            // Updates the activity's button: 1 changes it to a follow-up button, and 2 marks it as
            // done and disables it. Skipped once the activity is destroyed and has let its views go.
            if(currentUserHasComment != 0 && StudyTrainActivity.btnComment != null) {
                if(currentUserHasComment == 1) {
                    StudyTrainActivity.rlComment.setBackgroundResource(R.drawable.background2);
                    StudyTrainActivity.btnComment.setText("追评");
                } else if(currentUserHasComment == 2) {
                    StudyTrainActivity.btnComment.setBackgroundResource(R.drawable.background3);
                    StudyTrainActivity.btnComment.setText("已评价");
                    StudyTrainActivity.btnComment.setCompoundDrawables(null, null, null, null);
                    StudyTrainActivity.btnComment.setEnabled(false);
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing field or a non-numeric value, shows a toast and
            // stops the spinner; rows appended before the failure stay in the list.
            Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
            lvComment.onRefreshComplete();
        }
    }

    /**
     * Pull-down starts over from page 1 and replaces the list; pull-up fetches the next page and
     * appends to it.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            llEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            // Resets to page 1 before the request; dataDeal clears the list when the first page
            // arrives, so the refreshed list starts from the first page.
            pageNum = 1;
            getCommentData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            llEmpty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            // Advanced before the request, and rolled back if the request fails.
            ++pageNum;
            getCommentData();
        }
    }

    /**
     * Holds a row's child views so a recycled row needs no findViewById calls.
     */
    public class CommentViewHolder {
        CircleImageView commentPic;
        TextView commentPerson;
        RatingBar commentStar;
        TextView commentContent;
        TextView commentDate;
    }
    /**
     * Reads the fragment's comments list directly rather than a copy, so changes to that list show
     * only after notifyDataSetChanged or a new adapter.
     */
    public class CommentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        /**
         * With a null context, as getActivity() returns once the fragment is detached, mInflater
         * is left unset.
         */
        public CommentAdapter(Context context) {
            if (context != null) {
                this.mInflater = LayoutInflater.from(context);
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
            // Rows have no own id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StudyTrainCommentFragment.CommentViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.comment_item_train, null);

                holder = new StudyTrainCommentFragment.CommentViewHolder();
                holder.commentPic = (CircleImageView) convertView.findViewById(R.id.iv_commentPic);
                holder.commentPerson = (TextView) convertView.findViewById(R.id.iv_commentPerson);
                holder.commentStar = (RatingBar) convertView.findViewById(R.id.rb_comment_star);
                // Set once when the row is made, so users cannot change the shown stars by touch.
                holder.commentStar.setIsIndicator(true);
                holder.commentContent = (TextView) convertView.findViewById(R.id.tv_commentContent);
                holder.commentDate = (TextView) convertView.findViewById(R.id.tv_commentDate);
                convertView.setTag(holder);
            } else {
                holder = (StudyTrainCommentFragment.CommentViewHolder) convertView.getTag();
            }
            Comment comment = comments.get(position);
            // A row with a picture URL clears the default background and loads the image; a blank
            // URL clears the image and shows the default head picture instead.
            if(!comment.commentPic.equals("")) {
                holder.commentPic.setBackgroundResource(R.color.transparent);
                // 加载图片 imageloader
                imageLoader = ImageLoader.getInstance();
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
}
