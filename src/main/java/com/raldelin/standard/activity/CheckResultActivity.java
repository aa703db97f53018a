/*
 * Shows a result page in a WebView. It reads the url and from extras, titles the screen as a
 * practice or exam result, and loads the url inside the app.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 查看答题结果：显示 url 指向的结果页面。from 为 "score"（我的成绩）时标题为考试结果，
 * 为 "practice"（我的练习）时为练习结果。
 */
public class CheckResultActivity extends Activity {

    private WebView wvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        ImageView ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        wvResult = (WebView) findViewById(R.id.wv_result);

        String url = getIntent().getStringExtra("url");
        String from = getIntent().getStringExtra("from");
        // Any from value other than "practice", including a missing extra, gets the exam-result
        // title.
        tvTitle.setText("practice".equals(from) ? "练习结果" : "考试结果");
        ivFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wvResult.setWebViewClient(new WebViewClient());
        // With no url extra the WebView stays blank and only the title and back button work.
        if (url != null) {
            wvResult.loadUrl(url);
        }
    }
}
