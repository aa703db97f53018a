/*
 * Shows a course's questions in a pull-to-refresh list, lets the user post a new question, and
 * opens a detail screen when a row is tapped. Both list loading and question posting go through
 * the shared NetUtil singleton, which reports back to this fragment through onSuccess or onFail.
 * onSuccess sets requestType before it calls dataDeal, and dataDeal uses that value to pick its
 * branch. Pulling down clears the list and reloads page 1, while pulling up asks for the next page
 * and appends it. A successful post clears the input box and starts a refresh.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.AnswerDetailActivtiy;
import com.raldelin.standard.activity.StudyOnlineCourseActivity;
import com.raldelin.standard.domain.CourseAnswerListDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AnswerListFragment extends Fragment implements View.OnClickListener,OnObjectResponseListener
{

    private View view;
    private PullToRefreshListView mListView;
    private TextView tvEmpty;
    private List<String> mlist = new ArrayList<String>();
    private MyAnswerAdapter myAnswerAdapter;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * Sent with each list request as strings, so with pageSize 10 and pageNum 3 the server is
     * asked for the third block of ten questions.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Chooses the dataDeal branch: 1 means a list response to parse, 2 means a posted question to
     * follow with a refresh.
     */
    private int requestType;
    /**
     * Holds every question loaded so far across pages, and each new MyAnswerAdapter is given this
     * same list.
     */
    private List<CourseAnswerListDomain.DataBean> mcourseListitem = new ArrayList<CourseAnswerListDomain.DataBean>();
    //数据集，存储标题内容

    private int loadTag;
    private int refreshTag;
    private EditText etShuru;
    private TextView tvAnswer;
    private String etContent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide lv_news_list, tv_empty, et_shuru and tv_answer, because initView
        // looks all of them up and uses them without null checks.
        view = inflater.inflate(R.layout.fragment_answer_list_view, container, false);
        initView();
        mListView.setOnRefreshListener(new MyRefreshListener());
        // Set before the first request so the header and footer labels are in place when loading
        // starts.
        setHint(mListView);
        // Loads page 1 without pulling, so the list fills as soon as the view is created.
        getData();
        return view;
    }

    //初始化控件
    private void initView() {
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_news_list);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        etShuru = view.findViewById(R.id.et_shuru);
        tvAnswer = view.findViewById(R.id.tv_answer);
        tvAnswer.setOnClickListener(this);
        //条目监听事件，
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The click index is offset by one against mcourseListitem, so position 1 maps to
               // the first question at index 0.
               Intent intent = new Intent(getActivity(), AnswerDetailActivtiy.class);
               intent.putExtra("userId",StudyOnlineCourseActivity.userId);
                intent.putExtra("pic",mcourseListitem.get(position-1).getUSER_PIC());
               intent.putExtra("name",mcourseListitem.get(position-1).getUSER_NAME());
               intent.putExtra("body",mcourseListitem.get(position-1).getQA_BODY());
                intent.putExtra("QAname",mcourseListitem.get(position-1).getQA_NAME());
               intent.putExtra("sendTime",mcourseListitem.get(position-1).getQA_SEND_DATE());
               // The numeric question id is turned into a string by appending an empty string, so
               // the detail screen reads it as a string extra.
               intent.putExtra("qaid",mcourseListitem.get(position-1).getQA_ID()+"");
               startActivity(intent);
            }
        });
    }


    public void autoRefresh() {
        // Waits 100 ms so the list has time to lay out before the refreshing state is shown.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing(true);
            }
        }, 100);
    }

    //点击监听的类
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_answer:
                // The text is read into a field before askProblem runs, because askProblem sends
                // etContent and not the EditText.
                etContent = etShuru.getText().toString();
                askProblem();
                break;
        }
    }

    /**
     * The footer gets empty pull and refreshing labels and a transparent icon, so only its release
     * text is visible; the header keeps its full pull, refresh and release labels.
     */
    public void setHint(PullToRefreshListView refreshView) {
        //底部
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("");// 刚下拉时，显示的提示
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");//刷新时
        refreshView.getLoadingLayoutProxy(false, true).setLoadingDrawable(getResources().getDrawable(R.color.transparent));
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 下来达到一定距离时，显示的提示
        //头部
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * Registers this fragment as the singleton's listener on every call, because askProblem sets
     * the same listener and the last caller gets the callbacks.
     */
    public void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // Uses the user id and course id held in StudyOnlineCourseActivity's static fields
        // together with the current paging values.
        Call<String> call = mRequestApi.getQacourselist(StudyOnlineCourseActivity.userId, StudyOnlineCourseActivity.courseId, "" + pageSize, "" + pageNum);
        mNetUtil.httpRequest(getActivity(), call);
    }

    /**
     * Posts the question text and, on success, reaches dataDeal's second branch through onSuccess.
     */
    private void askProblem() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getSumbitQuestion(StudyOnlineCourseActivity.userId, StudyOnlineCourseActivity.courseId, etContent);
        mNetUtil.httpRequest(getActivity(), call);
    }


    @Override
    public void onSuccess(String type, String code, String response) {
        // Responses are told apart by their request path, and a non-zero code on either path is
        // ignored without ending the refresh animation.
        if (type.equals("interface/jsonajaxs.aspx?servletName=qacourselist")) {
            if ("0".equals(code)) {
                requestType = 1;
                dataDeal(response);
            }
        } else if (type.equals("interface/jsonajaxs.aspx?servletName=SumbitQuestion")) {
            if ("0".equals(code)) {
                requestType = 2;
                dataDeal(response);
            }
        }

    }


    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        // A failed pull-up reverses the page increment from onPullUpToRefresh, so pageNum 3 goes
        // back to 2 and the next pull-up asks for page 3 again.
        if (mListView.isRefreshing() && mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            pageNum = pageNum - 1;
        }
        mListView.onRefreshComplete();
    }

    /**
     * With requestType 1, the new page is appended to mcourseListitem and a new adapter is set;
     * any other value clears the input box and refreshes.
     */
    @Override
    public void dataDeal(String data) {
        if (requestType == 1) {
            try {
                Gson gson = new Gson();
                CourseAnswerListDomain courseAnswerlistdomain = gson.fromJson(data, CourseAnswerListDomain.class);
                List<CourseAnswerListDomain.DataBean> mcourseList = courseAnswerlistdomain.getData();
                // Each item is copied into a new DataBean that keeps only the eight fields the
                // list and detail screen use.
                for (int i = 0; i < mcourseList.size(); i++) {
                    int qaId = mcourseList.get(i).getQA_ID();
                    String qaName = mcourseList.get(i).getQA_NAME();
                    String qaBody = mcourseList.get(i).getQA_BODY();
                    String sendTime = mcourseList.get(i).getQA_SEND_DATE();
                    String userName = mcourseList.get(i).getUSER_NAME();
                    String userCnname = mcourseList.get(i).getUSER_CNNAME();
                    String userPic = mcourseList.get(i).getUSER_PIC();
                    int replyCount = mcourseList.get(i).getREPLY_COUNT();
                    mcourseListitem.add(new CourseAnswerListDomain.DataBean(qaId, qaName, qaBody, sendTime, userName, userCnname, userPic, replyCount));
                }
                // The empty label is only shown here; each pull hides it again before its request.
                if (mcourseListitem.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                //实现上下拉刷新的功能完成
                mListView.onRefreshComplete();
                // A new adapter is set even when rows are appended; it is given the full
                // accumulated list, so earlier pages stay visible.
                myAnswerAdapter = new MyAnswerAdapter(getActivity(), mcourseListitem);
                mListView.setAdapter(myAnswerAdapter);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
            }
        } else{
            try{
                // The input box is cleared only after the server accepts the question, so a failed
                // post leaves the typed text in place.
                etShuru.setText("");
                autoRefresh();
            }catch (Exception e){
                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Pull-down resets paging and contents, and pull-up moves one page forward; both then call
     * getData.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag = 1;
            // The list is cleared and the adapter notified before the request, so old rows
            // disappear right away and page 1 is not added after stale rows.
            mcourseListitem.clear();
            if (myAnswerAdapter != null) {
                myAnswerAdapter.notifyDataSetChanged();
            }
            pageNum = 1;
            getData();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            loadTag = 1;
            // The page number is raised before the request is sent; onFail lowers it again if the
            // request fails.
            pageNum = pageNum + 1;
            getData();
        }

    }

    //更改适配器实现图片和文字的显示
    class MyViewHodler {
        CircleImageView circleimageview;
        TextView tvTitle;
        TextView tvName;
        TextView tvDate;
        TextView tvGo;
        TextView tvReplyNum;

    }

    /**
     * Keeps a reference to the list it was given rather than a copy, so it sees the fragment's
     * later clear and appends.
     */
    class MyAnswerAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<CourseAnswerListDomain.DataBean> mcourseListitem;
        private Context context;
        public MyAnswerAdapter(Context context, List<CourseAnswerListDomain.DataBean> mcourseListitem) {
            this.context = context;
            this.mcourseListitem = mcourseListitem;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list shows no rows rather than failing.
            return mcourseListitem != null ? mcourseListitem.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mcourseListitem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroups) {
            MyViewHodler onlineHolder;
            // Recycled row views reuse the holder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (view == null) {
                view = mInflater.inflate(R.layout.answer_list_item, null);
                onlineHolder = new MyViewHodler();
                onlineHolder.circleimageview = (CircleImageView) view.findViewById(R.id.circleimageview);
                onlineHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                onlineHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
                onlineHolder.tvDate = (TextView) view.findViewById(R.id.tv_date);
                onlineHolder.tvGo = (TextView) view.findViewById(R.id.tv_go);
                onlineHolder.tvReplyNum = (TextView) view.findViewById(R.id.tv_reply_num);
                view.setTag(onlineHolder);
            } else {
                onlineHolder = (MyViewHodler) view.getTag();
            }
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(mcourseListitem.get(position).getUSER_PIC(),onlineHolder.circleimageview);
            onlineHolder.tvName.setText(mcourseListitem.get(position).getUSER_NAME());
            // The send date is formatted by MyTimeUtils before it is shown; the question body is
            // not shown in the row.
            String time = MyTimeUtils.Timeformat(mcourseListitem.get(position).getQA_SEND_DATE());
            onlineHolder.tvDate.setText(time);
            onlineHolder.tvTitle.setText(mcourseListitem.get(position).getQA_NAME());
            onlineHolder.tvReplyNum.setText(""+mcourseListitem.get(position).getREPLY_COUNT());
            return view;
        }
    }

}
