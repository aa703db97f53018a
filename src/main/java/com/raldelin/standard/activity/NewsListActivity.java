/*
 * Shows a paged, pull-to-refresh list of posts of one type for one user and marks the posts the
 * user has opened. onCreate reads userId and typeId from the Intent and loads the stored read ids
 * through NewsDao. It then starts a refresh after 100 ms. Pulling down reloads page 1 and pulling
 * up asks for the next page, both through getData, which hands a Retrofit call to NetUtil with
 * this activity as listener; results return through onSuccess or onFail, and dataDeal parses them
 * with Gson into postsItem for the adapter. refreshTag and loadTag record which kind of request is
 * in flight and are reset once its result is shown or fails.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.dao.NewsDao;
import com.raldelin.standard.domain.ModuleDetailDomain;
import com.raldelin.standard.domain.NewsListDomain;
import com.raldelin.standard.event.NewsEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NewsListActivity extends Activity implements View.OnClickListener, OnObjectResponseListener
{

	private TextView tvEmpty;
	private TextView tvTitle;
	private ImageView ivFanhui;
	private PullToRefreshListView lvNews;
	/**
	 * Starts at "0" and becomes "1" in MyItemClickListener once any post is opened; the value
	 * travels in the NewsEvent posted when the screen is left.
	 */
	private String numResult="0";// 标志位（用来判断是否回调）
	private String typeId;
	private String userId;
	/**
	 * Ids of posts this user already opened in this type, held as strings; rows whose SEND_ID is
	 * in here are drawn as read.
	 */
	private List<String> newsIdInLocal=new ArrayList<>();

	/*
			下拉刷新框架结合retrofit
		 */
	private int pageSize=10;
	/**
	 * 1-based page sent by getData: reset to 1 on pull-down, raised before a pull-up request and
	 * lowered again in onFail.
	 */
	private int pageNum=1;
	/**
	 * Set to 1 by onPullUpToRefresh and cleared once the appended page is shown or the request
	 * fails.
	 */
	private int loadTag=0;   // 记录加载标志位
	private int refreshTag=0;    //记录刷新标志位
	private int total;  //总共数据
	private int subtotal;
	/**
	 * Taken from the response's subtotal; showLoadResult uses 0 here to show the no-more toast.
	 */
	private int subTotal;
	private List<NewsListDomain.DataBean.DtcourseBean> newsList=new ArrayList<>();

	private NetUtil mNetUtil;
	private HttpRuquestApi mRequestApi;
	private int index=0;
	/**
	 * Rows rendered by NewsListAdapter; dataDeal clears them on refresh and appends to them on
	 * load.
	 */
	private List<ModuleDetailDomain.DataBean> postsItem=new ArrayList<>();
	private NewsListAdapter adapter;
	private ModuleDetailDomain moduleDetail;

	// 消息处理：0 更新列表，1 数据异常，2 网络异常，3 无数据
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					if (postsItem.isEmpty()) {
						tvEmpty.setVisibility(View.VISIBLE);
					}
					// The adapter is created lazily on the first refresh, because the list has
					// none before that; later refreshes only notify it.
					if (refreshTag == 1) {
						if (adapter == null) {
							adapter = new NewsListAdapter(NewsListActivity.this);
							lvNews.setAdapter(adapter);
							lvNews.setOnItemClickListener(new MyItemClickListener());
						} else {
							adapter.notifyDataSetChanged();
						}
						showRefreshResult(lvNews);
						refreshTag = 0;
					}
					// A load only notifies, so it needs an adapter already created by an earlier
					// refresh.
					if (loadTag == 1) {
						adapter.notifyDataSetChanged();
						showLoadResult(lvNews);
						loadTag = 0;
					}
					break;
				case 1:
					Toast.makeText(NewsListActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
					showRefreshResult(lvNews);
					break;
				// Sent by onFail, which has already rolled back pageNum and the flags; here only
				// the pull animation is ended.
				case 2:
					Toast.makeText(NewsListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					showRefreshResult(lvNews);
					break;
				case 3:
					showRefreshResult(lvNews);
					tvEmpty.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	};

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		findView();
		getUserIdAndTypeId();
		setTitleText();
		// Must run before any row is drawn so getView can tell read rows; it relies on the ids
		// just read from the Intent.
		getReadData(userId,typeId);


		// 点击事件
		ivFanhui.setOnClickListener(this);
		lvNews.setOnRefreshListener(new MyRefreshListener());
		setHint(lvNews);

		// The first page is fetched through this automatic pull-down, not by calling getData
		// directly.
		autoRefresh();

	}

	public void findView() {
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lvNews = (PullToRefreshListView) findViewById(R.id.lv_news_list);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
	}

	// 获取传递的userId，typeId
	public void getUserIdAndTypeId()
	{
		Intent intent = getIntent();
		userId =  intent.getStringExtra("userId");
		typeId =intent.getStringExtra("typeId");
	}

	// 设置标题
	public void setTitleText()
	{
		// typeId "1" gives the news title, any other value the notice title; a missing typeId
		// extra makes equals throw here.
		if (typeId.equals("1")) {
			tvTitle.setText("新闻");
		} else
		{
			tvTitle.setText("公告");
		}
	}

	// 获取本地缓存Id
	public  void getReadData(String userId,String typeId){
		newsIdInLocal = NewsDao.getNewsIdByType(userId, typeId);
	}


	/**
	 * 获取数据
	 */
	public void getData()
	{
		mNetUtil = NetUtil.getInstance();
		mRequestApi =mNetUtil.retrofit.create(HttpRuquestApi.class);
		// Registers this activity before each request so the result arrives in onSuccess or
		// onFail.
		mNetUtil.setObjectOnResponseListener(this);
		// The first argument is the board of the passed typeId; page size and number go as strings,
		// e.g. after two pull-ups this asks for page 3 of size 10.
		Call<String> call = mRequestApi.getCreateData(typeId,pageSize+"",pageNum+"");
		mNetUtil.httpRequest(this,call);
	}

	@Override
	public void onSuccess(String type, String code, String response)
	{
		// Only the ForumPostList response is handled. The pull animation stops before the code is
		// checked, so a code other than "0" still ends the pull, clears refreshTag and leaves the
		// list unchanged.
		if (type.equals("interface/jsonajaxs.aspx?servletName=ForumPostList")) {
			lvNews.onRefreshComplete();
			if ("0".equals(code)) {
				dataDeal(response);

			} else {
				refreshTag = 0;
			}
		}
	}

	@Override
	public void onFail(String exceptionMessage) {
		// A failed pull-up undoes its increment, e.g. page 3 failing leaves pageNum at 2, so the
		// next pull-up asks for page 3 again.
		if (loadTag == 1) {
			pageNum--;
			loadTag = 0;
		}
		refreshTag = 0;
		handler.sendEmptyMessage(2);
	}

	// 处理数据
	@Override
	public void dataDeal(String data) {
		// Appends the parsed page to postsItem. A refresh clears the list first, so a refresh
		// replaces it while a pull-up adds to it.
		Gson gson = new Gson();
		moduleDetail = gson.fromJson(data, ModuleDetailDomain.class);
		// Clearing before the loop is what makes a refresh replace rows; without it page 1 would
		// be appended after the old rows.
		if (refreshTag == 1) {
			postsItem.clear();
		}
		total = moduleDetail.getTotal();
		subTotal = moduleDetail.getSubtotal();
		List<ModuleDetailDomain.DataBean> moduleList = moduleDetail.getData();
		// Each row is rebuilt field by field into a new DataBean before being added.
		for ( int i = 0;i< moduleList.size();i++)
		{
			int sendId = moduleList.get(i).getSEND_ID();
			int userId = moduleList.get(i).getUSER_ID();
			int typeId = moduleList.get(i).getTYPE_ID();
			String sendName = moduleList.get(i).getSEND_NAME();
			String sendBody = moduleList.get(i).getSEND_BODY();
			String sendsendDate = moduleList.get(i).getSEND_SEND_DATE();
			String replyUserName = moduleList.get(i).getREPLY_USER_NAME();
			String replySendDate = moduleList.get(i).getREPLY_SEND_DATE();
			boolean setTop = moduleList.get(i).isSET_TOP();
			int replyCount = moduleList.get(i).getREPLY_COUNT();
			postsItem.add(new ModuleDetailDomain.DataBean(sendId,userId,typeId,sendName,sendBody,sendsendDate,replyUserName,replySendDate,setTop,replyCount));
		}

		// tvEmpty was hidden when the pull began and is shown again only when the whole list, not
		// just this page, is empty.
		if (postsItem.isEmpty()) {
			tvEmpty.setVisibility(View.VISIBLE);
		}

		// 如果是刷新操作
		if (refreshTag == 1) {
			if (adapter == null) {
				adapter = new NewsListAdapter(NewsListActivity.this);
				lvNews.setAdapter(adapter);

				lvNews.setOnItemClickListener(new MyItemClickListener());
			} else {
				adapter.notifyDataSetChanged();
			}

			showRefreshResult(lvNews);
			refreshTag = 0;
		}
		// Same precondition as the handler: the adapter must already exist from a refresh.
		if (loadTag == 1) {
			adapter.notifyDataSetChanged();
			showLoadResult(lvNews);
			loadTag=0;
		}
	}

	public  void setHint(PullToRefreshListView refreshView) {


		// 上拉加载时显示文字设置
		refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

		// 下拉刷新时显示文字设置
		refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
	}

	public  void showLoadResult(PullToRefreshListView refreshView) {

		// Both branches end the pull animation; a subtotal of 0 also shows the no-more toast.
		if (subTotal == 0) {
			Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
			refreshView.onRefreshComplete();
		} else {
			refreshView.onRefreshComplete();
		}
	}


	public  void showRefreshResult(PullToRefreshListView refreshView) {
		refreshView.onRefreshComplete();
	}



	// 设置自动刷新
	public void autoRefresh() {
		// The 100 ms delay lets the list lay out before setRefreshing(true), which shows the
		// header and fires onPullDownToRefresh to load page 1.
		lvNews.postDelayed(new Runnable() {
			@Override
			public void run() {
				lvNews.setRefreshing(true);
			}
		}, 100);
	}

	// 返回监听
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventBus.getDefault().post(new NewsEvent(numResult));
		finish();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.iv_fanhui:
				EventBus.getDefault().post(new NewsEvent(numResult));
				finish();
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e("xxxxxxxx","回调");
		// Reloads read ids after returning from PostDetailActivity so the post just opened is
		// drawn as read; the adapter exists because a row click needed it.
		newsIdInLocal.clear();
		newsIdInLocal = NewsDao.getNewsIdByType(userId, typeId);
		adapter.notifyDataSetChanged();
		Log.e("xxxxxxxx","回调了");
	}


	/**
	 * 下来刷新上拉加载监听类
	 */
	public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2
	{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView)
		{
			tvEmpty.setVisibility(View.INVISIBLE);
			index = 0;
			// refreshTag together with pageNum 1 makes dataDeal replace the list instead of
			// appending.
			refreshTag = 1;
			pageNum=1;
			getData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView)
		{
			tvEmpty.setVisibility(View.INVISIBLE);
			loadTag=1;
			pageNum++;
			getData();
		}
	}


	/**
	 * ListView条目点击监听类
	 */
	class MyItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			numResult = "1";
			Intent intent = new Intent(NewsListActivity.this, PostDetailActivity.class);
			// The list's refresh header sits at position 0, so click position i maps to postsItem
			// index i - 1, e.g. the first row (i = 1) is index 0.
			intent.putExtra("postId", postsItem.get(i - 1).getSEND_ID() + "");
			intent.putExtra("typeId", postsItem.get(i - 1).getTYPE_ID() + "");
			startActivityForResult(intent, 0);

			// SEND_ID is the key both stored here and checked in getView; change both together.
			if (newsIdInLocal.contains(postsItem.get(i - 1).getSEND_ID() + "")) {
				Log.e("xxxxxxxx","已存在，不插入");
			} else {
				// Only ids not yet listed are written, so each post is stored once; the in-memory
				// list is refreshed from NewsDao in onActivityResult, not here.
				NewsDao.insertNews(postsItem.get(i - 1).getSEND_ID(), userId, typeId);
				Log.e("xxxxxxxx","插入");
			}

		}
	}





	/**
	 * 下来刷新上拉加载适配器
	 */
	public class NewsListAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		public NewsListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count reads postsItem directly, so every change to that list must be followed by
			// notifyDataSetChanged.
			return postsItem.size();
		}

		@Override
		public Object getItem(int i) {
			return postsItem.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			NewsHolder newsHolder;
			// Recycled rows reuse the holder kept in their tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_item, null);
				newsHolder = new NewsHolder();
				newsHolder.newsTag = (ImageView) convertView.findViewById(R.id.iv_news_tag);
				newsHolder.newsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
				newsHolder.newsDate = (TextView) convertView.findViewById(R.id.tv_news_date);
				convertView.setTag(newsHolder);
			} else {
				newsHolder = (NewsHolder) convertView.getTag();
			}
			ModuleDetailDomain.DataBean newsItem = postsItem.get(i);
			newsHolder.newsTitle.setText(newsItem.getSEND_NAME());
			newsHolder.newsDate.setText(newsItem.getSEND_SEND_DATE());

			// Read rows get a grey title (ARGB 0xff989898) and unread rows black; pinned posts
			// show the recommend icon in both cases, others read_yes or read_no.
			if (newsIdInLocal.contains(newsItem.getSEND_ID() + "")) {
				Log.e("xxxxxxxx","有的");
				newsHolder.newsTitle.setTextColor(0xff989898);
				if (newsItem.isSET_TOP()) {
					newsHolder.newsTag.setImageResource(R.drawable.recommend);
				}
				else {
					newsHolder.newsTag.setImageResource(R.drawable.read_yes);
				}

			} else {
				Log.e("xxxxxxxx","没有");
				newsHolder.newsTitle.setTextColor(0xff000000);
				if (newsItem.isSET_TOP()) {
					newsHolder.newsTag.setImageResource(R.drawable.recommend);
				}
				else {
					newsHolder.newsTag.setImageResource(R.drawable.read_no);
				}

			}
			return convertView;
		}
	}


	/**
	 * Child views of one news_item row, kept as the row's tag for reuse.
	 */
	public class NewsHolder
	{

		TextView newsTitle;
		TextView newsDate;
		ImageView newsTag;
	}
}
