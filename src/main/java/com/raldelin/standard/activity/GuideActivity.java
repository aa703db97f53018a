/*
 * Shows the first-launch guide. Tapping start stores isFirstIn=false in the first_pref
 * preferences, opens the login screen and closes the guide so back does not return to it.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.raldelin.standard.R;

/**
 * 首次启动引导页：记录已不是首次启动，然后进入登录
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("first_pref", MODE_PRIVATE).edit();
                editor.putBoolean("isFirstIn", false);
                // commit writes synchronously, so the flag is already stored when the login screen
                // starts.
                editor.commit();
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
