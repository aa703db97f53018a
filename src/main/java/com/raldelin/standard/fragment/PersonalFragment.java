/*
 * Shows the current user's picture, name and role, read from the "userInfo" SharedPreferences, and
 * sends taps on the profile rows to their activities. onCreateView finds the views, reads the
 * stored values, loads the picture through ImageLoader, fills the texts and registers this
 * fragment as click listener for ten views. onClick chooses the activity by view id. Only the
 * profile-edit entry is started for a result, and onActivityResult then re-reads the picture URL
 * from the same preferences and loads it again.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.MyCollectionActivity;
import com.raldelin.standard.activity.MyErrorActivity;
import com.raldelin.standard.activity.MyPracticeActivity;
import com.raldelin.standard.activity.MyScoreActivity;
import com.raldelin.standard.activity.PersonalChooseCourseRecordActivity;
import com.raldelin.standard.activity.PersonalDataActivity;
import com.raldelin.standard.activity.PersonalOnlineStudyRecordActivity;
import com.raldelin.standard.activity.PersonalSettingActivity;
import com.raldelin.standard.activity.PersonalVoteActivity;
import com.raldelin.standard.activity.QDnews_Activity;
import com.raldelin.standard.view.CircleImageView;

public class PersonalFragment extends Fragment implements View.OnClickListener {

    private View view;
    private CircleImageView circleImageView;
    private TextView tvPersonalName;
    private TextView tvPersonalJob;
    private ImageView ivPersonalMore;
    private RelativeLayout rlVote;
    private RelativeLayout rlRecordChooseCourse;
    private RelativeLayout rlMyGrades;
    private RelativeLayout rlMyExercise;
    private RelativeLayout rlWrong;
    private RelativeLayout rlCollection;
    private RelativeLayout rlMes;
    private RelativeLayout rlRecordOnlineLearning;
    private RelativeLayout rlSetting;
    /**
     * Singleton from ImageLoader.getInstance(), fetched again in onActivityResult.
     */
    private ImageLoader imageLoader;

    private String userName;
    private String role;
    private String headUrl;
    private String depName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal, container, false);
        // findView must come first, since every view field used below is assigned there.
        findView();

        // The same "userInfo" file is read again in onActivityResult after the profile screen
        // returns.
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        headUrl = sp.getString("pic", "");
        userName = sp.getString("userName", "");
        // A missing depName or role key falls back to 系统默认, and missing pic or userName keys give
        // empty strings.
        depName = sp.getString("depName", "系统默认");
        role = sp.getString("role", "系统默认");

        imageLoader = ImageLoader.getInstance();
        // displayImage loads the picture into the round image view asynchronously.
        imageLoader.displayImage(headUrl, circleImageView);
        tvPersonalName.setText(userName);
        // The role, not depName, fills the job text.
        tvPersonalJob.setText(role);

        // This fragment handles clicks for all ten views, and onClick tells them apart by id.
        ivPersonalMore.setOnClickListener(this);
        rlVote.setOnClickListener(this);
        rlRecordChooseCourse.setOnClickListener(this);
        rlMyGrades.setOnClickListener(this);
        rlMyExercise.setOnClickListener(this);
        rlWrong.setOnClickListener(this);
        rlCollection.setOnClickListener(this);
        rlMes.setOnClickListener(this);
        rlRecordOnlineLearning.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        return view;
    }

    /**
     * Looks up every view by id in the inflated layout; an id absent from the layout would leave
     * its field null, and setting that view's click listener in onCreateView would then throw.
     */
    public void findView() {
        circleImageView = (CircleImageView) view.findViewById(R.id.circleimageview);
        tvPersonalName = (TextView) view.findViewById(R.id.tv_personal_name);
        tvPersonalJob = (TextView) view.findViewById(R.id.tv_personal_job);
        ivPersonalMore = (ImageView) view.findViewById(R.id.iv_personal_more);
        rlVote = (RelativeLayout) view.findViewById(R.id.rl_vote);
        rlRecordChooseCourse = (RelativeLayout) view.findViewById(R.id.rl_record_choose_course);
        rlMyGrades = (RelativeLayout) view.findViewById(R.id.rl_my_grades);
        rlMyExercise = (RelativeLayout) view.findViewById(R.id.rl_my_exercise);
        rlWrong = (RelativeLayout) view.findViewById(R.id.rl_wrong);
        rlCollection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rlMes = (RelativeLayout) view.findViewById(R.id.rl_mes);
        rlRecordOnlineLearning = (RelativeLayout) view.findViewById(R.id.rl_record_online_learning);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
    }

    @Override
    public void onClick(View view) {
        // Each case starts a different activity; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.iv_personal_more://  个人资料更改页面
                Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
                // Request code 0 is the only one used here, so onActivityResult follows the
                // profile-edit screen closing. It checks neither the request code nor the result
                // code, so a cancelled result also triggers the reload.
                startActivityForResult(intent,0);
                break;
            case R.id.rl_vote://  参与的投票页面
                Intent intentVote = new Intent(getActivity(), PersonalVoteActivity.class);
                startActivity(intentVote);
                break;
            case R.id.rl_record_choose_course://  选课记录页面
                Intent intentChoose = new Intent(getActivity(), PersonalChooseCourseRecordActivity.class);
                startActivity(intentChoose);
                break;
            case R.id.rl_my_grades://  我的成绩页面
                Intent intentScore = new Intent(getActivity(), MyScoreActivity.class);
                startActivity(intentScore);
                break;
            case R.id.rl_my_exercise://  我的练习页面
                Intent intentPractice = new Intent(getActivity(), MyPracticeActivity.class);
                startActivity(intentPractice);
                break;
            case R.id.rl_wrong://  错题页面
                Intent intentError = new Intent(getActivity(), MyErrorActivity.class);
                startActivity(intentError);
                break;
            case R.id.rl_collection://  课程收藏页面
                Intent intentCollection = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intentCollection);
                break;
            case R.id.rl_mes://  消息页面
                Intent intentLetter = new Intent(getActivity(), QDnews_Activity.class);
                startActivity(intentLetter);
                break;
            case R.id.rl_record_online_learning://  在线学习记录页面
                Intent intentRecord = new Intent(getActivity(), PersonalOnlineStudyRecordActivity.class);
                startActivity(intentRecord);
                break;
            case R.id.rl_setting://  系统设置页面
                Intent intentSetting = new Intent(getActivity(), PersonalSettingActivity.class);
                startActivity(intentSetting);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picture is reloaded; the name and role texts keep the values set in
        // onCreateView until the view is created again.
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        headUrl = sp.getString("pic", "");
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(headUrl, circleImageView);
    }
}
