/*
 * Collects the parameters for joining a live room, remembers them between visits, and starts a
 * live session with the Gensee fast SDK. initViews fills two spinners, one for live mode and one
 * for service type, and restores the text fields and selections from this activity's preferences.
 * The spinner callbacks keep liveMode and serviceType current. Tapping join requires a domain and
 * a room number, saves the entered values, builds an InitParam and a GSFastConfig, and hands both
 * to GenseeLive.startLive.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.fastsdk.GenseeLive;
import com.gensee.fastsdk.core.GSFastConfig;
import com.raldelin.standard.R;

import java.util.ArrayList;
import java.util.List;

public class ZhiboTestActivity extends Activity implements View.OnClickListener {

	/**
	 * The constants are the keys under which the form values are stored in the preferences.
	 */
	public static final String PARAMS_TYPE = "PARAMS_TYPE";
	/**
	 * 域名地址
	 */
	public static final String PARAMS_DOMAIN = "PARAMS_DOMAIN";
	/**
	 * 房间编号
	 */
	public static final String PARAMS_NUMBER = "PARAMS_NUMBER";
	/**
	 * 站点账号
	 */
	public static final String PARAMS_ACCOUNT = "PARAMS_ACCOUNT";
	/**
	 * 站点密码
	 */
	public static final String PARAMS_PWD = "PARAMS_PWD";
	/**
	 * 昵称
	 */
	public static final String PARAMS_NICKNAME = "PARAMS_NICKNAME";
	/**
	 * 观看密码
	 */
	public static final String PARAMS_JOINPWD = "PARAMS_JOINPWD";
	/**
	 * 类型
	 */
	public static final String PARAMS_SERVICE_TYPE = "PARAMS_SERVICE_TYPE";
	/**
	 * 是否是推流
	 */
	public static final String PARAMS_LIVE_MODE = "PARAMS_LIVE_MODE";

	/**
	 * 域名地址
	 */
	private EditText etZdwz;
	/**
	 * 房间编号
	 */
	private EditText etZdbh;
	/**
	 * 站点账号
	 */
	private EditText etZd;
	/**
	 * 站点密码
	 */
	private EditText etZdmm;
	/**
	 * 昵称
	 */
	private EditText etNc;
	/**
	 * 观看密码
	 */
	private EditText etMm;
	/**
	 * 加密key
	 */
	private EditText etKl;
	/**
	 * 进入直播间
	 */
	private Button btnJoin;

	/**
	 * sp1 chooses the live mode and sp2 chooses the service type.
	 */
	private Spinner sp1, sp2;

	private String defDomain = "";
	private String defNumber = "";
	private String defNickName = "";
	private String defJoinPwd = "";
	private String defAcc = "";
	private String defAccPwd = "";
	/**
	 * Holds the label text chosen in sp1. onClick compares it with publish_mode, and it is null
	 * until sp1's selection callback first fires.
	 */
	private String liveMode;
	// 直播类型 : 视频直播, 在线培训
	private ServiceType serviceType;

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhibo_view);
		initViews();
	}

	private void initViews() {
		// Default used until sp2's callback reports a selection.
		serviceType = ServiceType.WEBCAST;
		// getPreferences uses a file private to this activity, separate from the app's "userInfo"
		// preferences.
		preferences = getPreferences(MODE_PRIVATE);

		sp1 = (Spinner) findViewById(R.id.sp1);
		sp2 = (Spinner) findViewById(R.id.sp2);

		etZdwz = (EditText) findViewById(R.id.et_zdwz);
		etZdbh = (EditText) findViewById(R.id.et_zdbh);
		etZd = (EditText) findViewById(R.id.et_zd);
		etZdmm = (EditText) findViewById(R.id.et_zdmm);
		etNc = (EditText) findViewById(R.id.et_nc);
		etMm = (EditText) findViewById(R.id.et_mm);
		etKl = (EditText) findViewById(R.id.et_kl);
		btnJoin = (Button) findViewById(R.id.btn_join);
		btnJoin.setOnClickListener(this);

		List<String> dataList = new ArrayList<String>();
		dataList.add(getString(R.string.test));
		dataList.add(getString(R.string.publish_mode));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dataList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp1.setAdapter(adapter);
		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The label string itself is kept, and it is also what gets stored under
				// PARAMS_LIVE_MODE.
				switch (position) {
				case 0:
					liveMode = getString(R.string.test);
					break;
				case 1:
					liveMode = getString(R.string.publish_mode);
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		List<String> dataList2 = new ArrayList<String>();
		dataList2.add(getString(R.string.webcast_type));
		dataList2.add(getString(R.string.training_type));
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dataList2);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp2.setAdapter(adapter2);
		sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// serviceType.getValue() is saved on join and matched against "webcast" or
				// "training" on the next launch.
				switch (position) {
				case 0:
					serviceType = ServiceType.WEBCAST;
					break;
				case 1:
					serviceType = ServiceType.TRAINING;
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		etZdwz.setText(preferences.getString(PARAMS_DOMAIN, defDomain));
		etZdbh.setText(preferences.getString(PARAMS_NUMBER, defNumber));
		etZd.setText(preferences.getString(PARAMS_ACCOUNT, defAcc));
		etZdmm.setText(preferences.getString(PARAMS_PWD, defAccPwd));
		etNc.setText(preferences.getString(PARAMS_NICKNAME, defNickName));
		etMm.setText(preferences.getString(PARAMS_JOINPWD, defJoinPwd));
		// This local shadows the field. The default "training" selects the second item, and sp2's
		// callback then sets the field to TRAINING.
		String serviceType = preferences.getString(PARAMS_SERVICE_TYPE,
				"training");
		if ("webcast".equals(serviceType)) {
			sp2.setSelection(0);
		} else if ("training".equals(serviceType)) {
			sp2.setSelection(1);
		}

		// A stored label that matches neither string leaves sp1 at its default first item.
		String storedLiveMode = preferences.getString(PARAMS_LIVE_MODE,
				getString(R.string.test));
		if (getString(R.string.test).equals(storedLiveMode)) {
			sp1.setSelection(0);
		} else if (getString(R.string.publish_mode).equals(storedLiveMode)) {
			sp1.setSelection(1);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_join:

			String domain = etZdwz.getText().toString();
			String number = etZdbh.getText().toString();
			String acc = etZd.getText().toString();
			String accPwd = etZdmm.getText().toString();
			String nickName = etNc.getText().toString();
			String pwd = etMm.getText().toString();
			// Only the key is trimmed, and it is the one field not saved to the preferences.
			String k = etKl.getText().toString().trim();

			// The SDK needs both a domain and a room number; the other fields may be empty.
			if ("".equals(domain) || "".equals(number)) {
				Toast.makeText(this, "域名和编号都不能为空", Toast.LENGTH_LONG).show();
				return;
			}

			// commit writes synchronously, so the values are on disk before the live screen opens
			// and are restored the next time this activity is created.
			preferences.edit().putString(PARAMS_DOMAIN, domain)
					.putString(PARAMS_NUMBER, number)
					.putString(PARAMS_ACCOUNT, acc)
					.putString(PARAMS_PWD, accPwd)
					.putString(PARAMS_NICKNAME, nickName)
					.putString(PARAMS_JOINPWD, pwd)
					.putString(PARAMS_SERVICE_TYPE, serviceType.getValue())
					.putString(PARAMS_LIVE_MODE, liveMode).commit();

			// Publish mode is on only when the chosen label equals publish_mode; any other label
			// joins as a viewer.
			boolean isPublish = liveMode.equals(getString(R.string.publish_mode));
			InitParam initParam = new InitParam();
			initParam.setDomain(domain);
			initParam.setNumber(number);
			initParam.setLoginAccount(acc);
			initParam.setLoginPwd(accPwd);
			initParam.setNickName(nickName);
			initParam.setJoinPwd(pwd);
			initParam.setK(k);
			initParam.setServiceType(serviceType);
			GSFastConfig config = new GSFastConfig();
			config.setPublish(isPublish);
			// Starts the live session with the entered parameters and the publish flag.
			GenseeLive.startLive(this, config, initParam);
			break;

		}
	}

}
