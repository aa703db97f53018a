/*
 * Shows a forum tab whose layout holds two section labels, a child-fragment frame and a list of
 * top posts. On creation it sends two requests through the shared NetUtil singleton, with this
 * fragment registered as the listener, and onSuccess matches each reply by its type string before
 * handing the JSON to dataDeal. A type-list reply fills the two labels and shows the first section
 * fragment. A top-list reply refills the row list and its adapter. Label clicks switch between the
 * two child fragments and write the chosen type id into the static TYPEID, while a row click opens
 * the detail screen with that post's ids.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.domain.HotPostsDomain;
import com.raldelin.standard.domain.HotTopPostsDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TalkHotPortsFragment extends Fragment implements View.OnClickListener, OnObjectResponseListener {

    private View view;
    private FragmentManager manager;
    private TextView tvTop;
    private TextView tvGo;
    private ListView pullTopView;
    private FrameLayout fraContent;
    private TextView tvSecond;
    private TextView tvThree;
    private SecondPortFragment secondPortFragment;
    private ThreePortFragment threePortFragment;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private HotPostsDomain typeListDomain;
    /**
     * Holds 1 or 2, set by onSuccess just before dataDeal runs, because dataDeal receives only the
     * JSON text and has no other way to tell the two replies apart.
     */
    private int requestType;
    private HotTopPostsDomain topPostsDomain;
    private MyHotTopAdapter myhottopAdapter;
    /**
     * Static, so the last shown section's type id is shared by every instance and outlives this
     * one; it stays 0 until a section has been shown.
     */
    public static int TYPEID;
    private List<HotTopPostsDomain.DataBean> myhottopItem = new ArrayList<>();
    /**
     * These fields and the nine after them only carry one bean's values from the parse to the new
     * DataBean inside the top-list loop; no other code reads them.
     */
    private int SEND_ID;
    private int USER_ID;
    private int TYPE_ID;
    private String SEND_NAME;
    private String SEND_BODY;
    private String SEND_SEND_DATE;
    private String REPLY_USER_NAME;
    private String REPLY_SEND_DATE;
    private boolean SET_TOP;
    private int REPLY_COUNT;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.talk_hot_port_view, container, false);
        initViews();
        // Both requests go out back to back, and either reply may arrive first, since onSuccess
        // dispatches on the type string rather than on order.
        gethotData();
        getTopData();
        return view;
    }

    /**
     * 加载控件
     */
    private void initViews() {
        tvTop = (TextView) view.findViewById(R.id.tv_top);
        tvGo = (TextView) view.findViewById(R.id.tv_go);
        pullTopView = (ListView) view.findViewById(R.id.pull_top_view);
        fraContent = (FrameLayout) view.findViewById(R.id.fra_content);
        tvSecond = (TextView) view.findViewById(R.id.tv_second);
        tvThree = (TextView) view.findViewById(R.id.tv_three);
        tvSecond.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvGo.setOnClickListener(this);

        //置顶精品点击事件
        pullTopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                // The extras are passed as strings built by concatenation, e.g. SEND_ID 42 becomes
                // "42". The position indexes myhottopItem, the same list object the adapter draws
                // its rows from.
                intent.putExtra("postId", "" + myhottopItem.get(position).getSEND_ID());
                intent.putExtra("typeId", "" + myhottopItem.get(position).getTYPE_ID());
                startActivity(intent);

            }
        });

    }

    /**
     * 请求网络
     */
    public void gethotData() {
        // Public, so it can be called again to reload the section labels; each call re-registers
        // this fragment on the singleton before sending.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getForumTypeList("ForumTypeList");
        mNetUtil.httpRequest(getActivity(), call);
    }

    private void getTopData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getForumTopPostList("");
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // A reply counts only when its code is "0"; any other code, or an unmatched type string,
        // makes no change to the views.
        if (type.equals("interface/jsonajaxs.aspx?")) {
            if ("0".equals(code)) {
                requestType = 1;
                dataDeal(response);
            }
        } else if (type.equals("interface/jsonajaxs.aspx?servletName=ForumTopPostList")) {
            if ("0".equals(code)) {
                requestType = 2;
                dataDeal(response);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {

    }

    /**
     * The field requestType, set in onSuccess just before this call, picks the parser: 1 for the
     * type list, 2 for the top-post list. Any exception, including too few entries, leaves the
     * views unchanged.
     */
    @Override
    public void dataDeal(String data) {
        if (requestType == 1) {
            try {
                Gson gson = new Gson();
                typeListDomain = gson.fromJson(data, HotPostsDomain.class);

                // Reads the first child of entries 1 and 2, so the reply needs at least three
                // entries, each with a child. With only two, get(2) throws after tvSecond is
                // already set; the catch then nulls typeListDomain, which makes both section
                // clicks in onClick do nothing.
                tvSecond.setText(typeListDomain.getData().get(1).getChildList().get(0).getTYPE_NAME());
                tvThree.setText(typeListDomain.getData().get(2).getChildList().get(0).getTYPE_NAME());
                // Selects the second section by default once both labels are filled.
                StartFragment();
            } catch (Exception e) {
                Log.e("TalkHotPortsFragment", "type list could not be shown", e);
                typeListDomain = null;
            }
        } else if (requestType == 2) {
            try {
                Gson gson = new Gson();
                topPostsDomain = gson.fromJson(data, HotTopPostsDomain.class);
                List<HotTopPostsDomain.DataBean> mlist = topPostsDomain.getData();
                myhottopItem.clear();
                for (int i = 0; i < mlist.size(); i++) {
                    SEND_ID = topPostsDomain.getData().get(i).getSEND_ID();
                    USER_ID = topPostsDomain.getData().get(i).getUSER_ID();
                    TYPE_ID = topPostsDomain.getData().get(i).getTYPE_ID();
                    SEND_NAME = topPostsDomain.getData().get(i).getSEND_NAME();
                    SEND_BODY = topPostsDomain.getData().get(i).getSEND_BODY();
                    SEND_SEND_DATE = topPostsDomain.getData().get(i).getSEND_SEND_DATE();
                    REPLY_USER_NAME = topPostsDomain.getData().get(i).getREPLY_USER_NAME();
                    REPLY_SEND_DATE = topPostsDomain.getData().get(i).getREPLY_SEND_DATE();
                    SET_TOP = topPostsDomain.getData().get(i).isSET_TOP();
                    REPLY_COUNT = topPostsDomain.getData().get(i).getREPLY_COUNT();
                    // Each bean is rebuilt from its fields and appended. The list is cleared
                    // first, so every successful top-list response replaces any existing rows.
                    myhottopItem.add(new HotTopPostsDomain.DataBean(SEND_ID, USER_ID, TYPE_ID, SEND_NAME, SEND_BODY, SEND_SEND_DATE, REPLY_USER_NAME, REPLY_SEND_DATE, SET_TOP, REPLY_COUNT));
                }
                // A new adapter is made on every top-list reply, but it wraps the same field list
                // that onItemClick reads, so a clicked position always maps to the row shown.
                myhottopAdapter = new MyHotTopAdapter(getActivity(), myhottopItem);
                pullTopView.setAdapter(myhottopAdapter);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Does the same work as the tv_second click. hiddenAllFragment runs after the new instance is
     * assigned, so it hides that one as well, in a transaction committed earlier; the show in
     * transaction2 is committed last, so the second section ends up visible.
     */
    private void StartFragment() {
        tvSecond.setTextColor(getResources().getColor(R.color.blue));
        tvThree.setTextColor(getResources().getColor(R.color.black));
        manager = getChildFragmentManager();
        FragmentTransaction transaction2 = manager.beginTransaction();
        TYPEID = typeListDomain.getData().get(1).getChildList().get(0).getTYPE_ID();
        if (secondPortFragment == null) {
            secondPortFragment = new SecondPortFragment();
            transaction2.add(R.id.fra_content, secondPortFragment);
        }
        hiddenAllFragment();
        transaction2.show(secondPortFragment);
        transaction2.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go:
                // 更多: the board tree over this tab in the forum screen's content; Back returns here
                getFragmentManager().beginTransaction().hide(this).add(R.id.fra_content, new TalkHotFragment()).addToBackStack(null).commit();
                break;
            case R.id.tv_second:
                // typeListDomain is null until a type-list reply has parsed without error, so a
                // click before that is ignored rather than throwing.
                if (typeListDomain == null) {
                    break;
                }
                tvSecond.setTextColor(getResources().getColor(R.color.blue));
                tvThree.setTextColor(getResources().getColor(R.color.black));
                // Section two always maps to entry 1 and section three to entry 2 of the type
                // list, matching the labels set in dataDeal.
                TYPEID = typeListDomain.getData().get(1).getChildList().get(0).getTYPE_ID();
                manager = getChildFragmentManager();
                FragmentTransaction transaction2 = manager.beginTransaction();
                if (secondPortFragment == null) {
                    secondPortFragment = new SecondPortFragment();
                    transaction2.add(R.id.fra_content, secondPortFragment);
                }
                hiddenAllFragment();
                transaction2.show(secondPortFragment);
                transaction2.commit();
                break;
            case R.id.tv_three:
                if (typeListDomain == null) {
                    break;
                }
                tvSecond.setTextColor(getResources().getColor(R.color.black));
                tvThree.setTextColor(getResources().getColor(R.color.blue));
                // Each child fragment is created and added only on its first selection. Later
                // clicks only toggle hide and show, so each fragment keeps its state while the
                // other is shown.
                TYPEID = typeListDomain.getData().get(2).getChildList().get(0).getTYPE_ID();
                manager = getChildFragmentManager();
                FragmentTransaction transaction3 = manager.beginTransaction();
                if (threePortFragment == null) {
                    threePortFragment = new ThreePortFragment();
                    transaction3.add(R.id.fra_content, threePortFragment);
                }
                hiddenAllFragment();
                transaction3.show(threePortFragment);
                transaction3.commit();
                break;
        }
    }

    //隐藏所有的Fragment
    public void hiddenAllFragment() {
        // Each hide runs in its own transaction, committed at once; a null field means that
        // section was never created, so there is nothing to hide.
        if (secondPortFragment != null) {
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(secondPortFragment);
            transaction.commit();
        }
        if (threePortFragment != null) {
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(threePortFragment);
            transaction.commit();
        }
    }

    /**
     * Holds one row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class MyViewHodler {
        ImageView ivHot;
        TextView tvTitle;
        TextView tvSendTime;
        TextView tvCommentNum;
    }

    /**
     * Keeps the list reference it is given rather than a copy, so clearing and refilling the
     * fragment's list changes what this adapter reports.
     */
    public class MyHotTopAdapter extends BaseAdapter {
        private Context context;
        private List<HotTopPostsDomain.DataBean> myhottopItem;
        private LayoutInflater mInflater;

        public MyHotTopAdapter(Context context, List<HotTopPostsDomain.DataBean> myhottopItem) {
            this.context = context;
            this.myhottopItem = myhottopItem;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return myhottopItem != null ? myhottopItem.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return myhottopItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just its position; no post id is used here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyViewHodler onlineHolder;
            if (view == null) {
                // Inflated with no parent, so a new row gets its size from the list's defaults
                // rather than from the item layout's root.
                view = mInflater.inflate(R.layout.hot_top_item, null);
                onlineHolder = new MyViewHodler();
                onlineHolder.ivHot = (ImageView) view.findViewById(R.id.iv_hot);
                onlineHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                onlineHolder.tvSendTime = (TextView) view.findViewById(R.id.tv_sendTime);
                onlineHolder.tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);

                view.setTag(onlineHolder);
            } else {
                onlineHolder = (MyViewHodler) view.getTag();
            }

            onlineHolder.tvTitle.setText(myhottopItem.get(i).getSEND_NAME());
            // The time column shows the last reply's date, not the post's own send date.
            onlineHolder.tvSendTime.setText(myhottopItem.get(i).getREPLY_SEND_DATE());
            // The count is concatenated into a string, e.g. 7 becomes "7", because setText with an
            // int looks up a string resource by that id instead.
            onlineHolder.tvCommentNum.setText("" + myhottopItem.get(i).getREPLY_COUNT());
            return view;
        }
    }
}
