/*
 * Receives WeChat callback intents and reacts to payment results. onCreate and onNewIntent both
 * hand the intent to the registered API, which calls back onResp; onNewIntent also replaces the
 * stored intent so getIntent returns the latest one. The success and failure paths read orderPrice
 * from the order SharedPreferences. When it is non-empty, they broadcast a wash-car success or
 * failure action, and success also opens the wash-car success screen; otherwise success only shows
 * a toast. Failure always broadcasts a generic cancel action as well, and each payment result
 * finishes the activity.
 */
package com.mellavan.mssclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mellavan.mssclient.main.wash1.activity.WashCarWXOrderSuccessActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
    
    private IWXAPI iwxapi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
	    iwxapi = WXAPIFactory.createWXAPI(this, null);
	    iwxapi.registerApp(WXKey.WX_PAY_KEY);
        iwxapi.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        iwxapi.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType() == 5){//支付响应
			Log.d(TAG, "微信支付结果"+resp.errCode);			
			if(resp.errCode==0){//成功
				Log.d(TAG, "微信支付成功");	
				wxPaySuccess();
			}else if(resp.errCode==-1){//错误
				Log.d(TAG, "微信支付失败");	
				wxPayFail();
			}else{
				Log.d(TAG, "微信支付取消");	
				wxPayFail();
			}
		}		
	}
	
	/**
	 * 微信支付成功处理
	 */
	private void wxPaySuccess() {
		//存在参数为洗车模块支付
		SharedPreferences sp = getSharedPreferences("order", MODE_PRIVATE);
		String orderPrice = sp.getString("orderPrice", null);
		if (!TextUtils.isEmpty(orderPrice)) {
			Intent intent = new Intent();
			intent.setAction("bjsy.wx.pay.success");
			sendBroadcast(intent);
			Intent intent2 = new Intent(this, WashCarWXOrderSuccessActivity.class);
			startActivity(intent2);
		}else{
			Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_LONG).show();
		}
		finish();
	}
	/**
	 * 微信支付失败处理
	 */
	private void wxPayFail() {
        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
        SharedPreferences sp = getSharedPreferences("order", MODE_PRIVATE);
        String orderPrice = sp.getString("orderPrice", null);
        if (!TextUtils.isEmpty(orderPrice)) {
            Intent intent = new Intent();
            intent.setAction("bjsy.wx.pay.fail");
            sendBroadcast(intent);
        }
        // This broadcast goes out on every failure, whether or not orderPrice is set.
        Intent intent = new Intent();
        intent.setAction("com.mellavan.wxpay.cancel.action");
        sendBroadcast(intent);
		finish();
	}

}
