/*
 * Shows the terms and privacy page in a WebView. Confirming opens RegistActivity and closes this
 * screen, while cancel or the back item only closes it.
 */
package com.mellavan.mssclient.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

/**
 * 注册 用户协议条约
 */
public class RegistrationAgreementActivity extends BaseActivity {

    private WebView msg_tv;
    private Button sure_btn, cancle_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_agreement);
        initView();
    }

    private void initView() {
        setTitleBarCenterText("使用条款和隐私政策");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        msg_tv = (WebView) findViewById(R.id.msg_tv);
        // The page is loaded from a fixed remote address, so its content depends on network
        // access.
        msg_tv.loadUrl("http://agreement.example/wma/pic/mobile/privacy.html");
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        cancle_btn = (Button) findViewById(R.id.cancle_btn);
        sure_btn.setOnClickListener(this);
        cancle_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_titlebar_left:
            // The back item and cancel share one branch, and both simply close the screen.
            case R.id.cancle_btn:
                finish();
                break;
            case R.id.sure_btn:
                // finish() after starting the next screen removes the agreement from the back
                // stack, so going back from registration skips it.
                startActivity(RegistActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        // No request is sent from this screen, so nothing beyond the base handler is done with
        // replies.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {

        }
    }
}
