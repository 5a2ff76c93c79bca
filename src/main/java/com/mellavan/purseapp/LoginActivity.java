/*
 * Logs in with a phone number and an SMS code. The number can be prefilled from the MOBILE intent
 * extra. getCode starts a 60-second countdown on the code button and requests an SMS; if that
 * request fails, the countdown stops and the button is enabled again. A successful login hands the
 * returned session string to SessionHelper, both saved and set as the current id, then finishes
 * with RESULT_OK for the calling screen.
 */
package com.mellavan.purseapp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.mellavan.purseapp.net.UserLoginProto;
import com.mellavan.purseapp.net.UserRequestSendSMSProto;

public class LoginActivity extends BaseActivity {

    /**
     * Intent extra key for a phone number to prefill; an absent or empty value leaves the field
     * blank.
     */
    public static final String MOBILE = "mobile";

    private String mobile;
    private EditText mobileTextView;
    private TextView getValidCode;
    private EditText validCode;

    private LCountDownTimer countDownTimer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_login);
        initViews();
        getDatas();
    }

    private void initViews(){
        setTitleText("加油通登录");
        showBackArrow();
        // Counts down 60 000 ms with a tick requested every millisecond; onTick redraws the
        // remaining whole seconds.
        countDownTimer = new LCountDownTimer(60 * 1000, 1);
        mobileTextView = (EditText) findViewById(R.id.mobile);
        getValidCode = (TextView) findViewById(R.id.get_valid_code);
        validCode = (EditText) findViewById(R.id.valid_code);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        getValidCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
    }

    private void getDatas(){
        mobile = getIntent().getStringExtra(MOBILE);
        if(!TextUtils.isEmpty(mobile)){
            mobileTextView.setText(mobile);
        }
    }

    private void login(){
        String phone = mobileTextView.getText().toString();
        // The phone number is checked before the code, so with both empty only the phone prompt
        // appears.
        if(TextUtils.isEmpty(phone)){
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
        }else{
            String code = validCode.getText().toString();
            if(TextUtils.isEmpty(code)){
                Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
            }else{
                showDialog("正在登录");
                new ProtoRequestTask<String>(new UserLoginProto(this,phone, code)){
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        hideDialog();
                        // The reply string is the session: it is saved through SessionHelper with
                        // the app context and also set as the current id before the screen closes.
                        SessionHelper.saveSession(getApplicationContext(), s);
                        SessionHelper.setSessionId(s);
                        Log.d("Login","session saved");
                        Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                        // Lets a screen that started this one for a result learn that the login
                        // succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(DaqianResponse daqianResponse) {
                        super.onFail(daqianResponse);
                        hideDialog();
                    }
                }.execute();
            }
        }
    }

    private void getCode(){
        String mobile = mobileTextView.getText().toString();
        if(TextUtils.isEmpty(mobile)){
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
        }else{
            // The countdown starts and the button is disabled before the request, so repeated taps
            // cannot send more SMS requests while one is pending or during the 60 seconds.
            countDownTimer.start();
            getValidCode.setEnabled(false);
            new ProtoRequestTask<Void>(new UserRequestSendSMSProto(this, mobile, UserRequestSendSMSProto.BizScenario.login)){
                @Override
                public void onSuccess(Void aVoid) {
                    super.onSuccess(aVoid);
                    Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(DaqianResponse daqianResponse) {
                    super.onFail(daqianResponse);
                    // Undoes the countdown state so the user can ask for a code again at once.
                    getValidCode.setEnabled(true);
                    getValidCode.setText("获取验证码");
                    countDownTimer.cancel();
                    hideDialog();
                }
            }.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update the button after the screen is destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * An inner class, so its callbacks can write to getValidCode directly.
     */
    class LCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public LCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the milliseconds left, so 59 400 becomes "59" in the re_send_time format.
            getValidCode.setText(String.format(getString(R.string.re_send_time), String.valueOf(l / 1000)));
        }

        @Override
        public void onFinish() {
            getValidCode.setText("获取验证码");
            // After the full minute the button returns to its normal label and can be tapped
            // again.
            getValidCode.setEnabled(true);
        }
    }
}
