/*
 * Loads a training course's comments page by page into a pull-to-refresh list and shows each
 * commenter's picture, name, star rating, text and date. Requests go through the shared NetUtil
 * singleton, whose callbacks return here via onSuccess or onFail, and valid responses are parsed
 * in dataDeal. The loadTag and refreshTag fields record which pull started the request, so
 * dataDeal and resetRequestState know whether to rebuild the adapter, notify it, or undo a page
 * step. The adapter reads the fragment's comments list directly, so clearing or appending to it
 * changes what the list shows. The server also reports whether the current user has already
 * commented, and that value is kept in a static field.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.TrainingCourseDetailActivity;
import com.raldelin.standard.bean.Comment;
import com.raldelin.standard.domain.StudyCommentDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CommentDetailFragment extends Fragment implements OnObjectResponseListener {
    private PullToRefreshListView lvComment;
    private TextView tvEmpty;
    private LinearLayout llEmpty;
    private CommentAdapter myCommentAdapter;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * Static, so other classes can read it without this fragment; it is overwritten from the
     * usercom value on each successful parse.
     */
    public static int currentUserHasComment = 0;
    private ImageLoader imageLoader;
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Set to 1 by a pull-up and set back to 0 once the response is handled, or by
     * resetRequestState.
     */
    private int loadTag = 0;
    /**
     * Set to 1 by a pull-down; while it is 1, dataDeal sets a new adapter.
     */
    private int refreshTag = 0;
    private View view;
    /**
     * Kept across view recreation because it is a field, which lets onCreateView skip loading when
     * comments are already present.
     */
    private List<Comment> comments =new ArrayList<>();
    /**
     * Only updated when the response carries a subtotal, so a missing subtotal keeps the previous
     * page's value.
     */
    private int subTotal;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_comment, null);
        Log.e("CommentDetailFragment","onCreateView");
        initViews();
        lvComment.setOnRefreshListener(new MyRefreshListener());
        setHint(lvComment);
        // Starts a load only when nothing has been loaded yet, and it goes through the pull-down
        // listener rather than a direct request.
        if(comments.size()==0){
            autoRefresh();
        }
        return view;
    }

    private void initViews() {
        lvComment = (PullToRefreshListView) view.findViewById(R.id.lv_comment);
        llEmpty= (LinearLayout) view.findViewById(R.id.ll_empty);
        tvEmpty= (TextView) view.findViewById(R.id.tv_empty);
    }

    public void setHint(PullToRefreshListView refreshView) {
        //底部
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 刚下拉时，显示的提示
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");//刷新时
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 下来达到一定距离时，显示的提示
        //头部
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    public void autoRefresh() {
        // Waits 100 ms so the list has time to lay out before the refreshing state is shown.
        lvComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvComment.setRefreshing(true);
            }
        },100);
    }

    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Hides the whole empty area, but dataDeal only shows tv_empty inside it.
            llEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            // The list is cleared and the adapter notified before the request, so old rows
            // disappear right away.
            comments.clear();
            if (myCommentAdapter != null) {
                myCommentAdapter.notifyDataSetChanged();
            }
            pageNum = 1;
            getCommentData();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            llEmpty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            pageNum=pageNum+1;
            getCommentData();
        }

    }

    public void getCommentData(){
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // goodsId is turned into a string, and both ids come from static fields on
        // TrainingCourseDetailActivity.
        Call<String> call = mRequestApi.getComments(TrainingCourseDetailActivity.userId, String.valueOf(TrainingCourseDetailActivity.goodsId), "" + pageSize, "" + pageNum);
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // A non-zero code ends the animation and undoes any page step, the same as a network
        // failure.
        if ((type.equals("interface/jsonajaxs.aspx?servletName=comments"))) {
            if ("0".equals(code)) {
                dataDeal(response);
            } else {
                lvComment.onRefreshComplete();
                resetRequestState();
            }
        }

    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        lvComment.onRefreshComplete();
        resetRequestState();

    }

    /**
     * Undoes the page increment from a pull-up, so pageNum 4 goes back to 3, then clears both tags
     * so the next pull starts from a known state.
     */
    private void resetRequestState() {
        if (loadTag == 1) {
            pageNum = pageNum - 1;
        }
        loadTag = 0;
        refreshTag = 0;
    }

    @Override
    public void dataDeal(String data) {
        //接受返回来的所有评论列表
        try {
            Gson gson = new Gson();
            StudyCommentDomain studyCommentDomain = gson.fromJson(data, StudyCommentDomain.class);
            // The subtotal arrives as a string and is parsed, so a non-numeric value goes to the
            // catch block.
            if(studyCommentDomain.getSubtotal()!=null){
                subTotal = Integer.parseInt(studyCommentDomain.getSubtotal());
            }

            // usercom is trimmed before it is parsed, so surrounding whitespace from the server
            // does not make parsing fail.
            currentUserHasComment = Integer.parseInt(studyCommentDomain.getData().getUsercom().trim());
            List<StudyCommentDomain.DataBean.DtcourseBean> dtcourse = studyCommentDomain.getData().getDtcourse();
            for (int i = 0;i<dtcourse.size();i++){
                String commentPic = dtcourse.get(i).getSTU_PIC();
                String commentPerson = dtcourse.get(i).getUSER_NAME();
                // The star level is parsed from a string, so a non-numeric level ends the whole
                // page in the catch block before any later item is added.
                int commentStarNumber = Integer.parseInt(dtcourse.get(i).getEVALUATE_LEVEL());
                String commentContent = dtcourse.get(i).getEVALUATE_BODY().trim();
                // Only the part before the first space is kept, so a value "X Y" is shown as "X".
                String commentDate =  dtcourse.get(i).getEVALUATE_SEND_DATE().trim().split(" ")[0];
                comments.add(new Comment(commentPic, commentPerson, commentStarNumber, commentContent, commentDate));

            }

            // Checks the whole accumulated list, so the empty label appears only when no page has
            // produced any comment.
            if(comments.isEmpty()){
                tvEmpty.setVisibility(View.VISIBLE);
            }
            //实现下拉刷新的功能完成
            if(refreshTag==1){
                // Either branch creates a new adapter and sets it on the list.
                if (myCommentAdapter==null){
                    myCommentAdapter=new CommentAdapter(getActivity());
                    lvComment.setAdapter(myCommentAdapter);
                }else {
                    myCommentAdapter=new CommentAdapter(getActivity());
                    lvComment.setAdapter(myCommentAdapter);
                }
                lvComment.onRefreshComplete();
                refreshTag=0;
            }
            // With subTotal 0, a pull-up shows a no-more toast and steps pageNum back, so the next
            // pull-up asks for the same page again.
            if(loadTag==1){
                myCommentAdapter.notifyDataSetChanged();
                if(subTotal==0){
                    Toast.makeText(getActivity(),"没有更多",Toast.LENGTH_SHORT).show();
                    pageNum = pageNum - 1;
                    lvComment.onRefreshComplete();
                }else {
                    lvComment.onRefreshComplete();
                }
                loadTag=0;
            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
            lvComment.onRefreshComplete();
            // Any parse failure ends the animation and undoes a pending page step, but comments
            // added before the failure stay in the list.
            resetRequestState();
        }
    }

    //评论对象的ViewHolder类
    public class CommentViewHolder {
        CircleImageView commentPic;
        TextView commentPerson;
        RatingBar commentStar;
        TextView commentContent;
        TextView commentDate;
    }

    //评论adapter
    public class CommentAdapter extends BaseAdapter {


        private LayoutInflater mInflater;

        /**
         * A null context leaves mInflater null, and getView uses mInflater when it inflates a new
         * row.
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
        public Object getItem(int i) {
            return comments.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CommentViewHolder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.comment_item_train, null);
                holder = new CommentViewHolder();
                holder.commentPic = (CircleImageView) view.findViewById(R.id.iv_commentPic);
                holder.commentPerson = (TextView) view.findViewById(R.id.iv_commentPerson);
                holder.commentStar = (RatingBar) view.findViewById(R.id.rb_comment_star);
                // Set as an indicator so the rating bar only shows the stored stars and does not
                // respond to touch.
                holder.commentStar.setIsIndicator(true);
                holder.commentContent = (TextView) view.findViewById(R.id.tv_commentContent);
                holder.commentDate = (TextView) view.findViewById(R.id.tv_commentDate);
                view.setTag(holder);
            } else {
                holder = (CommentViewHolder) view.getTag();
            }
            Comment comment = comments.get(i);

            // An empty picture string shows the default head picture as the background, with the
            // image cleared to transparent; otherwise the background is cleared and the URL is
            // loaded.
            if (!comment.commentPic.equals("")) {
                holder.commentPic.setBackgroundResource(R.color.transparent);
                imageLoader = ImageLoader.getInstance();//初始化图片工具类
                imageLoader.displayImage(comment.commentPic, holder.commentPic);//显示图片
            } else {
                holder.commentPic.setImageResource(R.color.transparent);
                holder.commentPic.setBackgroundResource(R.drawable.default_head_pic);
            }
            holder.commentPerson.setText(comment.commentPerson);
            holder.commentStar.setRating(comment.commentStarNumber);
            holder.commentContent.setText(comment.commentContent);
            holder.commentDate.setText(comment.commentDate);
            return view;
        }
    }

}
