/*
 * Shows a settings screen with entries for going back, opening an about screen, clearing an image
 * cache folder, changing the password and logging out. onCreate binds the views, measures the
 * cache folder through getFolderSize and getFolderBytes, and shows the size in tvCache. Clicks go
 * through the single onClick switch. Clearing and logging out each ask for confirmation in a
 * MyDialogUtils dialog first. Confirmed clearing deletes the folder tree recursively and resets
 * the label. Confirmed logout writes the auto-login flag to the "userInfo" preferences and then
 * starts LoginActivity.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelin.standard.R;
import com.raldelin.standard.event.ActivityManager;
import com.raldelin.standard.utils.MyDialogUtils;

import java.io.File;

public class PersonalSettingActivity extends Activity implements View.OnClickListener {
    private ImageView ivFanhui;
    private RelativeLayout rlAbout;
    private RelativeLayout rlClearCache;
    private RelativeLayout rlChangePassword;
    private TextView tvCache;
    /**
     * Size of the cache folder in kilobytes, as returned by getFolderSize. setData divides it by
     * 1024 once more to show megabytes.
     */
    private long cacheSize;
    private TextView tvLogout;
    /**
     * Makes the logout restart run at most once per activity instance. It is cleared just before
     * finish(), so a second confirm does nothing.
     */
    private boolean isRestart=true;

    //获取缓存路径
    public static String CacheDir="data/data/com.raldelin.standard/cache/picasso-cache";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        findView();
        getData();
        setData();
        ivFanhui.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    public void findView(){
        ivFanhui=(ImageView)findViewById(R.id.iv_fanhui);
        rlAbout=(RelativeLayout)findViewById(R.id.rl_about);
        rlClearCache=(RelativeLayout)findViewById(R.id.rl_clear_cache);
        tvCache=(TextView)findViewById(R.id.tv_cache);
        rlChangePassword=(RelativeLayout)findViewById(R.id.rl_change_password);
        tvLogout=(TextView)findViewById(R.id.tv_logout);
    }

    public void getData(){
        File cacheFile=new File(CacheDir);
        cacheSize=getFolderSize(cacheFile);
    }

    //获取文件夹大小
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory())
                {
                    size = size + getFolderBytes(fileList[i]);

                }
                else
                {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return size/1024;
    }

    /**
     * Recursive helper that returns raw bytes, not kilobytes, so the division by 1024 happens only
     * once, in getFolderSize. A null listing counts as 0 instead of throwing.
     */
    private static long getFolderBytes(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (File f : fileList) {
            size += f.isDirectory() ? getFolderBytes(f) : f.length();
        }
        return size;
    }

    public void setData(){
        // Integer division truncates: 3,145,728 bytes gives 3072 KB and shows "3M", while 1,500 KB
        // shows "1M".
        tvCache.setText(cacheSize/1024+"M");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.rl_about:
                Intent intent=new Intent(this,PersonalSettingAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.rl_change_password:
                Intent intent1=new Intent(this,PersonalSettingChangePasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
        }
    }

    //点击清除缓存后弹窗
    public void showClearCacheDialog(){
        final MyDialogUtils clearCacheDialog=new MyDialogUtils(this,"确认清除缓存?","取消","确定");
        clearCacheDialog.show();
        clearCacheDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                clearCacheDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                // Deletes the whole tree, including the folder itself once it is empty. The label
                // is then set to "0M" directly, without measuring the folder again.
                deleteFolderFile(CacheDir,true);
                tvCache.setText("0M");
                Toast.makeText(PersonalSettingActivity.this,"清除成功",Toast.LENGTH_SHORT).show();
                clearCacheDialog.dismiss();
            }
        });
    }

    //清除缓存
    public void deleteFolderFile(String filePath,boolean deleteThisPath){
        // Depth first: a directory's children are removed before the directory itself is tested,
        // so nested folders are emptied from the bottom up.
        if(!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if(file.isDirectory()){
                File files[] = file.listFiles();
                for(int i = 0; i<files.length; i++){
                    deleteFolderFile(files[i].getAbsolutePath(),true);
                }
                }
                if(deleteThisPath){
                    if(!file.isDirectory()){
                        file.delete();
                    }else{
                        // A directory is deleted only if the recursion left it empty. Any entry
                        // that failed to delete keeps its parent folder in place.
                        if(file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showLogoutDialog(){
        final MyDialogUtils logoutDialog=new MyDialogUtils(this,"确认退出系统?","取消","确定");
        logoutDialog.show();
        logoutDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                logoutDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                logoutDialog.dismiss();
                // The flag is stored as the string "false", not a boolean. commit() writes
                // synchronously before the login screen starts.
                SharedPreferences sharedPreferences=getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("isAutoLogin","false");
                editor.commit();
                if(isRestart){
                    // ActivityManager is asked to pop all activities before LoginActivity is
                    // started with FLAG_ACTIVITY_CLEAR_TOP, and then this screen finishes.
                    ActivityManager.getActivityManager().popAllActivity();
                    Intent intent=new Intent(PersonalSettingActivity.this,LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    isRestart=false;
                    finish();
                }
            }
        });
    }
}
