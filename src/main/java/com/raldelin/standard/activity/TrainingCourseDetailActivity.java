/*
 * Shows a training course's picture and result text taken from the launching intent, and swaps
 * three fragments in one content frame as the radio group changes. getData runs before the first
 * rgTab.check, so the static ids are filled before any fragment is created. showTab hides every
 * fragment that exists, then adds the chosen one once, under a fixed tag, and shows it. After
 * recreation the fragments are found again by those tags, so showTab hides and shows them instead
 * of stacking new copies.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.fragment.CommentDetailFragment;
import com.raldelin.standard.fragment.CourseDetailFragment;
import com.raldelin.standard.fragment.DirectoryDetailFragment;

/**
 * 培训课程详情：课程详情、课程目录、课程评论三个页签
 *
 * 三个Fragment从这里的静态变量读取userId、goodsId、courseId，所以在onCreate中先取值再加载页签。
 * 目录和评论共用NetUtil的一个回调，所以每个页签在第一次选中时才创建（同时只有一个在请求）。
 */
public class TrainingCourseDetailActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static, so the values outlive this activity and are overwritten each time any instance runs
     * getData.
     */
    public static String userId;
    public static String goodsId;
    public static String courseId;

    private ImageView ivFanhui;
    private ImageView ivPicture;
    private TextView tvCourseResult;
    private RadioGroup rgTab;

    /**
     * Stays null until its tab is first chosen or it is restored by tag; showTab treats null as
     * "not yet added".
     */
    private CourseDetailFragment courseDetailFragment;
    private DirectoryDetailFragment directoryDetailFragment;
    private CommentDetailFragment commentDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_course_detail);
        findView();
        getData();
        // The fragment manager restores added fragments on its own. Without this lookup the fields
        // would be null, and showTab would add a second fragment over the restored one.
        if (savedInstanceState != null) {
            courseDetailFragment = (CourseDetailFragment) getSupportFragmentManager().findFragmentByTag("course");
            directoryDetailFragment = (DirectoryDetailFragment) getSupportFragmentManager().findFragmentByTag("directory");
            commentDetailFragment = (CommentDetailFragment) getSupportFragmentManager().findFragmentByTag("comment");
        }

        ivFanhui.setOnClickListener(this);
        // The listener is attached before the check call below, so selecting a tab there goes
        // through showTab.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // Selects the course-detail tab at startup; with the listener in place, a change of
        // selection here creates and shows that fragment.
        rgTab.check(R.id.rb_train_detail);
    }

    private void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        tvCourseResult = (TextView) findViewById(R.id.tv_course_result);
        rgTab = (RadioGroup) findViewById(R.id.rg_train_tab);
    }

    // 获取用户id和列表页传来的课程信息
    private void getData() {
        // A missing key gives the supplied default rather than null.
        userId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("userId", "");
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        courseId = intent.getStringExtra("courseId");
        String courseImageUrl = intent.getStringExtra("courseImageUrl");
        // A null or blank URL uses the bundled default picture, so the image loader is only given
        // non-blank addresses.
        if (courseImageUrl != null && !courseImageUrl.trim().equals("")) {
            ImageLoader.getInstance().displayImage(courseImageUrl, ivPicture);
        } else {
            ivPicture.setImageResource(R.drawable.default_course_pic);
        }
        // A missing extra yields null, which TextView.setText shows as empty text.
        tvCourseResult.setText(intent.getStringExtra("courseResult"));
    }

    // 显示选中的页签，第一次选中时创建
    private void showTab(int checkedId) {
        // All hide, add and show steps go into one transaction, so the switch happens as a single
        // change.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hide(transaction, courseDetailFragment);
        hide(transaction, directoryDetailFragment);
        hide(transaction, commentDetailFragment);
        // Each branch adds its fragment only the first time. For example, choosing detail, then
        // directory, then detail again adds two fragments and only shows the existing detail one
        // on the third call.
        if (checkedId == R.id.rb_train_detail) {
            if (courseDetailFragment == null) {
                courseDetailFragment = new CourseDetailFragment();
                transaction.add(R.id.fl_train_content, courseDetailFragment, "course");
            }
            transaction.show(courseDetailFragment);
        } else if (checkedId == R.id.rb_train_directory) {
            if (directoryDetailFragment == null) {
                directoryDetailFragment = new DirectoryDetailFragment();
                transaction.add(R.id.fl_train_content, directoryDetailFragment, "directory");
            }
            transaction.show(directoryDetailFragment);
        } else if (checkedId == R.id.rb_train_comment) {
            if (commentDetailFragment == null) {
                commentDetailFragment = new CommentDetailFragment();
                transaction.add(R.id.fl_train_content, commentDetailFragment, "comment");
            }
            transaction.show(commentDetailFragment);
        }
        // commit schedules the transaction; the fragments change when the main thread runs it, not
        // inside this call.
        transaction.commit();
    }

    /**
     * Fragments that were never created are skipped, because hide needs a real fragment.
     */
    private void hide(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.iv_fanhui) {
            finish();
        }
    }
}
