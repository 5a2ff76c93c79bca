/*
 * Runs the first step of opening a wallet account: it shows the mobile number handed in by the
 * caller, sends an SMS code for the register scenario, and submits the trade password with that
 * code. A 60-second countdown on the code button blocks repeat sends and is rolled back if the
 * send fails. When the server returns a non-empty session string, SessionHelper stores it on disk
 * and in memory, an "open.account.action" broadcast goes out, and the second step starts with the
 * same number while this screen closes.
 */
package com.mellavan.purseapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.OpenAccountTask;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.mellavan.purseapp.net.UserRequestSendSMSProto;
import com.mellavan.purseapp.utils.DialogUtils;

public class OpenAccoutOneActivity extends BaseActivity {

    /**
     * Intent extra key for the mobile number; PurseFragment fills it, and a missing or empty value
     * closes this screen.
     */
    public static final String MOBILE="mobile";
    private EditText tradePassowrd;
    private EditText reTradePassword;
    private Button next;

    private EditText valideCdoe;
    private TextView getValideCode;
    private TextView mobile;

    private LCountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_open_account_one);
        // initViews must run first, since the listeners and getDatas write to the views it binds.
        initViews();
        initEvent();
        getDatas();
    }

    private void getDatas(){
        String mobileNO=getIntent().getStringExtra(MOBILE);
        // Without a number neither the SMS send nor the open-account request can be made, so the
        // screen shows a toast and closes.
        if(TextUtils.isEmpty(mobileNO)){
            Toast.makeText(getApplicationContext(),"手机号获取出错！",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mobile.setText(mobileNO);
    }

    private void initViews() {
        setTitleText("开户");
        showBackArrow();

        mobile = (TextView) findViewById(R.id.mobile);
        tradePassowrd = (EditText) findViewById(R.id.trade_password);
        reTradePassword = (EditText) findViewById(R.id.re_trade_password);

        valideCdoe = (EditText) findViewById(R.id.valid_code);
        getValideCode = (TextView) findViewById(R.id.get_valid_code);

        next = (Button) findViewById(R.id.next_button);
        // Counts down 60000 ms; each tick rewrites the code button with the remaining whole
        // seconds.
        countDownTimer = new LCountDownTimer(60000, 1);
    }

    private void initEvent() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regist();
            }
        });
        getValideCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getValideCode();
            }
        });
    }

    private void getValideCode(){
        String mMobile=mobile.getText().toString();
        // The timer starts and the button is disabled before the request returns, so a second tap
        // cannot send another code; on success both are left to the timer's onFinish.
        countDownTimer.start();
        getValideCode.setEnabled(false);
        new ProtoRequestTask<Void>(new UserRequestSendSMSProto(this, mMobile, UserRequestSendSMSProto.BizScenario.register)){
            @Override
            public void onSuccess(Void aVoid) {
                Toast.makeText(getApplicationContext(),"验证码发送成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                super.onFail(daqianResponse);
                // A failed send undoes the countdown at once, so the user can ask again without
                // waiting the full minute.
                getValideCode.setEnabled(true);
                getValideCode.setText("获取验证码");
                countDownTimer.cancel();
            }

        }.execute();

    }

    private void regist() {
        String mMobile = mobile.getText().toString();
        String mTradPassword = tradePassowrd.getText().toString();
        String mReTradePassword = reTradePassword.getText().toString();
        String mValidCode = valideCdoe.getText().toString();
        // Checked in this order: the passwords must match, then the code must be non-empty; two
        // empty password fields count as matching.
        if (!mTradPassword.equals(mReTradePassword)) {
            Toast.makeText(this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(mValidCode)){
            Toast.makeText(getApplicationContext(),"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog is dismissed in both onSuccess and onFail, so either way the request
        // ends, it closes.
        final ProgressDialog dialog = DialogUtils.getLoadingDialog(this, "正在注册");
        dialog.show();
        new ProtoRequestTask<String>(new OpenAccountTask(this, mMobile, mTradPassword, mValidCode)) {
            @Override
            public void onSuccess(String s) {
                DialogUtils.dimissDialog(dialog);
                Log.d("OpenAccount", "open account result received");
                // An empty result counts as failure: nothing is saved and the user stays on this
                // screen to retry.
                if (!TextUtils.isEmpty(s)) {
                    // Saving to storage lets PurseFragment find the session when it reads it back
                    // in onResume.
                    SessionHelper.saveSession(getApplicationContext(), s);
                    SessionHelper.setSessionId(s);
                    Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                    Intent it = new Intent();
                    it.setAction("open.account.action");
                    sendBroadcast(it);
                    Intent intent = new Intent(OpenAccoutOneActivity.this, OpenAccountTwoActivity.class);
                    intent.putExtra("mobile", mobile.getText().toString());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                super.onFail(daqianResponse);
                DialogUtils.dimissDialog(dialog);
            }

        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    class LCountDownTimer extends CountDownTimer {

        public LCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the remaining milliseconds; integer division truncates, so 59500 shows as 59
            // and anything under 1000 as 0.
            getValideCode.setText(String.format(getString(R.string.re_send_time), String.valueOf(l / 1000)));
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button once the full 60 seconds have passed.
            getValideCode.setText("获取验证码");
            getValideCode.setEnabled(true);
        }
    }
}
