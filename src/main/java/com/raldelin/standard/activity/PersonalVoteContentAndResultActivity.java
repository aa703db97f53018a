/*
 * Shows one vote's description and tallies and lets the user cast a single choice. onCreate
 * derives canVote from the status extra and the end time. getData then posts VoteDetail and hands
 * the parsed data to setData, which rebuilds one row per option with its count and percentage. The
 * rows act as a radio group through optionButtons and record choosedSubId. submitVote posts
 * SubmitVote with that id; on success it turns voting off, posts VoteEvent "1" on the default
 * EventBus and reloads the detail so new tallies appear.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.PersonalVoteDetailDomain;
import com.raldelin.standard.event.VoteEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 投票内容和结果：从投票列表打开（voteId、status、voteEndTime）。显示投票说明、各选项的票数和比例；
 * 未投过票（status 不是 "1"）且未过截止时间时可选一项提交，提交成功后通知列表刷新（VoteEvent "1"）。
 */
public class PersonalVoteContentAndResultActivity extends Activity implements View.OnClickListener {

    private ImageView ivFanhui;
    private TextView tvVoteTitle;
    private TextView tvVoteCategory;
    private TextView tvVoteDeadline;
    private TextView tvVoteRemark;
    private TextView tvVoteCount;
    private LinearLayout llVoteOptions;
    private TextView tvSubmitVote;

    private String userId;
    private String voteId;
    private String status;
    private String voteEndTime;
    /** 可以投票：未投过且未截止 */
    private boolean canVote;
    private String choosedSubId;
    /**
     * Radio buttons of the rows now on screen. setData clears it so the single-choice loop only
     * sees live rows.
     */
    private List<RadioButton> optionButtons = new ArrayList<RadioButton>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_vote_content_and_result);
        findView();
        // userId comes from the userInfo preferences, empty if not stored, and is sent with both
        // requests.
        userId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("userId", "");
        Intent i = getIntent();
        voteId = i.getStringExtra("voteId");
        status = i.getStringExtra("status");
        voteEndTime = i.getStringExtra("voteEndTime");
        // A status of "1" blocks voting. A missing status counts as not voted, and an unparsable
        // end time counts as still open.
        canVote = !"1".equals(status) && !isEnded(voteEndTime);
        // The deadline is shown as the raw extra string.
        tvVoteDeadline.setText(voteEndTime);
        // When voting is closed the submit button is hidden, and setData also disables every
        // option row.
        tvSubmitVote.setVisibility(canVote ? View.VISIBLE : View.GONE);
        ivFanhui.setOnClickListener(this);
        tvSubmitVote.setOnClickListener(this);
        // Details load here and again after a successful vote.
        getData();
    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tvVoteTitle = (TextView) findViewById(R.id.tv_vote_title);
        tvVoteCategory = (TextView) findViewById(R.id.tv_vote_category);
        tvVoteDeadline = (TextView) findViewById(R.id.tv_vote_deadline);
        tvVoteRemark = (TextView) findViewById(R.id.tv_vote_remark);
        tvVoteCount = (TextView) findViewById(R.id.tv_vote_count);
        llVoteOptions = (LinearLayout) findViewById(R.id.ll_vote_options);
        tvSubmitVote = (TextView) findViewById(R.id.tv_submit_vote);
    }

    /** 截止时间（yyyy-MM-dd HH:mm:ss）已过；读不出时不算截止，由服务器判断 */
    public static boolean isEnded(String endTime) {
        try {
            // Parsing uses the device's default time zone, so the end time is read as local clock
            // time and compared with the current epoch milliseconds.
            Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime);
            return end.getTime() < System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    //投票内容和结果
    public void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "VoteDetail");
        params.put("voteId", voteId);
        params.put("userId", userId);
        // The handler is created on the UI thread, so its callbacks can update views directly.
        client.post(Constant.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    PersonalVoteDetailDomain detail = new Gson().fromJson(content, PersonalVoteDetailDomain.class);
                    // A missing errCode throws inside the try and ends as the generic data-error
                    // toast. Other codes show the server's errDesc.
                    if (detail.getErrCode().equals("0")) {
                        setData(detail.getData());
                    } else {
                        Toast.makeText(PersonalVoteContentAndResultActivity.this, detail.getErrDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(PersonalVoteContentAndResultActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(PersonalVoteContentAndResultActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setData(PersonalVoteDetailDomain.DataBean data) {
        tvVoteTitle.setText(data.getVOTE_TITLE());
        tvVoteCategory.setText(data.getTYPE_NAME());
        tvVoteRemark.setText(data.getVOTE_REMARK());
        // The participant line uses the raw COUNT string, while the percentages need it as an int.
        tvVoteCount.setText("已有" + data.getCOUNT() + "人参与");
        int count = 0;
        // A non-numeric or missing COUNT becomes 0, which makes every option show 0% instead of
        // dividing by zero.
        try {
            count = Integer.parseInt(data.getCOUNT());
        } catch (NumberFormatException e) {
            count = 0;
        }
        // Rebuilding from scratch keeps repeated loads, such as the one after voting, from
        // stacking duplicate rows and stale buttons. Any previous choice is dropped.
        llVoteOptions.removeAllViews();
        optionButtons.clear();
        choosedSubId = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (final PersonalVoteDetailDomain.DataBean.DtcourseBean option : data.getDtcourse()) {
            View row = inflater.inflate(R.layout.vote_option_item, llVoteOptions, false);
            final RadioButton rbOption = (RadioButton) row.findViewById(R.id.rb_vote_option);
            ProgressBar pbOption = (ProgressBar) row.findViewById(R.id.pb_vote_option);
            TextView tvOptionResult = (TextView) row.findViewById(R.id.tv_vote_option_result);
            // This is a truncated integer percentage of participants. For example, 7 votes out of
            // 30 gives 700/30 = 23%, so the shown figures can total less than 100.
            int percent = count == 0 ? 0 : option.getLENGTH() * 100 / count;
            rbOption.setText(option.getSUB_BODY());
            // A row starts checked when its STATUS is "1", but choosedSubId stays null until a row
            // is tapped.
            rbOption.setChecked("1".equals(option.getSTATUS()));
            // Once voting is closed, rows are disabled so taps cannot change the selection.
            rbOption.setEnabled(canVote);
            pbOption.setProgress(percent);
            tvOptionResult.setText(option.getLENGTH() + "票  " + percent + "%");
            // 单选：选中一项时取消其他项
            rbOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buttons sit in separate inflated rows, not in one RadioGroup. The tapped
                    // button is kept checked and every other one is cleared by this loop.
                    for (RadioButton rb : optionButtons) {
                        rb.setChecked(rb == rbOption);
                    }
                    // The submitted id is the SUB_ID of the option captured for this row.
                    choosedSubId = option.getSUB_ID();
                }
            });
            // Registered before the next row is built, so taps on later rows can clear this one.
            optionButtons.add(rbOption);
            llVoteOptions.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_submit_vote:
                // Submitting without tapping an option only prompts.
                if (choosedSubId == null) {
                    Toast.makeText(this, "请选择投票选项", Toast.LENGTH_SHORT).show();
                } else {
                    submitVote(choosedSubId);
                }
                break;
        }
    }

    //提交投票
    public void submitVote(String subId) {
        // The reply is parsed with the detail type only to read errCode and errDesc.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "SubmitVote");
        params.put("voteId", voteId);
        params.put("userId", userId);
        params.put("subId", subId);
        client.post(Constant.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    PersonalVoteDetailDomain result = new Gson().fromJson(content, PersonalVoteDetailDomain.class);
                    if (result.getErrCode().equals("0")) {
                        Toast.makeText(PersonalVoteContentAndResultActivity.this, "投票成功", Toast.LENGTH_SHORT).show();
                        // Voting is closed locally at once, and the reload that follows rebuilds
                        // the rows with options disabled.
                        canVote = false;
                        tvSubmitVote.setVisibility(View.GONE);
                        // 通知投票列表刷新
                        EventBus.getDefault().post(new VoteEvent("1"));
                        // Reloading fetches the updated tallies and re-renders the rows now that
                        // canVote is false.
                        getData();
                    } else {
                        Toast.makeText(PersonalVoteContentAndResultActivity.this, result.getErrDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(PersonalVoteContentAndResultActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(PersonalVoteContentAndResultActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
