/*
 * Lets the user change their password by typing the current password, a new one and a
 * confirmation, each with a show/hide toggle and a clear icon. A TextWatcher on each field shows
 * the clear icon only while the field has text. On submit, onClick checks the input in a fixed
 * order and then calls changePassword. changePassword sends the user id, taken from the "userInfo"
 * preferences in onCreate, through NetUtil and a Retrofit HttpRuquestApi. The result comes back
 * through onSuccess or onFail, which this activity implements as the registered
 * OnObjectResponseListener. dataDeal parses the reply and, on success, turns off auto-login and
 * closes the screen.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.PersonalSettingChangePassDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import retrofit2.Call;

public class PersonalSettingChangePasswordActivity extends Activity implements View.OnClickListener, OnObjectResponseListener{
    private ImageView ivFanhui;
    private EditText etOriginalPassword;
    private ImageView ivOriginalPassword;
    private ImageView ivClearOriginalPassword;
    private EditText etNewPassword;
    private EditText etNewPasswordAgain;
    private ImageView ivNewPassword;
    private ImageView ivClearNewPassword;
    private ImageView ivNewPasswordAgain;
    private ImageView ivClearNewPasswordAgain;
    private TextView tvSubmit;
    private String originalPassword;
    private String newPassword;
    private String newPasswordAgain;
    /**
     * Each flag is true while its field is masked. Every eye-icon click flips it, along with the
     * field's transformation method and the icon image.
     */
    private Boolean isHiddenOriginalPassword=true;
    private Boolean isHiddenNewPassword=true;
    private Boolean isHiddenNewPasswordAgain=true;
    /**
     * Read once in onCreate from the "userInfo" preferences. It falls back to an empty string when
     * no id is stored, and it is sent as-is in changePassword.
     */
    private String userId;
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting_change_password);
        findView();
        getUserId_2();
        ivFanhui.setOnClickListener(this);
        ivOriginalPassword.setOnClickListener(this);
        ivClearOriginalPassword.setOnClickListener(this);
        ivNewPassword.setOnClickListener(this);
        ivClearNewPassword.setOnClickListener(this);
        ivNewPasswordAgain.setOnClickListener(this);
        ivClearNewPasswordAgain.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        //原密码
        etOriginalPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    ivClearOriginalPassword.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE rather than GONE keeps the icon's space in the layout, so the
                    // field doesn't change width as text comes and goes.
                    ivClearOriginalPassword.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //新密码
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    ivClearNewPassword.setVisibility(View.VISIBLE);
                }else{
                    ivClearNewPassword.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //确认新密码
        etNewPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    ivClearNewPasswordAgain.setVisibility(View.VISIBLE);
                }else{
                    ivClearNewPasswordAgain.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void findView(){
        ivFanhui=(ImageView)findViewById(R.id.iv_fanhui);
        etOriginalPassword=(EditText)findViewById(R.id.et_original_password);
        ivOriginalPassword=(ImageView)findViewById(R.id.iv_original_password);
        ivClearOriginalPassword=(ImageView)findViewById(R.id.iv_clear_original_password);
        etNewPassword=(EditText)findViewById(R.id.et_new_password);
        ivNewPassword=(ImageView)findViewById(R.id.iv_new_password);
        ivClearNewPassword=(ImageView)findViewById(R.id.iv_clear_new_password);
        etNewPasswordAgain=(EditText)findViewById(R.id.et_new_password_again);
        ivNewPasswordAgain=(ImageView)findViewById(R.id.iv_new_password_again);
        ivClearNewPasswordAgain=(ImageView)findViewById(R.id.iv_clear_new_password_again);
        tvSubmit=(TextView)findViewById(R.id.tv_submit_opinion);
    }

    public void getUserId_2(){
        // Uses the same preference file that both activities write the "isAutoLogin" flag to.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", "");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_submit_opinion:
                originalPassword=etOriginalPassword.getText().toString();
                newPassword=etNewPassword.getText().toString();
                newPasswordAgain=etNewPasswordAgain.getText().toString();
                // The checks run in order and stop at the first failure with a toast: the old
                // password must not be empty, the new one must be 6 to 12 characters inclusive,
                // and the confirmation must match exactly. The old password is not checked against
                // anything locally.
                if(originalPassword.isEmpty()){
                    Toast.makeText(this,"请输入原密码",Toast.LENGTH_SHORT).show();
                }else {
                    // For example, "abc12" (5 characters) and a 13-character value are rejected,
                    // while "abc123" (6) passes on to the match check.
                    if (newPassword.length() < 6 || newPassword.length() > 12) {
                        Toast.makeText(this, "密码为6-12位", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!newPassword.equals(newPasswordAgain)) {
                            Toast.makeText(this, "请保证新密码与确认密码一致", Toast.LENGTH_SHORT).show();
                        } else {
                            changePassword(originalPassword,newPassword);
                        }
                    }
                }
                break;
            case R.id.iv_original_password:
                // HideReturnsTransformationMethod shows the text in plain form, and
                // PasswordTransformationMethod masks it again. The icon background follows the
                // state.
                if(isHiddenOriginalPassword){
                    isHiddenOriginalPassword=false;
                    etOriginalPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivOriginalPassword.setBackgroundResource(R.drawable.eye_open);
                }else{
                    isHiddenOriginalPassword=true;
                    etOriginalPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivOriginalPassword.setBackgroundResource(R.drawable.eye_close);
                }
                break;
            case R.id.iv_clear_original_password:
                // Emptying the field fires the watcher above, which hides this clear icon.
                etOriginalPassword.setText("");
                break;
            case R.id.iv_new_password:
                if(isHiddenNewPassword){
                    isHiddenNewPassword=false;
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivNewPassword.setBackgroundResource(R.drawable.eye_open);
                }else{
                    isHiddenNewPassword=true;
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivNewPassword.setBackgroundResource(R.drawable.eye_close);
                }
                break;
            case R.id.iv_clear_new_password:
                etNewPassword.setText("");
                break;
            case R.id.iv_new_password_again:
                if(isHiddenNewPasswordAgain){
                    isHiddenNewPasswordAgain=false;
                    etNewPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivNewPasswordAgain.setBackgroundResource(R.drawable.eye_open);
                }else{
                    isHiddenNewPasswordAgain=true;
                    etNewPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivNewPasswordAgain.setBackgroundResource(R.drawable.eye_close);
                }
                break;
            case R.id.iv_clear_new_password_again:
                etNewPasswordAgain.setText("");
                break;
        }
    }

    //修改密码网络请求
    public void changePassword(String originalStr,String newStr){
        // The listener is set on the shared NetUtil instance before the request is sent, so its
        // replies reach this activity's onSuccess or onFail. The call is built from the Retrofit
        // instance held in NetUtil.retrofit.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call =mRequestApi.getReviseUrsePwd(userId,originalStr,newStr);
        mNetUtil.httpRequest(this,call);
    }

    @Override
    public void onSuccess(String url, String errCode, String response) {
        if(url.equals("interface/jsonajax.aspx?servletName=ReviseUrsePwd")){
            if("0".equals(errCode)){
                dataDeal(response);
            }
        }
    }

    @Override
    public void onFail(String meg) {
        Toast.makeText(this,"修改失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String result) {
        // Parses the reply with Gson and checks the errCode inside the body again. Only "0" counts
        // as success: the stored auto-login flag is set to "false", a toast is shown and the
        // screen finishes.
        try {
            Gson gson = new Gson();
            PersonalSettingChangePassDomain changePassResultDomain = gson.fromJson(result, PersonalSettingChangePassDomain.class);
            if (changePassResultDomain.getErrCode().equals("0")) {
                //取消自动登录
                SharedPreferences sharedPreferences=getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                // The string "false" matches the form that PersonalSettingActivity writes on
                // logout.
                editor.putString("isAutoLogin","false");
                editor.commit();
                Toast.makeText(PersonalSettingChangePasswordActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(PersonalSettingChangePasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception o){
            Toast.makeText(PersonalSettingChangePasswordActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
        }
    }
}
