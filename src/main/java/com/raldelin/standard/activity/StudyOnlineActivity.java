/*
 * Shows one online course as a draggable header with the course picture above three swipeable
 * tabs: details, catalogue and comments. The launching Intent supplies the user, course and goods
 * ids and the picture URL. These ids and several header views are public static, so other classes
 * can reach them without a reference to this activity. Changing tabs shows or hides header views,
 * and the comment button opens one of two writing screens depending on a flag held by the comment
 * fragment. Boolean events from EventBus switch the header's drag mode on or off, and they arrive
 * only between onResume and onPause.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.fragment.StudyOnlineCatalogueFragment;
import com.raldelin.standard.fragment.StudyOnlineCommentFragment;
import com.raldelin.standard.fragment.StudyOnlineDetailFragment;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.DragTopLayout;
import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线学习信息页
 */
public class StudyOnlineActivity extends FragmentActivity implements
        View.OnClickListener {
    private ImageView ivFanhui;
    private ImageView ivPicture;
    public static LinearLayout llStudyOnlineProgress;// 进度
    public static TextView tvName;
    private DragTopLayout dragLayout;
    private ModelPagerAdapter adapter;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;
    private ImageLoader imageLoader;
    /**
     * Index of the last selected tab; it changes only in onPageSelected and starts at 0.
     */
    public static int selectedTab = 0;
    public static RelativeLayout rlComment;
    public static TextView tvComment;
    public static String userId;
    public static String courseId;
    public static String goodsId;
    public String courseImageUrl;

    public static int khType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_online);

        // Must run before any view field is used, because the fields stay null until findView
        // fills them.
        findView();

        dragLayout.setOverDrag(false);

        // Fills courseImageUrl, which the picture check below reads.
        getIntentValue();

        PagerModelManager factory = new PagerModelManager();
        // The fragment list and the title list are matched by index: 0 is details, 1 is catalogue
        // and 2 is comments.
        factory.addCommonFragment(getFragments(), getTitles());
        adapter = new ModelPagerAdapter(getSupportFragmentManager(), factory);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        pagerSlidingTabStrip.setViewPager(viewPager);

        ivFanhui.setOnClickListener(this);

        // The picture is requested only when the URL has text besides spaces; for example, "  "
        // trims to an empty string and is skipped.
        if (!courseImageUrl.trim().equals("")) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(courseImageUrl, ivPicture);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab 0 shows the name and hides the progress bar, and tab 1 does the reverse;
                // both hide the comment bar.
                if (position == 0) {
                    selectedTab = 0;
                    llStudyOnlineProgress.setVisibility(View.GONE);
                    tvName.setVisibility(View.VISIBLE);
                    rlComment.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    selectedTab = 1;
                    llStudyOnlineProgress.setVisibility(View.VISIBLE);
                    tvName.setVisibility(View.GONE);
                    rlComment.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    selectedTab = 2;
                    // Tab 2 only reveals the comment bar, so the name and progress views stay as
                    // the previous tab left them.
                    rlComment.setVisibility(View.VISIBLE);

                }

            }
        });

    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        llStudyOnlineProgress = (LinearLayout) findViewById(R.id.ll_study_online_progress);
        tvName = (TextView) findViewById(R.id.tv_name);
        dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        // The comment button and the back image, registered in onCreate, both go to this
        // activity's onClick.
        tvComment.setOnClickListener(this);
    }

    public void getIntentValue() {
        //获取intent
        Intent intent = getIntent();

        //取出保存的extra  
        userId = intent.getStringExtra("userId");
        courseId = intent.getStringExtra("courseId");
        goodsId = intent.getStringExtra("goodsId");
        courseImageUrl = intent.getStringExtra("courseImageUrl");

    }

    private List<String> getTitles() {
        // This order must match getFragments, or the tab titles will label the wrong pages.
        return Lists.newArrayList("详 情", "目 录", "评 论");
    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        Fragment detailFragment = new StudyOnlineDetailFragment();
        Fragment catalogueFragment = new StudyOnlineCatalogueFragment();
        Fragment commentFragment = new StudyOnlineCommentFragment();
        fragments.add(detailFragment);
        fragments.add(catalogueFragment);
        fragments.add(commentFragment);


        return fragments;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ID of the clicked view; other IDs do nothing.
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_comment:
                // A flag value of 0 opens the first-comment screen and 1 opens the second-comment
                // screen; 2 or any other value does nothing. Both screens receive userId and
                // courseId but not goodsId.
                if (StudyOnlineCommentFragment.currentUserHasComment == 0) {
                    Intent intent = new Intent(StudyOnlineActivity.this, FirstWriteStudyCommentActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("courseId", courseId);
                    startActivity(intent);
                } else if (StudyOnlineCommentFragment.currentUserHasComment == 1) {
                    Intent intent = new Intent(StudyOnlineActivity.this, SecondWriteStudyCommentActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("courseId", courseId);
                    startActivity(intent);
                } else if (StudyOnlineCommentFragment.currentUserHasComment == 2) {

                }
                break;
        }
    }

    /**
     * EventBus 2 finds this handler by its name onEvent, so any Boolean posted while the activity
     * is registered reaches it: true or false is passed straight to the header's touch mode.
     */
    public void onEvent(Boolean dragable) {
        dragLayout.setTouchMode(dragable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here and removal in onPause are kept in pairs, so events reach the activity
        // only while it is in the foreground, and it is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
