/*
 * Opens the coupon page in AppWebView, using a URL made from a constant plus the logged-in user's
 * id, then finishes so this screen does not stay behind it.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.business.MSSIApplication;

/**
 * 我的优惠券：登录用户的电子券页面
 */
public class MyCouponsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, AppWebView.class);
        intent.putExtra("title", "优惠券");
        intent.putExtra("url", MSSIConstant.mine_my_electronic_ticket + MSSIApplication.userInfo.getUserid());
        startActivity(intent);
        finish();
    }
}
