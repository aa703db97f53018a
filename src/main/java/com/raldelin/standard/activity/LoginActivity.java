/*
 * Drives a login screen that pre-fills the most recently used local account, lets the user pick or
 * delete stored accounts from a drop-down list, and signs in through two chained network requests.
 * UserDao supplies the stored accounts: getDataFromLocal caches their names, count and highest
 * order id, and getUserData and checkUser turn a stored record into userName, userPass and the two
 * checkbox flags, which setView then writes into the widgets. A login click calls loginUser, whose
 * response reaches onSuccess and dataDeal as step 1. Step 1 calls getInfo, and that response
 * arrives as step 2, where the profile is saved to SharedPreferences, the account is reinserted
 * locally with a new highest order id, and MainActivity is started.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.bean.LocalUser;
import com.raldelin.standard.dao.UserDao;
import com.raldelin.standard.domain.LoginDomain;
import com.raldelin.standard.domain.LoginResulterDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.utils.DPIUtils;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.NetUtil;

import java.util.List;

import retrofit2.Call;

/**
 * Serves as the click handler for the screen's buttons and as the response listener registered
 * with NetUtil for both login requests. onSuccess, onFail and dataDeal therefore run for either
 * request, and requestStep tells them apart.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
        OnResponseListener, OnObjectResponseListener {

    private ImageView ivOpenOrClose, ivDeleteUserName, ivDeletePassword, ivEye;
    private EditText etUserName, etPassword;
    private TextView tvInternet, tvIn, tvLine, tvLine1;
    private TextView toLogin, toRegister;
    private LinearLayout ll_isRememberPass, ll_isAutoLogin;
    private ImageView iv_isRememberPass, iv_isAutoLogin;
    private LinearLayout ll_usernames;
    private ListView lv_usernames;
    private ListUsernamesAdapter adapter;
    private UserItemClickListener listener;
    private Boolean isHiddenPassword = true;    //默认密码隐藏
    private Boolean isExpanded = false;     //默认控件列表收缩
    private String userName = "";
    private String userPass = "";
    /**
     * Clicking the toggles keeps auto-login off whenever remember-password is turned off.
     */
    private Boolean isRememberPass = false; //默认不记住密码
    private Boolean isAutoLogin = false;    //默认不自动登陆
    private List<String> usernames;
    /**
     * Size of usernames as last loaded from UserDao. It stays 0 while the placeholder row sits in
     * the list, and that is how the drop-down and the adapter detect the empty case.
     */
    private int count;      //用户数量
    /**
     * Highest order id among stored users. New records are inserted at maxOrderId + 1, so the
     * record at this id is the latest login, and getUserData loads it at start-up.
     */
    private int maxOrderId = 0; //最大排位
    private LocalUser lastUser = null;
    /**
     * Single editor over the userInfo preferences, created in findView. Values put into it here
     * are only persisted by the commit in dataDeal step 2.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Message 0 repeats the post-login cleanup and MainActivity launch done in dataDeal step 2.
     * Message 1 shows loginDomain's error text, so it needs a parsed login response. Message 2
     * starts the profile request with the current userName, userPass and userId.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    //登陆成功
                    //重新创建MainActivity中的fragment
                    MainActivity.studyFragment = null;
                    MainActivity.homepageFragment = null;
                    MainActivity.examFragment = null;
                    MainActivity.personalFragment = null;

                    if (!isRememberPass) {
                        //如果记住密码，则下次该用户登录时密码框显示密码
                        etPassword.setText("");
                    }
                    ll_usernames.setVisibility(View.GONE);
                    ivOpenOrClose.setImageResource(R.drawable.down1);
                    isExpanded = false;
                    isHiddenPassword = true;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.eye_close);
                    //跳转到MainActivity
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("FromClass","LoginActivity");
                    startActivity(intent);
                    break;
                case 1:
                    Toast.makeText(LoginActivity.this, loginDomain.getErrDesc(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    getInfo(userName, userPass, userId);
                    break;
            }
        }
    };
    /**
     * Set by onSuccess before it calls dataDeal: 1 for the login response and 2 for the
     * user-detail response. dataDeal picks its parsing branch from this value.
     */
    private int requestStep;
    private LoginDomain loginDomain;
    /**
     * USER_ID from a successful login, kept so that the profile request and handler message 2 can
     * send it.
     */
    private int userId;


    //创建用于访问网络的类
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * Third argument of the login request. tv_internet selects "IDS", the default, and tv_in
     * selects "IDM"; each choice shows its own underline view.
     */
    private String type="IDS";


    /**
     * Order matters here. findView must run first because it creates the preferences editor and
     * looks up the views. getDataFromLocal must come before getUserData because it sets
     * maxOrderId, which selects the record to pre-fill before setView writes it into the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findView();
        getDataFromLocal();
        getUserData(maxOrderId);
        setView();
        ivOpenOrClose.setOnClickListener(this);
        ivDeleteUserName.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        ivDeletePassword.setOnClickListener(this);
        ll_isRememberPass.setOnClickListener(this);
        ll_isAutoLogin.setOnClickListener(this);
        toLogin.setOnClickListener(this);
        toRegister.setOnClickListener(this);
        tvInternet.setOnClickListener(this);
        tvIn.setOnClickListener(this);
        // Leaving the username field first clears the previous account's state, because checkUser
        // only ever sets flags to true and would otherwise keep stale values. The typed name is
        // then looked up among the stored names and the form is refreshed. For example, typing a
        // stored name whose password was saved fills in the password and ticks remember-password.
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //判断EditText是否失去焦点
                    setDefault();
                    userName = etUserName.getText().toString().trim();
                    //判断EditText的username是否在本地数据库中存在
                    checkUser(userName);
                    setView();
                }
            }
        });
        // Shows the clear button only while the username field holds text; the password watcher
        // below does the same for its own clear button.
        etUserName.addTextChangedListener(new TextWatcher()  {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    ivDeleteUserName.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteUserName.setVisibility(View.INVISIBLE);

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    ivDeletePassword.setVisibility(View.VISIBLE);
                } else {
                    ivDeletePassword.setVisibility(View.INVISIBLE);

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 初始化控件
     */
    public void findView(){
        // Opens the private userInfo preferences and binds the views; the other methods use these
        // fields without null checks.
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);//第二个参数是存取时的模式
        editor = sharedPreferences.edit();
        ivOpenOrClose = (ImageView) findViewById(R.id.iv_open_or_close);
        ivDeleteUserName= (ImageView) findViewById(R.id.iv_clear_username);
        etUserName = (EditText) findViewById(R.id.et_username);
        ivEye = (ImageView) findViewById(R.id.iv_eye_open_or_close);
        ivDeletePassword = (ImageView) findViewById(R.id.iv_clear_password);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvInternet = (TextView) findViewById(R.id.tv_internet);
        tvIn = (TextView) findViewById(R.id.tv_in);
        tvLine = (TextView) findViewById(R.id.tv_line);
        tvLine1 = (TextView) findViewById(R.id.tv_line1);
        ll_isRememberPass = (LinearLayout) findViewById(R.id.ll_isRememberPass);
        iv_isRememberPass = (ImageView) findViewById(R.id.iv_isRememberPass);
        ll_isAutoLogin= (LinearLayout) findViewById(R.id.ll_isAutoLogin);
        iv_isAutoLogin = (ImageView) findViewById(R.id.iv_isAutoLogin);
        toLogin = (TextView) findViewById(R.id.tv_toLogin);
        toRegister = (TextView) findViewById(R.id.tv_toRegister);
        ll_usernames = (LinearLayout) findViewById(R.id.ll_usernames);
        lv_usernames = (ListView) findViewById(R.id.lv_usernames);
    }

    /**
     * 从本地数据库获得用户信息
     */
    public void getDataFromLocal(){
        // Reloads the name list, count and highest order id from UserDao. It replaces the
        // usernames list object, and the adapter reads that field on each call, so it picks up the
        // new list after a reload.
        usernames = UserDao.getAllLocalUsername();
        count = usernames.size();
        maxOrderId = UserDao.getMaxOrderId();
    }

    /**
     * 从本地数据库获得有关用户信息，在onCreate()中使用
     */
    public void getUserData(int orderId){
        // Loads the record stored under the given order id, passed as a string. An empty stored
        // password means the password was not remembered, so both flags go off. Otherwise
        // remember-password is on, and auto-login is on only if the stored flag equals "1".
        lastUser = UserDao.getUser(""+orderId);
        userName = lastUser.getUsername();
        userPass = lastUser.getPassword();
        if ("".equals(userPass)) {
            isRememberPass = false;
            isAutoLogin = false;
        } else {
            isRememberPass = true;
            if (lastUser.getAutoLogin().equals("1")) {
                isAutoLogin = true;
            } else {
                isAutoLogin = false;
            }
        }
    }

    /**
     * 设置初始页面
     */
    public void setView(){
        // Writes userName, userPass and both flags into the widgets, where choosed0 marks a ticked
        // box and choosed1 an unticked one. Callers set those fields before calling this.
        etUserName.setText(userName);
        etPassword.setText(userPass);
        if (!isRememberPass){
            iv_isRememberPass.setImageResource(R.drawable.choosed1);
        } else {
            iv_isRememberPass.setImageResource(R.drawable.choosed0);
        }
        if (!isAutoLogin) {
            iv_isAutoLogin.setImageResource(R.drawable.choosed1);
        } else {
            iv_isAutoLogin.setImageResource(R.drawable.choosed0);
        }
    }

    /**
     * 设置成默认页面
     */
    public void setDefault(){
        // Resets the account fields and flags, collapses the drop-down and masks the password. It
        // leaves the text fields alone; the setView call that follows it overwrites them.
        userName = "";
        userPass = "";
        isRememberPass = false;
        isAutoLogin = false;
        ll_usernames.setVisibility(View.GONE);
        ivOpenOrClose.setImageResource(R.drawable.down1);
        isExpanded = false;
        isHiddenPassword = true;
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivEye.setImageResource(R.drawable.eye_close);
    }

    /**
     * 根据给定的username在数据库中查询，
     * 如果存在，则获得相应的信息，并设置userPass, isRememberPass和isAutoLogin
     * @param userName
     */
    public void checkUser(String userName){
        // Searches only the cached usernames list, not the store, so it sees accounts as of the
        // last getDataFromLocal. It raises flags but never lowers them, which is why callers run
        // setDefault first; a stored empty password leaves remember-password off.
        Boolean isExist = usernames.contains(userName);
        if (isExist){
            userPass = UserDao.getPassword(userName);
            if (!userPass.isEmpty()) {
                isRememberPass = true;
            }
            if (UserDao.getIsAutoLogin(userName).equalsIgnoreCase("1")) {
                isAutoLogin = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_internet:
                type="IDS";
                tvLine.setVisibility(View.VISIBLE);
                tvLine1.setVisibility(View.GONE);
                break;
            case R.id.tv_in:
                type="IDM";
                tvLine.setVisibility(View.GONE);
                tvLine1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_open_or_close:
                // With no stored users, a placeholder text is appended to usernames and no item
                // listener is attached; count stays 0, so the adapter shows the placeholder greyed
                // out. A fresh adapter is created on every expand.
                if (!isExpanded) {
                    if (count == 0){
                        //数据库中没有用户，则显示“没有用户记录”
                        usernames.add("没有用户记录");
                    } else {
                        listener = new UserItemClickListener();
                        lv_usernames.setOnItemClickListener(listener);
                    }
                    ll_usernames.setVisibility(View.VISIBLE);
                    adapter = new ListUsernamesAdapter();
                    lv_usernames.setAdapter(adapter);
                    ivOpenOrClose.setImageResource(R.drawable.up1);
                    isExpanded = true;
                } else {
                    // When count is 0 the placeholder is the only entry, so clearing the list
                    // removes just that entry.
                    if (count == 0) {
                        //收起时，如果之前数据库中没有用户，则需要清除"没有用户记录"
                        usernames.clear();
                    }
                    ll_usernames.setVisibility(View.GONE);
                    ivOpenOrClose.setImageResource(R.drawable.down1);
                    isExpanded = false;
                }
                break;
            // Clearing the username also wipes the selected account's password and flags, because
            // setView writes the now empty userName and userPass back into both fields.
            case R.id.iv_clear_username:    //删除用户名
                etUserName.setText("");
                etUserName.requestFocus();
                setDefault();
                setView();
                break;
            case R.id.iv_eye_open_or_close: //密码隐藏或显示
                if (isHiddenPassword) {
                    isHiddenPassword = false;
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.eye_open);
                } else {
                    isHiddenPassword = true;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setImageResource(R.drawable.eye_close);
                }
                break;
            case R.id.iv_clear_password:    //删除密码
                etPassword.setText("");
                etPassword.requestFocus();
                break;
            case R.id.ll_isRememberPass:
                changeIsRememberPass();
                break;
            case R.id.ll_isAutoLogin:
                changeIsAutoLogin();
                break;
            // The button text switches to the in-progress label first, and each early exit sets it
            // back. The password is not trimmed, unlike the username, and both must be non-empty
            // before loginUser is called.
            case R.id.tv_toLogin:
                toLogin.setText("正在登录中..");
                userName = etUserName.getText().toString().trim();
                userPass = etPassword.getText().toString();
                if (userName.isEmpty()){
                    toLogin.setText("登录");
                    Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                } else if (userPass.isEmpty()){
                    toLogin.setText("登录");
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    loginUser(userName, userPass);
                }
                break;
            // Uses request code 0; onActivityResult reacts only to result code 1.
            case R.id.tv_toRegister:
                //跳转到RegisterActivity
                Intent intent = new Intent(this,RegisterActivity.class);
                startActivityForResult(intent,0);
                break;
        }
    }

    /**
     * 接收RegisterActivity返回的用户名
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 carries a username extra. The form then shows that name with an empty
        // password and both boxes unticked; other result codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                setDefault();
                userName = data.getStringExtra("username");
                setView();
                break;
        }
    }

    /**
     * Routes each response by its request path. The login response is parsed whatever its code.
     * The user-detail response is parsed only when code is "0"; otherwise the button label is
     * restored and a failure toast is shown.
     */
    @Override
    public void onSuccess(String type, String code, String response) {
        if (type.equals("interface/jsonajax.aspx?servletName=login")){
            requestStep = 1;
            dataDeal(response);
        } else if (type.equals("interface/jsonajax.aspx?servletName=UserDeitalInfo")) {
            requestStep = 2;
            if("0".equals(code)){
                dataDeal(response);
            } else {
                toLogin.setText("登录");
                Toast.makeText(this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A transport failure from either request restores the login label and shows a network error
     * toast.
     */
    @Override
    public void onFail(String exceptionMessage) {
        toLogin.setText("登录");
        Toast.makeText(this,"网络错误",Toast.LENGTH_SHORT).show();
    }

    /**
     * Step 1 parses a LoginDomain and, on errCode 0, stages userId in the editor and chains the
     * profile request. Step 2 parses a LoginResulterDomain and completes the login.
     */
    @Override
    public void dataDeal(String data) {
        Gson gson = new Gson();
        if (requestStep == 1) {
            loginDomain = gson.fromJson(data, LoginDomain.class);
            if (loginDomain.getErrCode() == 0) {
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                userId = loginDomain.getData().getUSER_ID();
                editor.putString("userId",String.valueOf(userId));
                getInfo(userName, userPass, userId);   //登陆成功后获取用户详细信息

            } else {
                toLogin.setText("登录");
                Toast.makeText(this, loginDomain.getErrDesc(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestStep == 2) {
            LoginResulterDomain loginResultDomain = gson.fromJson(data, LoginResulterDomain.class);
            if (loginResultDomain.getErrCode() == 0) {
                // This local userName is the name returned by the server. From here on it shadows
                // the field, so the preferences and the local user table store the server's value
                // rather than the typed text.
                String userName = loginResultDomain.getData().getUSER_NAME();
                String stuENName = loginResultDomain.getData().getSTU_ENNAME();
                String stuCNName = loginResultDomain.getData().getSTU_CNNAME();
                String sex = loginResultDomain.getData().getSTU_SEX();
                String phone = loginResultDomain.getData().getSTU_PHONE();
                String email = loginResultDomain.getData().getSTU_EMAIL();
                String pic = loginResultDomain.getData().getSTU_PIC();
                String depName = loginResultDomain.getData().getDEP_NAME();
                String pName = loginResultDomain.getData().getP_NAME();
                String role = loginResultDomain.getData().getROLE_NAME();

                // The profile strings and the auto-login flag, stored as "true" or "false", are
                // committed together with the userId staged in step 1.
                editor.putString("userName",userName);
                editor.putString("stuENName",stuENName);
                editor.putString("stuCNName",stuCNName);
                editor.putString("sex",sex);
                editor.putString("phone",phone);
                editor.putString("email",email);
                editor.putString("pic",pic);
                editor.putString("depName",depName);
                editor.putString("pName",pName);
                editor.putString("role",role);
                editor.putString("isAutoLogin",isAutoLogin.toString());
                editor.commit();
                // Deleting and re-adding moves this account to the top of the order.
                // getDataFromLocal after the delete refreshes maxOrderId. With stored orders 1, 2
                // and 3 and this user at 3, the delete leaves a maximum of 2 and the new row goes
                // in as 3. If the user was at 1, the maximum stays 3 and the row goes in as 4.
                if (usernames.contains(userName)) {
                    //如果数据库中已经存在此用户，则删除此用户信息
                    UserDao.deleteUser(userName);
                    getDataFromLocal();
                }
                //根据是否记住密码插入新记录
                if (isRememberPass) {
                    if (isAutoLogin) {
                        UserDao.insertUser("" + (maxOrderId + 1), userName, userPass, "1");
                    } else {
                        UserDao.insertUser("" + (maxOrderId + 1), userName, userPass, "0");
                    }
                } else {
                    UserDao.insertUser("" + (maxOrderId + 1), userName, "", "0");
                }
                //再次从数据库获得最新数据
                getDataFromLocal();

                //重新创建MainActivity中的fragment
                MainActivity.studyFragment = null;
                MainActivity.homepageFragment = null;
                MainActivity.examFragment = null;
                MainActivity.personalFragment = null;

                if (!isRememberPass) {
                    //如果记住密码，则下次该用户登录时密码框显示密码
                    etPassword.setText("");
                }
                ll_usernames.setVisibility(View.GONE);
                ivOpenOrClose.setImageResource(R.drawable.down1);
                isExpanded = false;
                isHiddenPassword = true;
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivEye.setImageResource(R.drawable.eye_close);
                //跳转到MainActivity
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("FromClass","LoginActivity");
                startActivity(intent);
                toLogin.setText("登录");
            }
        }
    }
    /**
     * Feeds usernames into the drop-down. It reads the activity's usernames and count fields on
     * every call, so it follows getDataFromLocal when that replaces the list after a delete.
     */
    public class ListUsernamesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return usernames.size();
        }

        @Override
        public Object getItem(int i) {
            return usernames.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UsernameHolder holder = null;
            // Inflates a row only when no recycled view is offered, and caches its two child views
            // in a UsernameHolder tag so recycled rows skip the lookups.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) LoginActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.username_item, null);
                holder = new UsernameHolder();
                holder.username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_user);
                convertView.setTag(holder);
            } else {
                holder = (UsernameHolder) convertView.getTag();
            }

            // A count of 0 means the only entry is the placeholder text, which is shown greyed out
            // with no delete icon.
            if (count == 0) {
                //如果数据库中还没有用户记录，则显示“没有用户记录”，并设置灰色
                holder.username.setText(usernames.get(position));
                holder.username.setTextColor(0xff989898);
                holder.username.setClickable(false);
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                //根据用户数量设置listview的高度
                if (count<2){
                    ViewGroup.LayoutParams params = lv_usernames.getLayoutParams();
                    params.height = DPIUtils.dip2px(40);
                    lv_usernames.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = lv_usernames.getLayoutParams();
                    params.height = DPIUtils.dip2px(85);
                    lv_usernames.setLayoutParams(params);
                }

                //设置相应信息
                holder.username.setText(usernames.get(position));
                //设置删除按钮的点击事件，弹出提示框，点击确定，则删除
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(usernames.get(position));
                    }
                });
            }
            return convertView;
        }
    }
    /**
     * View holder stored as the tag of each row view.
     */
    public class UsernameHolder {
        public TextView username;
        public ImageView deleteIcon;
    }

    /**
     * Selecting a stored name clears the previous state, collapses the list and refocuses the
     * username field. It then loads that account's password and flags through checkUser and
     * refreshes the form.
     */
    private class UserItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setDefault();
            ll_usernames.setVisibility(View.GONE);
            ivOpenOrClose.setImageResource(R.drawable.down1);
            isExpanded = false;
            etUserName.requestFocus();

            userName = usernames.get(position);
            checkUser(usernames.get(position));
            setView();
        }
    }

    /**
     * 弹出确认删除dialog
     * @param username
     */
    public void showDeleteDialog(final String username){
        // Confirming deletes the account from UserDao, reloads the cached list and notifies the
        // adapter so the row disappears while the list stays open. Cancelling only dismisses the
        // dialog.
        final MyDialogUtils deleteUserDialog = new MyDialogUtils(this, "确认删除此用户吗?", "取消", "确定");
        deleteUserDialog.show();
        deleteUserDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface(){
            @Override
            public void doCancel(){
                deleteUserDialog.dismiss();
            }
            @Override
            public void doConfirm(){
                UserDao.deleteUser(username);
                getDataFromLocal();
                adapter.notifyDataSetChanged();
                deleteUserDialog.dismiss();
                Toast.makeText(LoginActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turning remember-password off also turns auto-login off and unticks its box.
     */
    public void changeIsRememberPass(){
        if (isRememberPass) {
            if (isAutoLogin) {
                isAutoLogin = false;
                iv_isAutoLogin.setImageResource(R.drawable.choosed1);
            }
            isRememberPass = false;
            iv_isRememberPass.setImageResource(R.drawable.choosed1);
        } else {
            isRememberPass = true;
            iv_isRememberPass.setImageResource(R.drawable.choosed0);
        }
    }

    /**
     * Auto-login can only be switched on while remember-password is on. With both boxes unticked,
     * for example, a tap here only shows the toast asking the user to remember the password first.
     */
    public void changeIsAutoLogin(){
        if (isAutoLogin) {
            isAutoLogin = false;
            iv_isAutoLogin.setImageResource(R.drawable.choosed1);
        } else if(isRememberPass) {
            isAutoLogin = true;
            iv_isAutoLogin.setImageResource(R.drawable.choosed0);
        } else {
            Toast.makeText(LoginActivity.this, "请先记住密码", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 登录接口
     * @param username
     * @param password
     */
    public void loginUser(String username ,String password) {
        //做网络请求交互
        mNetUtil = NetUtil.getInstance();
        // Registers this activity as the response listener before sending, so the result comes
        // back through onSuccess or onFail. requestStep is assigned in onSuccess, not here.
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        //定义方法
        Call<String> call = mRequestApi.login(username, password,type);
        mNetUtil.httpRequest(this,call);

    }

    /**
     * 获取用户信息
     * @param username
     * @param password
     * @param userId
     */
    public void getInfo(String username ,String password,int userId) {
        // Sends only userId, as a decimal string, with the same listener registration as
        // loginUser. Its response arrives in onSuccess under the user-detail path and runs
        // dataDeal step 2.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        //定义方法
        Call<String> call = mRequestApi.login1(String.valueOf(userId));
        mNetUtil.httpRequest(this,call);

    }
}
