/*
 * Registration screen that checks the phone number and password entries, sends a registration call
 * through NetUtil and reads the JSON reply with Gson. A submit tap runs the checks in a fixed
 * order and, only if all pass, calls registerUser, which registers this activity as NetUtil's
 * listener before starting the request. The reply comes back through onSuccess into dataDeal. An
 * error code of "0" is routed through the handler, which returns the phone number to the caller as
 * the activity result and closes the screen.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.RegisterResultDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import retrofit2.Call;

/**
 * Acts as its own click listener and as the response listener that NetUtil calls back when the
 * registration request finishes.
 */
public class RegisterActivity extends Activity implements View.OnClickListener,OnResponseListener ,OnObjectResponseListener{
    private ImageView ivFanhui;
    private ImageView ivEye,ivEyeAgain;
    private TextView toRegister;
    private EditText etPassword;
    private EditText etPasswordAgain;
    private EditText etPhone;
    private EditText etEmail;
    /**
     * Stays 0 until the handler sees a successful registration, then becomes 1 and is passed to
     * setResult as the result code.
     */
    private int registerCode = 0;   //表示注册的状态（是否成功）
    /**
     * Overwritten on every submit tap; the handler later reads this same field to put the number
     * into the result intent.
     */
    private String phone = "";
    private String email = "";
    /**
     * True means the first password field is masked; each tap on its eye icon flips it.
     */
    private Boolean isHiddenPassword = true;
    private Boolean isHiddenPasswordAgain = true;

    /**
     * Both network fields are assigned anew on every registerUser call, not in onCreate.
     */
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;

    private String userName;
    private String password;
    private String passwordAgain;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findView must run before the listeners are set, otherwise the view fields are still
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findView();
        ivFanhui.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        ivEyeAgain.setOnClickListener(this);
        toRegister.setOnClickListener(this);

    }
    public void findView(){
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordAgain = (EditText) findViewById(R.id.et_password_again);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etEmail = (EditText) findViewById(R.id.et_email);
        ivEye = (ImageView) findViewById(R.id.iv_eye);
        ivEyeAgain = (ImageView) findViewById(R.id.iv_eye_again);
        toRegister = (TextView) findViewById(R.id.tv_toRegister);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_fanhui:{
                finish();
                break;
            }
            case R.id.tv_toRegister:
                // All four inputs are read again on each tap, so the checks and the request see
                // the current text.
                password = etPassword.getText().toString();
                passwordAgain = etPasswordAgain.getText().toString();
                phone = etPhone.getText().toString();
                email = etEmail.getText().toString();
                // The checks run in order: phone not empty, phone exactly 11 characters, password
                // not empty, password 6 to 16 characters, confirmation equal to password. Only the
                // first failure is shown, e.g. a 10-character phone toasts the 11-digit message
                // even if the password is also empty. The email is not checked.
                if(phone.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    if (phone.length()!=11){
                        Toast.makeText(RegisterActivity.this, "请正确输入11位手机号", Toast.LENGTH_SHORT).show();
                    }else {
                        if (password.isEmpty()){
                            Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                        }else {
                            // Length bounds are inclusive: a 6- or 16-character password passes,
                            // while "abc12" (5) or a 17-character one is rejected.
                            if (password.length() < 6 || password.length()>16){
                                Toast.makeText(RegisterActivity.this, "密码为6-16位字符", Toast.LENGTH_SHORT).show();
                            }else {
                                if (!passwordAgain.equals(password)){
                                    Toast.makeText(RegisterActivity.this, "2次密码不一致", Toast.LENGTH_SHORT).show();
                                }else {
                                    //发送网络请求
                                    registerUser(phone,password,phone,email);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.iv_eye:
                // HideReturnsTransformationMethod shows the password as plain text;
                // PasswordTransformationMethod masks it again. The eye icon tracks the state.
                if (isHiddenPassword){
                    isHiddenPassword = false;
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.eye_open);
                }else {
                    isHiddenPassword = true;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.eye_close);
                }
                break;
            case R.id.iv_eye_again:
                if (isHiddenPasswordAgain){
                    isHiddenPasswordAgain = false;
                    etPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEyeAgain.setImageResource(R.drawable.eye_open);
                }else {
                    isHiddenPasswordAgain = true;
                    etPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEyeAgain.setImageResource(R.drawable.eye_close);
                }
                break;
        }
    }

    //注册
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created on the main thread when the activity is built, so this runs
            // on the UI thread, whichever thread posted the message.
            switch (msg.what){
                case 0: //注册成功
                    Toast.makeText(RegisterActivity.this,"注册成功",Toast.LENGTH_SHORT).show();
                    //把手机号传回到LoginActivity，让登录界面显示刚注册的手机号
                    Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
                    // The key "username" carries the phone number, so the login screen can prefill
                    // what was just registered.
                    intent.putExtra("username",phone);  //添加手机号
                    registerCode = 1;   //注册成功状态为1
                    // The caller receives result code 1 together with the intent, and finish
                    // follows so the result is delivered.
                    setResult(registerCode,intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Gets the NetUtil singleton and builds the Retrofit API proxy from NetUtil's shared retrofit
     * instance. It registers this activity as the listener, then builds and starts the call. The
     * API method receives its arguments in the order password, phone, email, phone.
     */
    public void registerUser(String userName, String password, String phone, String email){
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // The listener must be set before httpRequest starts, so the reply is delivered to this
        // activity.
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.registerUser(password ,phone, email, phone);
        mNetUtil.httpRequest(this,call);
    }

    @Override
    public void onSuccess(String type, String code, String msg) {
        // Only the third argument, the raw reply body, is used; type and code are ignored.
        dataDeal(msg);
    }

    @Override
    public void onFail(String t) {
        Toast.makeText(RegisterActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String body) {
        Gson gson = new Gson();
        RegisterResultDomain registerResultDomain = gson.fromJson(body,RegisterResultDomain.class);

        if (registerResultDomain.getErrCode().equals("0")){
            // Success goes through the handler, which builds the result intent and finishes.
            handler.sendEmptyMessage(0);
        }else{
            Toast.makeText(RegisterActivity.this, registerResultDomain.getErrDesc(), Toast.LENGTH_SHORT).show();
        }
    }
}
