/*
 * Shows the user's message list with pull-to-refresh and paging, and polls for new messages every
 * ten minutes. findView requests the first page during onCreate, and the first window focus calls
 * ptrl.autoRefresh. Pull-down clears newsList and reloads page 1, and pull-up asks for the next
 * page. A Timer thread posts message 1 to handler, which toasts the time and requests messages
 * newer than datatime; these are inserted at the top (flag 2), while paged results are appended
 * (flag 1). Both responses go through Setdata, which parses the JSON, drops entries with a
 * repeated MsgID, rebuilds the adapter and scrolls to the current page. Opening an item remembers
 * its position, so a QingDaoShareEvent with result "1" can mark that row.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelin.standard.R;
import com.raldelin.standard.domain.minenewsdomain;
import com.raldelin.standard.event.QingDaoShareEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.pullableview.PullToRefreshLayout;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class QDnews_Activity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener,
        OnObjectResponseListener {

    private ListView lvNews;
    private ImageView iv_fanhui;
    private int pageSize = 10;
    private int pageNum = 1;
    private int index = 0;
    private String userId;
    private TextView tvEmpty;

    private List<minenewsdomain> newsList = new ArrayList<minenewsdomain>();
    private PullToRefreshLayout ptrl;
    private NewsListAdapter adapter;
    /**
     * Guards onWindowFocusChanged so ptrl.autoRefresh runs only on the first focus gain, not every
     * time the window regains focus.
     */
    private boolean isFirstIn = true;
    /**
     * flag 1 appends parsed items to newsList, and flag 2, set on the timer path, inserts them at
     * the front in server order. Once set to 2 it stays there until pull-down or pull-up resets it
     * to 1.
     */
    private int flag = 1;
    private int subTotal;
    /**
     * The list position of the last opened message, used by onEventMainThread to update that row.
     */
    private int weizhiflag;

    /**
     * The time of the last new-message check, sent with getMessageNew. It starts at creation time
     * and is reset after each MessageNew response with code "0".
     */
    private String datatime;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private int requestType;

    public String GetTime() {
        // The pattern has two spaces between the date and time parts; the same string is shown in
        // the timer toast and sent as the cutoff for new messages.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * newsList size after the last successful parse. A value of 0 means nothing has been shown
     * yet, so an empty result then hides the list and shows tvEmpty instead of a "no more" toast.
     */
    private int lastSize = 0;
    /**
     * Created on the main thread, so its messages run there. What 0 rebuilds the adapter, and what
     * 1 is sent by the timer task.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter = new NewsListAdapter(QDnews_Activity.this);
                    lvNews.setAdapter(adapter);
                    // Scrolls to the first row of the current page; for example, page 3 with size
                    // 10 selects row 20.
                    lvNews.setSelection((pageNum - 1) * pageSize);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    Toast.makeText(QDnews_Activity.this, GetTime(), Toast.LENGTH_SHORT).show();
                    // flag is switched to 2 before the request, so Setdata inserts the new
                    // messages at the top.
                    flag = 2;
                    Refresh_Timer();
                    break;
            }
        }

    };
    Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, so it only posts a message to handler and never
     * touches views.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qd_news);

        // Registered here and unregistered in onDestroy, so events stop reaching the activity once
        // it is destroyed.
        EventBus.getDefault().register(this);

        datatime = GetTime();
        getUserId_2();
        findView();
        timer.schedule(task, 600000, 600000); // 10分钟后开始，之后每10分钟执行一次
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            // Cancelling stops further runs of task; nulling the field makes the check skip a
            // second cancel.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 仅在首次获得焦点时自动刷新
        if (isFirstIn) {
            ptrl.autoRefresh();
            isFirstIn = false;
        }
    }

    public void onEventMainThread(QingDaoShareEvent event) {
        // Only "1" changes anything: it sets MsgState "true" on the row at weizhiflag, the
        // position last opened, and redraws.
        if (event.getmNumResult().equals("0")) { // 更改失败
        } else if (event.getmNumResult().equals("1")) {
            newsList.get(weizhiflag).setMsgState("true");
            adapter.notifyDataSetChanged();
        }
    }

    public void findView() {
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        lvNews = (ListView) findViewById(R.id.lv_news_list);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(this);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        // The first page is requested here during onCreate, before the refresh triggered on first
        // focus.
        getData();

        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(QDnews_Activity.this,
                        News_Content_mine_Activity.class);
                Bundle bundle = new Bundle();
                // position maps directly into newsList because lvNews has no header views.
                weizhiflag = position;// 点击后在原位填充图片
                // The whole minenewsdomain goes into the bundle as a Serializable under "list" for
                // the detail screen.
                bundle.putSerializable("list", newsList
                        .get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void getUserId_2() {
        userId = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", "");
    }

    public void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // userId is an empty string when none was saved.
        Call<String> call = mRequestApi.getMessageList(userId, "" + pageSize, "" + pageNum);
        mNetUtil.httpRequest(this, call);
    }

    public void Refresh_Timer() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // The same paging values plus datatime ask the server for messages after the last check.
        Call<String> call = mRequestApi.getMessageNew(userId, "" + pageSize , "" + pageNum, datatime);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Only code "0" reaches dataDeal; other codes give no toast and no UI change.
        if (type.equals("interface/jsonajaxs.aspx?servletName=MessageList")) {
            if ("0".equals(code)) {
                requestType = 1;
                dataDeal(response);
            }
        } else if (type.equals("interface/jsonajaxs.aspx?servletName=MessageNew")) {
            if ("0".equals(code)) {
                requestType = 2;
                dataDeal(response);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(QDnews_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String data) {
        if (requestType == 1) {
            Setdata(data);
        } else if (requestType == 2) {
            Setdata(data);
            // The cutoff advances after every "0" response, even if Setdata hit a parse error and
            // added nothing.
            datatime = GetTime();
        }
    }

    public void Setdata(String json) {
        try {

            JSONObject relobj = new JSONObject(json);
            // A subtotal of "0" means no rows: with lastSize 0 the empty view replaces the list,
            // otherwise a "no more" toast shows. A missing key throws and lands in the catch.
            if (relobj.getString("subtotal").equals("0")) {
                if (lastSize == 0) {
                    ptrl.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(QDnews_Activity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
            } else {
                // An errCode other than "0" only shows the network-error toast.
                if (relobj.getString("errCode").equals("0")) {

                    // "data" is read as a string and parsed again; its own "data" key holds the
                    // array of messages.
                    JSONObject data = new JSONObject(relobj.getString("data"));
                    Log.e("--->", data.toString());

                    JSONArray jsonarray = data.getJSONArray("data");

                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject obj = jsonarray.getJSONObject(i);

                        minenewsdomain domain = new minenewsdomain();
                        // Every field is required. A missing key throws, and the catch shows the
                        // error toast while leaving the items added so far in newsList.
                        domain.setMsgID(obj.getString("MsgID"));
                        domain.setMsgTitle(obj.getString("MsgTitle"));

                        domain.setMsgContent(obj.getString("MsgContent"));
                        domain.setMsgType(obj.getString("MsgType"));
                        domain.setMsgDate(obj.getString("MsgDate"));
                        domain.setMsgState(obj.getString("MsgState"));
                        domain.setSendUser(obj.getString("SendUser"));

                        if (flag == 1) {
                            newsList.add(domain);
                        } else {
                            // add(i, …) keeps server order at the top: items 0, 1 and 2 from a
                            // poll go to positions 0, 1 and 2, ahead of the older list.
                            newsList.add(i, domain);
                        }
                        // Duplicates are pruned after each insert, so when a message arrives from
                        // both a poll and a page fetch, the copy nearer the top is kept.
                        remove();
                    }
                    lastSize = newsList.size();
                    ptrl.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                    // A fresh adapter is set on every successful parse instead of notifying the
                    // old one; it reads newsList directly.
                    adapter = new NewsListAdapter(QDnews_Activity.this);
                    lvNews.setAdapter(adapter);
                    lvNews.setSelection((pageNum - 1) * pageSize);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(QDnews_Activity.this, "网络错误", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (Exception e) {
            Log.e("--->", "Setdata", e);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            Toast.makeText(QDnews_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    public void remove() {

        // Compares entries pairwise by MsgID; when positions j and k match, the later one at k is
        // removed.
        for (int j = 0; j < newsList.size(); j++) {// 两两循环比较

            for (int k = j + 1; k < newsList.size(); k++) {
                if (newsList.get(j).getMsgID()
                        .equals(newsList.get(k).getMsgID())) {
                    newsList.remove(k);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    // 下拉放开刷新
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            // Runs 500 ms later on the main thread. It resets flag, the list, lastSize and the
            // page, then requests page 1. refreshFinish(0) is called right after sending, before
            // the response arrives.
            public void handleMessage(android.os.Message msg) {
                flag = 1;
                newsList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                lastSize = 0;
                pageNum = 1;
                getData();
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    // 上拉加载
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            public void handleMessage(android.os.Message msg) {
                // flag is reset to 1 so the next page is appended even after a timer poll set it
                // to 2.
                flag = 1;
                pageNum++;
                getData();
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);

    }

    /**
     * Has no list of its own and reads the activity's newsList, so a change there followed by
     * notifyDataSetChanged or a new adapter updates the screen.
     */
    public class NewsListAdapter extends BaseAdapter {


        private LayoutInflater mInflater;

        public NewsListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused, so the
            // read-marker image only needs setting when MsgState is "true".
            View view = mInflater.inflate(R.layout.mine_news_items, null);
            // 在视图里快速寻找对应子控件
            NewsHolder holder = new NewsHolder();
            holder.img_bj = (ImageView) view.findViewById(R.id.iv_hong);
            holder.MsgTitle = (TextView) view.findViewById(R.id.MsgTitle);
            holder.MsgContent = (TextView) view.findViewById(R.id.MsgContent);
            holder.MsgDate = (TextView) view.findViewById(R.id.MsgDate);
            holder.MsgTitle.setText(newsList.get(position).getMsgTitle());
            holder.MsgContent.setText(newsList.get(position).getMsgContent());
            // substring drops the first five characters and everything from the first space on,
            // then each backslash-slash pair becomes a dash; a value with no space, or a space
            // before index 5, throws.
            holder.MsgDate.setText(newsList.get(position).getMsgDate()
                    .substring(5, newsList.get(position).getMsgDate().indexOf(" ")).replace("\\/", "-"));

            // Only "true" sets the image; any other value leaves the layout's default drawable.
            if (newsList.get(position).getMsgState().equals("true")) {
                holder.img_bj.setImageResource(R.drawable.mine_unread_tian);
            }
            return view;
        }

        /**
         * Holds the four views of one row; here it is filled fresh for every row and not stored as
         * a tag.
         */
        public class NewsHolder {
            ImageView img_bj;
            TextView MsgTitle;
            TextView MsgContent;
            TextView MsgDate;
        }
    }
}
