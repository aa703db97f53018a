/*
 * Lets the user type a course search keyword or pick one from saved search history, then hands it
 * back to the calling screen. The history comes from SearchRecordDao into the keywords field,
 * which LvAdapter reads directly, so each change to the stored records is followed by
 * getDataFromLocal and, where the list stays visible, notifyDataSetChanged. Both the keyboard
 * search action and a history tap put the keyword under the extra "keyword", set result code 1 and
 * finish. Entries are deleted one at a time through each row's delete icon, or all at once after a
 * confirm dialog.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.bean.CourseItem;
import com.raldelin.standard.dao.SearchRecordDao;
import com.raldelin.standard.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**   课程搜索界面
 */

public class OnlineAndFaceCourseSearchActivity extends Activity implements
		View.OnClickListener {

	private EditText etSearch;
	private ImageView ivDeleteall;
	private TextView tvCancel;//取消
	private TextView tvDeleteAllRecord;//清空记录
	private ListView lvKeywords;

	/**
	 * Largest orderId in the store, refreshed together with keywords; a new record gets maxOrderId
	 * + 1, for example 8 when the largest is 7.
	 */
	private int maxOrderId = 0;
	private LvAdapter adapter;
	private RecordItemClickListener listener;
	/**
	 * Replaced, not edited, by getDataFromLocal, and read by position in the adapter and in the
	 * item listener.
	 */
	private List<String> keywords;
	private List<CourseItem> searchResultCourse = new ArrayList<CourseItem>();
	private String keyword ;
	/**
	 * Set to 1 on both return paths; 1 differs from both RESULT_OK (-1) and RESULT_CANCELED (0).
	 */
	private int resultCodeSearch = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_and_face_course_search);
		findView();
		//1 获得本地保存的搜索词
		getDataFromLocal();

		//通过EditText的输入的长度控制删除图标的显示
		//when EditText input  show ImageView which can deleteAll Input
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's layout space.
                if (s.length() > 0) {
                    ivDeleteall.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteall.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        /**
         * 监听软键盘“搜索”按钮：先保存用户的输入，再返回关键字并结束页面
         */
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){

                    // Blank input trims to an empty string, which is not saved but is still
                    // returned as the keyword.
                    keyword = etSearch.getText().toString().trim();
                    if(!keyword.isEmpty()){
                        //如果已有该词句，先删除旧记录再新增一条
                        if(keywords.contains(keyword)){
                            SearchRecordDao.deleteRecord(keyword);
                            // Reloading after the delete recomputes maxOrderId: with "a" at 1 and
                            // "b" at 2, searching "a" deletes its row, the max stays 2 and "a" is
                            // inserted again with orderId 3.
                            getDataFromLocal();
                            SearchRecordDao.insertRecord(""+(maxOrderId + 1),keyword);
                        }else {
                            SearchRecordDao.insertRecord(""+(maxOrderId + 1),keyword);
                        }
                    }

                    //2 直接返回结果
                    resultCodeSearch = 1;
                    Intent intent = new Intent();
                    intent.putExtra("keyword", keyword);
                    setResult(resultCodeSearch, intent);
                    finish();
                    return true;
                }else {
                    return false;
                }
            }
        });
		ivDeleteall.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvDeleteAllRecord.setOnClickListener(this);


		//3填充listview
		adapter = new LvAdapter();
		lvKeywords.setAdapter(adapter);
		listener = new RecordItemClickListener();
		lvKeywords.setOnItemClickListener(listener);
	}


	public void findView() {
		etSearch = (EditText) findViewById(R.id.et_search);
		ivDeleteall = (ImageView) findViewById(R.id.iv_edittext_deleteall);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		lvKeywords = (ListView) findViewById(R.id.lv_keywords);
		tvDeleteAllRecord = (TextView) findViewById(R.id.tv_deleteAllRecord);
	}
	/**
	 * maxOrderId为数据库中orderId的最大值
	 */
	public void getDataFromLocal() {
		keywords = SearchRecordDao.getRecord();
		maxOrderId = SearchRecordDao.getMaxOrderId();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_edittext_deleteall:
				// Clearing the text triggers onTextChanged with an empty string, which hides this
				// icon.
				etSearch.setText("");
				break;
			case R.id.tv_cancel:
				// Finishes without setResult, so the caller then sees RESULT_CANCELED (0).
				finish();
				break;
			//清空搜索历史并刷新页面
			case R.id.tv_deleteAllRecord:
				showDeleteAllSearchRecordDialog();//显示提示框
				break;
		}
	}

	/**
	 * 显示提示框，是否确定删除所有搜素记录
	 */
	public void showDeleteAllSearchRecordDialog() {
		final MyDialogUtils deleteAllSearchRecordDialog = new MyDialogUtils(this,"确认清空历史记录?","取消","确定");
		deleteAllSearchRecordDialog.show();
		deleteAllSearchRecordDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {

			@Override
			public void doCancel() {
				deleteAllSearchRecordDialog.dismiss();
			}

			@Override
			public void doConfirm() {
				SearchRecordDao.deleteALLRecord();//清空所有搜索记录
				// Reloading before notifyDataSetChanged lets the adapter count the now empty list.
				getDataFromLocal();
				adapter.notifyDataSetChanged();//刷新adapter
				deleteAllSearchRecordDialog.dismiss();
			}
		});
	}



	/**
	 * the Listener of the Listview
	 * 点击list的item，获取关键字并直接返回结果
	 */
	private class RecordItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
			// The position indexes the current keywords list; the choice is returned without
			// touching the stored records.
			keyword = keywords.get(position);
			resultCodeSearch= 1;

			//返回单个item的关键字
			Intent intent = new Intent();
			intent.putExtra("keyword",keyword);
			setResult(resultCodeSearch, intent);
			finish();

		}
	}


	/**
	 * Adapter of Listview
	 */
	public class LvAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the field at call time, so a list reassigned by getDataFromLocal shows after
			// notifyDataSetChanged.
			return keywords.size();
		}
		@Override
		public Object getItem(int i) {
			return keywords.get(i);
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SearchItemHolder searchItemHolder;
			// Rows are recycled: a new row is inflated and its holder stored as the tag, and a
			// reused row gets its holder back from the tag.
			if(view == null){
                view = inflater.inflate(R.layout.list_search_keywords, null);
                searchItemHolder = new SearchItemHolder();
                searchItemHolder.tv = (TextView) view.findViewById(R.id.tv_record);
                searchItemHolder.iv = (ImageView) view.findViewById(R.id.iv_delete);
                view.setTag(searchItemHolder);
			}else {
                searchItemHolder = (SearchItemHolder) view.getTag();
            }
            searchItemHolder.tv.setText(keywords.get(position));
			// Set again on every bind, replacing the listener from the row's previous position, so
			// a recycled row deletes the keyword it now shows.
			searchItemHolder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Deletes by text, then reloads and refreshes so the row disappears and
					// maxOrderId is recomputed.
					SearchRecordDao.deleteRecord(keywords.get(position));
					getDataFromLocal();
					adapter.notifyDataSetChanged();
				}
			});
			return view;
		}

	}
    /**
     * ListView的Item的ViewHolder类
     */
    public class SearchItemHolder{
        TextView tv;
        ImageView iv;
    }
}
