/*
 * Lists the exams that have questions in the current user's collection, with one row per exam name
 * and the number of collected questions under it. onCreate reads the user id from preferences,
 * creates the database helper, loads every matching row of the collection table into
 * collectionList, and then groups those rows by exam name into groupData, which the adapter
 * renders. Tapping a row gathers that exam's questions and opens ExamActivity with them.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.exam.ExamFinished_DB;
import com.raldelin.standard.exam.MyCollection_infor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends Activity {
	private ListView CollectionLv;
	private List<MyCollection_infor> collectionList;
	private List<String> listName;
	private ExamFinished_DB helper;
	private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	private TextView tvEmpty;
	private ImageView ivFanhui;
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		// The order matters: find needs userId and helper, and GetData needs the list that find
		// fills, so reordering these calls leads to null fields.
		getshareperfence();
		initView();
		find();
		GetData();
	}
	public void getshareperfence(){
		SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// With no stored id the default is used as the filter value in find.
		userId = preferences.getString("userId", "");	
	}

	public void initView() {
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		listName = new ArrayList<String>();
		helper = new ExamFinished_DB(this);
		CollectionLv = (ListView) findViewById(R.id.lv_collection);
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		ivFanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void GetData() {
		// listName first gets one exam name per collected question, duplicates included.
		for (int i = 0; i < collectionList.size(); i++) {
			System.err.println("错题数据库的内容：" + collectionList.get(i).toString());
			listName.add(collectionList.get(i).getPlanName());
		}
		// ========判断名字长度并去掉相同的名字======
		int w = 0;
		for (w = 0; w < listName.size(); w++) {
			// r runs from the end down to w + 1, so a removal only shifts entries that were
			// already checked. The first occurrence survives, and the groups keep the order in
			// which names first appear. Example: [A, B, A, C, B] becomes [A, B, C, B] at w = 0 and
			// [A, B, C] at w = 1.
			for (int r = listName.size() - 1; r > w; r--) {
				if (listName.get(w).equals(listName.get(r))) {
					listName.remove(r);
				}
			}
		}
		// 去掉相同的名字，剩下的是试卷数
		for (int a = 0; a < listName.size(); a++) {
			int examnameCount = 0;
			// Counts the questions per name by scanning the full list again. With the example
			// above the counts are A = 2, B = 2 and C = 1.
			for (int x = 0; x < collectionList.size(); x++) {
				if (listName.get(a).equals(collectionList.get(x).getPlanName())) {
					examnameCount++;
				}
			}
			Map<String, String> curGroupMap = new HashMap<String, String>();
			curGroupMap.put("Group", listName.get(a));
			curGroupMap.put("GroupCount", examnameCount + "");
			groupData.add(curGroupMap);
			System.out.println("我是listview的数据：" + groupData.get(a).toString());
		}
		// The empty hint is shown, and the adapter is still set with a count of zero.
		if (groupData.size() == 0) {
			tvEmpty.setVisibility(View.VISIBLE);
		}
		CollectionLv.setAdapter(new MyAdapter());

		CollectionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				List<MyCollection_infor> childdata = new ArrayList<MyCollection_infor>();
				// The row position indexes groupData directly, so the click handler does not rely
				// on getItem or getItemId.
				String shijuanname = groupData.get(position).get("Group");

				// The questions of the chosen exam are collected again from collectionList rather
				// than kept per group.
				for (int i = 0; i < collectionList.size(); i++) {
					if (collectionList.get(i).getPlanName()
							.equals(shijuanname)) {
						childdata.add(collectionList.get(i));
					}
				}
				System.out.println(childdata.toString());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// ModeTypeId "11" and the key "examError_test2" are what ExamActivity receives for
				// this list; the cast succeeds because ArrayList is Serializable.
				bundle.putSerializable("examError_test2", (Serializable) childdata);
				bundle.putString("ModeTypeId", "11");
				bundle.putString("isShowExitDialog", "false");
				intent.setClass(MyCollectionActivity.this, ExamActivity.class);
				intent.putExtras(bundle);
				MyCollectionActivity.this.startActivity(intent);
			}

		});


	}

	/**
	 * 查询全部
	 */
	public void find() {
		System.out.println("我是收藏find");
		// 查询获得游标
		System.err.println("标志：0");
		SQLiteDatabase db = helper.getReadableDatabase();
		System.err.println("标志：1");
		// Reads the current user's rows of the collection table. A row with a null exam name would
		// make the grouping comparisons throw.
		Cursor cursor = db.query("collection", null, "userid=?", new String[]{userId}, null, null,
				null);
		System.err.println("标志：2");
		collectionList = new ArrayList<MyCollection_infor>();
		System.err.println("标志：3");
		// Every row is copied into a MyCollection_infor before the cursor and database are closed,
		// so later steps work only on the in-memory list.
		while (cursor.moveToNext()) {
			System.err.println("标志：4");
			MyCollection_infor info = new MyCollection_infor();
			info.setQId(cursor.getString(cursor.getColumnIndex("QId")));
			// The examname column fills planName, which is the field all grouping is done on.
			info.setPlanName(cursor.getString(cursor.getColumnIndex("examname")));
			info.setTypeId(cursor.getString(cursor.getColumnIndex("TypeId")));
			info.setQTitle(cursor.getString(cursor.getColumnIndex("QTitle")));
			info.setQBody(cursor.getString(cursor.getColumnIndex("QBody")));
			info.setQMark(cursor.getString(cursor.getColumnIndex("QMark")));
			info.setUseranswer(cursor.getString(cursor
					.getColumnIndex("useranswer")));
			info.setQAnswer(cursor.getString(cursor.getColumnIndex("QAnswer")));
			System.err.println("标志：4");
			collectionList.add(info);

		}
		cursor.close();
		db.close();
	}

	/**
	 * Builds one row per groupData entry, showing the exam name and its question count as text.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groupData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View view = View.inflate(MyCollectionActivity.this,
					R.layout.mycollection_listview_item, null);
			TextView examname_tv = (TextView) view
					.findViewById(R.id.examname_tv);
			TextView Error_count = (TextView) view
					.findViewById(R.id.Error_count);
			examname_tv.setText(groupData.get(position).get("Group"));
			Error_count.setText(groupData.get(position).get("GroupCount"));
			return view;
		}

	}

}
