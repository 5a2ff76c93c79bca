/*
 * Signs a user in with a mobile number and password, taken either from the login button or from an
 * in-app broadcast that carries both values. login checks that both fields have text and sends one
 * request of type 1 through the base thread. httpMessageHandle passes each reply the base handler
 * accepts to handleMessage on the handler. On success, handleMessage puts the user on the
 * application, saves it to preferences only when auto-login is checked, broadcasts a success
 * action and closes the screen. The receiver registered in onCreate stays registered until
 * onDestroy unregisters it.
 */
package com.mellavan.mssclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.util.common.StringUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.mine.shippingaddress.utils.SharedPreferencesUtils;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.ShareUtil;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private Button login_btn;
	private EditText user_name_edit;
	private EditText user_pwd_edit;
	private ImageView clear_pwd_btn;
	private TextView forget_password_tv;
	private ImageView clear_mobile_btn;
	private CheckBox is_auto_login_checkbox;

	public static final String FILE_NAME = "mellavan_mssclient_share_data";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// onReceive uses the edit fields that initViews sets on the next line. A receiver
		// registered this way runs on the main thread, so no broadcast is handled before onCreate
		// returns.
		this.registAddressReceiver();
		this.initViews();
		// Prefills the number that handleMessage saves after a successful login; nothing is filled
		// when this returns null.
		String mobile = ShareUtil.getMobile(this);
		Log.e("mobile", "mobile=" + mobile);
		if (null != mobile) {

			this.user_name_edit.setText(mobile);
		}
	}

	/** 注册广播接收者 */
	private void registAddressReceiver() {
		// From API 33 the RECEIVER_NOT_EXPORTED flag limits the receiver to broadcasts from this
		// app, such as the one RegisteredActivity sends with its own package set.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(this.loginReceiver, new IntentFilter(
					"com.skysoft.auto.login.aciton"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(this.loginReceiver, new IntentFilter(
					"com.skysoft.auto.login.aciton"));
		}
	}

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Fills both fields before calling login, because login builds its request from the
			// field text rather than from its arguments.
			if ("com.skysoft.auto.login.aciton".equals(intent.getAction())) {
				String userName = intent.getStringExtra("userName");
				String pwd = intent.getStringExtra("pwd");
				user_name_edit.setText(userName);
				user_pwd_edit.setText(pwd);
				login(userName, pwd);
			}
		}
	};

	private void initViews() {
		initTopBar();
	}

	private void initTopBar() {
		setTitleBarCenterText(R.string.login);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		setTitleBarRightText(R.string.register);

		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.layout_titlebar_right).setOnClickListener(this);

		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		user_name_edit = (EditText) findViewById(R.id.user_name_edit);
		user_pwd_edit = (EditText) findViewById(R.id.user_pwd_edit);
		clear_pwd_btn = (ImageView) findViewById(R.id.clear_pwd_btn);
		forget_password_tv = (TextView) findViewById(R.id.forget_password_tv);
		clear_mobile_btn = (ImageView) findViewById(R.id.clear_mobile_btn);
		clear_mobile_btn.setOnClickListener(this);
		clear_pwd_btn.setOnClickListener(this);
		is_auto_login_checkbox = (CheckBox) findViewById(R.id.is_atuo_login_checkbox);

		forget_password_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;
		case R.id.clear_mobile_btn:
			user_name_edit.setText("");
			break;
		case R.id.clear_pwd_btn:
			user_pwd_edit.setText("");
			break;
		case R.id.forget_password_tv:
			startActivity(GetVerificationCodeActivity.class);
			break;
		case R.id.layout_titlebar_right:
			initRegisteredActivity();
			break;
		case R.id.login_btn:
			login(user_name_edit.getText().toString(), user_pwd_edit.getText()
					.toString());
			break;
		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	public void initRegisteredActivity() {
		Intent it = new Intent(LoginActivity.this,
				RegistrationAgreementActivity.class);
		startActivity(it);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {

			super.SendMessage(handler, api_type, flag_ResultNotNUll,
					json_result);
		}

	}

	public void login(String userName, String userPwd) {
		// Both checks must pass. isNullValue shows the hint of the first empty field as a toast,
		// and && skips the password check when the name is empty.
		if (isNullValue(userName, user_name_edit.getHint().toString())
				&& isNullValue(userPwd, user_pwd_edit.getHint().toString())) {
			MobileDataInfo request = new MobileDataInfo();
			Build build = new Build();
			// Example: name 13800000000, password abc, model X, release 9 and version 1.2 give
			// 13800000000,abc,android&X&9&1.2& as the data.
			request.setData(user_name_edit.getText().toString() + ","
					+ user_pwd_edit.getText().toString() + "," + "android&" + build.MODEL
					+ "&" + Build.VERSION.RELEASE + "&" + getVersion() + "&");
			request.setServiceCode("com.ptpec.crm.service.tomobile.newversion.BjoilLoginService,bjoilmobilelogin");
			// Type 1 is the value that handleMessage checks in msg.what.
			startBaseGoServerThread(gson.toJson(request), 1,
					this, false);
		}

	}

	/**
	 * Returns the versionName from the package manager, or null if the lookup throws; login then
	 * writes that null as the text null.
	 */
	public String getVersion() {
		String version = null;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns true when value has text; when it is null or empty, it shows msg as a toast and
	 * returns false.
	 */
	public boolean isNullValue(String value, String msg) {
		boolean flag = false;
		if (!StringUtils.isEmpty(value)) {
			flag = true;
		} else {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean flag_ResultNotNUll = msg.getData().getBoolean(
				"flag_ResultNotNUll");
		// Only replies to request 1 that carried a result are handled here; all others go straight
		// to return false.
		if (flag_ResultNotNUll == true && msg.what == 1) {
			try {
				String json_result = (String) msg.obj;
				JSONObject jsonObject = new JSONObject(json_result);
				// Code 1 means the login was rejected. Any other code counts as success and needs
				// a success field; without one, getString throws and the JSONException is only
				// printed.
				if (jsonObject.getString("code").equals("1")) {
					Toast.makeText(this, "用户名或者密码出错!", Toast.LENGTH_SHORT).show();
				} else {
					// 把用户名保存起来
					ShareUtil.saveMobile(this, user_name_edit.getText()
							.toString());
					Toast.makeText(this, "登录成功!", Toast.LENGTH_SHORT).show();
					UserInfo userInfo = gson.fromJson(
							jsonObject.getString("success"), UserInfo.class);
					// The password is kept on the user only with auto-login, and the stored flag
					// is the text true or false.
					if (is_auto_login_checkbox.isChecked()==true)
						userInfo.setUserPwd(user_pwd_edit.getText().toString());
					else {
						userInfo.setUserPwd("");
					}
					userInfo.setIsAutoLogin(is_auto_login_checkbox.isChecked()+"");
					userInfo.setMobile(user_name_edit.getText().toString());
					application.setUserInfo(userInfo);
					// Without auto-login the user exists only on the application object for this
					// run, and nothing is written to preferences.
					if (is_auto_login_checkbox.isChecked()==true)
						SharedPreferencesUtils.put(this, "userInfo", gson.toJson(userInfo));
					Intent it = new Intent("com.skysoft.login.sucess.aciton");
					sendBroadcast(it);
					finish();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver must not outlive the activity.
		this.unregisterReceiver(loginReceiver);
	}

}
