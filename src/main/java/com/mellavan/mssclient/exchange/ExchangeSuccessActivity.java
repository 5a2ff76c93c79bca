/*
 * Shows the exchange-success screen, whose title-bar back arrow and two panels lead on to other
 * screens. The back arrow and one panel open MainActivity with the extra "page" set to "2". The
 * other panel opens MyPointExchangeActity. Server replies get no handling here.
 */
package com.mellavan.mssclient.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.MainActivity;
import com.mellavan.mssclient.activity.MyPointExchangeActity;
import com.mellavan.mssclient.app.BaseActivity;

/**
 * 兑换成功
 * 
 */
public class ExchangeSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_success);
		initView();
		setEvent();
		
	}

	private void initView() {
		setTitleBarCenterText("兑换成功");
		setTitlebarLeftImage(R.drawable.ic_back_red);
	}

	private void setEvent() {
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.linearLayout2).setOnClickListener(this);
		findViewById(R.id.linearLayout3).setOnClickListener(this);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
		// The back arrow shares this branch, so it opens MainActivity instead of popping back to
		// earlier screens.
		case R.id.linearLayout2:
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("page", "2");
			break;
		case R.id.linearLayout3:
			intent = new Intent(this, MyPointExchangeActity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

}
