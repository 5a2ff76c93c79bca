/*
 * Shows the violation-payment screen. It sets the layout and a title bar whose centre text is a
 * fixed string and whose left button goes back.
 */
package com.mellavan.mssclient.newwork;

import android.os.Bundle;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

public class IllegalPayActivity extends BaseActivity {

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illegal_pay);
		initActionBar();
	}

	private void initActionBar() {
		// The title is a fixed literal; nothing passed in the Intent is read here.
		setTitleBarCenterText("京A85466");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
