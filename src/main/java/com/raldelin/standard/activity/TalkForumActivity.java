/*
 * Hosts two forum tabs, "my posts" and "hot", in one frame by adding each fragment once and then
 * switching between them with hide and show. setDefault adds the my-posts fragment at start, or
 * takes back fragments the manager restored under the tags "mySend" and "hot". After that, each
 * radio change pops the back stack, hides both fragments and shows the chosen one, creating it on
 * first use. The user id from the intent is kept in a public static field.
 */
package com.raldelin.standard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raldelin.standard.R;
import com.raldelin.standard.fragment.TalkHotPortsFragment;
import com.raldelin.standard.fragment.TalkMySendFragment;

public class TalkForumActivity extends FragmentActivity implements View.OnClickListener {

    private FragmentManager manager;
    private TalkMySendFragment talkMySendFragment;
    private TalkHotPortsFragment talkHotFragment;
    private ImageView ivFanhui;
    private FrameLayout fraContent;
    private RadioGroup rbTitle;
    private RadioButton rbMySend;
    private RadioButton rbHot;
    public static String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_view);
        initViews();
        // setDefault runs last, after the views exist, so the frame that it adds into is already
        // inflated.
        getIntentData();
        //设置默认页面
        setDefault();
    }
    private void initViews(){
        // Window.setStatusBarColor exists only from API level 21.
        getWindow().setStatusBarColor(getResources().getColor(R.color.title_course_list));
        fraContent = (FrameLayout) findViewById(R.id.fra_content);

        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        rbTitle = (RadioGroup) findViewById(R.id.rg_title);
        rbMySend = (RadioButton) findViewById(R.id.rb_my_send);
        rbHot = (RadioButton) findViewById(R.id.rb_hot);
        ivFanhui.setOnClickListener(this);
        rbTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Takes the board tree (the hot tab's 更多) off before the tabs switch.
                getSupportFragmentManager().popBackStack();
                // The tags used here match the ones setDefault looks up, so fragments restored by
                // the manager are found again instead of being added twice.
                if (checkedId == R.id.rb_my_send) {
                    manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    if (talkMySendFragment == null) {
                        talkMySendFragment = new TalkMySendFragment();
                        transaction.add(R.id.fra_content, talkMySendFragment, "mySend");
                    }
                    // The hides are committed in their own transactions before this one, and
                    // transactions run in commit order, so the show lands after the hides.
                    hiddenAllFragment();
                    transaction.show(talkMySendFragment);
                    transaction.commit();

                }else if (checkedId == R.id.rb_hot) {
                    manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    if (talkHotFragment == null) {
                        talkHotFragment = new TalkHotPortsFragment();
                        transaction.add(R.id.fra_content, talkHotFragment, "hot");
                    }
                    hiddenAllFragment();
                    transaction.show(talkHotFragment);
                    transaction.commit();
                }
            }
        });

    }
    /**获取前一个传来的参数*/
    private void getIntentData(){
        Intent intent = getIntent();
        if (intent != null) {
            // userId stays null if the extra is absent.
            userId = intent.getStringExtra("userId");
        }
    }
    public  void setDefault(){
        // The default fragment is created here (or taken back from the restored state), so the
        // null check in the radio listener does not add a second copy.
        manager = getSupportFragmentManager();
        talkMySendFragment = (TalkMySendFragment) manager.findFragmentByTag("mySend");
        talkHotFragment = (TalkHotPortsFragment) manager.findFragmentByTag("hot");
        // When a restored my-posts fragment is found, nothing is added here.
        if (talkMySendFragment != null) {
            return;
        }
        talkMySendFragment = new TalkMySendFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fra_content,talkMySendFragment, "mySend");
        transaction.commit();
    }
    /**
     * Each fragment is hidden in its own transaction; a fragment whose tab was never opened is
     * still null and is skipped.
     */
    public void hiddenAllFragment(){
        if(talkMySendFragment!=null){
            manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(talkMySendFragment);
            transaction.commit();
        }
        if(talkHotFragment!=null){
            manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(talkHotFragment);
            transaction.commit();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;

        }
    }
}
