/*
 * Deprecated screen that only inflates the shop layout; its BaseActivity network callback has an
 * empty body, so any result it receives is dropped.
 */
package com.mellavan.mssclient.activity;

import android.os.Bundle;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

@Deprecated
public class ShopActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		
	}
}
