/*
 * Shows a splash screen, copies two bundled databases into the app's files folder when they are
 * not already there, and after a 2 second delay opens the next screen. The delayed message is
 * picked in init from the "isFirstIn" flag in "first_pref": a first launch goes to the guide, and
 * otherwise the "isAutoLogin" string in "userInfo" chooses between the login screen and the main
 * screen. mHandler must exist before init runs, since both init and copyDB post to it, and
 * onDestroy clears pending messages so no screen opens after the splash has gone.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.raldelin.standard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity {

    /**
     * Defaults to true when "first_pref" has no "isFirstIn" entry, so a fresh install is routed to
     * the guide.
     */
    boolean isFirstIn = false;
    private Handler mHandler;
    // 延迟2秒
    private static final long SPLASH_DELAY_MILLIS = 2000;
    private final static int GO_Login = 1000;
    private final static int GO_GUIDE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case GO_Login:
                        SharedPreferences preferences = getSharedPreferences("userInfo", 0);
                        String isAutoLogin = preferences.getString("isAutoLogin","");
                        // Only the string "false", in any letter case, leads to login; a missing
                        // key yields "" and goes to the main screen.
                        if(isAutoLogin.equalsIgnoreCase("false")){
                            goLogin();
                        }else {
                            goMain();
                        }
                        break;
                    case GO_GUIDE:
                        goGuide();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Called after mHandler is assigned, because init and copyDB both send messages to it.
        init();

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message, so leaving the splash early stops the
        // delayed navigation.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        // Both copies run on the main thread before the delay is posted, so the 2 seconds count
        // from when copying ends.
        copyDB("train.db");
        copyDB("save.db");
        SharedPreferences preferences = getSharedPreferences("first_pref",
                MODE_PRIVATE);

        isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            // 2秒后跳转到登录或主界面
            mHandler.sendEmptyMessageDelayed(GO_Login, SPLASH_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }

    }

    private void goLogin() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        // finish drops the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void goMain() {
        // A new main window builds its tabs anew, as after a login.
        MainActivity.studyFragment = null;
        MainActivity.homepageFragment = null;
        MainActivity.examFragment = null;
        MainActivity.personalFragment = null;
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("FromClass","SplashActivity");
        startActivity(intent);
        finish();
    }

    /**
     * 数据库拷贝
     */
    private void copyDB(String dbName){
        // The DAOs open data/data/<package>/files/<db>, relative to the process's folder ("/" on a device)
        File file = new File("data/data/" + getPackageName() + "/files", dbName);
        // Creates the files folder if needed; an existing database is never overwritten.
        file.getParentFile().mkdirs();
        if(file.exists())
            mHandler.sendEmptyMessageDelayed(0,2000);
        else{

            InputStream is = null;
            FileOutputStream fos = null;

            try {
                is = this.getAssets().open(dbName);
                fos = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int len = 0;

                // read returns -1 at end of stream; each pass writes only the len bytes actually
                // read into the 1024-byte buffer.
                while ((len = is.read(buffer)) != -1){
                    fos.write(buffer, 0, len);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partly written file so the next launch tries the copy again instead of
                // finding the file and skipping it.
                file.delete();
            } finally {
                try {
                    is.close();
                    fos.close();
                    mHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
