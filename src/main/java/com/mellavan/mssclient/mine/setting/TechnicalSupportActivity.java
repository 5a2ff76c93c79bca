/*
 * Shows a fixed technical-support layout with a title bar whose left area closes the screen. No
 * requests are started here.
 */
package com.mellavan.mssclient.mine.setting;

import android.os.Bundle;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

/**
 * 技术支持
 */
public class TechnicalSupportActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.technical_support);
		initView();
	}

	private void initView() {
		setTitleBarCenterText("技术支持");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		// The listener is set on the whole left layout, not the icon, so onClick matches
		// layout_titlebar_left.
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// The base handler's result is not used, so nothing else happens for any reply.
		if (!super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
		}
	}

}
