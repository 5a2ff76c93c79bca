/*
 * Login screen with two tabs: password login and SMS-code login. Tapping a tab label swaps which
 * of the two panes is shown. Password login checks that both fields are filled, shows a progress
 * dialog and sends the credentials with device and app details as type 1. An auto-login broadcast
 * fills the fields and takes the same path. The code tab sends the same type 22 and 30 requests as
 * GetVerificationCodeActivity. Replies go through httpMessageHandle to handleMessage. On a type-1
 * success it saves the mobile, builds the user info, stores it if auto-login is checked,
 * broadcasts a login-success action and closes. loginReceiver is registered in passwordLoginInit
 * and unregistered in onDestroy.
 */
package com.mellavan.mssclient.activity;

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

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.RegistrationAgreementActivity;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.mine.shippingaddress.utils.SharedPreferencesUtils;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.CustomCountTimer;
import com.mellavan.mssclient.utils.MatcherUtil;
import com.mellavan.mssclient.utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LoginTwoWayActivity extends BaseActivity {
	
	private TextView passwordLogin;
	private View passwordIndicator;
	private TextView codeLogin;
	private View codeIndicator;
	/**
	 * Each tab tap makes one of these panes VISIBLE and the other GONE.
	 */
	private View passwordLoginLayout,codeLoginLayout;
	

	private EditText user_name_edit, user_pwd_edit;
	private ImageView clear_pwd_btn, clear_mobile_btn;
	private CheckBox is_auto_login_checkbox;
	private TextView forget_password_tv;

	/**
	 * login_btn and regist belong to the password tab; get_code_btn and commit_btn belong to the
	 * code tab.
	 */
	private Button get_code_btn, commit_btn ,login_btn ,regist;
	private CustomCountTimer countTimer;
	private EditText mobile_num_et, verfication_code_et;

	/**
	 * This is created only by passwordLogin. handleMessage dismisses it on every reply, so it can
	 * still be null when a code-tab reply arrives.
	 */
	private ProgressDialog loginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_way_login);
		initActionBar();
		initViews();
		passwordLoginInit();
		codeLoginInit();
	}


	private void initActionBar() {
		setTitleBarCenterText(R.string.login);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		// The back image calls finish() directly instead of going through onBackPressed.
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	private void initViews() {
		passwordLogin = (TextView) findViewById(R.id.password_login);
		passwordIndicator =  findViewById(R.id.passowrd_indicator);

		codeLogin = (TextView) findViewById(R.id.code_login);
		codeIndicator = findViewById(R.id.code_indicator);

		passwordLogin.setOnClickListener(radioListener);
		codeLogin.setOnClickListener(radioListener);

		passwordLoginLayout = findViewById(R.id.password_login_layout);
		codeLoginLayout = findViewById(R.id.code_login_layout);
	}


	/**
	 * The visibility check makes a tap on the tab already shown do nothing. Indicators use
	 * INVISIBLE so the header keeps its layout, while panes use GONE.
	 */
	private View.OnClickListener radioListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.password_login:
					if(passwordLoginLayout.getVisibility()!= View.VISIBLE){
						passwordLogin.setTextColor(getResources().getColor(R.color.orange));
						passwordIndicator.setVisibility(View.VISIBLE);
						codeLogin.setTextColor(getResources().getColor(R.color.gray));
						codeIndicator.setVisibility(View.INVISIBLE);
						passwordLoginLayout.setVisibility(View.VISIBLE);
						codeLoginLayout.setVisibility(View.GONE);
					}
					break;
				case R.id.code_login:
					if(codeLoginLayout.getVisibility()!= View.VISIBLE){
						codeLogin.setTextColor(getResources().getColor(R.color.orange));
						codeIndicator.setVisibility(View.VISIBLE);
						passwordLogin.setTextColor(getResources().getColor(R.color.gray));
						passwordIndicator.setVisibility(View.INVISIBLE);
						passwordLoginLayout.setVisibility(View.GONE);
						codeLoginLayout.setVisibility(View.VISIBLE);
					}
					break;

				default:
					break;
			}
		}
	};


    private void passwordLoginInit() {
        // The flag constant exists only from API 33. With RECEIVER_NOT_EXPORTED the receiver takes
        // broadcasts from this app only; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(loginReceiver, new IntentFilter("com.skysoft.auto.login.aciton"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginReceiver, new IntentFilter("com.skysoft.auto.login.aciton"));
        }
        login_btn = (Button) findViewById(R.id.password_login_button);
        login_btn.setOnClickListener(passwordListener);

	    regist = (Button) findViewById(R.id.regist);
	    regist.setOnClickListener(passwordListener);

        user_name_edit = (EditText) findViewById(R.id.user_name_edit);
        user_pwd_edit = (EditText) findViewById(R.id.user_pwd_edit);
        clear_pwd_btn = (ImageView) findViewById(R.id.clear_pwd_btn);
        forget_password_tv = (TextView) findViewById(R.id.forget_password_tv);
        clear_mobile_btn = (ImageView) findViewById(R.id.clear_mobile_btn);
        clear_mobile_btn.setOnClickListener(passwordListener);
        clear_pwd_btn.setOnClickListener(passwordListener);
        is_auto_login_checkbox = (CheckBox) findViewById(R.id.is_atuo_login_checkbox);
        forget_password_tv.setOnClickListener(passwordListener);
	    // The field is prefilled with the mobile that handleMessage saves after a successful
	    // login.
	    String mobile = ShareUtil.getMobile(this);
	    if(mobile!= null)user_name_edit.setText(mobile);
    }



	private View.OnClickListener passwordListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.password_login_button://登录按钮
					passwordLogin(user_name_edit.getText().toString(),
							user_pwd_edit.getText().toString());
					break;
				case R.id.forget_password_tv:
					// Forgotten password goes through the SMS verification screen.
					startActivity(GetVerificationCodeActivity.class);
					break;
				case R.id.clear_mobile_btn:
					user_name_edit.setText("");
					break;
				case R.id.clear_pwd_btn:
					user_pwd_edit.setText("");
					break;
				case R.id.regist:
					startActivity(new Intent(LoginTwoWayActivity.this,RegistrationAgreementActivity.class));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * The && stops at the first empty field, so only that field's hint is toasted. The data is
	 * built from the edit fields, not the parameters; loginReceiver sets the fields first, so the
	 * two agree. With user "u", password "p", model M, release R and version V, the data is
	 * "u,p,android&M&R&V&".
	 */
	public void passwordLogin(String userName, String userPwd) {
		if (isNullValue(userName, user_name_edit.getHint().toString())
				&& isNullValue(userPwd, user_pwd_edit.getHint().toString())) {
			loginDialog = UIHelper.createProgressDialog(this, null, "正在登录",false);
			loginDialog.show();
			MobileDataInfo request = new MobileDataInfo();
			new Build();
			request.setData(user_name_edit.getText().toString() + "," + user_pwd_edit.getText().toString() + ",android&"
					+ Build.MODEL + "&" + Build.VERSION.RELEASE + "&" + getVersion() + "&");
			request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,bjoilmobilelogin");
			startBaseGoServerThread(gson.toJson(request), 1, this, false);
		}
	}

	/**
	 * Fills both fields from the intent extras and logs in with them.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.skysoft.auto.login.aciton".equals(intent.getAction())) {
				String userName = intent.getStringExtra("userName");
				String pwd = intent.getStringExtra("pwd");
				user_name_edit.setText(userName);
				user_pwd_edit.setText(pwd);
				passwordLogin(userName, pwd);
			}
		}
	};

	/**
	 * Returns the installed versionName, or null if the lookup throws. In the login data a null is
	 * joined as the text "null".
	 */
	public String getVersion() {
		String ver = null;
		PackageManager manager;
		PackageInfo info = null;
		try {
			manager = getPackageManager();
			info = manager.getPackageInfo(this.getPackageName(), 0);
			ver = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ver;
	}

	/**
	 * Returns true when value is non-empty. When it is empty, it shows message (the field's hint)
	 * and returns false.
	 */
	public boolean isNullValue(String value, String message) {
		boolean flag = false;
		if (TextUtils.isEmpty(value)) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	private void codeLoginInit() {
		commit_btn = (Button) findViewById(R.id.code_login_button);
		mobile_num_et = (EditText)findViewById(R.id.mobile_num_et);
		verfication_code_et = (EditText)findViewById(R.id.verfication_code_et);
		get_code_btn = (Button)findViewById(R.id.get_code_btn);
		get_code_btn.setOnClickListener(codeLoginListener);
		commit_btn.setOnClickListener(codeLoginListener);

		// Both tabs prefill from the same saved mobile.
		String mobile = ShareUtil.getMobile(this);
		if (mobile != null) mobile_num_et.setText(mobile);
	}



	private View.OnClickListener codeLoginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.get_code_btn:
					if(!MatcherUtil.isMobile(mobile_num_et.getText().toString())){
						Toast.makeText(getApplicationContext(), "手机号格式不对", Toast.LENGTH_LONG).show();
						break;
					}
					// The timer is built once and reused, so each later tap restarts the same
					// countdown.
					if (countTimer == null) {
						countTimer = new CustomCountTimer(get_code_btn,R.color.color_gray,R.color.white);
						countTimer.setBtnNormalResId(R.color.color_gray_light);
						countTimer.setBtnOnTickResId(R.color.color_orange);
					}
					countTimer.start();
					getCodeByMobile(mobile_num_et.getText().toString());

					break;
				case R.id.code_login_button:
					checkCode(verfication_code_et.getText().toString(), mobile_num_et.getText().toString());
					break;
				default:
					break;
			}
		}
	};
	/**
	 * The bare phone number is the data, sent as type 22.
	 */
	public void getCodeByMobile(String mobile) {
		MobileDataInfo request = new MobileDataInfo();
		request.setData(mobile);
		request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobileVerify");
		startBaseGoServerThread(gson.toJson(request), 22, this, false);
	}

	/**
	 * An empty code stops with a toast. Otherwise the map is serialized and then placed inside the
	 * serialized request, so the data is a nested JSON string.
	 */
	private void checkCode( String code,String phoneNum){
		if(TextUtils.isEmpty(code)){
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
		}else{
			MobileDataInfo request = new MobileDataInfo();
			Map map = new HashMap();

			map.put("phoneNo", phoneNum);
			map.put("phoneCode", code);
			Gson gson = new Gson();
			request.setData(gson.toJson(map));
			request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobilecodeVerify");
			startBaseGoServerThread(gson.toJson(request), 30, this, false);
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
	                              String json_result) {
		// The reply is passed on only when the base handler returns true.
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
			SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is dismissed on every reply, whatever the type or outcome.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		// Replies without a result are dropped here without any toast.
		if (msg.getData().getBoolean("flag_ResultNotNUll")) {
			// Only these three request types are parsed.
			if (msg.what == 1 || msg.what == 22 || msg.what == 30) {
				try {
					String json_result = (String) msg.obj;
					JSONObject jsonObject = new JSONObject(json_result);
					if (msg.what != 1) {
						// Replies 22 and 30 are answered below.
					} else if (jsonObject.getString("code").equals("1")) {
						// Only code "1" counts as bad credentials; any other code is treated as
						// success.
						Toast.makeText(this, "用户名或者密码出错!", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The saved mobile later prefills both tabs.
						ShareUtil.saveMobile(this,user_name_edit.getText().toString());
						Toast.makeText(this, "登录成功!", Toast.LENGTH_SHORT).show();
						// The "success" value holds the user as a JSON string, which is parsed
						// into UserInfo.
						UserInfo userInfo = gson.fromJson(jsonObject.getString("success"), UserInfo.class);
						// The password is kept only when auto-login is checked; otherwise it is
						// set to an empty string.
						if (is_auto_login_checkbox.isChecked()) {
							userInfo.setUserPwd(user_pwd_edit.getText().toString());
						} else
							userInfo.setUserPwd("");
						// The flag is stored as the text "true" or "false".
						userInfo.setIsAutoLogin(is_auto_login_checkbox.isChecked() + "");
						userInfo.setMobile(user_name_edit.getText().toString());
						// The user becomes available application-wide before the screen closes.
						application.setUserInfo(userInfo);
						if (is_auto_login_checkbox.isChecked()) {
							// Only an auto-login user is persisted under the "userInfo" key.
							SharedPreferencesUtils.put(this, "userInfo", gson.toJson(userInfo));
						}

						// Tells listeners that login succeeded, then closes this screen.
						Intent it = new Intent("com.skysoft.login.sucess.aciton");
						sendBroadcast(it);
						finish();
					}


					// For type 1 neither branch matches. A type-30 reply with code "0" shows
					// nothing; only a failure gets a toast.
					if(msg.what==22){
						if("0".equals(jsonObject.getString("code")))
							Toast.makeText(getApplicationContext(), "获取验证码成功" , Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(getApplicationContext(), "获取验证码失败"+jsonObject.getString("error") , Toast.LENGTH_SHORT).show();
					}else if(msg.what == 30){
						if(!"0".equals(jsonObject.getString("code"))){
							Toast.makeText(this, "手机验证码已过期，请重新获取手机验证码" , Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					// Parse errors are only logged; the dialog has already been dismissed.
					e.printStackTrace();
				}
			}

		}

		return false;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in passwordLoginInit.
		unregisterReceiver(loginReceiver);
	}

}
