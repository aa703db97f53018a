/*
 * Shows one message passed in the Intent extras as a serializable minenewsdomain under "list":
 * sender, date, title, its type in brackets and the indented content. Once the views are filled,
 * initView sends a MessageDetail request for that message id with AsyncHttpClient, and a failed
 * request shows a network-error toast. Leaving by the back key or the back icon posts a
 * QingDaoShareEvent carrying "1".
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.minenewsdomain;
import com.raldelin.standard.event.QingDaoShareEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class News_Content_mine_Activity extends Activity implements View.OnClickListener {
	private ImageView result_sc_back;
	private minenewsdomain domain;
	private TextView name_tv,tv_data,title_tv,type_ty,CONTENT_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news__content_mine_);
		initView();
	}

	private void initView() {
		result_sc_back = (ImageView)findViewById(R.id.iv_fanhui);
		result_sc_back.setOnClickListener(this);
		name_tv = (TextView)findViewById(R.id.name_tv);
		tv_data = (TextView)findViewById(R.id.tv_data);
		title_tv = (TextView)findViewById(R.id.title_tv);
		type_ty = (TextView)findViewById(R.id.type_ty);
		CONTENT_tv = (TextView)findViewById(R.id.CONTENT_tv);
	
		
		Bundle budle = this.getIntent().getExtras();
		// The extras must hold a minenewsdomain under "list"; with no extras budle is null and
		// this line throws.
		domain = (minenewsdomain)budle.getSerializable("list");
		name_tv.setText(domain.getSendUser());
		tv_data.setText(domain.getMsgDate());
		title_tv.setText(domain.getMsgTitle());
		type_ty.setText("【"+domain.getMsgType()+"】");
		// Two tab characters indent the first line of the content.
		CONTENT_tv.setText("\t\t"+domain.getMsgContent());
		getData();
	}

	//返回监听
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			// The back key relies on super.onBackPressed to close the screen, while the icon calls
			// finish; both post the same event.
			EventBus.getDefault().post(new QingDaoShareEvent("1"));
			
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui:
			EventBus.getDefault().post(new QingDaoShareEvent("1"));//返回消息
			this.finish();
			break;
		default:
			break;
		}
	}
	
	//请求消息详情
		public void getData() {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("servletName", "MessageDetail");
			// The id comes from domain, so getData must run after initView has set it.
			params.put("msgid",domain.getMsgID());
			
			client.post(Constant.url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, String arg1) {
					super.onSuccess(arg0, arg1);
					JSONObject ob;
					try {
						ob = new JSONObject(arg1);
						if (!ob.getString("errCode").equals("0")) {		
					
						}else {					
							
						}
						
					} catch (Exception e) {
						
					}
				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					// Shown when the request itself fails, not when the reply carries a nonzero
					// errCode.
					Toast.makeText(News_Content_mine_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
				}
			});
		}
}
