/*
 * Shows a courseware web page in a WebView and reports how long the user stayed on it. onCreate
 * records a start timestamp, reads the name, file URL and user, course and courseware ids from the
 * launching Intent, builds the page URL from the ids and loads it. Pressing the back image takes
 * an end timestamp, computes the elapsed study time and posts it with both timestamps to
 * Constant.url. The async response is relayed through a Handler that shows a toast, posts a
 * CatalogueEvent on the default EventBus and finishes the activity.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.event.CatalogueEvent;
import com.raldelin.standard.utils.MyTimeUtils;

import de.greenrobot.event.EventBus;

public class CoursewareHtmlActivity extends Activity implements View.OnClickListener {
    private ImageView ivFanhui;
    private TextView tvName;
    private WebView wvFile;
    private String fileName;
    private String fileUrl;
    String userId;
    String courseId;
    String coursewareId;
    private String url;
    /**
     * Both timestamps come from MyTimeUtils.getNowTime(): startTime is set once in onCreate,
     * endTime only when the back image is clicked.
     */
    String startTime;
    String endTime;
    int studyTime=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseware_html);
        findView();
        // Taken before the page starts loading, so the measured study time includes page load
        // time.
        startTime= MyTimeUtils.getNowTime();
        getNameAndUrl();
        // Must run before loadUrl below, because it is the only place url is assigned.
        getIntentValue();
        ivFanhui.setOnClickListener(this);
        tvName.setText(fileName);
        WebSettings webSettings = wvFile.getSettings();

         webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 设置可以支持缩放
     webSettings.setBuiltInZoomControls(true);
        // 不显示缩放工具
     webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        wvFile.setWebChromeClient(new WebChromeClient());
        webSettings.setDomStorageEnabled(true);
        wvFile.loadUrl(url);
        wvFile.setWebViewClient(new MyWebViewClient());
    }


    public void findView(){
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tvName= (TextView) findViewById(R.id.tv_name);
        wvFile= (WebView) findViewById(R.id.wv_file);
    }
    public void getNameAndUrl(){
    Intent intent = getIntent();
        fileName = intent.getStringExtra("COURSEWARE_NAME");
        fileUrl = intent.getStringExtra("fileUrl");
        Log.e("fileUrl",fileUrl);
    }
    public void getIntentValue() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
            courseId = getIntent().getStringExtra("courseId");
            coursewareId = getIntent().getStringExtra("coursewareId");
        }
        // A missing extra is concatenated as the text "null"; e.g. courseId "7", coursewareId "3",
        // userId "u1" gives url3 + "courseid=7&cwinfo=3&userid=u1".
        url= Constant.url3+"courseid="+ courseId +"&cwinfo="+coursewareId+"&userid="+userId;

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fanhui:
                endTime = MyTimeUtils.getNowTime();
                // The value costSecondTime derives from the two timestamps is truncated to int;
                // e.g. timestamps 90 seconds apart would give 90 if it returns seconds.
                studyTime = (int) MyTimeUtils.costSecondTime(startTime, endTime);
                updateStudyTime();
                // Runs right after the request is queued, without waiting for the server's answer.
                finish();
                break;
        }

    }
    public void updateStudyTime(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName","recordsstudied");
        params.put("userId",userId);
        params.put("courseId",courseId);
        params.put("coursewareid",coursewareId);
        params.put("endTime",endTime);
        params.put("startTime",startTime);
        // RequestParams takes strings here, so the int is sent as its decimal text.
        params.put("length",studyTime+"");
        client.post(Constant.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // Any success callback sends 0, whatever the response content says.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                handler.sendEmptyMessage(2);
            }
        });
    }
    /**
     * Created without a Looper while the activity is constructed, so it handles messages on the
     * main thread, where the toasts and finish() calls run.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(CoursewareHtmlActivity.this, "学习时间已更新！", Toast.LENGTH_SHORT).show();
                    // Subscribers to CatalogueEvent on the default bus are notified; the failure
                    // branch posts the same event.
                    EventBus.getDefault().post(new CatalogueEvent("1"));
                    finish();
                    break;
                case 1:
                    Toast.makeText(CoursewareHtmlActivity.this, "学习时间更新失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(CoursewareHtmlActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    Log.e("dddddddcc", "网络异常");
                    EventBus.getDefault().post(new CatalogueEvent("1"));
                    finish();
                    break;
            }
        }
    };
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView wedView, String url) {
            wedView.loadUrl(url);
            return true;
        }
    }
    @Override
    protected void onPause() {
        // The page reloads each time the activity pauses.
        wvFile.reload();
        super.onPause();
    }

}
