/*
 * Forum post editor. The user id comes from the "userInfo" preferences. Tapping the select view
 * fetches the post types, fills a shared list shown through MySendPortAdapter, and picking one
 * stores its name and id. Tapping send posts the type id, the title from the hint field and the
 * body to the server. It then finishes and toasts the server's description. A TextWatcher on the
 * body shows the current length and cuts typing beyond 300 characters back at the cursor.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.PostTitleSelectDomain;
import com.raldelin.standard.domain.SendIfSuccessDomain;

import java.util.ArrayList;
import java.util.List;

public class SendPortActivity extends Activity implements View.OnClickListener, TextWatcher {
    private ImageView ivFanhui;
    private TextView tvTitle;
    private TextView tvSend;
    private TextView tvHint;
    private EditText etHint;
    private EditText etContent;
    private TextView tvSize;
    private TextView tvSizeAll;
    private String postTitle;
    private String postBody;
    private String strTitle;
    private String userId;
    /**
     * Stays 0 until a type is picked from the list, so a post sent without choosing one carries
     * typeid "0".
     */
    private int typeId;
    private TextView tvSelect;
    private Spinner spinner;
    private ListView titleSelectListView;
    /**
     * The single list shared by the network callback, the item click handler and the adapter,
     * which holds this same reference.
     */
    private List<PostTitleSelectDomain.DataBean> selectItem = new ArrayList<>();
    private MySendPortAdapter mySendAdapter;
    private PostTitleSelectDomain postTitleselectdomain;
    private SendIfSuccessDomain sendifSuccess;

    //鼠标记录
    private int selectionStart;
    /**
     * Taken in afterTextChanged and used to work out where overflowing text is cut.
     */
    private int selectionEnd;
    /**
     * The body's full current text, saved by onTextChanged and read by afterTextChanged for the
     * 300-character check.
     */
    private CharSequence wordNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendport_view);
        initViews();
        getUserId_2();
        getIntentData();
    }

    private void initViews() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        titleSelectListView = (ListView) findViewById(R.id.title_select);
        etHint = (EditText) findViewById(R.id.et_hint);
        etContent = (EditText) findViewById(R.id.et_content);
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvSizeAll = (TextView) findViewById(R.id.tv_size_all);

        ivFanhui.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvSelect.setOnClickListener(this);

        titleSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes straight into selectItem, which the adapter also
                // displays, so both agree on the order.
                strTitle = selectItem.get(i).getTYPE_NAME();
                typeId = selectItem.get(i).getTYPE_ID();
                tvHint.setText(strTitle);
                titleSelectListView.setVisibility(View.GONE);
            }
        });

        etContent.addTextChangedListener(this);
    }

    private void getUserId_2() {
        // Mode 0 is private mode; if no id was ever saved, userId is the empty string and is sent
        // as such.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", 0);
        userId = sharedPreferences.getString("userId", "");
    }

    private void getIntentData() {
        getIntent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_send:
                // Title and body are read at tap time and sent without any check for empty text.
                postTitle = etHint.getText().toString();
                postBody = etContent.getText().toString();
                SendPort();
                break;
            case R.id.tv_select:
                // Clearing before refetching stops repeated taps from appending the types again.
                // The adapter is told at once because it shares this list.
                selectItem.clear();
                if (mySendAdapter != null) {
                    mySendAdapter.notifyDataSetChanged();
                }
                getTitleData();
                break;
        }
    }

    private void getTitleData() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("servletName", "ForumPostType");
        asyncHttpClient.post(Constant.url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("content", content);
                try {
                    Gson gson = new Gson();
                    postTitleselectdomain = gson.fromJson(content, PostTitleSelectDomain.class);
                    List<PostTitleSelectDomain.DataBean> selectItemList = postTitleselectdomain.getData();
                    // Each type is copied into a new DataBean and appended to the shared list;
                    // message 0 then shows it.
                    for (int i = 0; i < selectItemList.size(); i++) {
                        int typeId = selectItemList.get(i).getTYPE_ID();
                        String typeName = selectItemList.get(i).getTYPE_NAME();
                        String typeSort = selectItemList.get(i).getTYPE_SORT();
                        selectItem.add(new PostTitleSelectDomain.DataBean(typeId, typeName, typeSort));
                    }
                    // Message codes: 0 types loaded, 1 reply could not be parsed or a request
                    // failed, 2 post finished.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void SendPort() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("servletName", "ForumSubmitPost");
        requestParams.put("userid", userId);
        // The int id is sent as its decimal string, e.g. 3 becomes "3".
        requestParams.put("typeid", typeId + "");
        requestParams.put("title", postTitle);
        requestParams.put("body", postBody);
        asyncHttpClient.post(Constant.url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e("content", content);
                try {
                    Gson gson = new Gson();
                    // Any reply that parses leads to message 2, whatever the server reports; the
                    // outcome is only shown through its description.
                    sendifSuccess = gson.fromJson(content, SendIfSuccessDomain.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                handler.sendEmptyMessage(1);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The list appears only when types arrived. A new adapter over the shared list
                    // is set on every load.
                    if (selectItem.size() != 0) {
                        titleSelectListView.setVisibility(View.VISIBLE);
                        mySendAdapter = new MySendPortAdapter(SendPortActivity.this, selectItem);
                        titleSelectListView.setAdapter(mySendAdapter);
                    }
                    break;
                case 1:
                    Toast.makeText(SendPortActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // The screen closes first, then the server's description is toasted with the
                    // activity as context.
                    finish();
                    if (sendifSuccess != null) {
                        Toast.makeText(SendPortActivity.this, sendifSuccess.getErrDesc(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Adapter for the type list; it keeps the activity's own list rather than a copy, so clearing
     * or filling that list changes what it shows.
     */
    public class MySendPortAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<PostTitleSelectDomain.DataBean> selectItem;

        public MySendPortAdapter(Context context, List<PostTitleSelectDomain.DataBean> selectItem) {
            this.context = context;
            this.selectItem = selectItem;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // A null list counts as empty rather than failing.
            return selectItem != null ? selectItem.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return selectItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            NewsHolder newsHolder;
            // Rows are reused: a new row is inflated and its holder attached only when no recycled
            // view is given. Otherwise the holder is fetched from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.send_title_item, null);
                newsHolder = new NewsHolder();
                newsHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(newsHolder);
            } else {
                newsHolder = (NewsHolder) convertView.getTag();
            }
            newsHolder.tvTitle.setText(selectItem.get(i).getTYPE_NAME());

            return convertView;
        }
    }

    public class NewsHolder {
        TextView tvTitle;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Keeps the whole text after the change, not only the inserted part.
        wordNum = charSequence;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The count is shown before trimming, but setText below runs this watcher again, so the
        // final shown count is the trimmed length.
        tvSize.setText(editable.length() + "");
        selectionStart = etContent.getSelectionStart();
        selectionEnd = etContent.getSelectionEnd();
        // limit the content to 300 characters
        if (wordNum.length() > 300) {
            // Removes the excess characters just before the cursor.
            editable.delete(selectionStart - (wordNum.length() - 300), selectionEnd);
            int tempSelection = selectionEnd;
            // Re-setting the text moves the cursor, so the old end position is saved first. The
            // nested watcher call finds 300 characters and does not trim again.
            etContent.setText(editable);
            // The cursor goes back to where it was, clamped to the shortened text. In the 150
            // example it stays at 150, and a cursor past the end is placed at the end.
            etContent.setSelection(Math.min(tempSelection, etContent.getText().length()));
        }
    }
}
