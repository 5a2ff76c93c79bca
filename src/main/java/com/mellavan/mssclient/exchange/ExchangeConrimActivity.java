/*
 * Confirms a point exchange with an SMS code sent to the signed-in user's mobile number. Tapping
 * the send link requests a code from the server (api type 22), stores the code from the reply and
 * starts a 60-second countdown that blocks resending. Tapping OK compares the typed code with the
 * stored one on the device; on a match, the "json" intent extra is posted as the exchange request
 * (api type 12) behind a progress dialog. A reply code of 0 clears the selected gifts, opens the
 * success screen and finishes this one.
 */
package com.mellavan.mssclient.exchange;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.modal.CommonResponse;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.GiftCartManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeConrimActivity extends BaseActivity {

	private TimeCount timer;
	private TextView send_verification_code_text;
	private EditText input_phone_edit;
	private ProgressDialog ajaxDialog = null;
	private String phoneNum;
	private String verification_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_confirm);
		initViews();
		initLogic();
	}

	private void initLogic() {
		// 60000 ms in total with 1000 ms ticks gives a 60-second countdown; it is started only
		// after a code is sent successfully.
		timer = new TimeCount(60000, 1000);
		phoneNum = application.getUserInfo().getMobile();
		((TextView) findViewById(R.id.tv_text)).setText("验证码将发送到您" + phoneNum
				+ "的手机上，请注意查收");
	}

	/**
	 * 定义一个倒计时的内部类
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the link becomes clickable again so a new code can be
			// requested.
			send_verification_code_text.setText("重新验证");
			send_verification_code_text.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The label shows whole seconds left through integer division, for example 45500 ms
			// becomes "45".
			send_verification_code_text.setClickable(false);
			send_verification_code_text.setText(millisUntilFinished / 1000
					+ "秒后获取");
		}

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
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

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
		String my_verify_code = input_phone_edit.getText().toString();
		if (TextUtils.isEmpty(my_verify_code)) {
			SendMessage(handler, SHOW_INFO, false, "验证码不能为空");
		} else if (my_verify_code.equals(verification_code)) {
			SendMessage(handler, SHOW_INFO, false, "验证码填写成功");
			// The "json" extra is sent unchanged as the exchange request body.
			String json = getIntent().getStringExtra("json");
			serverRequestPointExchange(json);
		} else {
			SendMessage(handler, SHOW_INFO, false, "验证码填写失败");
		}
	}

	private void serverRequestPointExchange(String json) {
		ajaxDialog = UIHelper.createProgressDialog(this, null, "正在加载订单数据",
				false);
		ajaxDialog.show();
		// Api type 12 sends the reply to the matching branch in httpMessageHandle.
		startBaseGoServerThread(json, 12, this, false);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from touching the views after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void startGoServerMessageVerify(String mobile) {
		// phoneNum comes from the user info in initLogic; an empty or null number shows a message
		// and sends nothing.
		if (TextUtils.isEmpty(mobile)) {
			SendMessage(handler, SHOW_INFO, false, "手机号为空");
		} else {
			MobileDataInfo request = new MobileDataInfo();
			request.setData(mobile);
			request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobileVerify");
			startBaseGoServerThread(gson.toJson(request), 22, this, true);
		}
	}
	
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// The dialog is dismissed before the base handler check, so it closes even when the base
		// handler rejects the reply.
		if (api_type == 12 && ajaxDialog != null && ajaxDialog.isShowing()) {
			ajaxDialog.dismiss();
		}
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
			switch (api_type) {
			case 12:
				try {
					JSONObject obj = new JSONObject(json_result);
					int code = obj.getInt("code");
					if (code == 0) {
						GiftCartManager.getInstance().clearSelectedGift();
						SendMessage(handler, SHOW_INFO, 0, 0, "兑换成功");
						Intent intent = new Intent(this, ExchangeSuccessActivity.class);
						startActivity(intent);
						// Finishing removes this screen, so pressing back on the success screen
						// does not return to code entry.
						finish();
					} else {
						SendMessage(handler, SHOW_INFO, 0, 0, "访问不成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					SendMessage(handler, SHOW_INFO, 0, 0, "访问不成功");
				}
				break;
			
			case 22:
				CommonResponse result = gson.fromJson(json_result,
						CommonResponse.class);
				// Gson gives null for an empty reply; a non-zero code stores nothing and leaves
				// the send link clickable.
				if (result != null) {
					try {
						if (result.getCode() == 0) {
							SendMessage(handler, SHOW_INFO, 0, 0, "发送验证码成功");
							verification_code = result.getSuccess();
							timer.start();
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
				// The progress indicator is dismissed whether or not the code was sent.
				SendMessage(handler, DISMISS_PROGRESS, 0, 0, null);
				break;

			default:
				break;
			}
		}
	}
}
