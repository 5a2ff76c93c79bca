/*
 * Forwards payment fields passed as intent extras to the WeChat SDK as a PayReq and closes at
 * once. onCreate registers the app ID on the API instance before building the request, because
 * sendReq goes through that instance. The request is sent from onCreate, so the activity never
 * stays on screen.
 */
package com.mellavan.mssclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class NewWXPayActivity extends Activity {

	private IWXAPI iwxapi;

	public static final String SIGN = "sign";
	public static final String PACKAGEVALUE = "packageValue";
	public static final String PARTNERID = "partnerId";
	public static final String TIMESTAMP = "timeStamp";
	public static final String NONCESTR = "nonceStr";
	public static final String PREPAYID = "prepayId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registWXPay();
		getdatas();
	}
	
	private void registWXPay() {
		iwxapi = WXAPIFactory.createWXAPI(this, null);
		iwxapi.registerApp(WXKey.WX_PAY_KEY);
	}

	private void getdatas(){
		Intent intent = getIntent();
		
		String sign = intent.getStringExtra(SIGN);
		String timeStame = intent.getStringExtra(TIMESTAMP);
		String nonceStr = intent.getStringExtra(NONCESTR);
		intent.getStringExtra(PACKAGEVALUE);
		String partnerId = intent.getStringExtra(PARTNERID);
		String prepayId = intent.getStringExtra(PREPAYID);
		
		PayReq req = new PayReq();
		req.appId = WXKey.WX_PAY_KEY;
		req.sign = sign;
		// A fixed literal is sent as the package value, not an intent extra.
		req.packageValue = "Sign=WXPay";
		req.timeStamp = timeStame;
		req.nonceStr = nonceStr;
		req.prepayId = prepayId;
		req.partnerId = partnerId;
		iwxapi.sendReq(req);
		
		// The activity finishes right after sending, and nothing here waits for a reply.
		finish();
	}
}
