/*
 * Shows the exchange-record fragment below a title bar whose left button goes back.
 */
package com.mellavan.mssclient.activity;

import android.os.Bundle;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.NewMyPointExchangeFragment;
import com.mellavan.mssclient.app.BaseActivity;

/**
 * 我的积分兑换记录：承载兑换记录列表，列表通过本Activity发起请求
 */
public class MyPointExchangeActity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_point_exchange);
		setTitleBarCenterText(R.string.my_point_exchange_title);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		// Adds the fragment only on a fresh start. After recreation the fragment manager restores
		// it, and adding it again would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new NewMyPointExchangeFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.layout_titlebar_left) {
			onBackPressed();
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		// The base handler's return value is ignored, so no reply is passed on to a handler here.
		httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result);
	}
}
