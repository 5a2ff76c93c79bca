/*
 * Logs a user in with a mobile number and password. login builds the request and starts it on the
 * base server thread; the reply comes back through httpMessageHandle and SendMessage into
 * handleMessage. On success the UserInfo is stored in the application, saved to preferences only
 * when auto-login is checked, and a login broadcast is sent before the page finishes with
 * RESULT_OK. The mobile field is prefilled from the last successful login or from a
 * registration-success broadcast.
 */
package com.mellavan.mssclient.mine;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.GetVerificationCodeActivity;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.mine.shippingaddress.utils.SharedPreferencesUtils;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.ShareUtil;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private Button login_btn;
	private EditText user_name_edit, user_pwd_edit;
	private ImageView clear_mobile_btn, clear_pwd_btn;
	private CheckBox is_auto_login_checkbox;
	private TextView forget_password_tv;
	private Button regist;
	private ProgressDialog loginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initViews must run before getDatas, because getDatas writes to user_name_edit and
		// initTopBar is what assigns that field.
		initViews();
		getDatas();
		initReceiver();
	}

	private void initViews() {
		initTopBar();
	}

	private void getDatas() {
		// This is the mobile saved by ShareUtil.saveMobile after a successful login in
		// handleMessage; it is only filled in when one exists.
		String mobile = ShareUtil.getMobile(this);
		Log.e("mobile", "mobile=" + mobile);
		if (mobile != null) {
			user_name_edit.setText(mobile);
		}
		
	}
	
	private void initReceiver() {
		IntentFilter filter = new IntentFilter("regist.success.action");
		registerReceiver(registSuccessReceiver, filter );
	}
	
	private BroadcastReceiver registSuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver keeps the field unchanged when the broadcast carries no phone number.
			if (intent.getAction().equals("regist.success.action")) {
				String phoneNumber = intent.getStringExtra("regist_phone");
				if (!TextUtils.isEmpty(phoneNumber)) {
					user_name_edit.setText(phoneNumber);
				}
			}
		}
	};

	private void initTopBar() {
		setTitleBarCenterText(R.string.login);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		regist = (Button) findViewById(R.id.regist);
		regist.setOnClickListener(this);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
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
		switch (v.getId()) {
			case R.id.regist:
				initRegisteredActivity();
				break;
			case R.id.layout_titlebar_left:
				this.onBackPressed();
				break;
			case R.id.login_btn:
				login(user_name_edit.getText().toString(), user_pwd_edit.getText().toString());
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
			default:

				break;
		}

	}

	// 跳转到注册页面并实现跳转
	public void initRegisteredActivity() {
		Intent it = new Intent(this, RegistrationAgreementActivity.class);
		startActivity(it);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,json_result)) {
			SendMessage(handler, api_type, Boolean.valueOf(flag_ResultNotNUll),json_result);
		}
	}

	public void login(String userName, String userPwd) {
		// isNullValue returns false for an empty value after toasting the field's hint, so each
		// check stops the login at the first empty field.
		if (!isNullValue(userName, user_name_edit.getHint().toString()))
			return;
		if (!isNullValue(userPwd, user_pwd_edit.getHint().toString()))
			return;
		loginDialog = UIHelper.createProgressDialog(this, null, "正在登录", false);
		loginDialog.show();
		MobileDataInfo request = new MobileDataInfo();
		Build bd = new Build();
		// The data string joins the mobile, password, platform, device model, OS release and app
		// version. For example, "u", "p", "M", "9" and "1.0" give "u,p,android&M&9&1.0&". If
		// getVersion fails, the version part becomes the text "null".
		request.setData(user_name_edit.getText().toString()
				+ ","
				+ user_pwd_edit.getText().toString()
				+",android&"+bd.MODEL
				+"&"+Build.VERSION.RELEASE
				+"&"+getVersion()+"&");
		request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,bjoilmobilelogin");
		// API_TYPE_LOGIN tags the request, and the reply reaches handleMessage with msg.what set
		// to that value.
		startBaseGoServerThread(gson.toJson(request),API_TYPE_LOGIN, this, false);
	}

	/**
	 * 
	 * @function 获取程序版本号
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
		// The method returns null if the package lookup throws.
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

	public boolean isNullValue(String value, String msg) {
		// TextUtils.isEmpty treats both null and "" as empty.
		if (TextUtils.isEmpty(value)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The progress dialog is dismissed for every message, before the result flag or the type
		// is checked.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		if (msg.getData().getBoolean("flag_ResultNotNUll")) {
			if (msg.what == API_TYPE_LOGIN) {
				try {
					String json_result = (String) msg.obj;
					JSONObject jsonObject = new JSONObject(json_result);
					// Only code "1" is treated as bad credentials, and any other value counts as
					// success. A missing "code" throws JSONException, which is only logged.
					if (jsonObject.getString("code").equals("1")) {
						Toast.makeText(this, "用户名或者密码出错!", Toast.LENGTH_SHORT)
								.show();
					} else {

						// The mobile is saved before the user data is parsed, so the next visit
						// prefills it.
						ShareUtil.saveMobile(this, user_name_edit.getText().toString());
						Toast.makeText(this, "登录成功!", Toast.LENGTH_SHORT).show();
						UserInfo userInfo = gson.fromJson(
								jsonObject.getString("success"), UserInfo.class);
						// 是否记住密码
						if (is_auto_login_checkbox.isChecked()) {
							userInfo.setUserPwd(user_pwd_edit.getText()
									.toString());
						} else {
							userInfo.setUserPwd("");
						}
						// The flag is stored as the text "true" or "false".
						userInfo.setIsAutoLogin(is_auto_login_checkbox
								.isChecked() + "");
						userInfo.setMobile(user_name_edit.getText().toString());
						application.setUserInfo(userInfo);
						// The user is persisted only for auto-login; otherwise it lives only in
						// the application object.
						if (is_auto_login_checkbox.isChecked()) {
							SharedPreferencesUtils.put(this, "userInfo",
									gson.toJson(userInfo));
						}
						// Other screens that listen for this action can refresh their state after
						// login.
						Intent it = new Intent("com.skysoft.login.sucess.aciton");
						sendBroadcast(it);
						// RESULT_OK tells a caller that started this page for a result that the
						// login succeeded.
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This matches the registration in initReceiver; without it the receiver would outlive the
		// activity.
		unregisterReceiver(registSuccessReceiver);
	}
}
