/*
 * Displays the result of a points exchange: the points spent and the recharge password, both taken
 * from the starting intent. Back and "continue" both just close the page.
 */
package com.mellavan.mssclient.main.wash1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

/**
 * 积分兑换洗车成功页面：显示所用积分和到店洗车用的密码
 */
public class WashCarOrderSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.washcar_order_success);
		setTitleBarCenterText("兑换结果");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.continue_buy).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_score)).setText(getIntent().getLongExtra("scord", 0) + "积分");
		((TextView) findViewById(R.id.tv_recharge_pwd)).setText(getIntent().getStringExtra("rechargePwd"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The two cases fall through to the same finish, so "continue" behaves exactly like back.
		case R.id.layout_titlebar_left:
		case R.id.continue_buy:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
	}
}
