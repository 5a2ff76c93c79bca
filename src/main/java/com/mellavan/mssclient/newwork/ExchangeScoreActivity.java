/*
 * Shows the points-exchange screen by hosting an exchange fragment declared in the layout.
 * onCreate sets the layout and title bar, then looks up the fragment by id and tells it that it is
 * now visible. HTTP results go to the base handler first, and nothing else happens with them
 * afterwards.
 */
package com.mellavan.mssclient.newwork;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.ExchangeFragment;
import com.mellavan.mssclient.app.BaseActivity;

public class ExchangeScoreActivity extends BaseActivity {

	private ExchangeFragment fragment;

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		// The base handler's boolean result is the only check; when it returns false, no further
		// handling follows.
		if (!httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return super.handleMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_score);
		initActionBar();
		// The fragment must be declared in activity_exchange_score, because this only looks it up
		// by id and does not create it. If it is missing, the cast yields null and the next line
		// throws.
		fragment = (ExchangeFragment) getSupportFragmentManager().findFragmentById(R.id.fragement);
		// The fragment is called directly with false, as if it had just been shown, so that it
		// runs its on-show logic on first display.
		fragment.onHiddenChanged(false);
	}

	private void initActionBar() {
		setTitleBarCenterText("积分兑换");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		// The back button in the title bar behaves like the system back key.
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
