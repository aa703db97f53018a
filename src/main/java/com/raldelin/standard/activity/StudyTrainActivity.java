/*
 * Shows one course as a header image under a drag-top layout and a three-tab pager (detail,
 * directory, comments), with a comment button that appears only on the comments tab. onCreate
 * builds the views and the pager first, then reads the user id from the "userInfo" preferences and
 * the course extras from the intent, and loads the header image. The ids and the comment views are
 * kept in public static fields, so they hold whatever the latest instance wrote. A click on the
 * button reads StudyTrainCommentFragment.currentUserHasComment to choose between the first-comment
 * and edit-comment screens, passing userId and the course id string.
 */
package com.raldelin.standard.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.fragment.StudyTrainCommentFragment;
import com.raldelin.standard.fragment.StudyTrainDetailFragment;
import com.raldelin.standard.fragment.StudyTrainDirectoryFragment;

import github.chenupt.dragtoplayout.DragTopLayout;
import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import java.util.ArrayList;
import java.util.List;

public class StudyTrainActivity extends FragmentActivity implements View.OnClickListener {


    private ViewPager view_pager;
    //ViewPager标题
    private PagerSlidingTabStrip mPagerSlidingTab;
    //ViewPager标题适配器
    private ModelPagerAdapter adapter;
    private DragTopLayout dragLayout;
    private RelativeLayout otherAll_shang;
    private ImageView ivPicture;
    private ImageView ivFanhui;
    //图片加载工具类
    private ImageLoader imageLoader;
    //传过来的参数
    private String courseImageUrl;
    private String courseResult;

    /**
     * Static, so a second instance of this activity overwrites the values of the first; the intent
     * gives the ids as strings.
     */
    public static String StrgoodsId;
    public static String StrcourseId;
    public static RelativeLayout rlComment;
    public static TextView btnComment;
    public static String userId;
    public static int goodsId;
    public static int courseId;
    private String courseType = "3";
    private String enablepath;
    private Boolean path;
    private TextView tvLine;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_course_detail);
        // initView must come first: the next line uses dragLayout, and getIntentParams draws into
        // ivPicture, both of which are looked up here.
        initView();
        //设置无弹性
        dragLayout.setOverDrag(false);
        //获取用户的userId
        getUserId_2();
        //获取前一个传来的参数
        getIntentParams();
    }

    private void initView() {
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        tvLine = (TextView) findViewById(R.id.tv_line_10);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        btnComment = (TextView) findViewById(R.id.btn_comment);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        mPagerSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        view = findViewById(R.id.view);
        ivFanhui.setOnClickListener(this);
        //为了隐藏右下角的按钮
        view.setVisibility(View.GONE);
        btnComment.setVisibility(View.GONE);
        btnComment.setOnClickListener(this);
        // The fragment list and the title list are paired by index, so tab 0 is detail, 1
        // directory and 2 comments; the position == 2 check below depends on this order.
        PagerModelManager factory = new PagerModelManager();
        factory.addCommonFragment(getFragments(), getTitles());
        adapter = new ModelPagerAdapter(getSupportFragmentManager(), factory);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // The tab strip builds its tabs from the pager's adapter, so it is attached only after
        // setAdapter.
        mPagerSlidingTab.setViewPager(view_pager);
        // The listener is added after setCurrentItem(0), so page 0 keeps the hidden state set
        // above until the user changes tabs.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //评论页才显示评价按钮
                if (position == 2) {
                    btnComment.setVisibility(View.VISIBLE);
                    btnComment.setText("立即评价");
                    view.setVisibility(View.VISIBLE);

                } else {
                    btnComment.setVisibility(View.GONE);
                    //为了隐藏右下角的按钮
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    //获取用户的userId
    public void getUserId_2() {
        // With no saved user, userId becomes the empty string rather than null.
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    //获取前一个传来的参数
    private void getIntentParams() {
        Intent intent = getIntent();
        // An extra that is absent leaves its field null.
        if (intent != null) {
            courseImageUrl = intent.getStringExtra("courseImageUrl");
            StrgoodsId = intent.getStringExtra("goodsId");
            StrcourseId = intent.getStringExtra("courseId");
            courseResult = intent.getStringExtra("courseResult");
        }
        // The shared ImageLoader instance must have been initialised with a configuration before
        // displayImage is called.
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(courseImageUrl, ivPicture);
    }

    /**
     * 顶部栏目的标题
     *
     * @return
     */
    private List<String> getTitles() {
        return Lists.newArrayList("详 情", "目 录", "评 论");
    }

    /**
     * Builds new fragment instances on each call; initView calls it once, in the same order as
     * getTitles.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        Fragment first = new StudyTrainDetailFragment();//详情
        Fragment second = new StudyTrainDirectoryFragment();//目录
        Fragment third = new StudyTrainCommentFragment();//评论

        fragments.add(first);
        fragments.add(second);
        fragments.add(third);

        return fragments;
    }

    @Override
    protected void onDestroy() {
        // The static views are cleared only if they still point at this activity's own views, so a
        // newer instance that already replaced them keeps its references.
        if (rlComment == findViewById(R.id.rl_comment)) {
            rlComment = null;
        }
        if (btnComment == findViewById(R.id.btn_comment)) {
            btnComment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            // Value 0 opens the first-comment screen and 1 opens the edit screen; 2 or any other
            // value does nothing.
            case R.id.btn_comment: /**评论按钮*/
                //当前登录用户是否已经对本课程评论过
                if (StudyTrainCommentFragment.currentUserHasComment == 0) {
                    //如果未评论过，则跳入首次评论页面
                    Intent first_Intent = new Intent(StudyTrainActivity.this, FirstWriteStudyCommentActivity.class);
                    first_Intent.putExtra("userId", userId);
                    first_Intent.putExtra("courseId", StrcourseId);
                    startActivity(first_Intent);


                } else if (StudyTrainCommentFragment.currentUserHasComment == 1) {
                    //如果已评论过，则跳入修改评论页面

                    Intent second_Intent = new Intent(StudyTrainActivity.this, SecondWriteStudyCommentActivity.class);
                    second_Intent.putExtra("userId", userId);
                    second_Intent.putExtra("courseId", StrcourseId);
                    startActivity(second_Intent);

                } else if (StudyTrainCommentFragment.currentUserHasComment == 2) {
                }
                break;
        }
    }
}
