/*
 * Shows a user's course-selection records in two paged pull-to-refresh lists, one per tab, where
 * the radio group switches between course type "1" and "2" and each tab keeps its own rows,
 * adapter and page number. Pull-down and pull-up gestures, or autoRefresh, lead to getRecordData,
 * which sends a paged request through the NetUtil singleton with a listener from listenerFor that
 * remembers the tab and the refresh and load flags of that request. When that listener runs, it
 * writes those values back into replyType, refreshTag and loadTag and hands the reply to onSuccess
 * or onFail. dataDeal then parses the reply with Gson, appends rows to that tab's list and stops
 * its spinner. Each cancellable row can open a dialog that sends a rescind request, and a
 * successful rescind reply reloads the current tab through autoRefresh.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.PersonalChooseCourseRecordDomain;
import com.raldelin.standard.domain.PersonalChooseCourseRecordRescindDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PersonalChooseCourseRecordActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    private ImageView ivFanhui;
    private RadioGroup radioGroup;
    /**
     * Online tab's list; the face-to-face list sits beside it, and only the list of the current
     * tab is visible.
     */
    private PullToRefreshListView lvOnlineRecord;
    private PullToRefreshListView lvFaceRecord;
    private RecordAdapter onlineAdapter;
    private RecordAdapter faceAdapter;
    private TextView tvEmpty;
    /**
     * One-based page numbers per tab. A pull-down resets them to 1, a pull-up raises them by one
     * before its request, and a failed pull-up lowers them again so a retry asks for the same
     * page.
     */
    private int onlinePageNum;
    private int facePageNum;
    /**
     * Sent as a string with each list request.
     */
    private int pageSize = 10;
    /**
     * Tab now on screen: "1" for the online list, "2" for the face-to-face list. It picks which
     * list a gesture or autoRefresh acts on, while replyType picks where a reply's rows go.
     */
    private String courseType = "1";
    /**
     * The tab the list request of the reply being handled was sent for, set by that request's
     * listener.
     */
    private String replyType;
    private String userId;
    private List<PersonalChooseCourseRecordDomain.DataBean.DtcourseBean> onlineRecords;
    private List<PersonalChooseCourseRecordDomain.DataBean.DtcourseBean> faceRecords;
    /**
     * Each flag is 1 while a pull-up (loadTag) or a pull-down or auto refresh (refreshTag) is
     * pending, and 0 otherwise. dataDeal uses them to choose between creating the adapter,
     * notifying it and reporting the end of the list.
     */
    private int loadTag;
    private int refreshTag;
    // 1: course record list response, 2: rescind course response
    private int responseType;
    /**
     * Subtotal from the last parsed list reply; 0 makes showLoadResult report that nothing more
     * can be loaded. A reply without a subtotal keeps the previous value.
     */
    private int subTotal;
    /**
     * Both are fetched again before every request rather than kept from an earlier call.
     */
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;

    /**
     * Starts both tabs at page 1 with empty lists and no pending request.
     */
    public PersonalChooseCourseRecordActivity() {
        onlinePageNum = 1;
        facePageNum = 1;
        loadTag = 0;
        refreshTag = 0;
        onlineRecords = new ArrayList<>();
        faceRecords = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_choose_course_record);
        findView();
        // The user id is read before setDefault, whose auto refresh sends it with the first
        // request.
        getUserId_2();
        // setDefault checks the online button before the change listener below is attached, so
        // that initial check calls no listener; the first load comes from setDefault's own
        // autoRefresh.
        setDefault();
        ivFanhui.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                tvEmpty.setVisibility(View.INVISIBLE);
                // Switching tabs hides the other list and stops its spinner. A tab loads itself
                // here only while its adapter is still null, so later visits keep the rows already
                // loaded.
                if (checkedId == R.id.rb_online_kc) {
                    lvFaceRecord.setVisibility(View.INVISIBLE);
                    lvOnlineRecord.setVisibility(View.VISIBLE);
                    courseType = "1";
                    lvFaceRecord.onRefreshComplete();
                    if (onlineAdapter == null) {
                        autoRefresh();
                    }
                } else if (checkedId == R.id.rb_face_kc) {
                    lvOnlineRecord.setVisibility(View.INVISIBLE);
                    lvFaceRecord.setVisibility(View.VISIBLE);
                    courseType = "2";
                    lvOnlineRecord.onRefreshComplete();
                    if (faceAdapter == null) {
                        autoRefresh();
                    }
                }
            }
        });
    }

    public void findView() {
        ivFanhui = findViewById(R.id.iv_fanhui);
        radioGroup = findViewById(R.id.rg_online_face_kc);
        lvOnlineRecord = findViewById(R.id.lv_online_record);
        lvFaceRecord = findViewById(R.id.lv_face_record);
        tvEmpty = findViewById(R.id.tv_empty);
    }

    /**
     * Falls back to an empty string when no user id was saved.
     */
    public void getUserId_2() {
        SharedPreferences preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        userId = preferences.getString("userId", "");
    }

    public void setDefault() {
        courseType = "1";
        radioGroup.check(R.id.rb_online_kc);
        lvFaceRecord.setVisibility(View.INVISIBLE);
        lvOnlineRecord.setVisibility(View.VISIBLE);
        onlineRecords.clear();
        faceRecords.clear();
        // autoRefresh only posts its work with a 100 ms delay, so the refresh listeners attached
        // on the next lines are in place by the time the online list starts refreshing.
        autoRefresh();
        lvOnlineRecord.setOnRefreshListener(new MyRefreshListener());
        setHint(lvOnlineRecord);
        lvFaceRecord.setOnRefreshListener(new MyRefreshListener());
        setHint(lvFaceRecord);
    }

    /**
     * Shared by both lists; it acts on the tab named by courseType rather than on the view passed
     * in.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            // listenerFor reads this flag when getRecordData builds the request's listener, so it
            // must be set before that call.
            refreshTag = 1;
            if (courseType.equals("1")) {
                // A pull-down restarts the tab. Its rows are cleared and the adapter is told at
                // once, since the adapter holds this same list, and the page goes back to 1.
                onlineRecords.clear();
                if (onlineAdapter != null) {
                    onlineAdapter.notifyDataSetChanged();
                }
                onlinePageNum = 1;
                getRecordData(courseType, onlinePageNum);
            } else if (courseType.equals("2")) {
                faceRecords.clear();
                if (faceAdapter != null) {
                    faceAdapter.notifyDataSetChanged();
                }
                facePageNum = 1;
                getRecordData(courseType, facePageNum);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            // Set before getRecordData for the same reason as refreshTag in a pull-down.
            loadTag = 1;
            if (courseType.equals("1")) {
                // The page is raised before the request. Example: page 2 becomes 3 for the
                // request, and endListRequest returns it to 2 if the request fails.
                onlinePageNum++;
                getRecordData(courseType, onlinePageNum);
            } else if (courseType.equals("2")) {
                facePageNum++;
                getRecordData(courseType, facePageNum);
            }
        }
    }

    /**
     * Sends one list request for the given tab and page, with both numbers as strings; page 3 is
     * sent as "10" and "3".
     */
    public void getRecordData(String courseType, int pageNum) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getChoosenotes(userId, courseType, "" + pageSize, "" + pageNum);
        // listenerFor snapshots refreshTag and loadTag now, at send time, so a reply is handled
        // with its own request's flags even if another gesture changes the fields meanwhile.
        mNetUtil.httpRequest(this, call, listenerFor(courseType));
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Replies are told apart by the endpoint path in type, and only code "0" counts as
        // success.
        if (type.equals("interface/jsonajaxs.aspx?servletName=choosenotes")) {
            if ("0".equals(code)) {
                responseType = 1;
                dataDeal(response);
            } else {
                // A list reply with any other code takes the failure path: a pending pull-up's
                // page is rolled back and the spinners stop.
                endListRequest();
            }
        } else if (type.equals("interface/jsonajaxs.aspx?servletName=RescindCourse")) {
            // A rescind reply with another code gets no handling here.
            if ("0".equals(code)) {
                responseType = 2;
                dataDeal(response);
            }
        }
    }

    /**
     * The listener for one list request: its reply is handled as the given tab's, with the refresh
     * and load flags it was sent with.
     */
    private OnObjectResponseListener listenerFor(final String tab) {
        // The flags are copied into finals when the listener is made. On reply they are written
        // back into the shared fields, together with the tab, before the activity's handlers that
        // read those fields run.
        final int refresh = refreshTag, load = loadTag;
        return new OnObjectResponseListener() {
            @Override
            public void onSuccess(String type, String code, String response) {
                replyType = tab;
                refreshTag = refresh;
                loadTag = load;
                PersonalChooseCourseRecordActivity.this.onSuccess(type, code, response);
            }

            @Override
            public void onFail(String exceptionMessage) {
                replyType = tab;
                refreshTag = refresh;
                loadTag = load;
                PersonalChooseCourseRecordActivity.this.onFail(exceptionMessage);
            }

            @Override
            public void dataDeal(String data) {
                PersonalChooseCourseRecordActivity.this.dataDeal(data);
            }
        };
    }

    @Override
    public void onFail(String exceptionMessage) {
        // A failed request takes the same cleanup path as a list reply with an error code.
        endListRequest();
    }

    private void endListRequest() {
        // Only a pull-up raised a page number, so only then is one lowered, and only for the tab
        // in replyType. Example: facePageNum 4 after a failed face pull-up goes back to 3.
        if (loadTag == 1) {
            if ("1".equals(replyType)) {
                onlinePageNum--;
            } else if ("2".equals(replyType)) {
                facePageNum--;
            }
        }
        loadTag = 0;
        refreshTag = 0;
        // Both spinners stop, since the request that ended could belong to either list.
        lvOnlineRecord.onRefreshComplete();
        lvFaceRecord.onRefreshComplete();
    }

    @Override
    public void dataDeal(String data) {
        // onSuccess sets responseType just before this call: 1 for a list reply, 2 for a rescind
        // reply.
        if (responseType == 1) {
            try {
                Gson gson = new Gson();
                PersonalChooseCourseRecordDomain recordDomain = gson.fromJson(data, PersonalChooseCourseRecordDomain.class);
                // A subtotal that is not a whole number throws and ends in the catch below.
                if (recordDomain.getSubtotal() != null) {
                    subTotal = Integer.parseInt(recordDomain.getSubtotal());
                }
                List<PersonalChooseCourseRecordDomain.DataBean.DtcourseBean> dtcourse = recordDomain.getData().getDtcourse();
                // A non-empty page, or any pull-up reply even when empty, takes this branch, so an
                // empty pull-up still reaches showLoadResult and ends its spinner. Only an empty
                // refresh reply goes to the else branch.
                if (dtcourse.size() != 0 || loadTag == 1) {
                    for (int i = 0; i < dtcourse.size(); i++) {
                        int orderId = dtcourse.get(i).getORDER_ID();
                        int goodsId = dtcourse.get(i).getGOODS_ID();
                        String goodsName = dtcourse.get(i).getGOODS_NAME();
                        String typeName = dtcourse.get(i).getTYPE_NAME();
                        String orderStatus = dtcourse.get(i).getORDER_STATUS();
                        String orderSendDate = dtcourse.get(i).getORDER_SEND_DATE();
                        String status = dtcourse.get(i).getSTATUS();
                        // Rows go to the list of the tab the request was sent for.
                        if ("1".equals(replyType)) {
                            onlineRecords.add(new PersonalChooseCourseRecordDomain.DataBean.DtcourseBean(orderId, goodsId, goodsName, typeName, orderStatus, orderSendDate, status));
                        } else if ("2".equals(replyType)) {
                            faceRecords.add(new PersonalChooseCourseRecordDomain.DataBean.DtcourseBean(orderId, goodsId, goodsName, typeName, orderStatus, orderSendDate, status));
                        }
                    }
                    if ("1".equals(replyType)) {
                        // The empty hint appears only when the reply's tab is also the one on
                        // screen, so a reply for the hidden tab leaves it alone.
                        if (onlineRecords.isEmpty() && "1".equals(courseType)) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        // A refresh builds the adapter the first time; later refreshes only notify
                        // it, since it wraps the same list that was cleared and refilled.
                        if (refreshTag == 1) {
                            if (onlineAdapter == null) {
                                onlineAdapter = new RecordAdapter(this, onlineRecords);
                                lvOnlineRecord.setAdapter(onlineAdapter);
                            } else {
                                onlineAdapter.notifyDataSetChanged();
                            }
                            showRefreshResult(lvOnlineRecord);
                            refreshTag = 0;
                        }
                        // After a pull-up the new rows are already in the adapter's list, so a
                        // notify is enough before showLoadResult ends the spinner.
                        if (loadTag == 1) {
                            onlineAdapter.notifyDataSetChanged();
                            showLoadResult(lvOnlineRecord);
                            loadTag = 0;
                        }
                    } else if ("2".equals(replyType)) {
                        if (faceRecords.isEmpty() && "2".equals(courseType)) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        // With neither flag set, the face list gets a new adapter over
                        // faceRecords; the online branch has no such case.
                        if (refreshTag == 0 && loadTag == 0) {
                            faceAdapter = new RecordAdapter(this, faceRecords);
                            lvFaceRecord.setAdapter(faceAdapter);
                        }
                        if (refreshTag == 1) {
                            if (faceAdapter == null) {
                                faceAdapter = new RecordAdapter(this, faceRecords);
                                lvFaceRecord.setAdapter(faceAdapter);
                            } else {
                                faceAdapter.notifyDataSetChanged();
                            }
                            showRefreshResult(lvFaceRecord);
                            refreshTag = 0;
                        }
                        if (loadTag == 1) {
                            faceAdapter.notifyDataSetChanged();
                            showLoadResult(lvFaceRecord);
                            loadTag = 0;
                        }
                    }
                } else {
                    // An empty refresh still stops the spinner and shows the empty hint, so the
                    // user can tell the request finished. A pull-up's empty page goes above.
                    if ("1".equals(replyType)) {
                        showRefreshResult(lvOnlineRecord);
                    } else if ("2".equals(replyType)) {
                        showRefreshResult(lvFaceRecord);
                    }
                    // Example: an empty reply for tab "2" while courseType is "1" stops the face
                    // spinner but leaves the hint hidden.
                    if (courseType.equals(replyType)) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    refreshTag = 0;
                }
            } catch (Exception e) {
                Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
                // Both lists' spinners are stopped and the pending flags cleared on a parse error.
                showRefreshResult(lvOnlineRecord);
                endListRequest();
            }
        } else {
            try {
                Gson gson = new Gson();
                PersonalChooseCourseRecordRescindDomain rescindDomain = gson.fromJson(data, PersonalChooseCourseRecordRescindDomain.class);
                // On errCode "0" the current tab is reloaded through autoRefresh.
                if (rescindDomain.getErrCode().equals("0")) {
                    autoRefresh();
                    Toast.makeText(this, "撤销成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "撤销失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void autoRefresh() {
        // Set now so that the request started once the list begins refreshing is treated as a
        // refresh.
        refreshTag = 1;
        if (courseType.equals("1")) {
            // After 100 ms the current tab's list is put into its refreshing state; in this
            // pull-to-refresh library that shows the header and ends by calling the list's refresh
            // listener, which sends the request.
            lvOnlineRecord.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvOnlineRecord.setRefreshing(true);
                }
            }, 100);
        } else if (courseType.equals("2")) {
            lvFaceRecord.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvFaceRecord.setRefreshing(true);
                }
            }, 100);
        }

    }

    /**
     * The (false, true) proxy holds the pull-up footer labels and the (true, false) proxy holds
     * the pull-down header labels.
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
     * Both branches end the spinner; a subtotal of 0 also shows a toast that there is nothing
     * more.
     */
    public void showLoadResult(PullToRefreshListView refreshView) {
        if (subTotal == 0) {
            Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
        } else {
            refreshView.onRefreshComplete();
        }
    }

    public void showRefreshResult(PullToRefreshListView refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    /**
     * Caches one row's views so getView looks them up only when a row layout is first inflated.
     */
    public class RecordHolder {
        TextView goodsName;
        TextView typeName;
        TextView orderSendDate;
        TextView orderStatus;
        ImageView ivCancel;
    }

    /**
     * Wraps one of the activity's record lists by reference, so rows added to or cleared from that
     * list show after notifyDataSetChanged.
     */
    public class RecordAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<PersonalChooseCourseRecordDomain.DataBean.DtcourseBean> records;

        public RecordAdapter(Context context, List<PersonalChooseCourseRecordDomain.DataBean.DtcourseBean> records) {
            this.mInflater = LayoutInflater.from(context);
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final RecordHolder recordHolder;
            // A reused row already carries its RecordHolder as its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.choosecourserecord_item, null);
                recordHolder = new RecordHolder();
                recordHolder.goodsName = convertView.findViewById(R.id.tv_course_title);
                recordHolder.typeName = convertView.findViewById(R.id.tv_course_category);
                recordHolder.orderSendDate = convertView.findViewById(R.id.tv_apply_time);
                recordHolder.orderStatus = convertView.findViewById(R.id.tv_apply_status);
                recordHolder.ivCancel = convertView.findViewById(R.id.iv_cancel);
                convertView.setTag(recordHolder);
            } else {
                recordHolder = (RecordHolder) convertView.getTag();
            }
            final PersonalChooseCourseRecordDomain.DataBean.DtcourseBean record = records.get(position);
            recordHolder.goodsName.setText(record.getGOODS_NAME());
            recordHolder.typeName.setText(record.getTYPE_NAME());
            // Only the text before the first "T" is shown, so a value of the form date, "T", time
            // shows just its date part; a value without "T" is shown whole.
            recordHolder.orderSendDate.setText(record.getORDER_SEND_DATE().split("T")[0]);
            // ORDER_STATUS "11", "13" and "14" map to fixed labels, and any other value gets the
            // fallback label.
            if (record.getORDER_STATUS().equals("11")) {
                recordHolder.orderStatus.setText("已报名");
            } else if (record.getORDER_STATUS().equals("13")) {
                recordHolder.orderStatus.setText("已通过");
            } else if (record.getORDER_STATUS().equals("14")) {
                recordHolder.orderStatus.setText("已拒绝");
            } else {
                recordHolder.orderStatus.setText("未知");
            }
            // STATUS "1" makes the row cancellable: its icon opens the confirm dialog with this
            // row's order id.
            if (record.getSTATUS().equals("1")) {
                recordHolder.ivCancel.setImageResource(R.drawable.cancel1);
                recordHolder.ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCancelDialog(recordHolder.ivCancel, record.getORDER_ID());
                    }
                });
            } else {
                recordHolder.ivCancel.setImageResource(R.drawable.cancel0);
                // The listener is cleared because a recycled row may still carry the listener of a
                // cancellable record.
                recordHolder.ivCancel.setOnClickListener(null);
            }
            return convertView;
        }
    }

    /**
     * Shows a confirm dialog; only confirming sends the rescind request for orderId, with the
     * activity set as NetUtil's object listener.
     */
    public void showCancelDialog(ImageView iv, final int orderId) {
        final MyDialogUtils cancelDialog = new MyDialogUtils(this, "确认撤销课程?", "取消", "确定");
        cancelDialog.show();
        cancelDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                cancelDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                mNetUtil = NetUtil.getInstance();
                mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
                mNetUtil.setObjectOnResponseListener(PersonalChooseCourseRecordActivity.this);
                Call<String> call = mRequestApi.getRescindCourse("" + orderId);
                // Unlike getRecordData, no per-request listener is passed, and nothing here sets
                // replyType or the refresh and load flags.
                mNetUtil.httpRequest(PersonalChooseCourseRecordActivity.this, call);
                cancelDialog.dismiss();
            }
        });
    }
}
