/*
 * Shows the installed version on an about screen and asks the server which version it offers.
 * onCreate calls findView, which resolves the installed version name, before getData sends that
 * name, so the call order matters. On a successful "update" reply, dataDeal stores the server's
 * download uri and remark and sets the label's text and enabled state. Tapping the enabled label
 * hands uri and remark to UpdateManger2.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelin.standard.R;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.utils.UpdateManger2;

import org.json.JSONObject;

import retrofit2.Call;

public class PersonalSettingAboutActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {
    private ImageView ivFanhui;
    private TextView tv_version_info;

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private String name;
    private String uri;
    private String newData;
    private String newVersion;
    private String remark;  //描述
    private String appVersionName;
    /**
     * Set in onDestroy and checked by both callbacks, so a late network reply shows no Toast and
     * touches no views of a finished activity.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting_about);
        findView();
        getData(); //获取版本更新信息
    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tv_version_info = (TextView) findViewById(R.id.tv_version_info);
        ivFanhui.setOnClickListener(this);
        appVersionName=getAppVersionName(this); //返回当前版本号
        tv_version_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_version_info://点击下载
                // uri and remark stay null until a reply has been parsed, so taps before that do
                // nothing.
                if (uri != null&& remark !=null) {
                    UpdateManger2 mUpdateManger = new UpdateManger2(this, uri,remark);
                    //检查软件更新
                    mUpdateManger.checkUpdateInfo();
                }

                    break;

            }
    }

    //获得自己app当前版本
    public static String getAppVersionName(Context context) {
        // Returns an empty string when the package lookup throws or when versionName is null or
        // empty; the error is only logged.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "" + e);
        }
        return versionName;
    }

    public void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getVersion(appVersionName);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onSuccess(String type, String code, String jsonStr) {
        if (mDestroyed) {
            return;
        }

        // Non-zero codes and replies from other endpoints are dropped without any message.
        if (type.equals("interface/jsonajaxs.aspx?servletName=update") && "0".equals(code)) {
            dataDeal(jsonStr);

        }
    }

    @Override
    public void onFail(String exception) {
        if (mDestroyed) {
            return;
        }
        Toast.makeText(PersonalSettingAboutActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    //数据处理
    @Override
    public void dataDeal(String jsonStr) {
        try {
            JSONObject replyJson = new JSONObject(jsonStr);
            // optJSONObject returns null when "data" is absent, so the next optString call throws
            // and the catch shows "数据异常". Missing keys inside data come back from optString as
            // empty strings.
            JSONObject dataJson= replyJson.optJSONObject("data");
            name= dataJson.optString("Software_name");   //更新名称
            uri= dataJson.optString("Software_uri");   //更新地址
            newData= dataJson.optString("Software_date");   //更新日期
            newVersion= dataJson.optString("Software_version");   //版本号
            remark= dataJson.optString("Software_remark");   //描述
            //通过和现在app版本比较判断更新
            if (!appVersionName.equals(newVersion)) {
                tv_version_info.setText("有新版本可更新");
                tv_version_info.setEnabled(true);
            }else{
                tv_version_info.setText("当前已为最新版本");
                tv_version_info.setEnabled(false);
            }

        } catch (Exception e) {
            Toast.makeText(PersonalSettingAboutActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

}
