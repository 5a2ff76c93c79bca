/*
 * Lets a logged-in user change their password. Three fields are checked locally, then a request
 * with the old and new password and the user's card numbers and id is sent, and a progress dialog
 * stays up until the reply arrives. The reply goes through httpMessageHandle, which passes it by
 * SendMessage to handleMessage; that closes the dialog and acts on the reply's code field. mUser
 * comes from the application object and must be set before any request is built.
 */
package com.mellavan.mssclient.mine.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.BjoilInputObject;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.LoginActivity;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.modal.MobileDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {
	
	private EditText etOriginalPwd;
	private EditText etNewPwd;
	private EditText etNewPwdEnsure;
	
	private String originalPwd;
	private String newPwd;
	private String newPwdEnsure;
	private UserInfo mUser = null;
	private ProgressDialog ajaxDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUser = ((MSSIApplication) getApplication()).getUserInfo();
		// finish does not stop onCreate, so the layout is still set and the views are still wired
		// when no user is logged in.
		ensureLogin();

		setContentView(R.layout.activity_change_password);
		initViews();
	}

	private void ensureLogin() {
		if (mUser == null) {
			toast("你没有登陆");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void initViews() {
		initTopBar();
	}

	private void initTopBar() {
		setTitleBarCenterText(R.string.change_pwd);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		etOriginalPwd = (EditText) findViewById(R.id.et_original_pwd);
		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etNewPwdEnsure = (EditText) findViewById(R.id.et_new_pwd_again);
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			if (inputValueValid()) {
				serverRequestChangePwd();
			}
			break;
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure with its own toast: each later field
	 * is read only after the earlier ones pass. The request fields are filled here, so this must
	 * run before serverRequestChangePwd.
	 */
	private boolean inputValueValid() {
		boolean valid = false;

		originalPwd = etOriginalPwd.getText().toString();
		if (TextUtils.isEmpty(originalPwd)) {
			toast("原密码不能为空");
		} else {
			newPwd = etNewPwd.getText().toString();
			if (TextUtils.isEmpty(newPwd)) {
				toast("新密码不能为空");
			} else {
				newPwdEnsure = etNewPwdEnsure.getText().toString();
				if (TextUtils.isEmpty(newPwdEnsure)) {
					toast("请再次输入密码");
				} else if (!newPwd.equals(newPwdEnsure)) {
					toast("新密码输入不一致");
				} else {
					valid = true;
				}
			}
		}

		return valid;
	}

	private void toast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	private void serverRequestChangePwd() {
		MobileDataInfo request = new MobileDataInfo();
		BjoilInputObject obj = new BjoilInputObject();
		// Both card numbers and the user id come from mUser, which must be non-null here.
		obj.setCardFaceNo(mUser.getMemcardnum());
		obj.setOldPwd(originalPwd);
		obj.setNewPwd(newPwd);
		obj.setVipCardNo(mUser.getMemcardnum2());
		obj.setUserid(mUser.getUserid());
		request.setData(new Gson().toJson(obj));
		request.setServiceCode("com.ptpec.mobile.service." +
				"bjhttp.BjAppLoginService" +
				",updatePassword");
		// The request code MOB_UPDATE_PASSWORD_CODE is what handleMessage later checks against
		// msg.what.
		startBaseGoServerThread(gson.toJson(request), MOB_UPDATE_PASSWORD_CODE, this, false);

		ajaxDialog = UIHelper
				.createProgressDialog(this, null, "正在修改密码", false);
		ajaxDialog.show();
	}
	
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
			SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		}
	}

	/**
	 * 验证输入是否为空，为空时提示
	 */
	public boolean isNullValue(String strValue, String tip) {
		// Returns true when the value is non-empty; on empty or null it shows the tip and returns
		// false.
		boolean flag = true;

		if (TextUtils.isEmpty(strValue)) {
			flag = false;
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();

		}
		return flag;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is closed first, for every message, including ones that are ignored below; it
		// relies on serverRequestChangePwd having created it.
		ajaxDialog.dismiss();

		if (msg.getData().getBoolean("flag_ResultNotNUll") && msg.what == MOB_UPDATE_PASSWORD_CODE) {
			try {
				String json_result = (String) msg.obj;
				JSONObject jsonObject = new JSONObject(json_result);
				// Code "1" means the old password was wrong and the user stays on the screen; "0"
				// means success and leaves the screen; any other code shows nothing.
				if (jsonObject.getString("code").equals("1")) {
					Toast.makeText(ChangePwdActivity.this, "原密码输入错误",
							Toast.LENGTH_SHORT).show();
				}else if(jsonObject.getString("code").equals("0"))
				{
					toast("密码修改成功");
					onBackPressed();
				}

			} catch (JSONException e) {
				// Reached when the reply is not JSON or has no code field, and then a failure
				// toast is shown.
				e.printStackTrace();
				toast("密码修改失败");
			}
		}

		return false;

	}



}
