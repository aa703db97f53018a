/*
 * Loads the forum's category tree with one POST (servletName ForumTypeList) and shows it as an
 * always-expanded, pull-to-refresh list whose children each open TalkModuleDetailActivity. The
 * HTTP callback only parses the reply into hotPostsDomain and posts a code to handler. Handler
 * then installs a new MyHotExpandableListAdapter, which reads hotPostsDomain on every call instead
 * of keeping its own data. A pull-down repeats the same request, and the send-post text opens
 * SendPortActivity.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.SendPortActivity;
import com.raldelin.standard.activity.TalkModuleDetailActivity;
import com.raldelin.standard.domain.HotPostsDomain;

import java.util.ArrayList;
import java.util.List;

public class TalkHotFragment extends Fragment implements View.OnClickListener {

    private PullToRefreshExpandableListView exhot;
    private TextView tvSendPort;
    private View view;

    private TextView tvEmpty;

    /**
     * Latest parsed reply, written in the HTTP callback and read by the adapter for every count
     * and row, so it must be set before message 0 installs the adapter.
     */
    private HotPostsDomain hotPostsDomain;

    private String userId;

    private MyHotExpandableListAdapter myHotPostsAdapter;

    private List<HotPostsDomain.DataBean> databean = new ArrayList<>();
    private List<HotPostsDomain.DataBean.ChildListBean> databeanlist = new ArrayList<>();
    /**
     * Runs on the looper of the thread that created the fragment, so the adapter is set there
     * rather than in the HTTP callback. Message 0 (parsed) sets the adapter; 1 (parse error) and 2
     * (request failure) show the empty hint while no tree is shown. All three end the refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Both branches install a brand-new adapter, so every successful load rebuilds
                    // the whole tree from hotPostsDomain.
                    if (myHotPostsAdapter == null) {
                        myHotPostsAdapter = new MyHotExpandableListAdapter();
                        exhot.getRefreshableView().setAdapter(myHotPostsAdapter);
                    } else {
                        myHotPostsAdapter = new MyHotExpandableListAdapter();
                        exhot.getRefreshableView().setAdapter(myHotPostsAdapter);
                    }
                    showRefreshResult(exhot);
                    break;
                case 1:
                case 2:
                    // After an earlier success an adapter exists, so a later failure leaves the
                    // previous tree on screen without showing the hint.
                    if (myHotPostsAdapter == null) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    showRefreshResult(exhot);
                    break;
            }
        }
    };
    private int adapterInt = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.talk_hot_view, container, false);
        initViews();
        // Returning true consumes every group tap, so taps never collapse a group and the
        // expansion done in getGroupView stays in place.
        exhot.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });

        exhot.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.xuxian));
        exhot.setOnRefreshListener(new MyRefreshListener());
        setHint(exhot);
        // The first load starts directly here; later loads come from the pull-down listener, and
        // both send the same request.
        gethotData();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        exhot = (PullToRefreshExpandableListView) view.findViewById(R.id.ex_hot);
        tvSendPort = (TextView) view.findViewById(R.id.tv_send_port);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        // The fragment itself handles this click, in onClick below.
        tvSendPort.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_port:
                Intent intent = new Intent(getActivity(), SendPortActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 设置刷新加载文字提示
     *
     * @param refreshView
     */
    public void setHint(PullToRefreshExpandableListView refreshView) {
        // 设置下拉刷新文本
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }


    /**
     * 显示刷新的结果
     *
     * @param refreshView
     */
    public void showRefreshResult(PullToRefreshExpandableListView refreshView) {
        refreshView.onRefreshComplete();
    }


    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {

            tvEmpty.setVisibility(View.INVISIBLE);
                // Nothing is cleared before the request, so the old tree stays visible until the
                // reply reaches handler and replaces the adapter.
                gethotData();
        }
    }

    public void gethotData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "ForumTypeList");
        // Posts to Constant.url with servletName as the only parameter; both outcomes are passed
        // to handler as message codes instead of touching views here.
        client.post(Constant.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("content", content);
                try {
                    Gson gson = new Gson();
                    // If fromJson throws, the assignment is skipped, hotPostsDomain keeps its
                    // earlier value, and code 1 is sent instead of 0.
                    hotPostsDomain = gson.fromJson(content, HotPostsDomain.class);
                    handler.sendEmptyMessage(0);

                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A request failure maps to code 2, which handler treats the same as a parse
                // error.
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Has no data of its own: each method indexes hotPostsDomain.getData() by position, with
     * groups as the top-level entries and children as each entry's getChildList().
     */
    public class MyHotExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return hotPostsDomain.getData().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return hotPostsDomain.getData().get(groupPosition).getChildList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return hotPostsDomain.getData().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return hotPostsDomain.getData().get(groupPosition).getChildList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so rows are not tracked by
            // identity across a data change.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hot_group_item, null);
                groupHolder = new GroupHolder();
                groupHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // An empty TYPE_NAME is shown as a fixed label instead of a blank header.
            if ("".equals(hotPostsDomain.getData().get(groupPosition).getTYPE_NAME())) {
                groupHolder.tvGroupName.setText("计算机");
            } else {
                groupHolder.tvGroupName.setText(hotPostsDomain.getData().get(groupPosition).getTYPE_NAME());
            }
            // Expanding each group while its header is bound keeps every drawn group open;
            // together with the consumed group click, the list behaves as always expanded.
            exhot.getRefreshableView().expandGroup(groupPosition);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hot_child_item, null);
                childHolder = new ChildHolder();
                childHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
                childHolder.tvPostName = (TextView) convertView.findViewById(R.id.tv_post_name);
                childHolder.tvPostNUm = (TextView) convertView.findViewById(R.id.tv_post_num);
                childHolder.tvEnter = (TextView) convertView.findViewById(R.id.tv_enter);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // Every child row gets the same default picture; only the name and post count come
            // from the reply.
            childHolder.ivImage.setBackgroundResource(R.drawable.default_course_pic);
            childHolder.tvPostName.setText(hotPostsDomain.getData().get(groupPosition).getChildList().get(childPosition).getTYPE_NAME());
            childHolder.tvPostNUm.setText("帖子数  " + hotPostsDomain.getData().get(groupPosition).getChildList().get(childPosition).getPOST_COUNT());
            // The listener is replaced on every bind and captures this call's final positions, so
            // a recycled row opens the child it currently shows, passing TYPE_ID as a string.
            childHolder.tvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), TalkModuleDetailActivity.class);
                    intent.putExtra("typeId", "" + hotPostsDomain.getData().get(groupPosition).getChildList().get(childPosition).getTYPE_ID());
                    intent.putExtra("typeName", hotPostsDomain.getData().get(groupPosition).getChildList().get(childPosition).getTYPE_NAME());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows cannot be selected; navigation happens only through the tvEnter click listener
            // set in getChildView.
            return false;
        }

    }

    /**
     * Cached in a group row's tag so recycled headers skip findViewById.
     */
    public class GroupHolder {
        TextView tvGroupName;
    }

    public class ChildHolder {
        ImageView ivImage;
        TextView tvPostName;
        TextView tvPostNUm;
        TextView tvEnter;
    }

}
