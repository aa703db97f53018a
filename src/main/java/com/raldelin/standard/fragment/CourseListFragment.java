/*
 * Shows the current course's coursewares as a list fetched over HTTP, and lets the user cache each
 * item locally through the gensee VOD downloader. onCreateView opens the cache database,
 * preferences and downloader, then requests the list. The reply goes through onSuccess to
 * dataDeal, which builds the adapter. Tapping a row's cache icon records the chosen courseware in
 * shared fields and starts a download: document items start directly by key, while other items
 * first look up a recording id through VodSite and continue in onVodObject. Download callbacks
 * post to the handler, which rebuilds the adapter; onDLFinish also writes the local path to
 * preferences and the cache table.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.CoursewareHtmlActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.StudyOnlineCourseActivity;
import com.raldelin.standard.dao.CacheVideoDao;
import com.raldelin.standard.domain.CoursewareListDomain;
import com.raldelin.standard.event.CacheEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The fragment is its own listener for the HTTP helper (onSuccess, onFail, dataDeal), for VodSite
 * lookups and for VodDownLoader progress. Its static fields are shared by every instance and
 * outlive a recreated fragment.
 */
public class CourseListFragment extends Fragment implements VodSite.OnVodListener,VodDownLoader.OnDownloadListener, OnObjectResponseListener {
    private ListView mListView;
    private View view;
    private MyCourseAdapter myCourseAdapter;
    private List<String> mlist = new ArrayList<String>();
    private NetUtil mNetUtil;
    /**
     * Every adapter gets this same list instance, so dataDeal clearing and refilling it changes
     * what any existing adapter shows.
     */
    private List<CoursewareListDomain.DataBean> courseListItem = new ArrayList<>();
    private int total;
    private int subtotal;
    private HttpRuquestApi mRequestApi;
    private String status;
    private VodDownLoader mVodDownLoader;
    private VodSite vod;
    /**
     * Last recording id returned by VodSite, which is then used as the download id.
     */
    private static String VoId;
    private String coursewareId;
    /**
     * Static list handed to the first adapter built in dataDeal; nothing here adds to it, and
     * getView may clear it.
     */
    private static List<VodDownLoadEntity> entities = new ArrayList<>();
    /**
     * Download id to the courseware id it was started for.
     */
    private static Map<String, String> downloadCourseware = new HashMap<>();
    private static int acStatues;
    /**
     * "VideoInfo" preferences map a finished download id to its local file path, written in
     * onDLFinish.
     */
    private SharedPreferences preferences;
    /**
     * Id of the most recently finished download, also used as the preference key.
     */
    private static String iD;
    /**
     * Set by the cache click: 0 for 文档课件 and 1 for every other type. download and onDLFinish use
     * it to choose between WenCourseWareId and CourseWareId, so it reflects only the latest click.
     */
    private int isVideo;//判断是否是文档开发课
    /**
     * Courseware id from the latest non-document cache click.
     */
    private String CourseWareId;
    /**
     * Courseware id from the latest document cache click.
     */
    private String WenCourseWareId;
    private String WenVoid;
    /**
     * Cache-table helper and a writable database opened once in initView. The item click, getView
     * and onDLFinish all query through them.
     */
    private CacheVideoDao sqliteopen;
    private SQLiteDatabase db;
    private int alwCache;
    private TextView tvEmpty;

    public CourseListFragment() {
        // Required empty public constructor
    }

    /**
     * initView must run before getData, because the reply handler uses mListView and the adapter
     * queries db.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_course_list_view, container, false);
        initView();
        getData();
        return view;
    }

    private void initView() {
        sqliteopen = CacheVideoDao.getInstance(getContext());
        db = sqliteopen.getWritableDatabase();
        preferences = getActivity().getSharedPreferences("VideoInfo", Context.MODE_PRIVATE);
        // Registers this fragment as the download listener, so every onDL callback below comes
        // from this downloader.
        mVodDownLoader = VodDownLoader.instance(getActivity(), this, null);
        mVodDownLoader.download();
        mListView = (ListView) view.findViewById(R.id.mListView);
    }

    /**
     * Message codes: 3 rebuilds the list, 4 rebuilds it and reports a stop, 5 reports a download
     * error, and 1 and 2 show data or network toasts. Posting here runs the work on the thread
     * that created the fragment, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 数据加载异常
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    notifyData();
                    break;
                case 4:
                    notifyData();
                    Toast.makeText(getActivity(), "下载停止咯", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(getActivity(), "下载出错咯", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
    /**
     * Neither value changes in this class, so every request asks for page 1 with 10 items per
     * page.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    private int number=0;

    /**
     * Registers this fragment as NetUtil's response listener before sending, so the reply arrives
     * in onSuccess or onFail. The ids are static fields of StudyOnlineCourseActivity and must be
     * set before this runs.
     */
    public void getData() {
        this.mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getCoursewarelist(StudyOnlineCourseActivity.userId, StudyOnlineCourseActivity.courseId, pageSize + "", pageNum + "");
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Only coursewarelist replies with code "0" are parsed. Any other type or code is dropped
        // without a message.
        if (type.equals("interface/jsonajaxs.aspx?servletName=coursewarelist") && "0".equals(code)) {
            dataDeal(response);
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parsed items replace the previous contents of courseListItem. Any parse or null failure
     * lands in the catch and shows a data-error toast.
     */
    @Override
    public void dataDeal(String data) {
        try {
            Gson gson = new Gson();
            // A null or malformed reply, or a missing data list, throws here or in the loop and
            // ends in the catch below.
            CoursewareListDomain coursewareListDomain = gson.fromJson(data, CoursewareListDomain.class);
            total = coursewareListDomain.getTotal();
            subtotal = coursewareListDomain.getSubtotal();
            List<CoursewareListDomain.DataBean> mcourseList = coursewareListDomain.getData();
            // Clearing first keeps a repeated reply from duplicating rows.
            courseListItem.clear();
            //遍历数据添加到courseListItem里面
            for (int i = 0; i < mcourseList.size(); i++) {
                //获取课件id
                String coursewareId = mcourseList.get(i).getCOURSEWARE_ID();
                //获取课件key
                String coursewareKey = mcourseList.get(i).getCOURSEWARE_KEY();
                //获取课件编号
                String coursewareCode = mcourseList.get(i).getCOURSEWARE_CODE();
                //获取课件类型
                String coursewareType = mcourseList.get(i).getCOURSEWARE_TYPE();
                //获取课件名字
                String coursewareName = mcourseList.get(i).getCOURSEWARE_NAME();
                //获取课件讲师
                String coursewareTeacher = mcourseList.get(i).getCOURSEWARE_TEACHER();
                //获取课件长度
                String linkLenght = mcourseList.get(i).getLINK_LENGTH();
                String ratio = mcourseList.get(i).getRatio();
                //获取课件链接
                String coursewareFileUrl = mcourseList.get(i).getCOURSEWARE_FILE_URL();
                //封装成一个DateBean
                courseListItem.add(new CoursewareListDomain.DataBean(coursewareId, coursewareKey, coursewareCode, coursewareType, coursewareName, coursewareTeacher, linkLenght, ratio, coursewareFileUrl));
            }
            if (courseListItem == null) {
                tvEmpty.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "null", Toast.LENGTH_SHORT).show();
            }
            // The first adapter gets the static entities list. notifyData later swaps in the
            // downloader's own list, but it does nothing until this adapter exists.
            myCourseAdapter = new MyCourseAdapter(getActivity(), courseListItem, entities);
            mListView.setAdapter(myCourseAdapter);
            //设置item点击事件
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Document items open the HTML viewer, with user and course ids taken from
                    // StudyOnlineActivity. Other types act only if the cache table already holds a
                    // row for them.
                    if (courseListItem.get(position).getCOURSEWARE_TYPE().equals("文档课件")) {
                        Intent intent = new Intent(getActivity(), CoursewareHtmlActivity.class);
                        intent.putExtra("userId", StudyOnlineActivity.userId);
                        intent.putExtra("courseId", StudyOnlineActivity.courseId);
                        intent.putExtra("coursewareId", courseListItem.get(position).getCOURSEWARE_ID());
                        intent.putExtra("COURSEWARE_NAME",courseListItem.get(position).getCOURSEWARE_NAME());
                        intent.putExtra("fileUrl", courseListItem.get(position).getCOURSEWARE_FILE_URL());
                        startActivity(intent);
                    }else{
                        // A cached row's Void column (the download id stored by onDLFinish) is
                        // posted as a CacheEvent on the default EventBus for its subscribers. Rows
                        // with no cache row or a null Void do nothing.
                        Cursor c = sqliteopen.getAll(db, courseListItem.get(position).getCOURSEWARE_ID());
                        if(c.getCount() != 0){
                            c.moveToFirst();
                            String ID = c.getString(c.getColumnIndex("Void"));
                            if(ID != null){
                                Log.e("fffffxxxx", ID);
                                onCreate(null);
                                EventBus.getDefault().post(new CacheEvent(ID));
                            }
                        }
                        // The cursor is closed whether or not a row was found.
                        c.close();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onDLPrepare(String downLoadId) {
        Log.e("111233", "onDLPrepare");
        handler.sendEmptyMessage(3);
    }
    @Override
    public void onDLStart(String downLoadId) {
        Log.e("111233", "onDLStart");
        handler.sendEmptyMessage(3);
    }
    @Override
    public void onDLPosition(String downLoadId, int percent) {
        Log.e("111233", "onDLPosition");
        Log.e("111233", String.valueOf(percent));
        // Every progress tick rebuilds the whole adapter; for example, 100 percent updates mean
        // 100 new adapters.
        handler.sendEmptyMessage(3);
    }
    @Override
    public void onDLFinish(String downLoadId, String localUrl) {
        Log.e("111233", "onDLFinish");
        Log.e("11123311",downLoadId);
        Log.e("11123311",localUrl);
        iD = downLoadId;
        // commit() writes synchronously, so the path is stored before the cache row is written.
        preferences.edit().putString(iD, localUrl).commit();
        //下载完成后插入到数据库中
        String finishedId = downloadCourseware.get(downLoadId);
        if (finishedId == null) {
            finishedId = isVideo == 0 ? WenCourseWareId : CourseWareId;
        }
        //如果是文档课件
        if(isVideo == 0){
            Cursor c = sqliteopen.getAll(db, finishedId);
            if (c.getCount() != 0) {
                sqliteopen.deleteOfID(db, finishedId);
                sqliteopen.insertCacheVideo(db, StudyOnlineCourseActivity.userId, localUrl, finishedId,"1",downLoadId);
            }else{
                sqliteopen.insertCacheVideo(db, StudyOnlineCourseActivity.userId, localUrl, finishedId,"1",downLoadId);
            }
            c.close();
        }else{//如果是视频课件
            Cursor c = sqliteopen.getAll(db, finishedId);
            if (c.getCount() != 0) {
                sqliteopen.deleteOfID(db, finishedId);
                sqliteopen.insertCacheVideo(db, StudyOnlineCourseActivity.userId, localUrl, finishedId,"1",downLoadId);
            }else{
                sqliteopen.insertCacheVideo(db, StudyOnlineCourseActivity.userId, localUrl, finishedId,"1",downLoadId);
            }
            c.close();
        }
        handler.sendEmptyMessage(3);
    }
    @Override
    public void onDLStop(String downLoadId) {
        Log.e("111233", "onDLStop");
        // A stop rebuilds the list, so the row shows the entity's last percent.
        handler.sendEmptyMessage(4);
    }
    @Override
    public void onDLError(String downLoadId, int cause) {
        Log.e("111233", "onDLError");
        // The cause code is not shown to the user; every error gives the same toast.
        handler.sendEmptyMessage(5);
    }
    @Override
    public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {
    }
    @Override
    public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {
    }
    @Override
    public void onVodErr(int i) {

    }
    /**
     * Reply to getVoId(): the recording id is kept in the static VoId and used as the download id,
     * which onDLFinish stores as the row's nodownvoid.
     */
    @Override
    public void onVodObject(String s) {
        //从底层获取VODID  然后调用下载接口
        //下载结果在VodDownloadListener回调
        VoId = s;
        Log.e("vvvoif", VoId);
        // isVideo is still 1 from the click that called getVoId, so download maps this id to
        // CourseWareId.
        download(VoId);

    }
    @Override
    public void onVodDetail(VodObject vodObject) {

    }
    /**
     * 获取录制VOD的id 用于下载录制的操作
     */
    private void getVoId(String courseWareCode) {
        SharedPreferences downInfo = getActivity().getSharedPreferences("downInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = downInfo.edit();
        editor.putString("domain", "webcast.example");
        editor.putString("number", courseWareCode);
        editor.putString("serviceType", "ServiceType.WEBCAST");
        editor.putString("NickName", "123");
        editor.commit();
        InitParam param = new InitParam();
        param.setDomain("webcast.example");
        param.setNumber(courseWareCode);
        param.setServiceType(ServiceType.WEBCAST);
        param.setNickName("123");
        vod = new VodSite(getActivity());
        vod.setVodListener(this);
        vod.getVodObject(param);
    }
    /**
     * @param ID 录制的id
     */
    private void download(String ID) {
        Log.e("1111",ID);
        // The mapping is stored before starting, so the callbacks and getView can tie this
        // download id back to its row. Document items use COURSEWARE_KEY as the id; others use the
        // recording id.
        downloadCourseware.put(ID, isVideo == 0 ? WenCourseWareId : CourseWareId);
        mVodDownLoader.setAutoDownloadNext(true);
        int result = mVodDownLoader.download(ID);
        Log.e("2222",String.valueOf(result));
        switch (result) {
            case 0:
               Toast.makeText(getActivity(), "下载开始", Toast.LENGTH_SHORT).show();
                notifyData();
                break;
            case 1:
                Toast.makeText(getActivity(), "录制件已在下载队列中", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getActivity(), "当前已有下载任务,目前的机制是单任务下载", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getActivity(), "SD卡异常", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getActivity(), "目标不存在", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(getActivity(), "传入参数为空", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(getActivity(), "下载地址为空", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Builds a new adapter instead of notifying the old one, so rows read the downloader's current
     * entity list. Before dataDeal has built the first adapter this call is a no-op.
     */
    private void notifyData() {
        if (myCourseAdapter != null) {
            myCourseAdapter = new MyCourseAdapter(getActivity(), courseListItem, mVodDownLoader.getDownloadList());
            mListView.setAdapter(myCourseAdapter);
        }
    }

    /**
     * cacheIcon and cacheLabel hold the layout's default background and text from inflation, so a
     * recycled row can be reset before it is bound to another item.
     */
    class MyViewHodler {
        ImageView ivCache;
        ImageView ivhead;
        TextView tvTitle;
        TextView tvStyle;
        TextView tvCache;
        Drawable cacheIcon;
        CharSequence cacheLabel;
    }

    /**
     * Its fields shadow the fragment's courseListItem and entities, so inside it those names mean
     * the lists passed to the constructor.
     */
    class MyCourseAdapter extends BaseAdapter {
        private Context context;
        private List<CoursewareListDomain.DataBean> courseListItem;
        private LayoutInflater mInflater;
        private List<VodDownLoadEntity> entities;

        public MyCourseAdapter(Context context, List<CoursewareListDomain.DataBean> courseListItem, List<VodDownLoadEntity> entities) {
            this.context = context;
            this.courseListItem = courseListItem;
            if (context != null) {
                mInflater = LayoutInflater.from(context);
            }
            this.entities = entities;
        }

        @Override
        public int getCount() {
            return courseListItem != null ? courseListItem.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return courseListItem.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The item id is simply the position.
            return id;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHodler onlineHolder = null;
            // onlineHolder 与 view 绑定，优化listview
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.course_list_item, null);
                onlineHolder = new MyViewHodler();
                onlineHolder.ivhead = (ImageView) convertView.findViewById(R.id.iv_head);
                onlineHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_Title);
                onlineHolder.tvStyle = (TextView) convertView.findViewById(R.id.tv_style);
                onlineHolder.ivCache = (ImageView) convertView.findViewById(R.id.iv_cache);
                onlineHolder.tvCache = (TextView) convertView.findViewById(R.id.tv_cache);
                onlineHolder.cacheIcon = onlineHolder.ivCache.getBackground();
                onlineHolder.cacheLabel = onlineHolder.tvCache.getText();
                convertView.setTag(onlineHolder);
            } else {
                onlineHolder = (MyViewHodler) convertView.getTag();
            }
            // Only 纯视频课件 gets the video icon; every other type, documents included, uses the
            // generic one.
            if ("纯视频课件".equals(courseListItem.get(position).getCOURSEWARE_TYPE())) {
                onlineHolder.ivhead.setBackgroundResource(R.drawable.ic_courseware_video);
            } else {
                onlineHolder.ivhead.setBackgroundResource(R.drawable.course_iv);
            }
            onlineHolder.tvTitle.setText(courseListItem.get(position).getCOURSEWARE_NAME());
            onlineHolder.tvStyle.setText(courseListItem.get(position).getCOURSEWARE_TYPE());
            // Cache state is drawn only when the cache table has a row for this courseware id.
            // Download progress is shown for any row with a download started for it.
            onlineHolder.ivCache.setBackgroundDrawable(onlineHolder.cacheIcon);
            onlineHolder.tvCache.setText(onlineHolder.cacheLabel);
            // Each bind opens a cursor on the cache table for this row's courseware id; a matching
            // row marks the item 已缓存.
            Cursor c = sqliteopen.getAll(db, courseListItem.get(position).getCOURSEWARE_ID());
            if(c.getCount() != 0){
                c.moveToFirst();
                coursewareId = c.getString(c.getColumnIndex("coursewareId"));
                for (int i = 0; i < c.getCount(); i++) {
                    //如果已经下载好了,本地数据库存在数据
                    if(coursewareId.equals(courseListItem.get(position).getCOURSEWARE_ID())){
                        onlineHolder.ivCache.setBackgroundResource(R.drawable.always_cache);
                        onlineHolder.tvCache.setText("已缓存");
                    }
                }
            }
            c.close();
                //如果当前的数组里有数据
                if(entities.size() != 0){
                        for (int i = 0; i < entities.size(); i++) {
                            // A download entity belongs to this row when its download id was
                            // started for this courseware id.
                            if(courseListItem.get(position).getCOURSEWARE_ID().equals(downloadCourseware.get(entities.get(i).getDownLoadId()))){
                                if (entities.get(i).getnStatus() == VodDownLoadStatus.FINISH.getStatus()) {
                                    onlineHolder.ivCache.setBackgroundResource(R.drawable.always_cache);
                                    onlineHolder.tvCache.setText("已缓存");
                                    // Clearing the list ends this loop, and rows bound afterwards
                                    // show no progress until a new adapter supplies another list.
                                    entities.clear();
                                } else {
                                    onlineHolder.ivCache.setBackgroundResource(R.drawable.cache);
                                    onlineHolder.tvCache.setText(entities.get(i).getnPercent() + "%");
                                }
                            }
                        }
                }
            final MyViewHodler finalOnlineHolder = onlineHolder;
            // The click label changes to 缓存中 at once and is replaced on the next rebuild. Document
            // items download directly by key; other items go getVoId → onVodObject → download,
            // storing their courseware id first.
            onlineHolder.ivCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "开始缓存", Toast.LENGTH_SHORT).show();
                    finalOnlineHolder.tvCache.setText("缓存中");
                    number++;
                    if("文档课件".equals(courseListItem.get(position).getCOURSEWARE_TYPE())){
                       isVideo = 0;
                        WenCourseWareId = courseListItem.get(position).getCOURSEWARE_ID();
                        WenVoid = courseListItem.get(position).getCOURSEWARE_KEY();
                        download(courseListItem.get(position).getCOURSEWARE_KEY());
                    }else{
                        isVideo = 1;
                        CourseWareId = courseListItem.get(position).getCOURSEWARE_ID();
                        getVoId(courseListItem.get(position).getCOURSEWARE_CODE());
                    }
                }
            });
            return convertView;
        }
    }
}
