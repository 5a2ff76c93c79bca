/*
 * Starts a WeChat payment from a URL-style string passed in the wx.pay.params extra. getPreOrder
 * takes everything after the first '?' and splits it on '&' into name=value pairs, logging each
 * one and keeping billno. requestWXPay then copies the known pair names into a PayReq and sends it
 * through the instance registered in onCreate. The activity finishes right after sending, or at
 * once if the extra is missing or empty.
 */
package com.mellavan.mssclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayActivity extends Activity {

	private IWXAPI iwxapi;

	private String billno;

	public static final String WX_PAX_PARAMS= "wx.pay.params";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registWXPay();
		getPreOrder();
	}

	private void registWXPay() {
		iwxapi = WXAPIFactory.createWXAPI(this, null);
		iwxapi.registerApp(WXKey.WX_PAY_KEY);
	}
	
	private void getPreOrder() {
		Intent intent = getIntent();
		String url = intent.getStringExtra(WX_PAX_PARAMS);
		if (TextUtils.isEmpty(url)) {
		    finish();
		    return;
        }
		// With no '?', indexOf returns -1 and substring(0) keeps the whole string, so a bare query
		// such as partnerId=1&sign=ab is parsed the same way.
		int pos = url.indexOf("?");
		String param = url.substring(pos + 1);
		String[] par = param.split("&");
	    for (int i = 0; i < par.length; i++) {
			String par2 = par[i];
			String[] detialPar = par2.split("=");
			Log.d("微信请求参数", detialPar[0] + "=" + detialPar[1]);
			if (detialPar[0].equals("billno")) {
				 billno = detialPar[1];
			}
		}
	    requestWXPay(par);
	}

    private void requestWXPay(String[] par) {
        PayReq req = new PayReq();
        req.appId = WXKey.WX_PAY_KEY;
        String par2;
        for (int i = 0; i < par.length; i++) {
            par2 = par[i];
            String[] detialPar = par2.split("=");
            String name = detialPar[0];
            if (name.equals("partnerId")) {
                req.partnerId = detialPar[1];
            } else if (name.equals("prepayId")) {
                req.prepayId = detialPar[1];
            } else if (name.equals("nonceStr")) {
                req.nonceStr = detialPar[1];
            } else if (name.equals("timeStamp")) {
                req.timeStamp = detialPar[1];
            } else if (name.equals("package")) {
                // The value from the URL is not copied; a pair named package only causes the fixed
                // Sign=WXPay text to be set.
                req.packageValue = "Sign=WXPay";
            } else if (name.equals("sign")) {
                req.sign = detialPar[1];
            }
        }
        iwxapi.sendReq(req);
        finish();
    }

}
