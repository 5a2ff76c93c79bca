/*
 * Verifies a phone number by SMS code and then opens ForgetPwdActivity for that number. Tapping
 * get_code_btn checks the number format, starts a countdown on the button and sends a request of
 * type 22. An SMS receiver can post a CODE message that fills the code field. Tapping commit_btn
 * sends the number and code as type 30. Server replies go through httpMessageHandle to the shared
 * handler and into handleMessage, and a type-30 reply with code "0" moves on. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mellavan.mssclient.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.SBroadcast.SmsReceiveBroadcastReceiver;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.CustomCountTimer;
import com.mellavan.mssclient.utils.MatcherUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetVerificationCodeActivity extends BaseActivity{
	/**
	 * handleMessage reads a message with this what value as SMS text, with the code in msg.obj. It
	 * must differ from the request types 22 and 30.
	 */
	public static final int CODE = 6666;
	private Button get_code_btn,commit_btn;
	private CustomCountTimer countTimer;
	private EditText mobile_num_et,verfication_code_et;
	SmsReceiveBroadcastReceiver broadcastReceiver ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_verification_code);
		initViews();
		// The receiver is given this activity's handler so that its messages reach handleMessage.
		broadcastReceiver = new SmsReceiveBroadcastReceiver(this,handler,6);
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");  
		registerReceiver(broadcastReceiver, intentFilter);
	}


	private void initViews() {
		setTitleBarCenterText("手机验证");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		commit_btn = (Button)findViewById(R.id.commit_btn);
		mobile_num_et = (EditText)findViewById(R.id.mobile_num_et);
		verfication_code_et = (EditText)findViewById(R.id.verfication_code_et);
		get_code_btn = (Button)findViewById(R.id.get_code_btn);
		get_code_btn.setOnClickListener(this);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		commit_btn.setOnClickListener(this);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// The reply is passed on only when the base handler returns true, as a message whose what
		// is api_type.
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
			SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.commit_btn:
			checkCode(verfication_code_et.getText().toString(), mobile_num_et.getText().toString());
			break;

		case R.id.get_code_btn:
			if (!MatcherUtil.isMobile(mobile_num_et.getText().toString())) {
				Toast.makeText(getApplicationContext(), "手机号格式不对",
						Toast.LENGTH_LONG).show();
				break;
			}
			// The timer is built once and reused, so each later valid tap restarts the same
			// countdown on get_code_btn.
			if (countTimer == null) {
				countTimer = new CustomCountTimer(get_code_btn, R.color.color_gray,R.color.white);
				countTimer.setBtnNormalResId(R.color.color_gray_light);
				countTimer.setBtnOnTickResId(R.color.color_orange);
			}
			countTimer.start();
			getCodeByMobile(mobile_num_et.getText().toString());
			break;

		case R.id.layout_titlebar_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		try {
			if(msg.what == CODE){
				String code = (String) msg.obj;
				verfication_code_et.setText(code);
				Log.e("mainactivity", "界面收到短信的时间:"+System.currentTimeMillis());
			}
			// An SMS message carries no true flag in its data, so it goes to the else-if, which
			// leaves out CODE so that no failure toast appears.
			if(msg.getData().getBoolean("flag_ResultNotNUll")){
				String json_result = (String) msg.obj;
				JSONObject resultObj = new JSONObject(json_result);

				// A type-22 reply answers getCodeByMobile. A code of "0" means the SMS was sent;
				// any other code shows the server's error text.
				if(msg.what==22){
					if("0".equals(resultObj.getString("code")))
						Toast.makeText(getApplicationContext(), "获取验证码成功" , Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getApplicationContext(), "获取验证码失败"+resultObj.getString("error") , Toast.LENGTH_SHORT).show();
				}else if(msg.what == 30){
					// Only code "0" moves on. The typed number goes along as the "mobile" extra,
					// and finish() takes this screen off the back stack.
					if("0".equals(resultObj.getString("code"))){
						Intent intent = new Intent(this,ForgetPwdActivity.class);
						intent.putExtra("mobile",mobile_num_et.getText().toString());
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(this, "手机验证码已过期，请重新获取手机验证码" , Toast.LENGTH_SHORT).show();
					}
				}
			}else if(msg.what != CODE){
				Toast.makeText(this, "访问不成功" , Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			// JSON parse errors and missing keys end up here and are only logged.
			e.printStackTrace();
		}

		return false;
	}
	/**
	 * The bare phone number is the request data, sent as type 22.
	 */
	public void getCodeByMobile(String mobile) {
		MobileDataInfo request = new MobileDataInfo();
		request.setData(mobile);
		request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobileVerify");
		startBaseGoServerThread(gson.toJson(request), 22, this, false);
	}

	/**
	 * An empty code stops here with a toast. Otherwise the data is the map as a JSON string, so
	 * the request is JSON holding a JSON string, e.g. {"phoneNo":"…","phoneCode":"1234"}, in
	 * HashMap key order.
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
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
	}
}
