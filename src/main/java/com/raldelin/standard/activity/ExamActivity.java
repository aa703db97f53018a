/*
 * Runs one question session in one of four modes picked by the ModeTypeId extra: "1" a timed exam
 * and "2" module practice, both fetched from the server, and "10" and "11", which practise wrong
 * and collected questions passed in the intent. The server reply reaches onSuccess, whose dataDeal
 * call leads to showPaper; a build loop then inflates one page per question into the v field,
 * setExamButtom fills it and appends it to views, and a PagerAdapter shows them. Answers live in
 * saveUserQA, indexed by page position like views, mark and timu. Submitting runs setExamResult,
 * setInfo and summit; the reply leads to results, which stores wrong answers locally, and then to
 * showSheet.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.ExamPaperDomain;
import com.raldelin.standard.domain.ReceiveKeepDomain;
import com.raldelin.standard.exam.DbHelper;
import com.raldelin.standard.exam.ExamFinished_DB;
import com.raldelin.standard.exam.MyCollection_infor;
import com.raldelin.standard.exam.MyError_infor;
import com.raldelin.standard.exam.ShuoMClickableSpan;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDetermineDialogUtil;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.MyLoadDialog;
import com.raldelin.standard.utils.MyUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.CollapsibleTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 在线考试、按模块练习、错题练习与收藏练习界面
 */

public class ExamActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {
    /**
     * These widget fields are reassigned as each page is built or instantiated, so they hold the
     * widgets of the page handled last, which need not be the page on screen.
     */
    ImageButton collection;
    ImageButton havecollection;
    RelativeLayout tiankong1;
    RelativeLayout tiankong2;
    RelativeLayout tiankong3;
    RelativeLayout tiankong4;
    EditText edittext1;
    EditText edittext2;
    EditText edittext3;
    EditText edittext4;
    EditText edittext5;
    ImageButton iButton;
    /**
     * Set in getPaper and again in summit; both requests register this activity as the response
     * listener, so its onSuccess and onFail receive the replies.
     */
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    /**
     * Questions of the server paper, filled by dataDeal in modes 1 and 2 only. Index i here
     * matches page i of views and entry i of saveUserQA, mark and timu. Marking, collecting,
     * submitting and counting results all read it by that index.
     */
    private List<ExamPaperDomain.DataBean.DtInfoBean> dtInfo;
    /**
     * Replaced with a fresh list on each find() call; holds the current user's rows of the
     * collection table.
     */
    List<MyCollection_infor> collectionList;
    /**
     * Opens the local database that holds the collection and errorti tables written and read in
     * this class.
     */
    ExamFinished_DB helper;
    private DbHelper db;
    /**
     * Reassigned for each option while a page is built; after the build they refer to the last
     * built page's buttons, not the visible one.
     */
    private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7, Rview8;
    private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7, Cview8;
    /**
     * sheetWindow holds the answer sheet and resultWindow the result screen; each is created anew
     * every time it is shown.
     */
    private Dialog sheetWindow, resultWindow;
    private ViewPager mViewPager;
    private LayoutInflater mInflater;
    /**
     * The page being built. The build loops inflate into it before calling setExamButtom, and
     * findflag, weizhi and the option helpers look up their widgets through it, so it must be set
     * before any of them runs.
     */
    private View v;
    private ImageView ivFanhui, ivAnswerSheet, ivSummitAnswer, ivAnswerSheet2;
    private TextView tvTime, tvExerciseType, tvExerciseNumber, tvExerciseTotalNumber;
    private Chronometer chronometer;
    /**
     * 在线考试 参数相关
     */
    private String PlanId, PId, ModeTypeId, PlanName, PlanPoint, PlanPassPoint, WKey, PlanTime, IsunShowpoint,
            PlanResultDate,
            groupname, isShowExitDialog, QBody, QAnswer, QMark, useranswer, titles, exactPoint;
    /**
     * Type of the question the build loop is on, overwritten on each pass; setExamButtom receives
     * it as an argument.
     */
    private int typeId;

    /**
     * examTime is read only by constructElapseTime; showPaper's countdown uses a local of the same
     * name. The examNoAnswer, examError, examTrue and examPoint totals grow in results and are not
     * reset between calls.
     */
    private int responseKind, examTime, examNoAnswer, examError, examTrue, examPoint;
    /**
     * One entry per page: 0 when unmarked, position + 1 when marked, so page index 4 stores 5. The
     * answer sheet only checks whether an entry is zero.
     */
    private int[] mark;
    /**
     * The exam countdown, created only in mode 1; the null checks in onDestroy and submitExam
     * cover the modes that have none.
     */
    private MyCount mc;
    /**
     * 用户信息参数
     */
    private String userId, userName, stuCnname;
    /**
     * startTime is taken when the paper arrives and endTime on submit; constructElapseTime turns
     * their difference into hours, minutes and seconds.
     */
    private long startTime, endTime, userTime;
    private Intent intent;
    /**
     * One inflated page per question, appended in question order by setExamButtom; the adapter
     * serves these same views rather than inflating pages on demand.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Image layout code set by findimg or findxuanximg and read by findflag, the option helpers
     * and weizhi; findimg explains what the digits mean.
     */
    private int flag = 0;
    /**
     * Address of the image found last, or two addresses joined by "&%&"; null means no image. The
     * display helpers reset it to null once they have used it.
     */
    private String urlString = null;
    /**
     * One answer per question, "" while unanswered; a multi-choice answer is letters such as "AD",
     * a fill-in answer is the box texts joined by '^'.
     */
    private List<String> saveUserQA = new ArrayList<String>();
    private int userClickNumber = 0;// 答题卡中点击的题号
    /**
     * QIds of the current user's collected questions, loaded once by init; mode 2 uses them to
     * show pages as already collected.
     */
    private List<String> listQId = new ArrayList<String>();
    private boolean isCanSC = false;// 判断是否可以收藏标志位
    /**
     * Built by setExamResult as one word per question, each followed by '~'.
     */
    private String examResult = "";
    private int totalCount;
    /**
     * Counts and truncated score from setExamResult, reset at its start; setInfo sends the three
     * counts to the server.
     */
    private int sure = 0, error = 0, undo = 0, total = 0;
    /**
     * Questions handed over by the previous screen for modes 10 and 11; their fields are strings,
     * so TypeId is parsed while pages are built.
     */
    ArrayList<MyError_infor> childdata = new ArrayList<MyError_infor>();
    ArrayList<MyCollection_infor> childdata2 = new ArrayList<MyCollection_infor>();
    /**
     * Texts of the clickable labels shown in place of an option's first and second image.
     */
    private String firstImageLabel = "图1";
    private String secondImageLabel = "图2";
    /**
     * Addresses of the first and second image, set when urlString holds two addresses joined by
     * "&%&"; weizhi downloads them.
     */
    private String urlfir, urlsec;
    private MyLoadDialog loadDailog;
    /**
     * Starts as "exam", but getValue overwrites it with the clazz extra, which is null when
     * absent; showSheet treats null like any value other than "exam" and shows the practice title.
     */
    private String clazz = "exam";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // Widgets must be found before setListener attaches listeners to them.
        findView();
        // getValue replaces this with the isShowExitDialog extra when the extra is given.
        isShowExitDialog = "true";
        // init opens the database and loads the collected QIds, which showPaper reads later for
        // mode 2.
        init();
        setListener();
        getSP();
        // getPaper needs ModeTypeId from these two calls; a missing ModeTypeId extra would make
        // its equals calls throw.
        getIntentAndModeTypeId();
        getValue();
        // Modes 1 and 2 only start a request here; their pages appear when the reply arrives.
        getPaper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from reaching onFinish, and so from showing the timeout
        // dialog, after the activity is gone.
        if (mc != null) {
            mc.cancel();
        }
    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);// 返回
        tvTime = (TextView) findViewById(R.id.tv_time);// 在线考试倒计时
        chronometer = (Chronometer) findViewById(R.id.chronometer);// 练习计时器
        tvExerciseType = (TextView) findViewById(R.id.exercise_type);// 试题类型
        tvExerciseNumber = (TextView) findViewById(R.id.exercise_number);// 当前题号
        tvExerciseTotalNumber = (TextView) findViewById(R.id.exercise_total_number);// 试题总数
        ivAnswerSheet = (ImageView) findViewById(R.id.iv_answerSheet);// 考试的答题卡按钮
        ivSummitAnswer = (ImageView) findViewById(R.id.iv_summitAnswer);// 交卷按钮
        ivAnswerSheet2 = (ImageView) findViewById(R.id.iv_answerSheet2);// 错题、收藏练习的答题卡按钮
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
    }

    public void init() {// 创建数据库
        helper = new ExamFinished_DB(this);
        db = new DbHelper(this);
        // userId must be known before getAllQid, because find() queries the collection table by
        // user.
        getSP();
        getAllQid();
    }

    public void setListener() {
        ivFanhui.setOnClickListener(this);
        ivAnswerSheet.setOnClickListener(this);
        ivSummitAnswer.setOnClickListener(this);
        ivAnswerSheet2.setOnClickListener(this);
        // MyPageChangeListener updates the question number and type label whenever another page is
        // selected.
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    public void getSP() {// 获取SP保存的相关参数
        // Missing keys come back as "", so a user who never stored these values gets empty strings
        // rather than null.
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        userName = preferences.getString("userName", "");
        stuCnname = preferences.getString("stuCNName", "");
    }

    public void getIntentAndModeTypeId() {// 获取传值的实例和练习模式标志
        intent = getIntent();
        ModeTypeId = intent.getStringExtra("ModeTypeId");
    }

    /**
     * Absent extras leave their fields null. Mode 1 needs PlanTime as an integer for the
     * countdown, and every submission needs PlanPassPoint as an integer in showSheet.
     */
    public void getValue() {// 获取传值
        try {
            PlanId = intent.getStringExtra("PlanId");
            PId = intent.getStringExtra("PId");
            ModeTypeId = intent.getStringExtra("ModeTypeId");
            PlanName = intent.getStringExtra("PlanName");
            PlanPoint = intent.getStringExtra("PlanPoint");
            PlanPassPoint = intent.getStringExtra("PlanPassPoint");
            WKey = intent.getStringExtra("WKey");
            PlanTime = intent.getStringExtra("PlanTime");
            IsunShowpoint = intent.getStringExtra("IsunShowpoint");
            PlanResultDate = intent.getStringExtra("PlanResultDate");
            groupname = intent.getStringExtra("groupname");
            // hasExtra tells an absent extra from one holding null, so the default "true" survives
            // only when no such extra was sent.
            if (intent.hasExtra("isShowExitDialog")) {
                isShowExitDialog = intent.getStringExtra("isShowExitDialog");
            }
            clazz = intent.getStringExtra("clazz");
        } catch (Exception e) {
        }

    }

    /**
     * Modes 1 and 2 ask the server for the paper with PlanId, PId and userId and return at once;
     * modes 10 and 11 take their questions from the intent and show them now. Any other mode shows
     * nothing.
     */
    public void getPaper() {// 获取试题
        if (ModeTypeId.equals("1") || ModeTypeId.equals("2")) {
            mNetUtil = NetUtil.getInstance();
            // The Retrofit interface is created for each request from the shared NetUtil instance.
            mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
            mNetUtil.setObjectOnResponseListener(this);
            Call<String> call = mRequestApi.getPapers(PlanId, PId, userId);
            mNetUtil.httpRequest(this, call);
        } else if (ModeTypeId.equals("10")) {// 错题练习，试题由上一页面传入
            // An unchecked cast: the extra must hold an ArrayList of MyError_infor, or a
            // ClassCastException follows.
            childdata = (ArrayList<MyError_infor>) intent.getExtras().getSerializable("examError_test");
            showPaper();
        } else if (ModeTypeId.equals("11")) {// 收藏练习，试题由上一页面传入
            // Same for collection practice; the extra must hold an ArrayList of
            // MyCollection_infor.
            childdata2 = (ArrayList<MyCollection_infor>) intent.getExtras().getSerializable("examError_test2");
            showPaper();
        }
    }

    /**
     * Configures the toolbar for the mode, builds every page, then attaches the adapter; the pages
     * must exist before setAdapter, because getCount reads views.size().
     */
    public void showPaper() {// 显示试题
        // Modes 10 and 11 hide the exam sheet and submit buttons and use ivAnswerSheet2 instead;
        // their sheet hides the submit entry as well.
        if (ModeTypeId.equals("10")) {// 错题练习，使用计时器
            ivAnswerSheet.setVisibility(View.GONE);
            ivSummitAnswer.setVisibility(View.GONE);
            ivAnswerSheet2.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            chronometer.setVisibility(View.VISIBLE);
            // Practice modes count up with the chronometer; only mode 1 counts down.
            chronometer.start();
            initViewError();
        } else if (ModeTypeId.equals("11")) {// 收藏练习，使用计时器
            ivAnswerSheet.setVisibility(View.GONE);
            ivSummitAnswer.setVisibility(View.GONE);
            ivAnswerSheet2.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            chronometer.setVisibility(View.VISIBLE);
            chronometer.start();
            initViewCollection();
        } else if (ModeTypeId.equals("1")) {// 在线考试，使用倒计时
            // The exam shows both the sheet and submit buttons, and the remaining time in tvTime.
            ivAnswerSheet2.setVisibility(View.GONE);
            chronometer.setVisibility(View.GONE);
            ivAnswerSheet.setVisibility(View.VISIBLE);
            ivSummitAnswer.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            // PlanTime is in minutes: "90" gives 90 * 60 * 1000 = 5,400,000 ms, ticking once a
            // second. A null or non-numeric PlanTime throws NumberFormatException, which the catch
            // in dataDeal turns into the data error toast.
            int examTime = Integer.parseInt(PlanTime);
            mc = new MyCount(examTime * 60 * 1000, 1000);
            mc.start();
            initView();
        } else if (ModeTypeId.equals("2")) {// 按模块练习，使用计时器
            // Module practice has the same buttons as the exam but counts up instead of down.
            ivAnswerSheet2.setVisibility(View.GONE);
            ivAnswerSheet.setVisibility(View.VISIBLE);
            ivSummitAnswer.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            chronometer.setVisibility(View.VISIBLE);
            chronometer.start();
            initView();
        }

        // 显示试题所用适配器
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // views is complete before setAdapter, so the count is the number of questions.
                return views.size();
            }

            // Detaching matters: a view can have only one parent, so a page must be removed before
            // instantiateItem can add it again when the user scrolls back to it.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(final View container, final int position) {
                // The fields are pointed at this page's buttons; the listeners below capture
                // position, so each acts on its own page.
                havecollection = (ImageButton) views.get(position).findViewById(R.id.havecollection);
                collection = (ImageButton) views.get(position).findViewById(R.id.collection);
                iButton = (ImageButton) views.get(position).findViewById(R.id.biaoji);
                // Collecting swaps the button to its filled state and inserts a row; scOrDelete
                // reads the pager's current item, which is this page while its button can be
                // tapped.
                collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        views.get(position).findViewById(R.id.collection).setVisibility(View.GONE);
                        views.get(position).findViewById(R.id.havecollection).setVisibility(View.VISIBLE);
                        scOrDelete("1");
                    }
                });
                // Uncollecting swaps the buttons back and deletes the question's rows for this
                // user.
                havecollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        views.get(position).findViewById(R.id.havecollection).setVisibility(View.GONE);
                        views.get(position).findViewById(R.id.collection).setVisibility(View.VISIBLE);
                        scOrDelete("2");
                    }
                });
                iButton.setOnClickListener(new View.OnClickListener() {
                    // isMarked lives in this listener, which is recreated whenever the page is
                    // instantiated again, so it starts from what mark says of the page.
                    boolean isMarked = mark[position] != 0;

                    @Override
                    public void onClick(View v) {
                        // Unmarking restores the plain background and stores 0 for this page.
                        if (isMarked == true) {
                            views.get(position).findViewById(R.id.biaoji)
                                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.biaoji));
                            mark[position] = 0;
                            isMarked = !isMarked;
                        } else {
                            views.get(position).findViewById(R.id.biaoji)
                                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.biaojied));
                            // Marking stores position + 1, so the first page stores 1 rather than
                            // 0 and still reads as marked.
                            mark[position] = position + 1;
                            isMarked = isMarked ? false : true;
                        }
                    }
                });
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }
        };
        // Only mode 2 shows the collect button and hides the mark button; other modes keep the
        // layout's own visibility.
        if (ModeTypeId.equals("2")) {// 做特殊处理
            // 已收藏的试题显示为已收藏状态
            for (int s = 0; s < views.size(); s++) {
                views.get(s).findViewById(R.id.collection).setVisibility(View.VISIBLE);
                views.get(s).findViewById(R.id.biaoji).setVisibility(View.GONE);
                // Compares this page's QId with every collected QId; e.g. listQId ["12", "40"] and
                // a page with QId 40 shows the filled collect button.
                for (int i = 0; i < listQId.size(); i++) {
                    if (("" + dtInfo.get(s).getQId()).equals(listQId.get(i))) {
                        views.get(s).findViewById(R.id.collection).setVisibility(View.GONE);
                        views.get(s).findViewById(R.id.havecollection).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        mViewPager.setAdapter(mPagerAdapter);// 显示试题所用适配器
    }

    /**
     * "1" collects the current question with its saved answer; any other value deletes it. The
     * question comes from dtInfo, which only modes 1 and 2 fill.
     */
    private void scOrDelete(String CillectOrNot) {
        if (CillectOrNot.equals("1")) {
            addCollection("" + dtInfo.get(mViewPager.getCurrentItem()).getQId(), PlanName,
                    "" + dtInfo.get(mViewPager.getCurrentItem()).getTypeId(),
                    dtInfo.get(mViewPager.getCurrentItem()).getQTitle(),
                    dtInfo.get(mViewPager.getCurrentItem()).getQBody(),
                    dtInfo.get(mViewPager.getCurrentItem()).getQMark(), saveUserQA.get(mViewPager.getCurrentItem()),
                    dtInfo.get(mViewPager.getCurrentItem()).getQAnswer());
        } else {
            // Deletes by QId for the current user, so every row of that question goes at once.
            delete("" + dtInfo.get(mViewPager.getCurrentItem()).getQId());
        }
    }

    /**
     * Each call inserts a new row, so collecting the same question twice stores two rows; delete
     * later removes every row for that QId and user.
     */
    public void addCollection(String QId, String examname, String TypeId, String QTitle, String QBody, String QMark,
                              String useranswer, String QAnswer) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", userId);
        contentValues.put("QId", QId);
        contentValues.put("examname", examname);
        contentValues.put("TypeId", TypeId);
        contentValues.put("QTitle", QTitle);
        contentValues.put("QBody", QBody);
        contentValues.put("QMark", QMark);
        contentValues.put("useranswer", useranswer);
        contentValues.put("QAnswer", QAnswer);
        db.insert("collection", null, contentValues);
        // The handle is closed after each write; the next call reopens the database through
        // helper.
        db.close();
    }

    public void delete(String ti_id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // This removes the current user's rows with this QId.
        db.delete("collection", "QId=? and userid=?", new String[]{ti_id, userId});
        db.close();
    }

    /**
     * Must run after getSP so find() filters on the right userId; the QIds are then copied into
     * listQId for comparison with page QIds.
     */
    private void getAllQid() {
        find();
        // 记录收藏数据库中所有试题的QId
        for (int i = 0; i < collectionList.size(); i++) {
            // QIds are stored as strings here, so callers compare them with "" + getQId().
            listQId.add(collectionList.get(i).getQId());
            System.err.println("收藏数据库内容：" + collectionList.get(i).toString());
        }
    }

    public void find() {
        System.out.println("我是收藏find");
        SQLiteDatabase db = helper.getReadableDatabase();
        // This reads the current user's collection rows.
        Cursor cursor = db.query("collection", null, "userid=?", new String[]{userId}, null, null, null);
        // Each call replaces collectionList, so a list taken earlier by another holder is not
        // updated.
        collectionList = new ArrayList<MyCollection_infor>();
        // Columns are read by name, so the table must have the columns that addCollection writes.
        while (cursor.moveToNext()) {
            MyCollection_infor info = new MyCollection_infor();
            info.setQId(cursor.getString(cursor.getColumnIndex("QId")));
            info.setPlanName(cursor.getString(cursor.getColumnIndex("examname")));
            info.setTypeId((cursor.getString(cursor.getColumnIndex("TypeId"))));
            info.setQTitle((cursor.getString(cursor.getColumnIndex("QTitle"))));
            info.setQBody((cursor.getString(cursor.getColumnIndex("QBody"))));
            info.setQMark((cursor.getString(cursor.getColumnIndex("QMark"))));
            info.setUseranswer((cursor.getString(cursor.getColumnIndex("useranswer"))));
            info.setQAnswer((cursor.getString(cursor.getColumnIndex("QAnswer"))));
            collectionList.add(info);
        }
        cursor.close();
        db.close();
    }

    /**
     * Created while the activity is constructed on the main thread, so the page change runs on the
     * UI thread. Moving past the last page has no effect, because ViewPager clamps the index to
     * the last item.
     */
    Handler handlerShowNext = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    };
    /**
     * Type label of each page, read by onPageSelected when that page comes up.
     */
    private String[] timu;

    /**
     * 加载题目到页面
     */
    public void initView() {
        // 设置试题类型（单选，多选，判断，填空，简答）
        if (dtInfo.get(0).getTypeId() == 1) {
            // The first question's type labels the screen at start, because onPageSelected does
            // not fire for the page shown first.
            tvExerciseType.setText("单项选择题");
        } else if (dtInfo.get(0).getTypeId() == 2) {
            tvExerciseType.setText("多项选择题");
        } else if (dtInfo.get(0).getTypeId() == 3) {
            tvExerciseType.setText("判断题");
        } else if (dtInfo.get(0).getTypeId() == 4) {
            tvExerciseType.setText("填空题");
        } else {
            tvExerciseType.setText("简答题");
        }
        // 设置设置试题总数
        totalCount = dtInfo.size();
        tvExerciseTotalNumber.setText(totalCount + "");
        // timu and mark are sized here; mark must exist before the adapter instantiates any page,
        // since the mark button listener reads it.
        timu = new String[totalCount];// 每题的题型名称
        mark = new int[totalCount];// 每题的标记状态
        // 给每个试题项数据赋值
        for (int i = 0; i < totalCount; i++) {
            // One entry per page keeps saveUserQA aligned with views, so a page's position indexes
            // its answer.
            saveUserQA.add("");// 用户答案初始为空
            typeId = dtInfo.get(i).getTypeId();// 1单选2多选3判断4填空5简答
            // The displayed number is 1-based: question index 2 gets the title "3." followed by
            // its text.
            titles = (i + 1) + "." + dtInfo.get(i).getQTitle();
            QBody = dtInfo.get(i).getQBody();// 试题干
            // The prefixes stay in the text passed on: setExamButtom counts fill-in boxes from
            // this prefixed answer, and the prefix holds no '^'.
            QAnswer = "正确答案:" + dtInfo.get(i).getQAnswer();// 正确答案
            QMark = "解析:" + dtInfo.get(i).getQMark();// 解析

            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (typeId == 1) {
                // In the exam the answer and analysis stay hidden; practice mode 2 shows them in
                // the collapsible panel of the page.
                if (ModeTypeId.equals("1")) {// 在线考试
                    v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                    timu[i] = "单项选择题";
                } else if (ModeTypeId.equals("2")) {// 按模块练习
                    v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                    CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                    tv.setVisibility(View.VISIBLE);
                    // The panel shows the correct answer, a blank line and the analysis passed
                    // through MyUtils.HtmlShow.
                    tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                    timu[i] = "单项选择题";
                }
            } else if (typeId == 2) {
                if (ModeTypeId.equals("1")) {// 在线考试
                    v = mInflater.inflate(R.layout.exam_filper_check_page, null);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                    timu[i] = "多项选择题";
                } else if (ModeTypeId.equals("2")) {// 按模块练习
                    v = mInflater.inflate(R.layout.exam_filper_check_page, null);
                    CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                    tv.setVisibility(View.VISIBLE);
                    tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                    timu[i] = "多项选择题";
                }
            } else if (typeId == 3) {
                if (ModeTypeId.equals("1")) {// 在线考试
                    // True/false pages reuse the single-choice layout; setExamButtom shows only
                    // its RadioButton9 and RadioButton10.
                    v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                    timu[i] = "判断题";
                } else if (ModeTypeId.equals("2")) {// 按模块练习
                    v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                    CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                    tv.setVisibility(View.VISIBLE);
                    tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                    timu[i] = "判断题";
                }
            } else if (typeId == 4 || typeId == 5) {
                if (ModeTypeId.equals("1")) {// 在线考试
                    // Fill-in and short-answer pages share a layout; setExamButtom shows boxes for
                    // type 4 or the large text box for type 5.
                    v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                    if (typeId == 4) {
                        timu[i] = "填空题";
                    } else {
                        timu[i] = "简答题";
                    }
                } else if (ModeTypeId.equals("2")) {// 按模块练习
                    v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
                    CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                    tv.setVisibility(View.VISIBLE);
                    tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                    if (typeId == 4) {
                        timu[i] = "填空题";
                    } else {
                        timu[i] = "简答题";
                    }
                }
            }
            // The page's id becomes its index, so getDuoxuanNumber can find the current page with
            // findViewById(position). Ids start at 0, which differs from View.NO_ID (-1).
            v.setId(i);
        }
        // Sets isCanSC for the page the pager shows first.
        changeImg(mViewPager.getCurrentItem());
    }

    /**
     * isCanSC becomes true when the page's QId is not in listQId, i.e. not yet collected; e.g. QId
     * 40 with listQId ["40"] gives count 1 and so false.
     */
    private void changeImg(int index) {
        String QId = "" + dtInfo.get(index).getQId();
        int count = 0;
        for (int i = 0; i < listQId.size(); i++) {
            if (listQId.get(i).equals(QId)) {
                count++;
            }
        }
        if (count == 0) {
            isCanSC = true;
        } else {
            isCanSC = false;
        }
    }

    /**
     * 加载错题到页面
     * 此处需要额外取用户答案
     */
    public void initViewError() {
        // Builds pages from childdata like initView, but always shows the answer panel, adding the
        // answer the user gave when the error was saved. Any exception, such as a null list, is
        // logged and leaves the pages built so far.
        try {
            // An empty list leaves mark and timu null and views empty, so the pager shows no page.
            if (childdata.size() == 0) {
                Toast.makeText(ExamActivity.this, "没有试题", Toast.LENGTH_SHORT).show();
            } else {
                // 设置试题类型（单选，多选，判断，填空，简答）
                totalCount = childdata.size();
                // A TypeId that is not a number ends in the catch below, stopping the loop at
                // that question.
                if (Integer.parseInt(childdata.get(0).getTypeId()) == 1) {
                    tvExerciseType.setText("单项选择题");
                } else if (Integer.parseInt(childdata.get(0).getTypeId()) == 2) {
                    tvExerciseType.setText("多项选择题");
                } else if (Integer.parseInt(childdata.get(0).getTypeId()) == 3) {
                    tvExerciseType.setText("判断题");
                } else if (Integer.parseInt(childdata.get(0).getTypeId()) == 4) {
                    tvExerciseType.setText("填空题");
                } else {
                    tvExerciseType.setText("简答题");
                }
                // 设置设置试题总数
                tvExerciseTotalNumber.setText(totalCount + "");
                timu = new String[childdata.size()];// 每题的题型名称
                mark = new int[childdata.size()];// 每题的标记状态
                // 给每个试题项数据赋值
                for (int i = 0; i < childdata.size(); i++) {
                    saveUserQA.add("");// 用户答案初始为空
                    typeId = Integer.parseInt(childdata.get(i).getTypeId());// 1单选2多选3判断4填空5简答
                    // Titles here put a space after the dot, e.g. "1. " followed by the title.
                    titles = (i + 1) + ". " + childdata.get(i).getQTitle();
                    QBody = childdata.get(i).getQBody();// 试题干
                    QAnswer = "正确答案:  " + childdata.get(i).getQAnswer();// 正确答案
                    QMark = "解析:  " + childdata.get(i).getQMark();// 解析
                    // Shown in the panel between the correct answer and the analysis.
                    useranswer = "用户答案：" + childdata.get(i).getUseranswer();
                    mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (typeId == 1) {
                        v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                        timu[i] = "单项选择题";
                    } else if (typeId == 2) {
                        v = mInflater.inflate(R.layout.exam_filper_check_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                        timu[i] = "多项选择题";
                    } else if (typeId == 3) {
                        v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                        timu[i] = "判断题";
                    } else if (typeId == 4 || typeId == 5) {
                        v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                        if (typeId == 4) {
                            timu[i] = "填空题";
                        } else {
                            timu[i] = "简答题";
                        }
                    }
                    // Same id rule as in initView: a page's id equals its index.
                    v.setId(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载收藏到页面
     * 不需要去判断对错，因为收藏的不只是错题
     */
    public void initViewCollection() {
        // Same as initViewError but reading childdata2; the panel shows the answer stored with the
        // collected question.
        try {
            if (childdata2.size() == 0) {
                Toast.makeText(ExamActivity.this, "没有试题", Toast.LENGTH_SHORT).show();
            } else {
                // 设置试题类型（单选，多选，判断，填空，简答）
                totalCount = childdata2.size();
                // Same as error practice: a non-numeric TypeId ends in the catch below.
                if (Integer.parseInt(childdata2.get(0).getTypeId()) == 1) {
                    tvExerciseType.setText("单项选择题");
                } else if (Integer.parseInt(childdata2.get(0).getTypeId()) == 2) {
                    tvExerciseType.setText("多项选择题");
                } else if (Integer.parseInt(childdata2.get(0).getTypeId()) == 3) {
                    tvExerciseType.setText("判断题");
                } else if (Integer.parseInt(childdata2.get(0).getTypeId()) == 4) {
                    tvExerciseType.setText("填空题");
                } else {
                    tvExerciseType.setText("简答题");
                }
                // 设置设置试题总数
                tvExerciseTotalNumber.setText(totalCount + "");
                timu = new String[childdata2.size()];// 每题的题型名称
                mark = new int[childdata2.size()];// 每题的标记状态
                // 给每个试题项数据赋值
                for (int i = 0; i < childdata2.size(); i++) {
                    // Answers given here only mark cells as answered on the answer sheet; modes 10
                    // and 11 hide the submit buttons.
                    saveUserQA.add("");// 用户答案初始为空
                    typeId = Integer.parseInt(childdata2.get(i).getTypeId());// 1单选2多选3判断4填空5简答
                    titles = (i + 1) + ". " + childdata2.get(i).getQTitle();
                    QBody = childdata2.get(i).getQBody();// 试题干
                    QAnswer = "正确答案:  " + childdata2.get(i).getQAnswer();// 正确答案
                    QMark = "解析:  " + childdata2.get(i).getQMark();// 解析
                    useranswer = "用户答案：" + childdata2.get(i).getUseranswer();
                    mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (typeId == 1) {
                        v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                        timu[i] = "单项选择题";
                    } else if (typeId == 2) {
                        v = mInflater.inflate(R.layout.exam_filper_check_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                        timu[i] = "多项选择题";
                    } else if (typeId == 3) {
                        v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                        timu[i] = "判断题";
                    } else if (typeId == 4 || typeId == 5) {
                        v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer);
                        if (typeId == 4) {
                            timu[i] = "填空题";
                        } else {
                            timu[i] = "简答题";
                        }
                    }
                    v.setId(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 各类型题的题干、选项、填空框等的显示
     *
     * @param title   题干
     * @param QBody   选项
     * @param typeId  试题类型
     * @param imgsrc  图片地址
     * @param flag2   图片位置编号
     * @param Qanswer 正确答案，用于确定填空数
     */
    public void setExamButtom(String title, String QBody, int typeId, String imgsrc, int flag2, String Qanswer) {
        // 显示试题的标题
        TextView view = (TextView) v.findViewById(R.id.showTitle);
        // The title is handled first, with the urlString and flag values current at the call;
        // findflag fills showTitle and its sibling views of v.
        findflag(imgsrc, flag2, title);
        // 判断实体与选项分割
        String[] STR = new String[1];
        if (typeId == 1) {

            // Every tag except img is stripped, and &nbsp; and spaces are removed. The dots of
            // image extensions are then hidden as "$png" and the like, so the split on '.' below
            // cannot cut a file name apart. The dots are restored before each option is searched
            // for images.
            String Str = QBody.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;", "").replaceAll(" ", "").replace(".png", "$png").replace(".jpg", "$jpg").replace(".jepg", "$jepg").replace(".gif", "$gif");
            // The second character decides the separator. If it is neither '.' nor '、', STR stays
            // a one-element array, result is empty and no option is shown; a body shorter than two
            // characters throws.
            if (Str.substring(1).charAt(0) == '.') {
                STR = Str.split("\\.");
            } else if (Str.substring(1).charAt(0) == '、') {
                // Bodies using '、' split on that mark instead; the piece trimming below is the
                // same.
                STR = Str.split("、");
            }
            // Trace for "A.北京B.上海C.广州": the split gives ["A", "北京B", "上海C", "广州"]; dropping the
            // first piece and the last character of every piece but the final one, which is the
            // next option's letter, leaves ["北京", "上海", "广州"].
            String[] result = new String[STR.length - 1];
            for (int i = 1; i < STR.length; i++) {
                if (i == STR.length - 1) {
                    result[i - 1] = STR[i];
                } else {
                    result[i - 1] = STR[i].substring(0, STR[i].length() - 1);
                }
            }
            // Up to eight options fill RadioButton1 to RadioButton8 in order; further pieces are
            // ignored. For each, findimg records any image in urlString and flag before
            // findxuanxflag sets the final text, replacing what setText put there.
            for (int j = 0; j < result.length; j++) {
                switch (j) {
                    case 0:
                        Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        Rview1.setText(result[j]);
                        // Extensions are restored before findimg so the image address it extracts
                        // is complete.
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        // findxuanxflag resets urlString to null after an image, so the next
                        // option without one is not given this address.
                        findxuanxflag(urlString, flag, result[j], Rview1);
                        break;
                    case 1:
                        Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        // Only this option's text passes through HtmlShow and Cutzm first;
                        // findxuanxflag overwrites it either way.
                        Rview2.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview2);
                        break;
                    case 2:
                        Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
                        Rview3.setVisibility(View.VISIBLE);
                        Rview3.setOnClickListener(this);
                        Rview3.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview3);
                        break;
                    case 3:
                        Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
                        Rview4.setVisibility(View.VISIBLE);
                        Rview4.setOnClickListener(this);
                        Rview4.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview4);
                        break;
                    case 4:
                        Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
                        Rview5.setVisibility(View.VISIBLE);
                        Rview5.setOnClickListener(this);
                        Rview5.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview5);
                        break;
                    case 5:
                        Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
                        Rview6.setVisibility(View.VISIBLE);
                        Rview6.setOnClickListener(this);
                        Rview6.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview6);
                        break;
                    case 6:
                        Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
                        Rview7.setVisibility(View.VISIBLE);
                        Rview7.setOnClickListener(this);
                        Rview7.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview7);
                        break;
                    case 7:
                        Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
                        Rview8.setVisibility(View.VISIBLE);
                        Rview8.setOnClickListener(this);
                        Rview8.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview8);
                        break;
                }
            }
        } else if (typeId == 2) {

            // Multi-choice bodies are split exactly as the single-choice ones above, into up to
            // eight checkboxes.
            String Str = QBody.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;", "").replaceAll(" ", "").replace(".png", "$png").replace(".jpg", "$jpg").replace(".jepg", "$jepg").replace(".gif", "$gif");
            if (Str.substring(1).charAt(0) == '.') {
                STR = Str.split("\\.");
            } else if (Str.substring(1).charAt(0) == '、') {
                STR = Str.split("、");
            }
            String[] result = new String[STR.length - 1];
            for (int i = 1; i < STR.length; i++) {
                if (i == STR.length - 1) {
                    result[i - 1] = STR[i];
                } else {
                    result[i - 1] = STR[i].substring(0, STR[i].length() - 1);
                }
            }
            for (int j = 0; j < result.length; j++) {
                switch (j) {
                    case 0:
                        Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
                        Cview1.setVisibility(View.VISIBLE);
                        Cview1.setOnClickListener(this);
                        // Every checkbox text goes through Cutzm first, and findxuanx2flag then
                        // sets the final text.
                        Cview1.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview1);
                        break;
                    case 1:
                        Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
                        Cview2.setVisibility(View.VISIBLE);
                        Cview2.setOnClickListener(this);
                        Cview2.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview2);
                        break;
                    case 2:
                        Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
                        Cview3.setVisibility(View.VISIBLE);
                        Cview3.setOnClickListener(this);
                        Cview3.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview3);
                        break;
                    case 3:
                        Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
                        Cview4.setVisibility(View.VISIBLE);
                        Cview4.setOnClickListener(this);
                        Cview4.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview4);
                        break;
                    case 4:
                        Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
                        Cview5.setVisibility(View.VISIBLE);
                        Cview5.setOnClickListener(this);
                        Cview5.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview5);
                        break;
                    case 5:
                        Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
                        Cview6.setVisibility(View.VISIBLE);
                        Cview6.setOnClickListener(this);
                        Cview6.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview6);
                        break;
                    case 6:
                        Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
                        Cview7.setVisibility(View.VISIBLE);
                        Cview7.setOnClickListener(this);
                        Cview7.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview7);
                        break;
                    case 7:
                        Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
                        Cview8.setVisibility(View.VISIBLE);
                        Cview8.setOnClickListener(this);
                        Cview8.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");
                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview8);
                        break;
                }
            }
        } else if (typeId == 3) {
            // True/false pages show two fixed choices; onClick saves "正确" or "错误" for them, the
            // values setExamResult compares with the trimmed answer.
            for (int j = 0; j < 2; j++) {
                switch (j) {
                    case 0:
                        // These choices use RadioButton9 and RadioButton10, apart from the A to H
                        // ids, so onClick stores words for them rather than letters.
                        Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        Rview1.setText("正 确");
                        break;
                    case 1:
                        Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        Rview2.setText("错 误");
                        break;
                }
            }
        } else if (typeId == 4 || typeId == 5) {
            if (typeId == 4) {
                // Boxes shown equal the number of '^'-separated parts of the answer; the +1 makes
                // case 2 mean one box. E.g. "正确答案:北京^上海" has two parts, kongsize 3, two boxes.
                // Java's split drops trailing empty parts, and five or more parts match no case,
                // so no box is shown.
                int kongsize = Qanswer.split("\\^").length + 1;
                switch (kongsize) {
                    case 2:
                        // tiankong1 to tiankong4 wrap edittext1 to edittext4; only the needed ones
                        // are made visible.
                        tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
                        tiankong1.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) v.findViewById(R.id.edittext1);
                        edittext1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // A single box saves its own text as the whole answer.
                                saveUserQA.set(mViewPager.getCurrentItem(), (s.toString()));
                            }
                        });
                        break;
                    case 3:
                        tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) v.findViewById(R.id.edittext1);
                        edittext1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Each box saves the page's whole answer, its boxes joined with
                                // '^' in box order, such as "北京^上海": the same form as the
                                // server answer it is compared with.
                                saveUserQA.set(mViewPager.getCurrentItem(), joinedBoxes(2));

                            }
                        });
                        // Each box has its own watcher, but all of them save the joined text of
                        // the page's boxes.
                        edittext2 = (EditText) v.findViewById(R.id.edittext2);
                        edittext2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                saveUserQA.set(mViewPager.getCurrentItem(), joinedBoxes(2));
                            }
                        });
                        break;
                    // Three and four boxes follow the same pattern, each watcher passing the box
                    // count to joinedBoxes.
                    case 4:
                        tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
                        tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        tiankong3.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) v.findViewById(R.id.edittext1);
                        edittext1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                saveUserQA.set(mViewPager.getCurrentItem(), joinedBoxes(3));
                            }
                        });
                        edittext2 = (EditText) v.findViewById(R.id.edittext2);
                        edittext2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                saveUserQA.set(mViewPager.getCurrentItem(), joinedBoxes(3));
                            }
                        });
                        edittext3 = (EditText) v.findViewById(R.id.edittext3);
                        edittext3.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                saveUserQA.set(mViewPager.getCurrentItem(), joinedBoxes(3));
                            }
                        });
                        break;
                    case 5:
                        tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
                        tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
                        tiankong4 = (RelativeLayout) v.findViewById(R.id.tiankong4);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        tiankong3.setVisibility(View.VISIBLE);
                        tiankong4.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) v.findViewById(R.id.edittext1);
                        edittext1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                saveUserQA.set(mViewPager.getCurrentItem(), joinedBoxes(4));
                            }
                        });
                        edittext2 = (EditText) v.findViewById(R.id.edittext2);
                        edittext2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                saveUserQA.set(mViewPager.getCurrentItem(), joinedBoxes(4));
                            }
                        });
                        edittext3 = (EditText) v.findViewById(R.id.edittext3);
                        edittext3.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                saveUserQA.set(mViewPager.getCurrentItem(), joinedBoxes(4));
                            }
                        });
                        edittext4 = (EditText) v.findViewById(R.id.edittext4);
                        edittext4.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                saveUserQA.set(mViewPager.getCurrentItem(), joinedBoxes(4));
                            }
                        });
                        break;
                }

            } else {
                // Short-answer pages use one large box whose whole text is the answer.
                edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
                edittext5.setVisibility(View.VISIBLE);
                edittext5.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
                    }
                });
            }

        }
        // Pages are appended in build order, so views.get(i) is question i; this is the only place
        // views grows.
        views.add(v);
    }

    /**
     * The current page's fill-in answer: the texts of its first boxes joined with '^', in box order.
     */
    private String joinedBoxes(int boxes) {
        // Box ids in on-screen order; boxes picks how many are read, from 1 to 4.
        int[] ids = {R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4};
        // Reads the page on screen, where the typing happens. Empty boxes keep their place: "a",
        // "" and "c" give "a^^c".
        View page = views.get(mViewPager.getCurrentItem());
        String answer = ((EditText) page.findViewById(ids[0])).getText().toString();
        for (int b = 1; b < boxes; b++) {
            answer += "^" + ((EditText) page.findViewById(ids[b])).getText();
        }
        return answer;
    }

    /**
     * 找到内容中的图片地址并根据图片位置设置编号flag
     *
     * @param titles 当前处理的内容
     */
    public void findimg(String titles) {
        // Only content containing "UpLoad" is searched. Splitting on it gives one part more than
        // the number of images: two parts mean one image, and anything else is handled as two.
        if (titles.contains("UpLoad")) {
            // getImgStr returns the src values in order of appearance.
            List<String> img_list = getImgStr(titles);
            String[] tString = titles.split("UpLoad");
            if (tString.length == 2) {
                // The address is the first src value prefixed with the fixed image server base;
                // getImgStr must find at least one src here, and two in the branch below.
                urlString = "http://203.0.113.10:6002" + img_list.get(0);
                System.out.println("我是网址：" + urlString);
                // flag records where the image sits from which parts contain Chinese text: 1 means
                // text then image, 2 image then text, 3 text on both sides or on neither.
                boolean first = findchinese(tString[0]);// 在这里先判断然后给标志判断
                boolean second = findchinese(tString[1]);
                if (first == true && second == false) {
                    flag = 1;
                    System.out.println("在最后");
                } else if (first == false && second == true) {
                    flag = 2;
                    System.out.println("在最前");
                } else {
                    flag = 3;
                    System.out.println("在中间");
                }
            } else {
                // Two addresses are joined with "&%&", which findflag and the option helpers split
                // again into urlfir and urlsec.
                urlString = "http://203.0.113.10:6002" + img_list.get(0) + "&%&" + "http://203.0.113.10:6002" + img_list.get(1);
                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                boolean third = findchinese(tString[2]);
                // Two-image codes spell the reading order, 1 for a part with text and 2 for an
                // image, skipping parts without Chinese: no text, text, text gives 2121 (image,
                // text, image, text). 12121 covers text in all three parts and also text in none.
                if (first == false && second == true && third == true) {
                    flag = 2121;
                } else if (first == false && second == false && third == true) {
                    flag = 221;
                } else if (first == true && second == false && third == false) {
                    flag = 122;
                } else if (first == true && second == false && third == true) {
                    flag = 1221;
                } else if (first == true && second == true && third == false) {
                    flag = 1212;
                } else if (first == false && second == true && third == false) {
                    flag = 212;
                } else {
                    flag = 12121;
                }

            }
        }
    }

    /**
     * 判断字符串中是否含有中文
     *
     * @param s
     */
    public boolean findchinese(String s) {
        // Counts matches of one CJK ideograph in U+4E00 to U+9FA5; the pattern has no groups, so
        // each match adds one. E.g. "abc中" gives true, while "abc" and "" give false.
        int count = 0;
        String regEx = "[\\u4e00-\\u9fa5]";
        String str = s;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;

            }
        }
        return count != 0;
    }

    /**
     * 显示不同标志时的标题的显示
     *
     * @param imgsrc  图片地址
     * @param flag    编号
     * @param title   当前显示的页面的题干
     */
    public void findflag(String imgsrc, int flag, String title) {
        // The three title views hold text segments in reading order; weizhi then places images to
        // the right of them.
        TextView showTitle = (TextView) v.findViewById(R.id.showTitle);
        TextView showTitle2 = (TextView) v.findViewById(R.id.showTitle2);
        TextView showTitle3 = (TextView) v.findViewById(R.id.showTitle3);
        if (imgsrc != null) {// 注意：在这里重新定义了一个fengetiile，不然会对外层的标题赋值
            // Removing p and br tags leaves the img tags as the only '<' and '>' in the title, so
            // split("<")[0] is the text before the first image and split(">")[1] the text after
            // it; the splits below rely on that.
            String fengetiile = title.replace("<p>", "")
                    .replace("</p>", "")
                    .replace("<br />", "")
                    .replace("<br>", "");
            if (imgsrc.contains("&%&")) {// 两张图片的地址以&%&分隔
                // urlfir and urlsec are kept in fields for weizhi, which downloads them.
                urlfir = imgsrc.split("&%&")[0];
                urlsec = imgsrc.split("&%&")[1];
                // Each two-image code fills the views its text parts need and puts a space in the
                // others. E.g. 1212 from "甲<img…>乙<img…>" puts 甲 in showTitle and 乙 in showTitle2
                // and hides showTitle3.
                if (flag == 2121) {
                    System.out.println("我是2121");
                    showTitle.setVisibility(View.VISIBLE);
                    showTitle.setText(" ");
                    showTitle2.setVisibility(View.VISIBLE);
                    showTitle3.setVisibility(View.VISIBLE);
                    // split(">")[1].split("<")[0] is the text between the two images, and
                    // split(">")[2] the text after the second.
                    showTitle2.setText(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    showTitle3.setText(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    // weizhi adds the two downloaded images beside these views and reads flag to
                    // choose their positions.
                    weizhi();
                } else if (flag == 221) {
                    System.out.println("我是221");
                    showTitle.setVisibility(View.VISIBLE);
                    showTitle2.setVisibility(View.VISIBLE);
                    showTitle.setText(" ");
                    showTitle2.setText(" ");
                    showTitle3.setVisibility(View.VISIBLE);
                    showTitle3.setText(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    weizhi();
                } else if (flag == 122) {
                    System.out.println("我是122");
                    showTitle.setVisibility(View.VISIBLE);
                    showTitle2.setVisibility(View.VISIBLE);
                    showTitle3.setVisibility(View.VISIBLE);
                    showTitle2.setText(" ");
                    showTitle3.setText(" ");
                    // For 122 all text comes before the images, so only showTitle gets text.
                    showTitle.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    weizhi();
                } else if (flag == 1221) {
                    System.out.println("我是1221");
                    showTitle.setVisibility(View.VISIBLE);
                    showTitle2.setVisibility(View.VISIBLE);
                    showTitle3.setVisibility(View.VISIBLE);
                    showTitle.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    showTitle3.setText(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    showTitle2.setText(" ");
                    weizhi();
                } else if (flag == 1212) {
                    System.out.println("我是1212");
                    showTitle.setVisibility(View.VISIBLE);
                    showTitle2.setVisibility(View.VISIBLE);
                    showTitle3.setVisibility(View.GONE);
                    showTitle.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    showTitle2.setText(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    weizhi();
                } else if (flag == 212) {
                    System.out.println("我是212");
                    showTitle.setVisibility(View.VISIBLE);
                    showTitle2.setVisibility(View.VISIBLE);
                    showTitle3.setVisibility(View.VISIBLE);
                    showTitle3.setText(" ");
                    showTitle.setText(" ");
                    showTitle2.setText(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    weizhi();
                } else {
                    System.out.println("这是这是这是这是这是这是12121");
                    showTitle.setVisibility(View.VISIBLE);
                    showTitle2.setVisibility(View.VISIBLE);
                    showTitle3.setVisibility(View.VISIBLE);
                    showTitle.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    showTitle2.setText(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    showTitle3.setText(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    weizhi();
                }
                // Clearing urlString keeps this page's options from treating the title's image as
                // theirs.
                urlString = null;
            } else {
                // One image: flag 1 puts the text before it in showTitle, 2 puts the text after it
                // in showTitle2, and any other value splits the text around it into both.
                if (flag == 1) {
                    showTitle2.setVisibility(View.GONE);
                    showTitle.setVisibility(View.VISIBLE);
                    // Text before the image: everything up to the first '<' once p and br tags are
                    // gone.
                    String tsplit = title.replace("<p>", "")
                            .replace("</p>", "")
                            .replace("<br />", "").split("<")[0];
                    showTitle.setText(MyUtils.HtmlShow(tsplit));
                    weizhi2houandmid();
                } else if (flag == 2) {
                    showTitle2.setVisibility(View.VISIBLE);
                    showTitle.setVisibility(View.VISIBLE);
                    showTitle.setText(" ");
                    // Text after the image: the piece following the first '>'.
                    showTitle2.setText(MyUtils.HtmlShow(fengetiile.split(">")[1]));
                    weizhi2houandmid();
                } else {
                    showTitle2.setVisibility(View.VISIBLE);
                    showTitle.setVisibility(View.VISIBLE);
                    showTitle.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    // The 30 px left padding is set only in the text-on-both-sides case.
                    showTitle.setPadding(30, 0, 0, 0);
                    showTitle2.setText(MyUtils.HtmlShow(fengetiile.split(">")[1]));
                    weizhi2houandmid();
                }
                urlString = null;
            }
        } else {
            // Without an image, each "()" in the title is shown as an underline blank, e.g.
            // "首都是()" becomes "首都是" followed by fourteen underscores, and a line break is added
            // after the title.
            if (title.contains("()")) {
                title.replace("()", "______________");
                showTitle.setText(MyUtils.HtmlShow(title.replace("()", "______________")) + "\n");
            } else {
                showTitle.setText(MyUtils.HtmlShow(title) + "\n");
            }

        }

    }


    /**
     * 显示单选框中不同标志时的选项的显示
     *
     * @param imgsrc 图片地址
     * @param flag   编号
     * @param title  当前选项内容
     */
    public void findxuanxflag(String imgsrc, int flag, String title, RadioButton rbt) {
        // Images in an option are not drawn inline: each becomes a clickable label,
        // firstImageLabel or secondImageLabel, placed where the image stood, and
        // ShuoMClickableSpan receives that label's address. Without an image the option text is
        // set through HtmlShow alone.
        if (imgsrc != null) {// 注意：在这里重新定义了一个fengetiile，不然会对外层的标题赋值
            String fengetiile = title.replace("<p>", "")
                    .replace("</p>", "")
                    .replace("<br />", "")
                    .replace("<br>", "");
            if (imgsrc.contains("&%&")) {// 两张图片的地址以&%&分隔
                urlfir = imgsrc.split("&%&")[0];
                urlsec = imgsrc.split("&%&")[1];

                if (flag == 2121) {
                    System.out.println("我是2121");
                    // firstImageLabel and secondImageLabel are the clickable labels for the first and
                    // second image. A tap on either is handled by ShuoMClickableSpan with that image's
                    // address.
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The text is cleared first because the pieces are appended in reading order:
                    // label 1, middle text, label 2, end text.
                    rbt.setText("");
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(secondLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    // LinkMovementMethod makes the view pass taps to its ClickableSpans; without
                    // it the labels would not react.
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 221) {
                    System.out.println("我是221");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(firstLabelSpan);
                    // Two spaces separate adjacent labels when no text stands between the images.
                    rbt.append("  ");
                    rbt.append(secondLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 122) {
                    System.out.println("我是122");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.append("  ");
                    rbt.append(secondLabelSpan);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1221) {
                    System.out.println("我是1221");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.append("  ");
                    rbt.append(secondLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1212) {
                    System.out.println("我是1212");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(secondLabelSpan);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 212) {
                    System.out.println("我是212");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(secondLabelSpan);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    System.out.println("这是这是这是这是这是这是12121");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(secondLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Cleared so the next option starts without an image unless findimg finds one.
                urlString = null;
            } else {
                // One image: the label takes urlString directly and goes after the text (1),
                // before it (2), or between its two halves (any other flag).
                if (flag == 1) {
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlString);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());

                } else if (flag == 2) {
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlString);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlString);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                }
                urlString = null;
            }
        } else {
            // Without an image the option is its text passed through HtmlShow.
            rbt.setText(MyUtils.HtmlShow(title));
        }
    }

    /**
     * 显示多选框中不同标志时的选项的显示
     *
     * @param imgsrc 图片地址
     * @param flag   编号
     * @param title  当前选项内容
     */
    public void findxuanx2flag(String imgsrc, int flag, String title, CheckBox rbt) {
        // Same layouts as findxuanxflag, applied to a multi-choice CheckBox; a change to any flag
        // code has to be made in both.
        if (imgsrc != null) {// 注意：在这里重新定义了一个fengetiile，不然会对外层的标题赋值
            String fengetiile = title.replace("<p>", "")
                    .replace("</p>", "")
                    .replace("<br />", "")
                    .replace("<br>", "");
            if (imgsrc.contains("&%&")) {// 两张图片的地址以&%&分隔
                urlfir = imgsrc.split("&%&")[0];
                urlsec = imgsrc.split("&%&")[1];

                if (flag == 2121) {
                    System.out.println("我是2121");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(secondLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 221) {
                    System.out.println("我是221");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(firstLabelSpan);
                    rbt.append("  ");
                    rbt.append(secondLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 122) {
                    System.out.println("我是122");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.append("  ");
                    rbt.append(secondLabelSpan);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1221) {
                    System.out.println("我是1221");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.append("  ");
                    rbt.append(secondLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1212) {
                    System.out.println("我是1212");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(secondLabelSpan);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 212) {
                    System.out.println("我是212");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(secondLabelSpan);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    System.out.println("这是这是这是这是这是这是12121");
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    SpannableString secondLabelSpan = new SpannableString(secondImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlfir);
                    ClickableSpan secondLabelClick = new ShuoMClickableSpan(secondImageLabel, this, urlsec);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    secondLabelSpan.setSpan(secondLabelClick, 0, secondImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(secondLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                }
                urlString = null;
            } else {
                if (flag == 1) {
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlString);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());

                } else if (flag == 2) {
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlString);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    SpannableString firstLabelSpan = new SpannableString(firstImageLabel);
                    ClickableSpan firstLabelClick = new ShuoMClickableSpan(firstImageLabel, this, urlString);
                    firstLabelSpan.setSpan(firstLabelClick, 0, firstImageLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(firstLabelSpan);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                }
                urlString = null;
            }
        } else {
            rbt.setText(MyUtils.HtmlShow(title));
        }
    }


    /**
     * Finds an option's image by positions rather than by the src pattern, prefixing the cut text
     * with the image server base, and chooses flag exactly as findimg does.
     */
    public void findxuanximg(String titles) {
        if (titles.contains("UpLoad")) {
            String[] tString = titles.split("UpLoad");
            if (tString.length == 2) {

                int jiesu = titles.lastIndexOf("alt");
                int kaishi = titles.lastIndexOf("UpLoad");
                int i = jiesu - kaishi;
                // The cut keeps one character before the last "UpLoad" and stops one character
                // before the last "alt", so it relies on src preceding alt in the tag.
                urlString = "http://203.0.113.10:6002" + titles.substring(kaishi - 1, jiesu - 1);
                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                if (first == true && second == false) {
                    flag = 1;
                    System.out.println("在最后");
                } else if (first == false && second == true) {
                    flag = 2;
                    System.out.println("在最前");
                } else {
                    flag = 3;
                    System.out.println("在中间");
                }
            } else {

                // With two images the cuts are taken around "EditorFiles", and the base plus
                // "/UpLoad" is put back in front of each.
                int jiesu = tString[1].lastIndexOf("alt");
                int kaishi = tString[1].lastIndexOf("EditorFiles");
                String url1 = tString[1].substring(kaishi - 1, jiesu - 1);

                int jiesu2 = tString[1].lastIndexOf("alt");
                int kaishi2 = tString[1].lastIndexOf("EditorFiles");
                String url2 = tString[2].substring(kaishi2 - 1, jiesu2 - 1);
                url2.toString().trim();
                urlString = "http://203.0.113.10:6002/UpLoad" + url1 + "&%&" + "http://203.0.113.10:6002/UpLoad" + url2;
                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                boolean third = findchinese(tString[2]);
                if (first == false && second == true && third == true) {
                    flag = 2121;
                } else if (first == false && second == false && third == true) {
                    flag = 221;
                } else if (first == true && second == false && third == false) {
                    flag = 122;
                } else if (first == true && second == false && third == true) {
                    flag = 1221;
                } else if (first == true && second == true && third == false) {
                    flag = 1212;
                } else if (first == false && second == true && third == false) {
                    flag = 212;
                } else {
                    flag = 12121;
                }
            }
        }

    }

    /**
     * 提取字符串里面的图片地址
     *
     * @param htmlStr
     * @return 图片地址列表
     */

    public static List<String> getImgStr(String htmlStr) {
        String img = "";
        List<String> pics = new ArrayList<String>();
        Pattern p_image;
        Matcher m_image;
        // The greedy .* lets one match run from the first <img to the end of the last img tag on a
        // line; the inner pattern then picks each src value from that text in order.
        String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            img = img + ","
                    + m_image.group();
            // The value stops at a closing quote, a '>' or whitespace, with an optional opening
            // quote skipped: src="p.png" yields p.png.
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);

            while (m.find()) {

                pics.add(m.group(1));

            }
        }
        return pics;
    }

    /**
     * 截取不同的选项（去掉字母开头，如果有的话）
     */

    public String Cutzm(String title) {
        // Strings of one character or none are returned as they are. E.g. "B.上海" becomes "上海",
        // "、上海" becomes "上海", and "上海" stays unchanged.
        if (title.length() > 1) {
            char L = title.charAt(0);
            // A leading letter in the checked ranges is dropped, and then a '.' or '、' right after
            // it.
            if (((L >= 'a') && (L < 'z')) || (L >= 'A') && (L < 'Z')) {
                title = title.substring(1);
                char T = title.charAt(0);
                if (T == '.' || T == '、') {
                    title = title.substring(1);
                }

            } else if (L == '.' || L == '、') {
                title = title.substring(1);
            }

        }
        return title;
    }

    /**
     * 题干中含两张图片时，按编号把图片加到相应标题旁
     */
    public void weizhi() {// 进行了不同情况下图片位置的处理
        // RIGHT_OF rules only take effect if zbslly is a RelativeLayout that also holds the title
        // views they name.
        ViewGroup group = (ViewGroup) v.findViewById(R.id.zbslly);
        ImageView[] imageViews = new ImageView[2];
        // Two ImageViews are made: index 0 shows the first image and index 1 the second.
        for (int i = 0; i < imageViews.length; i++) {
            final ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageViews[i] = imageView;
            if (i == 0) {
                // Each image is 70 by 80 pixels; RelativeLayout.LayoutParams takes pixels, not dp,
                // so the size on screen varies with density.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(70, 80);
                // For 122 the first image sits right of showTitle2 and 130 px down; for all other
                // codes right of showTitle.
                if (flag == 122) {
                    param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle2);
                    param.rightMargin = 20;
                    param.topMargin = 130;
                } else {
                    param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle);
                    param.rightMargin = 20;
                }
                // The handler is created here on the UI thread, so the bitmap sent from the
                // download thread is set on the UI thread; it accepts only what 3, the code
                // getImageViewInputStream sends.
                Handler handler5 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        System.out.println("我是handle5");
                        super.handleMessage(msg);
                        if (msg.what == 3) {
                            imageView.setImageBitmap((Bitmap) msg.obj);
                            System.out.println("我是handle5:what==3");
                        }
                    }

                };
                // The ImageView is added at once and filled when the download finishes.
                getImageViewInputStream(urlfir, handler5);
                group.addView(imageView, param);
            }
            if (i == 1) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(70, 80);
                // The second image's place depends on flag: 122 and 212 put it right of showTitle3
                // further down, and the other codes right of showTitle2, 95 px down.
                if (flag == 122) {
                    param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle3);
                    param.rightMargin = 50;
                    param.topMargin = 220;
                } else if (flag == 212) {
                    param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle3);
                    param.rightMargin = 50;
                    param.topMargin = 280;
                } else {
                    param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle2);
                    param.rightMargin = 50;
                    param.topMargin = 95;
                }
                // Accepts only what 2, the code getImageViewInputStream2 sends.
                Handler handler6 = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        System.out.println("我是handle6");
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            imageView.setImageBitmap((Bitmap) msg.obj);
                            System.out.println("我是handle6:what==3");
                        }
                    }
                };
                getImageViewInputStream2(urlsec, handler6);
                group.addView(imageView, param);
            }
        }
    }

    /**
     * Single-image variant of weizhi: one 70 by 80 pixel image right of showTitle, filled from
     * urlfir.
     */
    public void weizhi2houandmid() {
        ViewGroup group = (ViewGroup) v.findViewById(R.id.zbslly);
        ImageView[] imageViews = new ImageView[1];
        for (int i = 0; i < imageViews.length; i++) {
            final ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageViews[i] = imageView;
            if (i == 0) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(70, 80);
                param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle);
                param.rightMargin = 20;
                Handler handler5 = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        System.out.println("我是handle5");
                        super.handleMessage(msg);
                        if (msg.what == 3) {
                            imageView.setImageBitmap((Bitmap) msg.obj);
                            System.out.println("我是handle5:what==3");
                        }
                    }
                };
                getImageViewInputStream(urlfir, handler5);
                group.addView(imageView, param);
            }
        }
    }

    /**
     * 图片下载
     *
     * @param handler
     */

    public void getImageViewInputStream(String imgpath2, final Handler handler) {
        // Downloads on a worker thread: a GET with a 3 second connect timeout, a decode, then the
        // bitmap goes to handler with what 3. A status other than 200 leaves inputStream null, and
        // BitmapFactory.decodeStream returns null for it, so a null bitmap is sent.
        System.out.println("这是下载函数");
        System.out.println("地址都给你看：" + imgpath2);
        final String URL_PATH = imgpath2;
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                InputStream inputStream = null;
                try {
                    url = new URL(URL_PATH);
                    if (url != null) {
                        // openConnection does not connect yet; getResponseCode below sends the
                        // request and waits for the reply.
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        try {
                        httpURLConnection.setConnectTimeout(3000);
                        httpURLConnection.setRequestMethod("GET");
                        httpURLConnection.setDoInput(true);
                        int response_code = httpURLConnection.getResponseCode();
                        if (response_code == 200) {
                            System.out.println("代码1:" + response_code);
                            inputStream = httpURLConnection.getInputStream();
                        }
                        System.out.println("我是输出的数据流1：" + inputStream);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                        } finally {
                            // The stream and connection are released even when decoding or sending
                            // fails.
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            httpURLConnection.disconnect();
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // t1 serves only as the Runnable of the new thread that is started; t1 itself never
            // starts, so t1.join() returns at once and the caller does not wait for the download.
            new Thread(t1).start();
            t1.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void getImageViewInputStream2(String imgpath2, final Handler handler) {
        // Same as getImageViewInputStream but sends what 2 and starts its thread directly;
        // weizhi's second handler expects that code.
        System.out.println("这是下载函数");
        System.out.println("地址都给你看：" + imgpath2);
        final String URL_PATH = imgpath2;
        Thread t2 = new Thread() {
            @Override
            public void run() {
                URL url;
                InputStream inputStream = null;
                try {
                    url = new URL(URL_PATH);
                    if (url != null) {
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        try {
                        httpURLConnection.setConnectTimeout(3000);
                        httpURLConnection.setRequestMethod("GET");
                        httpURLConnection.setDoInput(true);
                        int response_code = httpURLConnection.getResponseCode();
                        if (response_code == 200) {
                            System.out.println("代码2:" + response_code);
                            inputStream = httpURLConnection.getInputStream();
                            System.out.println("我是输出的数据流2：" + inputStream);
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            httpURLConnection.disconnect();
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        t2.start();
    }

    @Override
    public void onClick(View view) {
        // Options on every page share these ids and this listener, so an answer is always stored
        // at the pager's current index.
        switch (view.getId()) {
            case R.id.iv_fanhui:
                // 点击左上角返回处理
                if ((isShowExitDialog != null)) {
                    // "false" in any letter case leaves at once, and so does a null value;
                    // anything else asks first.
                    if (isShowExitDialog.equalsIgnoreCase("false")) {
                        finish();
                    } else {
                        showExitExam();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_answerSheet:
                // 考试、模块练习的答题卡按钮
                showAnswerSheet();
                break;
            case R.id.iv_summitAnswer:
                // 交卷按钮
                showSummitExamDialog();
                break;
            case R.id.iv_answerSheet2:
                // 错题、收藏练习的答题卡按钮
                showAnswerSheet();
                break;
            case R.id.CheckButton1:
                // Any checkbox tap rebuilds the whole multi-choice answer from all eight boxes of
                // the page.
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton2:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton3:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton4:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton5:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton6:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton7:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton8:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.RadioButton1:
                // Single-choice buttons map to letters by position, RadioButton1 to "A" up to
                // RadioButton8 to "H"; the page moves on 250 ms later, so the checked state shows
                // before the next question slides in.
                saveUserQA.set(mViewPager.getCurrentItem(), "A");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton2:
                saveUserQA.set(mViewPager.getCurrentItem(), "B");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton3:
                saveUserQA.set(mViewPager.getCurrentItem(), "C");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton4:
                saveUserQA.set(mViewPager.getCurrentItem(), "D");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton5:
                saveUserQA.set(mViewPager.getCurrentItem(), "E");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton6:
                saveUserQA.set(mViewPager.getCurrentItem(), "F");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton7:
                saveUserQA.set(mViewPager.getCurrentItem(), "G");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton8:
                saveUserQA.set(mViewPager.getCurrentItem(), "H");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton9:
                // True/false answers are saved as the words that setExamResult compares.
                saveUserQA.set(mViewPager.getCurrentItem(), "正确");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton10:
                saveUserQA.set(mViewPager.getCurrentItem(), "错误");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
        }
    }

    /**
     * 手机自带的返回键处理
     * isShowExitDialog 为 "false" 时直接退出，否则弹出退出确认框
     */
    @Override
    public void onBackPressed() {
        if ((isShowExitDialog != null)) {
            if (isShowExitDialog.equalsIgnoreCase("false")) {
                finish();
            } else {
                showExitExam();
            }
        } else {
            finish();
        }
    }

    /**
     * 用户点击多选时 获取用户多选答案
     */

    private String getDuoxuanNumber() {
        // Letters are added in box order, not click order: checking D and then A gives "AD", which
        // matches an answer "A,D" once setExamResult removes the comma.
        String str = "";
        // findViewById(position) finds the current page because the build loops give each page its
        // index as id; all eight boxes must exist in the layout, even when fewer are shown.
        CheckBox cb1 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton1);
        CheckBox cb2 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton2);
        CheckBox cb3 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton3);
        CheckBox cb4 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton4);
        CheckBox cb5 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton5);
        CheckBox cb6 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton6);
        CheckBox cb7 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton7);
        CheckBox cb8 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton8);
        if (cb1.isChecked()) {
            str += "A";
        }
        if (cb2.isChecked()) {
            str += "B";
        }
        if (cb3.isChecked()) {
            str += "C";
        }
        if (cb4.isChecked()) {
            str += "D";
        }
        if (cb5.isChecked()) {
            str += "E";
        }
        if (cb6.isChecked()) {
            str += "F";
        }
        if (cb7.isChecked()) {
            str += "G";
        }
        if (cb8.isChecked()) {
            str += "H";
        }
        return str;
    }

    /**
     * 用户退出考试
     * 在 onBackPressed 和 点击左上角退出按钮两处所用
     */
    public void showExitExam() {
        final MyDialogUtils exitExamDialog = new MyDialogUtils(this, "确定退出考试吗？", "取消", "确定");
        exitExamDialog.show();
        exitExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                exitExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                exitExamDialog.dismiss();
                // Leaving here submits nothing; onDestroy then cancels the countdown.
                finish();
            }
        });
    }

    /**
     * 在在线考试时，时间到了会调用
     */
    public void showTimeoutDialog() {
        // Shown by MyCount.onFinish in mode 1; its positive button submits, so the exam is handed
        // in once the time runs out.
        final MyDetermineDialogUtil timeoutDialog = new MyDetermineDialogUtil(this);
        timeoutDialog.setMessage("答题时间到，系统强制交卷！");
        timeoutDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoutDialog.dismiss();
                submitExam();

            }
        });
    }

    /**
     * 显示答题卡
     */

    public void showAnswerSheet() {
        userClickNumber = mViewPager.getCurrentItem();
        sheetWindow = new Dialog(this, R.style.MyDialog);
        // This content is replaced by v below; the grid, buttons and listeners are all set up on
        // v.
        sheetWindow.setContentView(R.layout.poplayout);
        View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.poplayout, null);
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        // One cell per question: its number, a mark dot from mark (non-zero means marked) and a
        // circle filled once the trimmed answer is non-empty.
        for (int i = 0; i < saveUserQA.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String result = saveUserQA.get(i);
            if (mark[i] == 0) {
                map.put("img", R.drawable.sheet_biaojidian0);
            } else {
                map.put("img", R.drawable.sheet_biaojidian1);
            }
            if (result.trim().length() == 0) {
                map.put("img2", R.drawable.sheet_circle0);
            } else {
                map.put("img2", R.drawable.sheet_circle1);
            }
            map.put("info", i + 1);
            lstImageItem.add(map);
        }
        GridView gvSheet = (GridView) v.findViewById(R.id.gv_sheet);
        // SimpleAdapter binds info to the number text and the two drawables to the status images,
        // pairing keys and ids in the order given.
        SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.poplayout_item,
                new String[]{"info", "img", "img2"}, new int[]{R.id.info, R.id.statusImg, R.id.tikaimg});
        gvSheet.setAdapter(saImageItems);
        gvSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                sheetWindow.dismiss();
                // The dismiss listener below moves the pager to userClickNumber, which stays the
                // current question when the sheet is closed without tapping a cell.
                userClickNumber = position;
            }
        });

        ImageView ivFanhuiSheet = (ImageView) v.findViewById(R.id.iv_fanhui_sheet);
        ivFanhuiSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetWindow.dismiss();
            }
        });

        TextView closepop = (TextView) v.findViewById(R.id.tv_closepop);
        // 答题卡中的交卷按钮，错题和收藏练习不显示
        if (!ModeTypeId.equals("10") && !ModeTypeId.equals("11")) {
            closepop.setVisibility(View.VISIBLE);
            closepop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submitting from the sheet opens the same confirmation as the toolbar button,
                    // with the sheet still open behind it.
                    showSummitExamDialog();
                }
            });
        } else {
            closepop.setVisibility(View.GONE);
        }

        sheetWindow.getWindow();
        sheetWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mViewPager.setCurrentItem(userClickNumber);
            }
        });
        sheetWindow.setContentView(v);

        sheetWindow.show();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = sheetWindow.getWindow().getAttributes();
        // The sheet is widened to the display width, which getWidth gives in pixels.
        lp.width = display.getWidth();
        sheetWindow.getWindow().setAttributes(lp);
    }


    /**
     * 交卷确认框，确定后交卷
     */
    public void showSummitExamDialog() {

        final MyDialogUtils summitExamDialog = new MyDialogUtils(this, "确定交卷吗？", "取消", "确定");
        summitExamDialog.show();
        summitExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                summitExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                summitExamDialog.dismiss();
                submitExam();
            }
        });
    }

    /**
     * 交卷：先显示交卷等待动画，再统计结果并提交
     */
    public void submitExam() {
        // The countdown is stopped first so its timeout cannot start a second submission.
        if (mc != null) {
            mc.cancel();
        }
        // endTime together with startTime gives the elapsed time shown in showSheet.
        endTime = System.currentTimeMillis();
        showLoadDialog();// 显示交卷等待动画
        // setExamResult must come before setInfo, which sends its undo, sure and error counts.
        setExamResult();// 获取交卷结果
        setInfo();// 生成Json所用数据
    }

    /**
     * 显示交卷等待动画
     */
    public void showLoadDialog() {
        loadDailog = new MyLoadDialog(this, "正在交卷");
        loadDailog.showLoad();
    }

    /**
     * 获取交卷结果
     * 点击交卷时，没填的也没关系
     */

    public void setExamResult() {
        // Counters and the result string restart from zero, so a repeated submission counts
        // afresh.
        examResult = "";
        sure = error = undo = total = 0;
        String QAnswer;
        String typeId;
        // Looping over saveUserQA while indexing dtInfo needs one entry per question in both, in
        // the same order. A type outside 1 to 5 is counted in none of the totals.
        for (int i = 0; i < saveUserQA.size(); i++) {

            QAnswer = dtInfo.get(i).getQAnswer();
            typeId = "" + dtInfo.get(i).getTypeId();
            // Blank or whitespace-only answers count as unanswered before any type check.
            if (saveUserQA.get(i).trim().length() == 0) {
                examResult += "未答~";
                undo = undo + 1;
                continue;
            } else if (typeId.equals("1")) {
                // Single choice compares the server answer with the saved letter exactly, without
                // trimming, e.g. "B" with "B".
                if (QAnswer.equals(saveUserQA.get(i))) {
                    examResult += "正确~";
                    sure = sure + 1;
                    // Each correct question adds its points, truncated to int at every step:
                    // points 1.5 and 1.5 give (int) 1.5 = 1, then (int) 2.5 = 2.
                    total = (int) (total + dtInfo.get(i).getPoint());
                } else {
                    examResult += "错误~";
                    error = error + 1;
                }

            } else if (typeId.equals("2")) {
                // Multi-choice answers drop their commas first: "A,C" becomes "AC" and matches a
                // saved answer "AC", whose letters always come in A to H order.
                if (QAnswer.replace(",", "").trim().equals(saveUserQA.get(i))) {
                    examResult += "正确~";
                    sure = sure + 1;
                    total = (int) (total + dtInfo.get(i).getPoint());
                } else {
                    examResult += "错误~";
                    error = error + 1;
                }

            } else if (typeId.equals("3")) {
                // True/false compares the trimmed server answer with the saved word "正确" or "错误".
                if (QAnswer.trim().equals(saveUserQA.get(i))) {
                    examResult += "正确~";
                    sure = sure + 1;
                    total = (int) (total + dtInfo.get(i).getPoint());
                } else {
                    examResult += "错误~";
                    error = error + 1;
                }

            } else if ("4".equals(typeId) || "5".equals(typeId)) {
                // Fill-in and short answers compare the trimmed server answer with the text as
                // typed, so a space left in a box makes it differ; a fill-in with several boxes
                // matches only in the form "a^b".
                if (QAnswer.trim().equals(saveUserQA.get(i))) {
                    examResult += "正确~";
                    sure = sure + 1;
                    total = (int) (total + dtInfo.get(i).getPoint());
                } else {
                    examResult += "错误~";
                    error = error + 1;
                }

            }
        }
    }

    /**
     * 生成传给服务器的Json数据
     * 生成Json数组
     */

    public void setInfo() {

        // paperInfo describes the submission and array holds one Q_ID, Answer and Type object per
        // question; both go to summit as JSON text.
        JSONObject paperInfo = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            examResult.split("~");
            // One object per question in dtInfo order, read with the same index from saveUserQA.
            for (int k = 0; k < dtInfo.size(); k++) {
                JSONObject obj = new JSONObject();
                obj.put("Q_ID", dtInfo.get(k).getQId());
                // Answer is the saved text as it stands: letters, a word, or box texts joined by
                // '^'.
                obj.put("Answer", saveUserQA.get(k).toString());
                obj.put("Type", dtInfo.get(k).getTypeId());
                array.put(obj);
            }
            // ExamID and PaperID come from the PlanId and PId extras.
            paperInfo.put("ExamID", PlanId);
            // groupname is overwritten with PlanName, so ExamName is the plan name whatever the
            // groupname extra held.
            groupname = PlanName;
            paperInfo.put("ExamName", groupname);
            paperInfo.put("Time", PlanTime);
            paperInfo.put("UserID", userId);
            paperInfo.put("UserName", userName);
            paperInfo.put("UserCNName", stuCnname);
            paperInfo.put("ExamPoint", PlanPoint);
            paperInfo.put("ExamPassPoint", PlanPassPoint);
            paperInfo.put("PaperID", PId);
            paperInfo.put("PaperWay", WKey);
            // examKey is read from the first question, so dtInfo must not be empty.
            paperInfo.put("examKey", dtInfo.get(0).getExamKey());
            paperInfo.put("examNoAnswer", "" + undo);
            paperInfo.put("examTrue", "" + sure);
            paperInfo.put("examError", "" + error);
            paperInfo.put("canyutime", "2016-11-11 11:11:11");


        } catch (JSONException e) {
            // A JSONException is only logged; summit still sends what was built up to that point.
            e.printStackTrace();
        }
        summit(paperInfo.toString(), array.toString());
    }

    /**
     * 考试提交答案服务请求
     */
    public void summit(String paperInfo, String questionInfo) {
        // Same request setup as getPaper; the reply arrives in onSuccess under the ReceiveKeep
        // type and is parsed in dataDeal.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getReceiveKeep(paperInfo, questionInfo);
        mNetUtil.httpRequest(this, call);
    }

    /**
     * 交卷成功后统计答题情况，错题写入本地数据库
     * 点击交卷时，没填的也没关系
     */
    public void results() {

        // Runs only after the server accepts the submission. It counts again into the exam fields,
        // comparing every type the same way: the server answer with commas removed against the
        // saved answer, untrimmed. Wrong answers are also written to errorti for error practice.
        for (int i = 0; i < dtInfo.size(); i++) {
            String userAnswer = saveUserQA.get(i);
            String adminAnswer = dtInfo.get(i).getQAnswer().replace(",", "");

            // Only an empty string counts as unanswered here; a whitespace-only answer is compared
            // like any other.
            if (userAnswer.length() == 0) {
                // 未答
                examNoAnswer = examNoAnswer + 1;
            } else if (adminAnswer.equals(userAnswer)) {
                // 正确
                examTrue = examTrue + 1;
                // 分数
                examPoint = (int) (examPoint + dtInfo.get(i).getPoint());
            } else {
                // 错误
                examError = examError + 1;// 错题练习
                // Each wrong question adds a new errorti row, so repeating a paper can store the
                // same question again.
                adderror(userId, PlanName, "" + dtInfo.get(i).getTypeId(), ModeTypeId, dtInfo.get(i).getQTitle(), dtInfo.get(i).getQBody(), dtInfo.get(i).getQMark(), saveUserQA.get(i), dtInfo.get(i).getQAnswer());
            }
        }
        // The result screen comes after counting, since it displays these totals.
        showSheet();
    }

    public void showSheet() {
        // A full-screen result dialog that back and outside taps cannot cancel; closing it through
        // passback finishes the activity.
        resultWindow = new Dialog(this, R.style.MyDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.exam_page, null);
        resultWindow.setContentView(R.layout.exam_page);
        resultWindow.setCancelable(false);
        resultWindow.setCanceledOnTouchOutside(false);

        Window window = resultWindow.getWindow();
        window.setContentView(R.layout.exam_page);
        TextView title = (TextView) window.findViewById(R.id.textView1);

        if (clazz != null && clazz.equalsIgnoreCase("exam")) {
            title.setText("考试结果");
        } else {
            title.setText("练习结果");
        }

        TextView thisExamtime = (TextView) window.findViewById(R.id.HCsize);
        // Elapsed time as hh:mm:ss, from startTime and endTime.
        thisExamtime.setText(constructElapseTime());
        TextView surecount = (TextView) window.findViewById(R.id.surecount);
        surecount.setText(examTrue + "题");
        TextView errorcount = (TextView) window.findViewById(R.id.errorcount);
        errorcount.setText(examError + "题");
        TextView nodoit = (TextView) window.findViewById(R.id.nodoit);
        nodoit.setText(examNoAnswer + "题");

        TextView Examfen = (TextView) window.findViewById(R.id.Examfen);
        // The score shown is the server's exactPoint, not examPoint: "85" shows as "85.0 ". A
        // non-numeric value throws NumberFormatException here.
        Examfen.setText("" + String.format("%.1f ", Double.parseDouble(exactPoint)));
        TextView ExamFZ = (TextView) window.findViewById(R.id.textView2);


        ImageView passoron = (ImageView) window.findViewById(R.id.passoron);
        // passflag is true when the pass mark is above the local score, i.e. failed: pass mark 60
        // and examPoint 60 give false and the passed image.
        Boolean passflag = Integer.parseInt(PlanPassPoint) > examPoint;
        System.out.println(passflag);
        // Only the exam shows a pass image; practice results show counts and score alone.
        if (ModeTypeId.equals("1")) {
            // IsunShowpoint "1" shows the result at once; otherwise it is held back until
            // PlanResultDate.
            if (IsunShowpoint.equals("1")) {
                if (passflag == false) {
                    passoron.setBackgroundResource(R.drawable.havepass);
                } else {
                    passoron.setBackgroundResource(R.drawable.unpass);
                }

            } else {
                try {
                    // PlanResultDate arrives as yyyy-MM-ddTHH:mm:ss; replacing T with a space fits
                    // the pattern of Time_BP. While that time is still ahead, the score becomes
                    // "?" and the counts give way to the release notice.
                    if (Time_BP(PlanResultDate.replace("T", " "))) {
                        Examfen.setText("?");
                        Examfen.setTextSize(80);
                        TextView sureDGB = (TextView) window.findViewById(R.id.sureDGB);
                        TextView sureDGB2 = (TextView) window.findViewById(R.id.sureDGB2);
                        TextView sureDGB3 = (TextView) window.findViewById(R.id.sureDGB3);
                        TextView tv_daigongbu = (TextView) window.findViewById(R.id.tv_daigongbu);
                        sureDGB.setVisibility(View.VISIBLE);
                        sureDGB2.setVisibility(View.VISIBLE);
                        sureDGB3.setVisibility(View.VISIBLE);
                        ExamFZ.setVisibility(View.GONE);
                        surecount.setVisibility(View.GONE);
                        errorcount.setVisibility(View.GONE);
                        nodoit.setVisibility(View.GONE);
                        tv_daigongbu.setVisibility(View.VISIBLE);
                        // The notice shows the date with its T replaced by 日.
                        tv_daigongbu.setText("考试结果将在：" + PlanResultDate.toString().replace("T", "日") + " 公布,请于此时以后到我的成绩查看考试详情");
                    } else {
                        if (passflag == false) {
                            passoron.setBackgroundResource(R.drawable.havepass);
                        } else {
                            passoron.setBackgroundResource(R.drawable.unpass);
                        }
                    }
                } catch (ParseException e) {
                    // An unparseable date is only logged, leaving the score and counts shown and
                    // no pass image set.
                    e.printStackTrace();
                }
            }
        }
        ImageView passback = (ImageView) window.findViewById(R.id.passback);

        passback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resultWindow.dismiss();

            }
        });

        // Dismissing the result, through passback or otherwise, finishes the activity.
        resultWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resultWindow.dismiss();
                finish();
            }
        });

        resultWindow.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = resultWindow.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        // Height is set to the full display height too, unlike the answer sheet.
        lp.height = display.getHeight();
        resultWindow.getWindow().setAttributes(lp);
    }

    public boolean Time_BP(String needTime) throws ParseException {
        // Returns true while the current time is before needTime, parsed with yyyy-MM-dd HH:mm:ss
        // in the device's default time zone; any other format throws ParseException to the caller.
        Date dt1 = new Date(System.currentTimeMillis());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = df.format(dt1);
        System.out.println("现在的时间：" + format);
        return dt1.before(df.parse(needTime));
    }

    /**
     * 计算答题用时，格式为 时:分:秒
     */

    public String constructElapseTime() {
        long myhour = 0;
        long myminute = 0;
        long mysecond = 0;
        String myhour2;
        String myminute2;
        String mysecond2;
        // Without an endTime the elapsed time falls back to examTime minutes. E.g. 3,725,000 ms is
        // 3725 s: 1 hour, (3725 - 3600) / 60 = 2 minutes, 3725 - 3600 - 120 = 5 seconds, giving
        // "01:02:05".
        if (endTime == 0) {
            userTime = examTime * 60 * 1000;
        } else {
            userTime = (endTime - startTime);
        }
        myhour = userTime / 1000 / 3600;
        myhour2 = myhour + "";
        // Each part is padded to two digits; 100 hours or more print three.
        if (myhour2.length() < 2)
            myhour2 = "0" + myhour2;
        myminute = (userTime / 1000 - 3600 * myhour) / 60;
        myminute2 = myminute + "";
        if (myminute2.length() < 2)
            myminute2 = "0" + myminute2;
        mysecond = userTime / 1000 - 3600 * myhour - 60 * myminute;
        mysecond2 = mysecond + "";
        if (mysecond2.length() < 2)
            mysecond2 = "0" + mysecond2;
        return myhour2 + ":" + myminute2 + ":" + mysecond2;
    }

    public void adderror(String userid, String PlanName, String TypeId, String ModeTypeId, String QTitle, String QBody, String QMark, String useranswer, String QAnswer) {
        // Stores a wrong question together with the mode it came from; unlike addCollection it
        // writes no QId column.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", userid);
        contentValues.put("examname", PlanName);
        contentValues.put("TypeId", TypeId);
        contentValues.put("ModeTypeId", ModeTypeId);
        contentValues.put("QTitle", QTitle);
        contentValues.put("QBody", QBody);
        contentValues.put("QMark", QMark);
        contentValues.put("useranswer", useranswer);
        contentValues.put("QAnswer", QAnswer);
        db.insert("errorti", null, contentValues);
        db.close();
    }


    /**
     * Drives the mode 1 countdown: onTick redraws the remaining time and onFinish asks for
     * submission.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            // millisInFuture is the whole exam length in ms and countDownInterval the tick, 1000
            // ms as passed by showPaper.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs once the full PlanTime has passed, unless cancel() came first.
            showTimeoutDialog();
        }

        @Override
        public void onTick(long m) {
            long myhour;
            String myhour2;
            long myminute;
            String myminute2;
            long mysecond;
            String mysecond2;
            // Remaining ms become hh:mm:ss as in constructElapseTime: 5,399,000 ms is 5399 s, 1
            // hour, 29 minutes and 59 seconds, shown as "01:29:59".
            myhour = m / 1000 / 3600;
            myhour2 = myhour + "";
            if (myhour2.length() < 2)
                myhour2 = "0" + myhour2;
            myminute = (m / 1000 - 3600 * myhour) / 60;
            myminute2 = myminute + "";
            if (myminute2.length() < 2)
                myminute2 = "0" + myminute2;
            mysecond = m / 1000 - 3600 * myhour - 60 * myminute;
            mysecond2 = mysecond + "";
            if (mysecond2.length() < 2)
                mysecond2 = "0" + mysecond2;
            // CountDownTimer calls back on the thread that created it, here the UI thread, so
            // tvTime can be set directly.
            tvTime.setText(myhour2 + ":" + myminute2 + ":" + mysecond2);
        }
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // The endpoint path tells the two replies apart; replies whose code is not "0" get no
        // handling here.
        if (type.equals("interface/jsonajax.aspx?servletName=Papers")) {
            if ("0".equals(code)) {
                // responseKind tells dataDeal which parser to use: 1 for the paper and 2 for the
                // submission.
                responseKind = 1;
                dataDeal(response);
            }
        } else if (type.equals("interface/jsonajax.aspx?servletName=ReceiveKeep")) {
            if ("0".equals(code)) {
                responseKind = 2;
                dataDeal(response);
            }
        }

    }

    @Override
    public void onFail(String exceptionMessage) {
        // loadDailog exists only once a submission has started, so a failed paper request just
        // shows the toast.
        if (loadDailog != null) {
            loadDailog.dismissLoad();
        }
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String data) {
        if (responseKind == 1) {
            try {
                Gson gson = new Gson();
                // A reply without data or dtInfo throws here and ends in the data error toast.
                ExamPaperDomain examPaperDomain = gson.fromJson(data, ExamPaperDomain.class);
                dtInfo = examPaperDomain.getData().getDtInfo();
                // An empty question list shows the data error toast and leaves the screen without
                // pages.
                if (dtInfo.isEmpty()) {
                    Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    // startTime is taken when the paper is ready, so loading time is not counted.
                    startTime = System.currentTimeMillis();
                    // showPaper runs inside this try, so an exception while building pages also
                    // ends in the data error toast.
                    showPaper();
                }

            } catch (Exception e) {
                Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                Gson gson = new Gson();
                ReceiveKeepDomain receiveKeepDomain = gson.fromJson(data, ReceiveKeepDomain.class);
                // ErrCode "0" means the submission was accepted; only then are results counted and
                // wrong answers saved.
                if (receiveKeepDomain.getErrCode().equals("0")) {
                    // exactPoint keeps the server's score text for showSheet.
                    exactPoint = receiveKeepDomain.getPointe();
                    // loadDailog was created by submitExam before this request was sent.
                    loadDailog.dismissLoad();
                    Toast.makeText(this, "交卷成功", Toast.LENGTH_SHORT).show();
                    results();
                } else {
                    // A rejected submission keeps the activity open, so the user can submit again.
                    loadDailog.dismissLoad();
                    Toast.makeText(this, "交卷失败", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Keeps the toolbar's question number and type label in step with the selected page.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Runs only when the selection changes, not for the first page, so initView sets the
            // first label; the number shown is 1-based.
            tvExerciseNumber.setText("" + (position + 1));
            // timu needs an entry for every page, filled by whichever build loop ran.
            tvExerciseType.setText(timu[position]);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }
}
