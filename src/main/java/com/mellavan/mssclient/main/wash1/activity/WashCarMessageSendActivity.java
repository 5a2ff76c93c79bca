/*
 * Runs an SMS-checked payment: the user asks for a code to be sent to the logged-in user's mobile
 * number and types it in, and only after the server accepts it is the exchange order (received as
 * an intent extra) posted for payment. The send and check requests go through the base class's
 * server thread and come back in httpMessageHandle. The payment is posted directly with HttpUtil
 * and handled in an inline callback. A 60-second countdown locks the resend link after a code is
 * sent. A receiver registered in onCreate and removed in onDestroy closes the screen when a
 * payment-success broadcast arrives, and this screen sends that broadcast itself after paying.
 */
package com.mellavan.mssclient.main.wash1.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.main.wash1.bean.DuiHuanWash;
import com.mellavan.mssclient.modal.CommonResponse;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.HttpUtil;

import cz.msebera.android.httpclient.Header;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WashCarMessageSendActivity extends BaseActivity {
	private static final String TAG = WashCarMessageSendActivity.class.getSimpleName();

	private String phoneNum;
	private TextView send_verification_code_text;
	private EditText input_phone_edit;
	private TimeCount timer;
	/**
	 * Set from the send-code response; the typed code is checked by the server in startCheck, not
	 * against this value.
	 */
	private String verification_code;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_washcar_pay_confirm);
		// setContentView must come first because each init step calls findViewById; initViews
		// binds send_verification_code_text, which the timer later updates.
		init();
		initViews();
		initLogic();
		initReceiver();
	}

	private void initReceiver() {
		/** 接收微信支付回调广播 */
		IntentFilter filter = new IntentFilter();
		filter.addAction("bjsy.wx.pay.fail");
		filter.addAction("bjsy.wx.pay.success");
		// Paired with unregisterReceiver in onDestroy, so the receiver stays active for the
		// activity's whole lifetime.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	private ProgressDialog ajaxDialog;
	private DuiHuanWash duihuan = null;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Only the two actions above are registered, so the else branch handles the fail
			// action by dropping the stored orderPrice from the "order" preferences.
			if (intent.getAction().equals("bjsy.wx.pay.success")) {
				finish();
			} else {
				SharedPreferences sp = getSharedPreferences("order", Context.MODE_PRIVATE);
				sp.edit().remove("orderPrice").commit();
			}
		}
	};

	private void init() {
		// Null if the extra is missing; getData serializes this object and reads its score.
		duihuan = (DuiHuanWash) getIntent().getSerializableExtra("duihuan");

	}


	private void initLogic() {
		// 60000 ms total with a 1000 ms interval, so onTick fires about once a second for a
		// minute.
		timer = new TimeCount(60000, 1000);
		// If the mobile is empty, the send request is refused at startGoServerMessageVerify with a
		// toast-style message.
		phoneNum = application.getUserInfo().getMobile();
		TextView tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setText("验证码将发送到您" + phoneNum + "的手机上，请注意查收");
	}

	private void initViews() {
		initTopBar();
	}

	private void initTopBar() {
		setTitleBarCenterText("验证码校验");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		send_verification_code_text = (TextView) findViewById(R.id.send_verification_code_text);
		send_verification_code_text.setOnClickListener(this);
		input_phone_edit = (EditText) findViewById(R.id.input_phone_edit);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.layout_titlebar_left:
				onBackPressed();
				break;
			case R.id.btn_ok:
				startCheck();
				break;
			case R.id.send_verification_code_text:
				startGoServerMessageVerify(phoneNum);
				break;
			default:
				break;
		}
	}

	private void startCheck() {
		// The verification code is read from input_phone_edit, despite the field's name.
		String my_verify_code = input_phone_edit.getText().toString();

		if (TextUtils.isEmpty(my_verify_code)) {
			SendMessage(handler, SHOW_INFO, false, "验证码不能为空");
		} else {
						MobileDataInfo request = new MobileDataInfo();
						// The map is turned into a JSON string and set as data, so the server
						// receives a JSON string nested inside the outer request JSON.
						Map<String,String> map = new HashMap<String, String>();
						map.put("phoneNo",phoneNum);
						map.put("phoneCode",my_verify_code);

						Gson gson = new Gson();
						request.setData(gson.toJson(map));
						request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobilecodeVerify");
						startBaseGoServerThread(gson.toJson(request), API_TYPE_VERIFY_MOBILE_CODE,
								WashCarMessageSendActivity.this, false);
		}
	}

	private void getData() {

		try {
			// The dialog is shown before posting and dismissed in both onSuccess and onFailure.
			ajaxDialog = UIHelper.createProgressDialog(this, null, "正在支付", false);
			ajaxDialog.show();
			JSONObject json = new JSONObject();

			Gson gson = new Gson();

			json.put("data", gson.toJson(duihuan));
			json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,payScore");

			HttpUtil.post(WashCarMessageSendActivity.this, json.toString(), new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if (ajaxDialog != null) {
						ajaxDialog.dismiss();
					}

					if (statusCode == HttpURLConnection.HTTP_OK) {
						try {
							Log.e("error", "json received");
							// A positive code means failure and shows the server's error text;
							// zero or below is treated as success.
							if (response.getInt("code") > 0) {
								Toast.makeText(WashCarMessageSendActivity.this, response.getString("error"), Toast
										.LENGTH_SHORT).show();
								Log.e("error", "4444---code");
							} else {
								Log.e("error", "1111---code");

								// The success field holds a JSON string, so it is parsed a second
								// time to reach rechargePwd.
								String successStr = response.getString("success");
								JSONObject success = new JSONObject(successStr);
								String rechargePwd = success.getString("rechargePwd");
								Intent intent = new Intent(WashCarMessageSendActivity.this,
										WashCarOrderSuccessActivity.class);
								intent.putExtra("rechargePwd", rechargePwd);
								intent.putExtra("scord", duihuan.getScore());
								// This broadcast also reaches this activity's own receiver, which
								// calls finish as well.
								paySuccess();
								WashCarMessageSendActivity.this.startActivity(intent);
								WashCarMessageSendActivity.this.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					if (ajaxDialog != null) {
						ajaxDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void paySuccess() {
		Intent intent = new Intent();
		intent.setAction("bjsy.wx.pay.success");
		sendBroadcast(intent);
	}


	/*
	 * 发送验证码请求 api 22
	 */
	private void startGoServerMessageVerify(String mobile){
		if (TextUtils.isEmpty(mobile)) {
			SendMessage(handler, SHOW_INFO, false, "手机号为空");
		} else {
			MobileDataInfo request = new MobileDataInfo();
			request.setData(mobile);
			request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobileVerify");
			startBaseGoServerThread(gson.toJson(request), API_TYPE_GET_REGISTERED_CODE_BY_MOBILE,
					WashCarMessageSendActivity.this, true);
		}
	}


	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		// The response is handled only when the base handler accepts it.
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
			switch (api_type) {

				case API_TYPE_GET_REGISTERED_CODE_BY_MOBILE:
					CommonResponse response = gson.fromJson(json_result, CommonResponse.class);
					// A null parse shows nothing, but the progress dialog is still dismissed
					// below.
					if (response == null) {

					} else {
						try {
							if (response.getCode() == 0) {   //发送验证码成功
								SendMessage(handler, SHOW_INFO, 0, 0, "发送验证码成功");

								verification_code = response.getSuccess();
								// The countdown starts only on code 0; otherwise the send link
								// stays clickable for another try.
								timer.start();
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
					SendMessage(handler, DISMISS_PROGRESS, 0, 0, null);
					break;
				case API_TYPE_VERIFY_MOBILE_CODE:
					CommonResponse check = gson.fromJson(json_result, CommonResponse.class);
					if (check != null && check.getCode() == 0) {   //验证码正确，开始支付
						// getData creates and shows a ProgressDialog, so it is posted to the UI
						// thread from this callback.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getData();
							}
						});
					} else {
						SendMessage(handler, SHOW_INFO, 0, 0, "验证码错误");
					}
					break;

			}
		}
	}


	/* 定义一个倒计时的内部类 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clickability is restored here, after onTick disabled it on every tick.
			send_verification_code_text.setText("重新验证");
			send_verification_code_text.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			send_verification_code_text.setClickable(false);
			// Integer division drops the fraction, so 59500 ms left shows as 59.
			send_verification_code_text.setText(millisUntilFinished / 1000 + "秒后获取");
		}
	}


}
