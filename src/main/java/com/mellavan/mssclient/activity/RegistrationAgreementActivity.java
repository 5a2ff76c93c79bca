/*
 * Shows the terms page in a WebView with accept and cancel buttons. Accept opens the registration
 * screen and closes this one. Cancel and the back arrow only close this screen.
 */
package com.mellavan.mssclient.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.mellavan.mssclient.R;

public class RegistrationAgreementActivity extends BaseActivity {
	private WebView msg_tv;
	private Button sure_btn;
	private Button cancle_btn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_agreement);
		initView();
	}

	private void initView() {
		setTitleBarCenterText("使用条款和隐私政策");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		msg_tv=(WebView) findViewById(R.id.msg_tv);
		// The terms page is loaded from a remote address into the WebView.
		msg_tv.loadUrl("http://wap.example/pic/mobile/privacy.html");
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		sure_btn=(Button)findViewById(R.id.sure_btn);
		cancle_btn=(Button)findViewById(R.id.cancle_btn);
		sure_btn.setOnClickListener(this);
		cancle_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sure_btn:
			// Finishing after the start means back from registration does not return to the terms.
			startActivity(RegisteredActivity.class);
			finish();
			break;
		case R.id.cancle_btn:
			finish();
			break;
        case R.id.layout_titlebar_left:
			finish();
			break;

		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// The base handler's result is checked, but nothing is done with it, so replies are not
		// handled any further here.
		if (!super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
			
		}
	}

}
