/*
 * Builds the home screen: a pull-to-refresh list whose header holds a banner, four shortcut tiles
 * and a tab switch between courses and forum posts. On view creation it checks the app version and
 * loads the course tab. Each request method registers this fragment as NetUtil's response
 * listener; onSuccess routes the reply by endpoint path and stores requestType, and dataDeal then
 * parses the reply in the branch for that type. The nowPlace field records the current tab so a
 * pull-down refresh reloads the right list. Unread-notice counts arrive through EventBus, which is
 * registered in onCreateView and unregistered in onDestroyView.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.MainActivity;
import com.raldelin.standard.activity.NewsListActivity;
import com.raldelin.standard.activity.OnlineAndFaceCourseMainActivity;
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.activity.StudyFaceActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.activity.TalkForumActivity;
import com.raldelin.standard.bean.CourseItem;
import com.raldelin.standard.dao.NewsDao;
import com.raldelin.standard.domain.HomePagerDomain;
import com.raldelin.standard.domain.ModuleDetailDomain;
import com.raldelin.standard.domain.NewsListDomain;
import com.raldelin.standard.event.NewsEvent;
import com.raldelin.standard.gsonAdapter.DoubleDefault0Adapter;
import com.raldelin.standard.gsonAdapter.IntegerDefault0Adapter;
import com.raldelin.standard.gsonAdapter.LongDefault0Adapter;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.utils.UpdateManger2;
import com.raldelin.standard.view.MainIntentView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import krelve.view.Kanner;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 首页
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, OnObjectResponseListener {

    private String servletName = "IndexPx";

    /**
     * Static, so every instance and other classes share it through getMoreTag. onCreateView resets
     * it to "1", and the live tile in onClick sets it to "4".
     */
    private static String moreTag = "1";
    private static String toStudy = "false";

    private View rootView;
    private View header;

    /**
     * Picks the branch in dataDeal: 1 is the version check, 2 is the home layout and 3 is the post
     * list. onSuccess sets it immediately before each dataDeal call.
     */
    private int requestType;

    private FragmentManager manager;

    private String name;
    private String uri;
    private String newData;
    private String newVersion;
    private String remark;
    private RadioGroup rgTitle;
    private RadioButton tvCourse;
    private RadioButton tvCreate;
    private FrameLayout fraContent;

    private String appVersionName;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    // 首页轮播图的地址
    String[] imageUrls;
    /**
     * Collects the banner URLs that dataDeal turns into imageUrls. A pull-down refresh clears it
     * before reloading.
     */
    List<String> imageUrlList = new ArrayList<>();
    private Kanner kanner;
    private RecyclerView recyclerView;
    private MainIntentView announcementIntentView;
    private MainIntentView voteIntentView;
    private MainIntentView chooseCourseIntentView;
    private MainIntentView talkIntentView;
    private CourseItemAdapter onlineAdapter;
    private PullToRefreshListView pullView;
    /**
     * The same list object is handed to CourseItemAdapter, so clearing or filling it here changes
     * what that adapter shows.
     */
    public List<CourseItem> onlineCourseItems = new ArrayList<>();

    private int addTimesOfItemDecoration;
    /**
     * Gate for the banner: 1 means the Kanner has not received images since the view was created.
     * dataDeal lowers it to 0 after the first setImagesUrl.
     */
    private int kannerNum;
    /**
     * Total notice count from the home response. The unread badge is this value minus
     * noticeHasRead.
     */
    private int noticeTotalNum;
    private int noticeHasRead;
    private int noticeNum;
    // 帖子
    private ModuleDetailDomain moduleDetail;
    private String userId;
    private List<NewsListDomain.DataBean.DtcourseBean> newsList = new ArrayList<>();
    private int newsNum;
    /**
     * Sent as strings with getCreateData. pageNum is never changed here, so the post request
     * always asks for page 1 with 10 rows.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    private int index = 0;
    /**
     * Current tab: 0 for courses, 1 for posts. The refresh listener reads it to choose which
     * request to repeat.
     */
    private int nowPlace;
    private int newsTotalNum;
    private int newsHasRead;
    private CreateItemAdapter createAdapter;
    private List<ModuleDetailDomain.DataBean> postsItem = new ArrayList<>();
    private int total;
    private int subtotal;
    private int subTotal;

    /**
     * The order matters. findView must run before addHeader because addHeader attaches the header
     * to pullView. getUserId must run before getNetData because that request sends userId.
     * appVersionName must be set before getData sends it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homepage, container, false);

        //使用FragmentManager
        manager = getFragmentManager();
        // These statics and counters outlive the view, so they are reset each time the view is
        // rebuilt. This lets the banner be filled again on the new view.
        moreTag = "1";
        kannerNum = 1;
        addTimesOfItemDecoration = 2;

        // Must be paired with the unregister in onDestroyView. Otherwise a second registration
        // happens when the view is recreated.
        EventBus.getDefault().register(this);

        findView();

        addHeader();

        getUserId();

        // 主页布局显示
        getNetData();

        pullView.setOnRefreshListener(new MyRefreshListener());
        setHint(pullView);

        // 访问网络
        appVersionName = getAppVersionName(getContext());
        getData();

        return rootView;
    }

    /**
     * Inflates the list header and caches its widgets. It wires the four tiles to onClick and the
     * tab group to the two data loaders.
     */
    private void addHeader() {
        header = View.inflate(getActivity(), R.layout.home_header_view, null);
        kanner = (Kanner) header.findViewById(R.id.kanner);
        announcementIntentView = (MainIntentView) header.findViewById(R.id.AnnouncementIntentView);
        voteIntentView = (MainIntentView) header.findViewById(R.id.VoteIntentView);
        chooseCourseIntentView = (MainIntentView) header.findViewById(R.id.ChooseCourseIntentView);
        talkIntentView = (MainIntentView) header.findViewById(R.id.TalkIntentView);
        recyclerView = (RecyclerView) header.findViewById(R.id.myRecycleView);
        rgTitle = (RadioGroup) header.findViewById(R.id.rg_title);
        tvCourse = (RadioButton) header.findViewById(R.id.tv_myCourse);
        tvCreate = (RadioButton) header.findViewById(R.id.tv_create);
        fraContent = (FrameLayout) header.findViewById(R.id.fra_content);

        announcementIntentView.setOnClickListener(this);
        voteIntentView.setOnClickListener(this);
        chooseCourseIntentView.setOnClickListener(this);
        talkIntentView.setOnClickListener(this);

        // The header becomes a row of the inner ListView. This is why the course click handler
        // subtracts from the row position.
        pullView.getRefreshableView().addHeaderView(header);

        rgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Switching tabs sets nowPlace first so later refreshes follow the new tab. It
                // then clears the lists for that tab so the response starts from empty, and
                // requests fresh data.
                if (checkedId == R.id.tv_myCourse) {
                    nowPlace = 0;
                    onlineCourseItems.clear();
                    getNetData();
                } else if (checkedId == R.id.tv_create) {
                    nowPlace = 1;
                    newsList.clear();
                    postsItem.clear();
                    getCreateData();
                }
            }
        });
    }

    public void findView() {
        pullView = (PullToRefreshListView) rootView.findViewById(R.id.pull_view);

    }

    public void getUserId() {
        // Reads the id from the "userInfo" preferences. If none is stored, userId is "", and that
        // empty value is what gets sent in requests and intents.
        SharedPreferences preferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");
    }

    /**
     * Returns "" if the package lookup throws, because versionName keeps its initial value. It
     * also returns "" when the name is null or empty. dataDeal compares this value with the
     * server's version.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "" + e);
        }
        return versionName;
    }

    /**
     * 上拉加载、下来刷新的文字提示
     */
    public void setHint(PullToRefreshListView pullView) {
        // getLoadingLayoutProxy(false, true) addresses the bottom (pull-up) layout, and (true,
        // false) addresses the top (pull-down) layout. Each gets its own pull, refreshing and
        // release text.
        pullView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        pullView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");

        pullView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pullView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pullView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // The 100 ms delay lets the view settle before setRefreshing(true). That call puts the
        // list into its refreshing state, which the library reports to the refresh listener set in
        // onCreateView.
        pullView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullView.setRefreshing(true);
            }
        }, 100);
    }

    /**
     * Asks the update endpoint about the current version. The reply reaches onSuccess with the
     * update path, which leads to dataDeal with requestType 1.
     */
    public void getData(){
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getVersion(appVersionName);
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String s) {
        // The type string is the endpoint path of the finished call. The update reply is processed
        // for any code except "-100", while the two list replies need code "0". Only the list
        // replies end the refresh animation, because only they are started by a refresh.
        if(type.equals("interface/jsonajaxs.aspx?servletName=update")){
            if (!"-100".equals(code)) {
                this.requestType = 1;
                dataDeal(s);
            }
        }else if(type.equals("interface/jsonajaxs.aspx?servletName=IndexPx")){
            pullView.onRefreshComplete();
            if ("0".equals(code)) {
                this.requestType = 2;
                dataDeal(s);
            }
        }else if(type.equals("interface/jsonajaxs.aspx?servletName=ForumPostList")){
            pullView.onRefreshComplete();
            if ("0".equals(code)) {
                this.requestType = 3;
                dataDeal(s);
            }
        }
    }

    @Override
    public void onFail(String s) {
        // Any failed request ends the refresh animation, so the spinner never stays up after an
        // error.
        pullView.onRefreshComplete();
    }

    @Override
    public void dataDeal(String s) {
        // Version check. If parsing throws, the five fields keep their earlier values (null on the
        // first call), and the null checks below then skip the updater.
        if(requestType == 1){
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONObject data = jsonObject.optJSONObject("data");

                name = data.optString("Software_name");
                uri = data.optString("Software_uri");
                newData = data.optString("Software_date");
                newVersion = data.optString("Software_version");
                remark = data.optString("Software_remark");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any difference counts, not only a newer version. For example, a local "1.2" and a
            // server "1.1" still start UpdateManger2.checkUpdateInfo with the server's uri and
            // remark.
            if(!appVersionName.equals(newVersion)){
                if((null!=uri) && (null!=remark)){
                    UpdateManger2 updateManger = new UpdateManger2(getActivity(), uri, remark);
                    updateManger.checkUpdateInfo();
                }
            }
        }else if(requestType == 2){
            // 首页布局
            Gson gson = new GsonBuilder().
                    registerTypeAdapter(Integer.class, new IntegerDefault0Adapter()).
                    registerTypeAdapter(int.class, new IntegerDefault0Adapter()).
                    registerTypeAdapter(Double.class, new DoubleDefault0Adapter()).
                    registerTypeAdapter(double.class, new DoubleDefault0Adapter()).
                    registerTypeAdapter(Long.class, new LongDefault0Adapter()).
                    registerTypeAdapter(long.class, new LongDefault0Adapter()).
                    create();

            HomePagerDomain homePageDomain = gson.fromJson(s, HomePagerDomain.class);

            String head = "http://px1.courses.example";

            List<HomePagerDomain.DataBean.ImgsBean> imgsBeans = homePageDomain.getData().getImgs();
            for (int i = 0; i < imgsBeans.size(); i++) {
                // Only the first "~" in each image path is replaced by the host prefix in head. A
                // path with no "~" is kept unchanged.
                String strImageUrl = imgsBeans.get(i).getUrl().replaceFirst("~",head);
                imageUrlList.add(strImageUrl);
            }
            imageUrls = imageUrlList.toArray(new String[imageUrlList.size()]);

            // Course rows are rebuilt in a fixed order: online items (dtNet), then face-to-face
            // items (dtPeople), then training classes (dtClass). The list index, and with it the
            // click offset below, follows this order.
            onlineCourseItems.clear();
            List<HomePagerDomain.DataBean.DtNetBean> dtNet = homePageDomain.getData().getDtNet();
            for (int i = 0; i < dtNet.size(); i++) {
                // Ids arrive as strings and are parsed here. A non-numeric id throws
                // NumberFormatException and stops the whole dataDeal call.
                int courseId = Integer.parseInt(dtNet.get(i).getCOURSE_ID());
                int goodsId = Integer.parseInt(dtNet.get(i).getGOODS_ID());
                String courseType = dtNet.get(i).getGOODS_TYPE();
                String coursePicture = dtNet.get(i).getGOODS_PICTURE();
                String courseAttribute = dtNet.get(i).getCOURSE_REQUIRED();
                String courseName = dtNet.get(i).getGOODS_NAME();
                String courseResult = dtNet.get(i).getORDER_STATUS();
                String courseCategory = dtNet.get(i).getTYPE_NAME();
                boolean COURSE_REQUIRED = false;

                onlineCourseItems.add(new CourseItem(courseId, goodsId, courseType, coursePicture,
                        courseAttribute, courseName, courseResult, courseCategory, COURSE_REQUIRED));
            }
            List<HomePagerDomain.DataBean.DtPeopleBean> dtPeople = homePageDomain.getData().getDtPeople();
            for (int i = 0; i < dtPeople.size(); i++) {
                int courseId = Integer.parseInt(dtPeople.get(i).getCOURSE_ID());
                int goodsId = Integer.parseInt(dtPeople.get(i).getGOODS_ID());
                String courseType = dtPeople.get(i).getGOODS_TYPE();
                String coursePicture = dtPeople.get(i).getGOODS_PICTURE();
                String courseAttribute = dtPeople.get(i).getCOURSE_REQUIRED();
                String courseName = dtPeople.get(i).getGOODS_NAME();
                String courseResult = dtPeople.get(i).getORDER_STATUS();
                String courseCategory = dtPeople.get(i).getTYPE_NAME();
                boolean COURSE_REQUIRED = false;

                onlineCourseItems.add(new CourseItem(courseId, goodsId, courseType, coursePicture,
                        courseAttribute, courseName, courseResult, courseCategory, COURSE_REQUIRED));
            }
            // 培训班
            List<HomePagerDomain.DataBean.DtClassBean> dtTrain = homePageDomain.getData().getDtClass();
            for (int i = 0; i < dtTrain.size(); i++) {
                int courseId = Integer.parseInt(dtTrain.get(i).getCOURSE_ID());
                int goodsId = Integer.parseInt(dtTrain.get(i).getGOODS_ID());
                String courseType = dtTrain.get(i).getGOODS_TYPE();
                String coursePicture = dtTrain.get(i).getGOODS_PICTURE();
                String courseName = dtTrain.get(i).getGOODS_NAME();
                String courseResult = dtTrain.get(i).getORDER_STATUS();
                String courseCategory = dtTrain.get(i).getTYPE_NAME();
                boolean COURSE_REQUIRED = false;

                onlineCourseItems.add(new CourseItem(courseId, goodsId, courseType, coursePicture,
                        "0", courseName, courseResult, courseCategory, COURSE_REQUIRED));
            }
            // Converts the notice value to text and back to int, so a value that does not print as
            // an int would throw here.
            noticeTotalNum = Integer.parseInt(String.valueOf(homePageDomain.getData().getNotice()));

            // The banner gets images only on the first home reply after view creation. Later
            // refreshes rebuild imageUrls but leave the Kanner showing the first set.
            if (kannerNum == 1) {
                kanner.setImagesUrl(imageUrls);
                kannerNum -= 1;
            }

            initIntentView();

            // A new adapter and click listener are installed on every home reply. This also
            // replaces the post adapter when the user returns to the course tab.
            onlineAdapter = new CourseItemAdapter(getActivity(), onlineCourseItems);
            pullView.setAdapter(onlineAdapter);

            pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // 点击时跳转页面
                    if (position < 2) {
                        return;
                    }
                    // courseType selects the detail screen: "1" opens online, "2" opens
                    // face-to-face and "3" opens training. Any other type ignores the click. Each
                    // screen receives a different set of extras: only online gets both courseId
                    // and userId, face-to-face gets no courseId, and training gets no userId.
                    if ("1".equals(onlineCourseItems.get(position - 2).courseType)) { // 在线课程详情页
                        Log.e("positiontt", String.valueOf((position - 2)));
                        // 在线课程详情页
                        Intent intent = new Intent(getActivity(), StudyOnlineActivity.class);
                        intent.putExtra("goodsId", "" + onlineCourseItems.get(position - 2).goodsId);
                        intent.putExtra("courseId", "" + onlineCourseItems.get(position - 2).courseId);
                        Log.e("courseId", "" + onlineCourseItems.get(position - 2).courseId);
                        intent.putExtra("userId", userId);
                        intent.putExtra("courseImageUrl", onlineCourseItems.get(position - 2).coursePicture);
                        startActivity(intent);
                    } else if ("2".equals(onlineCourseItems.get(position - 2).courseType)) { // 面授课程详情页
                        Log.e("positionxxxxx", String.valueOf((position - 2)));

                        Intent intent = new Intent(getActivity(), StudyFaceActivity.class);
                        intent.putExtra("goodsId", "" + onlineCourseItems.get(position - 2).goodsId);
                        intent.putExtra("userId", userId);
                        Log.e("courseId1", "" + onlineCourseItems.get(position - 2).courseId);

                        intent.putExtra("courseImageUrl", onlineCourseItems.get(position - 2).coursePicture);
                        startActivity(intent);
                    } else if ("3".equals(onlineCourseItems.get(position - 2).courseType)) { // 培训班课程详情页
                        Log.e("positionxxxxxxx", String.valueOf((position - 2)));

                        Intent intent = new Intent(getActivity(), StudyTrainActivity.class);
                        intent.putExtra("goodsId", "" + onlineCourseItems.get(position - 2).goodsId);
                        intent.putExtra("courseId", "" + onlineCourseItems.get(position - 2).courseId);
                        Log.e("courseId2", "" + onlineCourseItems.get(position - 2).courseId);

                        intent.putExtra("courseImageUrl", onlineCourseItems.get(position - 2).coursePicture);
                        startActivity(intent);
                    }

                }
            });
        }else if(requestType == 3){
            // 创课交流发帖
            Gson gson = new Gson();
            // Post list. Only the first page is requested, and refreshing or changing tabs clears
            // postsItem first, so the list holds just the latest reply's rows.
            moduleDetail = gson.fromJson(s, ModuleDetailDomain.class);
            total = moduleDetail.getTotal();
            if("".equals(moduleDetail.getSubtotal())){
                subtotal = moduleDetail.getSubtotal();
            }
            List<ModuleDetailDomain.DataBean> moduleList = moduleDetail.getData();
            for (int i = 0; i < moduleList.size(); i++) {
                int sendId = moduleList.get(i).getSEND_ID();
                // This local userId hides the fragment's userId field inside the loop. It holds
                // the post author's id, not the signed-in user's.
                int userId = moduleList.get(i).getUSER_ID();
                int typeId = moduleList.get(i).getTYPE_ID();
                String sendName = moduleList.get(i).getSEND_NAME();
                String sendBody = moduleList.get(i).getSEND_BODY();
                String sendsendDate = moduleList.get(i).getSEND_SEND_DATE();
                String replyUserName = moduleList.get(i).getREPLY_USER_NAME();
                String replySendDate = moduleList.get(i).getREPLY_SEND_DATE();
                boolean setTop = moduleList.get(i).isSET_TOP();
                int replyCount = moduleList.get(i).getREPLY_COUNT();

                // Each post is copied field by field into a new DataBean, taking ten fields from
                // the parsed one, and appended to postsItem.
                postsItem.add(new ModuleDetailDomain.DataBean(sendId, userId, typeId, sendName,
                        sendBody, sendsendDate, replyUserName, replySendDate, setTop, replyCount));
            }
            pullView.onRefreshComplete();
            createAdapter = new CreateItemAdapter(getActivity(), postsItem);
            pullView.setAdapter(createAdapter);
            // The course rows' listener does not belong to the posts.
            pullView.setOnItemClickListener(null);

            // Post clicks come from the adapter's own title and time listeners. Its position is
            // already an index into postsItem, so no header offset is subtracted.
            createAdapter.setOnItemClickListener(new CreateItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                    intent.putExtra("postId", "" + postsItem.get(position).getSEND_ID());
                    intent.putExtra("typeId", "" + postsItem.get(position).getTYPE_ID());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Requests the home layout for userId. The reply comes back through onSuccess as requestType
     * 2.
     */
    public void getNetData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getNetData(userId);
        mNetUtil.httpRequest(getActivity(), call);
    }

    private void getCreateData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // The "3" argument is passed to getCreateData together with page size and page number. The
        // reply comes back as requestType 3.
        Call<String> call = mRequestApi.getCreateData("3", "" + pageSize, "" + pageNum);
        mNetUtil.httpRequest(getActivity(), call);
    }

    /**
     * Refreshes the read count, then labels the four tiles. Only the announcement tile keeps its
     * small icon and number view. The number itself is filled in by onEventMainThread.
     */
    public void initIntentView() {

        getReadNum();

        announcementIntentView.setIvCenterIcon(R.drawable.announcementcentericon);
        announcementIntentView.setTvIntentText("公告");

        voteIntentView.setIvCenterIcon(R.drawable.votecentericon);
        voteIntentView.setTvIntentText("直播");
        voteIntentView.setGoneLittleIcon();
        voteIntentView.setGoneTvNumber();

        chooseCourseIntentView.setIvCenterIcon(R.drawable.choosecoursecentericon);
        chooseCourseIntentView.setTvIntentText("选课");
        chooseCourseIntentView.setGoneLittleIcon();
        chooseCourseIntentView.setGoneTvNumber();

        talkIntentView.setIvCenterIcon(R.drawable.luntanicon);
        talkIntentView.setTvIntentText("社区");
        talkIntentView.setGoneLittleIcon();
        talkIntentView.setGoneTvNumber();
    }

    public void getReadNum() {
        // Counts the notices of type "2" stored locally for this user. This is the same type id
        // the announcement tile passes to NewsListActivity.
        noticeHasRead = NewsDao.getNumberByType(userId, "2");
    }


    public void onClick(View v) {
        switch (v.getId()){
            case R.id.AnnouncementIntentView:
                Intent announcementIntent = new Intent(getActivity(), NewsListActivity.class);
                announcementIntent.putExtra("userId", userId);
                announcementIntent.putExtra("typeId", "2");
                startActivity(announcementIntent);
                break;
            case R.id.VoteIntentView:
                // Switching to the study screen changes the shared moreTag to "4" and moves the
                // bottom-bar selection through MainActivity's static views.
                moreTag = "4";
                MainActivity.llStudy.setSelected(true);
                MainActivity.llHomepage.setSelected(false);
                //开启事务，fragment的控制是由事务来实现的
                FragmentTransaction transaction = manager.beginTransaction();
                //丢弃旧的fragment，重新创建一个并添加到界面上
                if (MainActivity.studyFragment != null) {
                    MainActivity.studyFragment = null;
                }
                // A new StudyFragment replaces any earlier one. It is added to the
                // fragment_content container under the tag "study", shown while the home fragment
                // is hidden, and put on the back stack so Back returns to home.
                MainActivity.studyFragment = new StudyFragment();
                transaction.add(R.id.fragment_content, MainActivity.studyFragment, "study");
                transaction.hide(MainActivity.homepageFragment);
                transaction.show(MainActivity.studyFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.ChooseCourseIntentView:
                // 首页选课页面
                Intent chooseCourseIntent = new Intent(getActivity(), OnlineAndFaceCourseMainActivity.class);
                // Opens the course chooser with courseType "1".
                chooseCourseIntent.putExtra("courseType", "1");
                startActivity(chooseCourseIntent);
                break;

            case R.id.TalkIntentView:
                Intent talkIntent = new Intent(getActivity(), TalkForumActivity.class);
                talkIntent.putExtra("userId", userId);
                startActivity(talkIntent);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus delivers this method on the main thread, which is why it can touch views. Only a
     * result of "1" recomputes the badge. For example, 15 total and 3 read gives 12, which shows
     * "..."; 8 total and 3 read shows "5".
     */
    public void onEventMainThread(NewsEvent event) {
        if (!event.getmNumResult().equals("0")) {
            if (event.getmNumResult().equals("1")) {
                getReadNum();
                noticeNum = noticeTotalNum - noticeHasRead;
                if (noticeNum > 10) {
                    announcementIntentView.setTvNumber("...");
                } else {
                    announcementIntentView.setTvNumber("" + noticeNum);
                }
            }
        }
    }

    /**
     * Adds a 1-pixel offset below each RecyclerView item and none on the other sides.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 1);
        }
    }

    @Override
    public void onResume() {
        // Every return to the screen starts a refresh, which reloads whichever tab nowPlace points
        // to.
        super.onResume();
        // 主页布局显示
        autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh still running, so the refreshing header is not left visible while the
        // fragment is paused.
        pullView.onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A pull-down clears the banner list and the current tab's rows before requesting again, so
     * the reply does not append to stale data. For example, with nowPlace 1 only postsItem is
     * cleared and getCreateData runs.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            if (nowPlace == 0) {
                imageUrls = null;

                imageUrlList.clear();
                onlineCourseItems.clear();

                getNetData();
            } else {
                imageUrls = null;

                imageUrlList.clear();
                postsItem.clear();

                getCreateData();
            }
        }

        /**
         * Pulling up does not load anything; the lists stay as they are and pageNum stays at 1.
         */
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }

    /**
     * Lets other classes read the shared tag without holding this fragment. The value is "1" after
     * view creation, or "4" after the live tile was tapped.
     */
    public static String getMoreTag() {
        return moreTag;
    }

    public static String getToStudy() {
        return toStudy;
    }

    /**
     * Holds the views of one course row. It is stored in the row's tag so a recycled row skips the
     * findViewById calls.
     */
    public static class MyViewHolder {
        ImageView iv_coursePicture;
        ImageView iv_courseAttribute;
        TextView tv_courseName;
        TextView tv_courseCategory;
    }

    /**
     * The same view cache for one post row: the dot icon, the title and the time.
     */
    public static class MyCreateViewHolder {
        ImageView iv_dian;
        TextView tv_title;
        TextView tv_time;
    }

    /**
     * Displays course rows straight from the list it is given. Because it keeps that list object,
     * changes the fragment makes to onlineCourseItems show up on the next redraw.
     */
    public static class CourseItemAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        public List<CourseItem> mDatas;

        public CourseItemAdapter(Context context, List<CourseItem> datas) {
            mContext = context;
            mDatas = datas;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id; rows have no stable id of their own.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            MyViewHolder viewHolder = null;
            // Rows are inflated once and reused afterwards. A reused row must have every field
            // reset below, or it would show the previous course's picture or icon.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.main_item, null);
                viewHolder = new MyViewHolder();

                viewHolder.iv_coursePicture = (ImageView) convertView.findViewById(R.id.iv_coursePicture);
                viewHolder.iv_courseAttribute = (ImageView) convertView.findViewById(R.id.iv_courseAttribute);
                viewHolder.tv_courseName = (TextView) convertView.findViewById(R.id.tv_courseName);
                viewHolder.tv_courseCategory = (TextView) convertView.findViewById(R.id.tv_courseCategory);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }

            final CourseItem course = mDatas.get(i);
            // Only a non-empty path containing "png" is loaded. In any other case the pending load
            // on this recycled ImageView is cancelled, so a late image cannot overwrite the
            // default picture.
            if (!course.coursePicture.isEmpty() && course.coursePicture.contains("png")) {
                viewHolder.iv_coursePicture.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(course.coursePicture, viewHolder.iv_coursePicture);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_coursePicture);
                viewHolder.iv_coursePicture.setImageDrawable(null);
                viewHolder.iv_coursePicture.setBackgroundResource(R.drawable.default_course_pic);
            }
            // The comparison ignores case: "True", "true" and "TRUE" all pick courseattribute1,
            // and anything else, such as "0", picks courseattribute2.
            if (course.courseAttribute.equalsIgnoreCase("True")) {
                viewHolder.iv_courseAttribute.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.courseattribute1));
            } else {
                viewHolder.iv_courseAttribute.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.courseattribute2));
            }
            viewHolder.tv_courseName.setText(course.courseName);
            viewHolder.tv_courseCategory.setText(course.courseCategory);

            return convertView;
        }

        private OnItemClickListener mOnItemClickListener;

        public static interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
    }

    /**
     * Renders forum posts from the fragment's postsItem list and reports taps on a row's title or
     * time to the listener set by the fragment.
     */
    public static class CreateItemAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        public List<ModuleDetailDomain.DataBean> postsItem;

        public CreateItemAdapter(Context context, List<ModuleDetailDomain.DataBean> postsItem) {
            mContext = context;
            this.postsItem = postsItem;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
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
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            MyCreateViewHolder viewHolder = null;

            if (convertView == null) {
                // Reused rows are taken from the tag, the same way as in the course adapter.
                convertView = mInflater.inflate(R.layout.home_create_item, null);
                viewHolder = new MyCreateViewHolder();

                viewHolder.iv_dian = (ImageView) convertView.findViewById(R.id.iv_dian);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyCreateViewHolder) convertView.getTag();
            }

            final ModuleDetailDomain.DataBean course = postsItem.get(i);
            viewHolder.tv_title.setText(course.getSEND_NAME());
            // The time shown is the post's latest reply date, not its send date.
            viewHolder.tv_time.setText(course.getREPLY_SEND_DATE());

            // Title and time get click handlers only while a listener is set. The fragment sets it
            // right after setAdapter, before rows are drawn. Both handlers report the same
            // position i, which is an index into postsItem.
            if (mOnItemClickListener != null) {
                final MyCreateViewHolder finalViewHolder = viewHolder;
                viewHolder.tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(finalViewHolder.tv_title, i);
                    }
                });
            }
            if (mOnItemClickListener != null) {
                final MyCreateViewHolder finalViewHolder = viewHolder;
                viewHolder.tv_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(finalViewHolder.tv_time, i);
                    }
                });
            }
            return convertView;
        }

        private OnItemClickListener mOnItemClickListener;

        public static interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
    }

}
