/*
 * Shows four paged course lists, tabs "1" to "4", each in its own pull-to-refresh grid, with a
 * radio group choosing which grid is visible. A pull-down, started by hand or by autoRefresh,
 * clears the current tab's list and asks for page 1. A pull-up asks for the next page. Both go
 * through the NetUtil singleton, and each request's listener records its tab in replyType before
 * the reply reaches onSuccess, onFail and dataDeal. playdata parses the JSON into CourseItem
 * objects and appends them to that tab's list, which its CourseItemAdapter shares, then ends the
 * grid's indicator. The shared fields courseType, keyword, loadTag, refreshTag and subTotal tie
 * these steps together.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.bean.CourseItem;
import com.raldelin.standard.domain.OnlineAndFaceCourseDomain;
import com.raldelin.standard.domain.TrainDomain;
import com.raldelin.standard.domain.ZhiBoDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Each request passes a per-tab wrapper from listenerFor that sets replyType and then forwards
 * here. courseType must be one of "1" to "4" for a pull to send any request. setRadioGroup,
 * autoRefresh and item clicks treat every other value like "4".
 */
public class OnlineAndFaceCourseMainActivity extends Activity implements View.OnClickListener,OnObjectResponseListener {
    //选择的课程的类型，1为在线课程，2为面授课程，3为培训课程，4为直播课程
    private String courseType = "1";
    /**
     * The tab the request of the reply being handled was sent for, set by that request's listener.
     */
    private String replyType;
    /**
     * Items per page, sent as the string "10" with every list and search request.
     */
    private int pageSize=10;
    /**
     * Per-tab page numbers, all 1-based. A pull-down resets only the current tab's counter to 1. A
     * pull-up increments it before the request, and onFail decrements it again when the failed
     * request was a pull-up.
     */
    private int onlinePageNum=1;
    private int facePageNum=1;
    private int trainPageNum=1;
    private int zhiboPageNum=1;
    private ImageView fanhui;
    private RadioGroup rgOnlineFace;
    private EditText edKeyword;
    private TextView tvHint;
    /**
     * All four grids sit in one layout, and only one is VISIBLE at a time, chosen by setRadioGroup
     * or getAndShowCourseData.
     */
    private PullToRefreshGridView gv_kc_online;//在线课程
    private PullToRefreshGridView gv_kc_face;//面授课程
    private PullToRefreshGridView gv_kc_train;//培训课程
    private PullToRefreshGridView gv_kc_zhibo;//直播课程
    /**
     * One empty-state label for all four grids. Every pull and tab switch hides it, and playdata
     * shows it only when the tab in view ends up with an empty list.
     */
    private TextView tvEmpty;
    /**
     * Subtotal from the latest parsed reply of any tab; showLoadResult reads it after a pull-up.
     * Tabs 1 and 2 leave it unchanged when their reply's subtotal is null.
     */
    private int subTotal;
    /**
     * Fetched again from the singleton before every request, together with a new HttpRuquestApi
     * from its retrofit instance.
     */
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * Search keyword from the search screen. While it is empty every pull sends the plain list
     * request. Any other value sends every pull of every tab to the coursename search instead.
     */
    private String keyword="";
    /**
     * Read once in onCreate and sent with every request; it is "" when the preference is missing.
     */
    private String userId;
    /**
     * Each adapter is made on its tab's first parsed reply and holds the same list object as the
     * matching field below. Adding to or clearing the field list changes what the grid shows once
     * notifyDataSetChanged runs.
     */
    private CourseItemAdapter onlineAdapter;//  在线课程适配器
    private CourseItemAdapter faceAdapter;//  面授课程适配器
    private CourseItemAdapter trainAdapter;//  培训课程适配器
    private CourseItemAdapter zhioboAdapter;//  直播课程适配器
    //在线课程
    private List<CourseItem> onlineCoursesData=new ArrayList<CourseItem>();
    //面授课程
    private List<CourseItem> faceCoursesData=new ArrayList<CourseItem>();
    //培训课程
    private List<CourseItem> trainCourseData=new ArrayList<CourseItem>();
    //直播课程
    private List<CourseItem> zhiboCourseData=new ArrayList<CourseItem>();
    /**
     * 0/1 flags set by the pull listeners and shared by all tabs. playdata clears the one it acts
     * on, and onFail clears both whichever tab failed.
     */
    private int loadTag=0;//记录上拉动作
    private int refreshTag=0;//记录下拉动作


    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run first, since every later step uses the views. courseType is read from
        // the intent before setRadioGroup needs it. The radio listener is attached only after
        // setRadioGroup has checked the starting button, so that first check starts no extra load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_online_face);
        findView();
        getUserId_2();
        getCourseType();
        setRadioGroup();

        fanhui.setOnClickListener(this);
        edKeyword.setOnClickListener(this);
        // Each grid gets its own listener instance, but the listener's methods act only on the tab
        // named by courseType.
        gv_kc_online.setOnRefreshListener(new MyRefreshListener());
        gv_kc_face.setOnRefreshListener(new MyRefreshListener());
        gv_kc_train.setOnRefreshListener(new MyRefreshListener());
        gv_kc_zhibo.setOnRefreshListener(new MyRefreshListener());
        // Starts the first load for the starting tab. The pull itself begins 100 ms later, by
        // which time the refresh listeners above are attached.
        autoRefresh();

        rgOnlineFace.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab switch reloads only a tab whose adapter does not exist yet or whose list
                // is empty. A tab that already has items keeps them and its page number as they
                // were.
                tvEmpty.setVisibility(View.INVISIBLE);
                if(checkedId==R.id.rb_online_kc){
                    //在线课程
                    courseType = "1";
                    setRadioGroup();

                    if (onlineAdapter== null||onlineCoursesData.size()==0){
                        autoRefresh();
                    }
                }else if(checkedId==R.id.rb_face_kc){
                    //面授课程
                    courseType = "2";
                    setRadioGroup();
                    if(faceAdapter==null||faceCoursesData.size()==0){
                        autoRefresh();
                    }
                }else if(checkedId==R.id.rb_training){
                    //培训课程
                    courseType="3";
                    setRadioGroup();
                    if(trainAdapter==null||trainCourseData.size()==0){
                        autoRefresh();
                    }
                }else if(checkedId==R.id.rb_zhibo){
                    //直播课程
                    courseType="4";
                    setRadioGroup();
                    if(zhioboAdapter==null||zhiboCourseData.size()==0){
                        autoRefresh();
                    }
                }
            }
        });
        edKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the hint label only while the field is empty. onActivityResult's setText
                // also passes through here.
                if(s.length()>0){
                    tvHint.setVisibility(View.INVISIBLE);
                }else{
                    tvHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void findView(){
        fanhui=(ImageView)findViewById(R.id.iv_fanhui);
        rgOnlineFace=(RadioGroup)findViewById(R.id.rg_online_face_kc);
        edKeyword=(EditText)findViewById(R.id.et_keyword);
        tvHint=(TextView) findViewById(R.id.tv_hint);
        gv_kc_online = (PullToRefreshGridView) findViewById(R.id.gv_kc_online);
        gv_kc_face = (PullToRefreshGridView) findViewById(R.id.gv_kc_face);
        gv_kc_train=(PullToRefreshGridView) findViewById(R.id.gv_kc_train);
        gv_kc_zhibo =(PullToRefreshGridView) findViewById(R.id.gv_kc_zhibo);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    /**
     * The preference file and key are read in private mode. The result is "" when no userId is
     * stored, and that value is sent as is.
     */
    public void getUserId_2() {//从SharedPreferences中取userId值
        SharedPreferences sp = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
    }
    /**
     * Precondition: the launching intent carries a courseType string extra. Without it courseType
     * is null, and the first equals call in setRadioGroup throws NullPointerException.
     */
    public void getCourseType(){
        //获取跳转到此页面的是哪一类课程
        courseType=getIntent().getStringExtra("courseType");
    }

    /**
     * Checks the radio button matching courseType and makes its grid the only VISIBLE one. Any
     * value other than "1", "2" or "3" selects the fourth button and grid. Loads no data by
     * itself.
     */
    public void setRadioGroup(){
        if (courseType.equals("1")){
            rgOnlineFace.check(R.id.rb_online_kc);
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_online.setVisibility(View.VISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
        }else if(courseType.equals("2")){
            rgOnlineFace.check(R.id.rb_face_kc);
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.VISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
        }else if(courseType.equals("3")){
            rgOnlineFace.check(R.id.rb_training);
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_train.setVisibility(View.VISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
        }else{
            rgOnlineFace.check(R.id.rb_zhibo);
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the same grid visible as setRadioGroup but leaves the radio group alone, then calls
     * autoRefresh for the current tab. onActivityResult uses it to reload after a new keyword.
     */
    public void getAndShowCourseData(){
        if(courseType.equals("1")){
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_online.setVisibility(View.VISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
            autoRefresh();
        }else if(courseType.equals("2")){
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.VISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
            autoRefresh();
        }else if(courseType.equals("3")){
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_train.setVisibility(View.VISIBLE);
            gv_kc_zhibo.setVisibility(View.INVISIBLE);
            autoRefresh();
        }else {
            gv_kc_online.setVisibility(View.INVISIBLE);
            gv_kc_face.setVisibility(View.INVISIBLE);
            gv_kc_train.setVisibility(View.INVISIBLE);
            gv_kc_zhibo.setVisibility(View.VISIBLE);
            autoRefresh();
        }
    }

    //获取在线课程的所有内容
    public void getAllOnlineData(){
        // Requests tab "1" at the current onlinePageNum. listenerFor("1") ties the reply to tab 1
        // even if the user has switched tabs before it arrives. Example: after one pull-up has
        // moved the counter to 2, a second pull-up sends pageSize "10" and page "3".
        mNetUtil= NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call=mRequestApi.getCourseType(userId,"1",pageSize+"",onlinePageNum+"");
        mNetUtil.httpRequest(this,call,listenerFor("1"));
    }

    //获取面授课程的全部内容
    public void getAllFaceData(){
        // Same as getAllOnlineData, for tab "2" and facePageNum.
        mNetUtil= NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call=mRequestApi.getCourseType(userId,"2",pageSize+"",facePageNum+"");
        mNetUtil.httpRequest(this,call,listenerFor("2"));
    }

    //获取培训课程的所有内容
    public void getAllTrainData(){
        // Same as getAllOnlineData, for tab "3" and trainPageNum.
        mNetUtil= NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call=mRequestApi.getCourseType(userId,"3",pageSize+"",trainPageNum+"");
        mNetUtil.httpRequest(this,call,listenerFor("3"));
    }

    //获取直播课程的所有内容
    public void getAllZhiBoData(){
        // Same as getAllOnlineData, for tab "4" and zhiboPageNum.
        mNetUtil= NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call=mRequestApi.getCourseType(userId,"4",pageSize+"",zhiboPageNum+"");
        mNetUtil.httpRequest(this,call,listenerFor("4"));
    }

    //获取在线课程中根据关键字返回的搜索结果
    public void getOnlineSearchResult(String keyword,int pageNum){
        // Unlike the list requests, the search sends and tags the field courseType rather than a
        // fixed tab. The four search methods therefore differ only in the page number their
        // callers pass in.
        mNetUtil=NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call=mRequestApi.getCoursename(userId,courseType,pageSize+"",pageNum+"",keyword);
        mNetUtil.httpRequest(this,call,listenerFor(courseType));
    }

    //获取面授课程中根据关键字返回的搜索结果
    public void getFaceSearchResult(String keyword,int pageNum){
        // Same request as getOnlineSearchResult; onPullDownToRefresh and onPullUpToRefresh pass
        // facePageNum here.
        mNetUtil=NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call=mRequestApi.getCoursename(userId,courseType,pageSize+"",pageNum+"",keyword);
        mNetUtil.httpRequest(this,call,listenerFor(courseType));
    }

    //获取培训课程中根据关键字返回的搜索结果
    public void getTrainSearchResult(String keyword,int pageNum){
        mNetUtil=NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call=mRequestApi.getCoursename(userId,courseType,pageSize+"",pageNum+"",keyword);
        mNetUtil.httpRequest(this,call,listenerFor(courseType));
    }

    //获取直播课程中根据关键字返回的搜索结果
    public void getZhiBoSearchResult(String keyword,int pageNum){
        mNetUtil=NetUtil.getInstance();
        mRequestApi=mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call=mRequestApi.getCoursename(userId,courseType,pageSize+"",pageNum+"",keyword);
        mNetUtil.httpRequest(this,call,listenerFor(courseType));
    }


    /**
     * Responses are routed by the tab the request was sent for, so a tab switch while a request is
     * in flight leaves that page to its own tab. Responses whose code is not "0" leave every list
     * unchanged.
     */
    @Override
    public void onSuccess(String type, String code, String response) {
        // Both reply types are handled alike: the grid of replyType gets its indicator ended and
        // the body goes to dataDeal. An unknown type, a replyType outside "1" to "4" or a code
        // other than "0" leaves the indicator and both tags as they are here.
        if (type.equals("interface/jsonajaxs.aspx?servletName=CourseType")){
            if ("0".equals(code)&& "1".equals(replyType)){//在线课程全部结果
                showRefreshResult(gv_kc_online);
                dataDeal(response);
            }else if("0".equals(code)&&"2".equals(replyType)){//面授课程全部结果
                showRefreshResult(gv_kc_face);
                dataDeal(response);
            }else if("0".equals(code)&&"3".equals(replyType)){//培训课程全部结果
                showRefreshResult(gv_kc_train);
                dataDeal(response);
            }else if("0".equals(code)&&"4".equals(replyType)){//直播课程全部结果
                showRefreshResult(gv_kc_zhibo);
                dataDeal(response);
            }
        }else if (type.equals("interface/jsonajaxs.aspx?servletName=coursename")){
            if ("0".equals(code)&& "1".equals(replyType)){//在线课程搜索结果
                showRefreshResult(gv_kc_online);
                dataDeal(response);
            }else if("0".equals(code)&&"2".equals(replyType)){//面授课程搜索结果
                showRefreshResult(gv_kc_face);
                dataDeal(response);
            }else if("0".equals(code)&&"3".equals(replyType)){//培训课程搜索结果
                showRefreshResult(gv_kc_train);
                dataDeal(response);
            }else if("0".equals(code)&&"4".equals(replyType)){//直播课程搜索结果
                showRefreshResult(gv_kc_zhibo);
                dataDeal(response);
            }
        }
    }

    /**
     * The listener for one list or search request: its reply is handled as the given tab's.
     */
    private OnObjectResponseListener listenerFor(final String tab) {
        return new OnObjectResponseListener() {
            @Override
            public void onSuccess(String type, String code, String response) {
                // replyType is written before forwarding because onSuccess, onFail and dataDeal
                // read it, not an argument. dataDeal below uses whatever the latest callback
                // stored.
                replyType = tab;
                OnlineAndFaceCourseMainActivity.this.onSuccess(type, code, response);
            }

            @Override
            public void onFail(String exceptionMessage) {
                replyType = tab;
                OnlineAndFaceCourseMainActivity.this.onFail(exceptionMessage);
            }

            @Override
            public void dataDeal(String data) {
                OnlineAndFaceCourseMainActivity.this.dataDeal(data);
            }
        };
    }

    @Override
    public void onFail(String exceptionMessage) {
        // Only after a pull-up does this roll back the failed tab's pre-incremented page, then it
        // ends that grid's indicator. Example: a pull-up on tab 2 moves facePageNum from 1 to 2,
        // and a failure brings it back to 1, so the next pull-up asks for page 2 again. Both tags
        // are cleared even when replyType matches no tab.
        if ("1".equals(replyType)){
            if (loadTag==1){
                onlinePageNum--;
            }
            showRefreshResult(gv_kc_online);
        }else if ("2".equals(replyType)){
            if (loadTag==1){
                facePageNum--;
            }
            showRefreshResult(gv_kc_face);
        }else if ("3".equals(replyType)){
            if (loadTag==1){
                trainPageNum--;
            }
            showRefreshResult(gv_kc_train);
        }else if ("4".equals(replyType)){
            if (loadTag==1){
                zhiboPageNum--;
            }
            showRefreshResult(gv_kc_zhibo);
        }
        loadTag=0;
        refreshTag=0;

    }



    @Override
    public void dataDeal(String data) {
        // Every branch forwards the same replyType, so a value outside "1" to "4", including null
        // before any callback, drops the data.
        if ("1".equals(replyType)){//在线课程数据
            playdata(replyType,data);
        }else if ("2".equals(replyType)){//面授课程数据
            playdata(replyType,data);
        }else if ("3".equals(replyType)){//培训课程数据
            playdata(replyType,data);
        }else if ("4".equals(replyType)) {//直播课程数据
            playdata(replyType, data);
        }
    }



    /**
     * Each branch follows the same steps for its tab. It parses the JSON with Gson into that tab's
     * domain class and appends one CourseItem per dtcourse entry. It shows tvEmpty if the list is
     * empty and the tab is in view. It then creates or notifies the adapter, ends the indicator
     * and clears the tag that was set. The list is appended to, never replaced: a pull-up adds its
     * page after earlier ones, and a pull-down starts from the list its listener cleared.
     */
    public void playdata(String type, String data) {

        if ("1".equals(type)) {//在线课程
            Gson gson = new Gson();
            try {
                // Any exception while parsing or mapping, such as bad JSON, missing data or a
                // non-numeric subtotal, shows a toast and ends the indicator. Items mapped before
                // the failure stay in the list, and the steps after the try still run.
                OnlineAndFaceCourseDomain onlineAndFaceCourseDomain = gson.fromJson(data, OnlineAndFaceCourseDomain.class);
                if (onlineAndFaceCourseDomain.getSubtotal() != null) {
                    subTotal = Integer.parseInt(onlineAndFaceCourseDomain.getSubtotal());
                }
                List<OnlineAndFaceCourseDomain.DataBean.DtcourseBean> dtOnlineCourse = onlineAndFaceCourseDomain.getData().getDtcourse();
                int courseId;
                int goodsId;
                // This local courseType, and its twins in the other branches, exist only inside
                // the try. The empty check after the try reads the field, the tab in view.
                String courseType;
                String coursePicture;
                String courseAttribute;
                String courseName;
                String courseResult;
                String courseCategory;
                // COURSE_REQUIRED stays false in tabs 1 to 3. Tabs 1 and 2 put the entry's
                // COURSE_REQUIRED string into courseAttribute instead, which picks the badge in
                // getView.
                boolean COURSE_REQUIRED = false;
                for (int i = 0;i < dtOnlineCourse.size();i++) {
                    courseId = dtOnlineCourse.get(i).getCOURSE_ID();
                    goodsId = dtOnlineCourse.get(i).getGOODS_ID();
                    courseType = dtOnlineCourse.get(i).getGOODS_TYPE();
                    coursePicture = dtOnlineCourse.get(i).getGOODS_PICTURE();
                    courseAttribute = dtOnlineCourse.get(i).getCOURSE_REQUIRED();
                    courseName = dtOnlineCourse.get(i).getGOODS_NAME();
                    courseResult = dtOnlineCourse.get(i).getORDER_STATUS();
                    courseCategory = dtOnlineCourse.get(i).getTYPE_NAME();

                    onlineCoursesData.add(new CourseItem(courseId,goodsId,courseType,coursePicture,courseAttribute,courseName,courseResult,courseCategory,COURSE_REQUIRED));
                }
            }catch (Exception e){
                Toast.makeText(OnlineAndFaceCourseMainActivity.this,"数据异常", Toast.LENGTH_SHORT).show();
                showRefreshResult(gv_kc_online);
            }

            // tvEmpty is shared by all tabs, so only the tab in view shows it. It is hidden again on
            // every tab switch and pull.
            if (onlineCoursesData.isEmpty()&&"1".equals(courseType)){
                tvEmpty.setVisibility(View.VISIBLE);
            }
            // The tab's first parsed reply binds the adapter and click listener to the grid. Later
            // replies only notify, since the adapter already holds this list.
            if (onlineAdapter == null) {
                onlineAdapter = new CourseItemAdapter(OnlineAndFaceCourseMainActivity.this,
                        onlineCoursesData);
                initView(gv_kc_online,onlineAdapter);
            } else {

                onlineAdapter.notifyDataSetChanged();
            }
            // After a pull-down this ends the indicator and resets refreshTag. After a pull-up,
            // showLoadResult ends it and may report that nothing more came.
            if (refreshTag==1){
                showRefreshResult(gv_kc_online);
                refreshTag=0;
            }
            if (loadTag==1){
                showLoadResult(gv_kc_online);
                loadTag=0;
            }
        } else if("2".equals(type)){//面授课程
            Gson gson = new Gson();
            try {
                OnlineAndFaceCourseDomain onlineAndFaceCourseDomain = gson.fromJson(data, OnlineAndFaceCourseDomain.class);
                if (onlineAndFaceCourseDomain.getSubtotal() != null) {
                    subTotal = Integer.parseInt(onlineAndFaceCourseDomain.getSubtotal());
                }
                List<OnlineAndFaceCourseDomain.DataBean.DtcourseBean> dtFaceCourse = onlineAndFaceCourseDomain.getData().getDtcourse();
                int courseId;
                int goodsId;
                String courseType;
                String coursePicture;
                String courseAttribute;
                String courseName;
                String courseResult;
                String courseCategory;
                boolean COURSE_REQUIRED = false;
                for (int i = 0;i < dtFaceCourse.size();i++) {
                    // Face items get courseId 0; the item click sends goodsId under the courseId
                    // key instead.
                    courseId = 0;
                    goodsId = dtFaceCourse.get(i).getGOODS_ID();
                    courseType = dtFaceCourse.get(i).getGOODS_TYPE();
                    coursePicture = dtFaceCourse.get(i).getGOODS_PICTURE();
                    courseAttribute = dtFaceCourse.get(i).getCOURSE_REQUIRED();
                    courseName = dtFaceCourse.get(i).getGOODS_NAME();
                    courseResult = dtFaceCourse.get(i).getORDER_STATUS();
                    courseCategory = dtFaceCourse.get(i).getTYPE_NAME();

                    faceCoursesData.add(new CourseItem(courseId,goodsId,courseType,coursePicture,courseAttribute,courseName,courseResult,courseCategory,COURSE_REQUIRED));
                }
            }catch (Exception e){
                Toast.makeText(OnlineAndFaceCourseMainActivity.this,"数据异常", Toast.LENGTH_SHORT).show();
                showRefreshResult(gv_kc_face);
            }

            if (faceCoursesData.isEmpty()&&"2".equals(courseType)){
                tvEmpty.setVisibility(View.VISIBLE);
            }
            if (faceAdapter == null) {
                faceAdapter = new CourseItemAdapter(OnlineAndFaceCourseMainActivity.this,
                        faceCoursesData);
                initView(gv_kc_face,faceAdapter);
            } else {

                faceAdapter.notifyDataSetChanged();
            }
            if (refreshTag==1){
                showRefreshResult(gv_kc_face);
                refreshTag=0;
            }
            if (loadTag==1){
                showLoadResult(gv_kc_face);
                loadTag=0;
            }
        }  else if ("3".equals(type)){//培训课程
            Gson gson = new Gson();
            try {
                TrainDomain trainDomain = gson.fromJson(data,TrainDomain.class);
                // Tab 3 reads the subtotal as a number and parses GOODS_ID from a string with
                // Integer.parseInt. A non-numeric id throws NumberFormatException, and the catch
                // below handles it.
                subTotal = trainDomain.getSubtotal();
                List<TrainDomain.DataBean.DtcourseBean> dtTrainCourse = trainDomain.getData().getDtcourse();
                int courseId;
                int goodsId;
                String courseName;
                String courseType;
                String coursePicture;
                String courseCategory;
                String courseResult;
                // Training items always get courseAttribute "0", so getView hides their badge.
                String courseAttribute = "0";
                boolean COURSE_REQUIRED = false;
                for (int i = 0; i <dtTrainCourse.size() ; i++) {
                    courseId = dtTrainCourse.get(i).getCOURSE_ID();
                    goodsId = Integer.parseInt(dtTrainCourse.get(i).getGOODS_ID());
                    courseName = dtTrainCourse.get(i).getGOODS_NAME();
                    courseType = dtTrainCourse.get(i).getGOODS_TYPE();
                    coursePicture = dtTrainCourse.get(i).getGOODS_PICTURE();
                    courseCategory = dtTrainCourse.get(i).getTYPE_NAME();
                    courseResult = dtTrainCourse.get(i).getORDER_STATUS();
                    trainCourseData.add(new CourseItem(courseId,goodsId,courseType,coursePicture,courseAttribute,courseName,courseResult,courseCategory,COURSE_REQUIRED));

                }
            }catch (Exception e){
                Toast.makeText(OnlineAndFaceCourseMainActivity.this,"数据异常", Toast.LENGTH_SHORT).show();
                showRefreshResult(gv_kc_train);
            }

            if (trainCourseData.isEmpty()&&"3".equals(courseType)){
                tvEmpty.setVisibility(View.VISIBLE);
            }
            if (trainAdapter==null){
                trainAdapter = new CourseItemAdapter(OnlineAndFaceCourseMainActivity.this,trainCourseData);
                initView(gv_kc_train,trainAdapter);
            }else{
                trainAdapter.notifyDataSetChanged();
            }
            if (refreshTag==1){
                showRefreshResult(gv_kc_train);
                refreshTag=0;
            }
            if (loadTag==1){
                showLoadResult(gv_kc_train);
                loadTag=0;
            }
        }else if ("4".equals(type)){//直播课程
            Gson gson = new Gson();
            try {
                ZhiBoDomain zhiBoDomain = gson.fromJson(data,ZhiBoDomain.class);
                // Tab 4 parses both COURSE_ID and GOODS_ID from strings, so either one being
                // non-numeric ends the loop in the catch.
                subTotal = zhiBoDomain.getSubtotal();
                List<ZhiBoDomain.DataBean.DtcourseBean> dtZhiBoCourse = zhiBoDomain.getData().getDtcourse();
                int courseId;
                int goodsId;
                String courseName;
                String courseType;
                String coursePicture;
                String courseCategory;
                String courseResult;
                // Tab 4 items also always get courseAttribute "0", so no badge shows.
                String courseAttribute = "0";
                boolean COURSE_REQUIRED = false;
                for (int i = 0; i <dtZhiBoCourse.size() ; i++) {
                    courseId = Integer.parseInt(dtZhiBoCourse.get(i).getCOURSE_ID());
                    goodsId = Integer.parseInt(dtZhiBoCourse.get(i).getGOODS_ID());
                    courseName = dtZhiBoCourse.get(i).getGOODS_NAME();
                    courseType = dtZhiBoCourse.get(i).getGOODS_TYPE();
                    coursePicture = dtZhiBoCourse.get(i).getGOODS_PICTURE();
                    courseCategory = dtZhiBoCourse.get(i).getTYPE_NAME();
                    courseResult = dtZhiBoCourse.get(i).getORDER_STATUS();
                    COURSE_REQUIRED = dtZhiBoCourse.get(i).isCOURSE_REQUIRED();
                    zhiboCourseData.add(new CourseItem(courseId,goodsId,courseType,coursePicture,courseAttribute,courseName,courseResult,courseCategory,COURSE_REQUIRED));
                }
            }catch (Exception e){
                Toast.makeText(OnlineAndFaceCourseMainActivity.this,"数据异常", Toast.LENGTH_SHORT).show();
                showRefreshResult(gv_kc_zhibo);

            }

            if (zhiboCourseData.isEmpty()&&"4".equals(courseType)){
                tvEmpty.setVisibility(View.VISIBLE);
            }
            if (zhioboAdapter==null){
                zhioboAdapter = new CourseItemAdapter(OnlineAndFaceCourseMainActivity.this,zhiboCourseData);
                initView(gv_kc_zhibo,zhioboAdapter);
            }else{
                zhioboAdapter.notifyDataSetChanged();
            }
            if (refreshTag==1){
                showRefreshResult(gv_kc_zhibo);
                refreshTag=0;
            }
            if (loadTag==1){
                showLoadResult(gv_kc_zhibo);
                loadTag=0;
            }
        }
    }

    /**
     * Called once per grid, on that tab's first parsed reply. The click handler reads the field
     * courseType when clicked, not the grid it was set on; only the current tab's grid is visible,
     * so they match. Ids go into the intent as strings built with "" + value.
     */
    private void initView(PullToRefreshGridView gv_kc, CourseItemAdapter adapter) {
        gv_kc.setAdapter(adapter);
        gv_kc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (courseType.equals("1")){
                    Intent intent = new Intent(OnlineAndFaceCourseMainActivity.this, OnlineCourseDetailActivity.class);
                    intent.putExtra("courseId",""+onlineCoursesData.get(position).courseId);
                    intent.putExtra("goodsId",""+onlineCoursesData.get(position).goodsId);
                    intent.putExtra("courseImageUrl", onlineCoursesData.get(position).coursePicture);
                    startActivity(intent);
                }else if(courseType.equals("2")){
                    Intent intent = new Intent(OnlineAndFaceCourseMainActivity.this, FaceCourseDetailActivity.class);
                    // The face detail screen receives goodsId under the key "courseId".
                    intent.putExtra("courseId", "" + faceCoursesData.get(position).goodsId);
                    intent.putExtra("courseImageUrl", faceCoursesData.get(position).coursePicture);
                    startActivity(intent);
                }else if(courseType.equals("3")){
                    Intent intent = new Intent(OnlineAndFaceCourseMainActivity.this, TrainingCourseDetailActivity.class);
                    intent.putExtra("courseImageUrl",trainCourseData.get(position).coursePicture);
                    intent.putExtra("goodsId",""+trainCourseData.get(position).goodsId);
                    intent.putExtra("courseId", ""+ trainCourseData.get(position).courseId);
                    intent.putExtra("courseResult",trainCourseData.get(position).courseResult);
                    Log.e("courseId", String.valueOf(trainCourseData.get(position).courseId));
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(OnlineAndFaceCourseMainActivity.this, ZhiBoCourseDetailsActivity.class);
                    intent.putExtra("courseImageUrl",zhiboCourseData.get(position).coursePicture);
                    intent.putExtra("goodsId",""+zhiboCourseData.get(position).goodsId);
                    intent.putExtra("courseId",""+zhiboCourseData.get(position).courseId);
                    intent.putExtra("courseResult",zhiboCourseData.get(position).courseResult);
                    Log.e("courseId", String.valueOf(zhiboCourseData.get(position).courseId));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_fanhui:
                // Starts MainActivity instead of finishing, so this screen stays on the back
                // stack. The new main window builds its tabs anew, as after a login.
                MainActivity.studyFragment = null;
                MainActivity.homepageFragment = null;
                MainActivity.examFragment = null;
                MainActivity.personalFragment = null;
                Intent intent=new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.et_keyword:
                //模糊搜索
                intent=new Intent(this,OnlineAndFaceCourseSearchActivity.class);
                intent.putExtra("courseType", courseType);
                // Request code 0. onActivityResult switches only on the result code and expects 1
                // together with a "keyword" extra.
                startActivityForResult(intent, 0);
                break;

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 must come with a data Intent. Any other code, including a cancelled
        // search, changes nothing. Example: keyword "java" chosen on tab 2 clears all four lists,
        // shows grid 2 and starts its pull-down, which calls getFaceSearchResult("java", 1).
        switch (resultCode){
            case 1:
                keyword=data.getStringExtra("keyword");
                edKeyword.setText(keyword);
                // The keyword, or an empty one for unfiltered lists, applies to every tab.
                // Emptying the other tabs' lists makes a later tab switch reload them, since
                // onCheckedChanged refetches only empty lists. The current tab is cleared again by
                // the pull-down that autoRefresh starts.
                onlineCoursesData.clear();
                faceCoursesData.clear();
                trainCourseData.clear();
                zhiboCourseData.clear();
                getAndShowCourseData();
                break;
        }
    }

    /**
     * Adapter over a list it shares with the activity by reference. It never adds to or removes
     * from that list itself; the activity does and then calls notifyDataSetChanged.
     */
    public class CourseItemAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        public List<CourseItem> courses;
        public CourseItemAdapter(Context context,List<CourseItem> courses){
            mInflater=LayoutInflater.from(context);
            this.courses=courses;
        }

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell brings back its ViewHolder from the tag, so every view below is set
            // on both paths. The badge is made VISIBLE each time before a "0" may hide it, or a
            // recycled cell would keep a hidden badge.
            if (convertView==null){
                convertView=mInflater.inflate(R.layout.kc_item, null);
                holder=new ViewHolder();
                holder.iv_coursePicture=(ImageView)convertView.findViewById(R.id.iv_coursePicture);
                holder.iv_courseAttribute=(ImageView)convertView.findViewById(R.id.iv_courseAttribute);
                holder.tv_courseName=(TextView)convertView.findViewById(R.id.tv_courseName);
                holder.tv_courseResult=(TextView)convertView.findViewById(R.id.tv_courseResult);
                holder.tv_courseCategory=(TextView)convertView.findViewById(R.id.tv_courseCategory);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            CourseItem course=courses.get(position);
            // A blank picture URL, after trim, shows the default drawable as background under a
            // transparent image. Any other URL clears the background and loads through the
            // Universal Image Loader singleton. coursePicture must not be null, or trim throws.
            if (!course.coursePicture.trim().equals("")){
                holder.iv_coursePicture.setBackgroundResource(R.color.transparent);
                imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(course.coursePicture,holder.iv_coursePicture);
            }else {
                holder.iv_coursePicture.setImageResource(R.color.transparent);
                holder.iv_coursePicture.setBackgroundResource(R.drawable.default_course_pic);
            }

            holder.iv_courseAttribute.setVisibility(View.VISIBLE);
            // courseAttribute must not be null. "1" picks the first badge image, "0" hides the
            // badge, and any other value picks the second image.
            if(course.courseAttribute.equals("1")){
                holder.iv_courseAttribute.setImageResource(R.drawable.courseattribute1);
            }else if(course.courseAttribute.equals("0")){
                holder.iv_courseAttribute.setVisibility(View.GONE);
            }else{
                holder.iv_courseAttribute.setImageResource(R.drawable.courseattribute2);
            }
            holder.tv_courseName.setText(course.courseName);

            holder.tv_courseResult.setText(course.courseResult);

            holder.tv_courseCategory.setText(course.courseCategory);

            return convertView;
        }
    }

    /**
     * Holds the five views of one kc_item cell, kept as that cell's tag.
     */
    public class ViewHolder{
        //课程图片
        ImageView iv_coursePicture;
        //课程属性图片
        ImageView iv_courseAttribute;
        //课程名称
        TextView tv_courseName;
        //是否购买或是学习过
        TextView tv_courseResult;
        //课程类别
        TextView tv_courseCategory;
    }
    /**
     * Sets the labels of a list view's loading layouts. getLoadingLayoutProxy(false, true) reaches
     * only the pull-up (end) layout, and (true, false) only the pull-down (start) layout.
     */
    public void setHint( final PullToRefreshListView refreshView){
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 刚下来时，显示的提示
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 下来达到一定距离时，显示的提示


        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");// 下来达到一定距离时，显示的提示
    }

    /**
     * Starts the current tab's pull-down from code. setRefreshing(true) runs on the UI thread 100
     * ms later, shows the header and calls MyRefreshListener.onPullDownToRefresh. The tab is
     * chosen from courseType now, when the runnable is posted.
     */
    public void autoRefresh() {
        if (courseType.equals("1")){
            gv_kc_online.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gv_kc_online.setRefreshing(true);
                }
            }, 100);
        }else if (courseType.equals("2")){
            gv_kc_face.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gv_kc_face.setRefreshing(true);
                }
            },100);
        }else if (courseType.equals("3")){
            gv_kc_train.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gv_kc_train.setRefreshing(true);
                }
            },100);
        }else {
            gv_kc_zhibo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gv_kc_zhibo.setRefreshing(true);
                }
            },100);
        }
    }
    
    /**
     * Both methods act on the tab in courseType, not on the grid that was pulled. The two match
     * because only the current tab's grid is visible.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2{

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull-down clears the list and resets the page to 1 before the request, so playdata
            // appends page 1 to an empty list. A courseType outside "1" to "4" sets refreshTag but
            // sends nothing.
            tvEmpty.setVisibility(View.INVISIBLE);
            refreshTag=1;
            if (courseType.equals("1")){
                onlineCoursesData.clear();
                onlinePageNum=1;
                if(keyword.equals("")){
                    getAllOnlineData();
                }else{
                    getOnlineSearchResult(keyword, onlinePageNum);
                }
            }else if (courseType.equals("2")){
                faceCoursesData.clear();
                facePageNum=1;
                if(keyword.equals("")){
                    getAllFaceData();
                }else{
                    getFaceSearchResult(keyword, facePageNum);
                }
            }else if (courseType.equals("3")){
                trainCourseData.clear();
                trainPageNum=1;
                if(keyword.equals("")){
                    getAllTrainData();
                }else{
                    getTrainSearchResult(keyword, trainPageNum);
                }
            }else if (courseType.equals("4")){
                zhiboCourseData.clear();
                zhiboPageNum=1;
                if (keyword.equals("")){
                    getAllZhiBoData();
                }else {
                    getZhiBoSearchResult(keyword,zhiboPageNum);
                }
            }

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            tvEmpty.setVisibility(View.INVISIBLE);
            // loadTag tells playdata and onFail that the next reply answers a pull-up.
            loadTag=1;
            if (courseType.equals("1")){
                // The page number advances before the request and is rolled back only if the
                // request fails, not if the response is empty.
                onlinePageNum++;
                if(keyword.equals("")){
                    getAllOnlineData();
                }else{
                    getOnlineSearchResult(keyword, onlinePageNum);
                }
            }else if (courseType.equals("2")){
                facePageNum++;
                if(keyword.equals("")){
                    getAllFaceData();
                }else{
                    getFaceSearchResult(keyword, facePageNum);
                }
            }else if (courseType.equals("3")){
                trainPageNum++;
                if(keyword.equals("")){
                    getAllTrainData();
                }else{
                    getTrainSearchResult(keyword, trainPageNum);
                }
            }else if (courseType.equals("4")){
                zhiboPageNum++;
                if (keyword.equals("")){
                    getAllZhiBoData();
                }else {
                    getZhiBoSearchResult(keyword,zhiboPageNum);
                }
            }
        }
    }

    // 上拉加载弹框提示加载结果
    public void showLoadResult(PullToRefreshGridView refreshView) {
        // subTotal holds whatever the latest parsed reply of any tab left there. A 0 shows a toast
        // before the indicator ends, and any other value just ends it.
        if (subTotal==0){
            Toast.makeText(OnlineAndFaceCourseMainActivity.this, "没有更多", Toast.LENGTH_SHORT)
            .show();
            refreshView.onRefreshComplete();
        }else {
            refreshView.onRefreshComplete();
        }
    }

    // 结束下拉刷新
    public void showRefreshResult(PullToRefreshGridView refreshView) {
        // Ends the grid's pull indicator. onSuccess, the catch blocks in playdata, playdata after
        // a pull-down, and onFail all call it.
        refreshView.onRefreshComplete();
    }



}
