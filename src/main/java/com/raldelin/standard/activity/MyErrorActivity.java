/*
 * Lists the exams that have questions in the current user's wrong-answer table, with one row per
 * exam name and its number of distinct questions. onCreate reads the user id, creates the helper,
 * loads the errorti table filtered to that user into errorList, then removes repeated question
 * titles and groups what remains by exam name. Tapping a row opens ExamActivity with that exam's
 * questions in mode "10".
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
import com.raldelin.standard.exam.MyError_infor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyErrorActivity extends Activity {
	private ListView errorlist;
	private List<MyError_infor> errorList;
	private List<String> listName;
	private ExamFinished_DB helper;
	private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	private TextView tvEmpty;
	private ImageView ivFanhui;
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_error);
		// The calls must stay in this order, since find uses userId and helper and GetData uses
		// the list find builds.
		getshareperfence();
		initView();
		find();
		GetData();
	}
	public void getshareperfence(){
		SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = preferences.getString("userId", "");	
	}

	public void initView() {
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		listName = new ArrayList<String>();
		helper = new ExamFinished_DB(this);
		errorlist = (ListView) findViewById(R.id.lv_error);
		ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
		ivFanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void GetData() {
		for (int i = 0; i < errorList.size(); i++) {
			// 判断是否有相同题号
			for (int j = errorList.size() - 1; j > i; j--) {
				if (errorList.get(i).getQTitle()
						.equals(errorList.get(j).getQTitle())) {
					errorList.remove(j);
				}
			}
			// This runs after the duplicates of i are removed, so each surviving question adds its
			// exam name exactly once.
			listName.add(errorList.get(i).getPlanName());
		}
		// ========判断名字长度并去掉相同的名字======
		int w = 0;
		for (w = 0; w < listName.size(); w++) {
			// The first occurrence of each name is kept, so the groups follow the order in which
			// the exams first appear in the thinned list.
			for (int r = listName.size() - 1; r > w; r--) {
				if (listName.get(w).equals(listName.get(r))) {
					listName.remove(r);
				}
			}
		}
		// 去掉相同的名字，剩下的是试卷数
		for (int a = 0; a < listName.size(); a++) {
			int examnameCount = 0;
			// Counts against the already thinned errorList, so a repeated question title is
			// counted once. In the example above, A gets 2.
			for (int x = 0; x < errorList.size(); x++) {
				if (listName.get(a).equals(errorList.get(x).getPlanName())) {
					examnameCount++;
				}
			}
			Map<String, String> curGroupMap = new HashMap<String, String>();
			curGroupMap.put("Group", listName.get(a));
			curGroupMap.put("GroupCount", examnameCount + "");
			groupData.add(curGroupMap);
			System.out.println("我是listview的数据：" + groupData.get(a).toString());
		}
		if (groupData.size() == 0) {
			tvEmpty.setVisibility(View.VISIBLE);
		}
		errorlist.setAdapter(new MyAdapter());

		errorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				List<MyError_infor> childdata = new ArrayList<MyError_infor>();
				String shijuanname = groupData.get(position).get("Group");
				// Selects from the thinned list, so the questions handed on match the count shown
				// in the row.
				for (int i = 0; i < errorList.size(); i++) {
					if (errorList.get(i).getPlanName().equals(shijuanname)) {
						childdata.add(errorList.get(i));
					}
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The key "examError_test" and ModeTypeId "10" distinguish this list from the
				// collection screen, which sends "examError_test2" and "11".
				bundle.putSerializable("examError_test", (Serializable) childdata);
				bundle.putString("ModeTypeId", "10");
				bundle.putString("isShowExitDialog", "false");
				intent.setClass(MyErrorActivity.this, ExamActivity.class);
				intent.putExtras(bundle);
				MyErrorActivity.this.startActivity(intent);
			}

		});


	}

	/**
	 * 查询全部
	 */
	public void find() {
		System.out.println("我是find");
		// 查询获得游标
		SQLiteDatabase db = helper.getReadableDatabase();
		// The whole table is read, and rows are filtered by user in the loop below instead of in
		// the query.
		Cursor cursor = db.query("errorti", null, null, null, null, null, null);
		errorList = new ArrayList<MyError_infor>();
		while (cursor.moveToNext()) {
			MyError_infor info = new MyError_infor();
			// 只保留当前用户的错题
			if(cursor.getString(cursor.getColumnIndex("userid")).equals(userId)){
				info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				info.setPlanName(cursor.getString(cursor.getColumnIndex("examname")));
				info.setTypeId(cursor.getString(cursor.getColumnIndex("TypeId")));
				info.setModeTypeId(cursor.getString(cursor.getColumnIndex("ModeTypeId")));
				info.setQTitle(cursor.getString(cursor.getColumnIndex("QTitle")));
				info.setQBody(cursor.getString(cursor.getColumnIndex("QBody")));
				info.setQMark(cursor.getString(cursor.getColumnIndex("QMark")));
				info.setUseranswer(cursor.getString(cursor
						.getColumnIndex("useranswer")));
				info.setQAnswer(cursor.getString(cursor.getColumnIndex("QAnswer")));
				errorList.add(info);
			}
		}
		cursor.close();
		db.close();
	}

	private class MyAdapter extends BaseAdapter {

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
			// Each call inflates a fresh row from myerror_listview_item and fills in the group's
			// name and count.
			View view = View.inflate(MyErrorActivity.this,
					R.layout.myerror_listview_item, null);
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
