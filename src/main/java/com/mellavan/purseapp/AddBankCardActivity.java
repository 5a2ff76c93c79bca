/*
 * Binds a bank card to the session account in two steps. validBankCard sends the typed card number
 * and mobile, disables the code button, and starts a 60-second countdown on it; a non-empty reply
 * is kept as the token. bindBankCard refuses until a token exists, then sends it with the typed
 * code and closes the screen when the reply is "10000". The single countdown timer is shared:
 * validation failures cancel it and restore the button, onFinish restores the button when time
 * runs out, and onDestroy cancels it.
 */
package com.mellavan.purseapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.BindBankCardTask;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.mellavan.purseapp.net.ValideCardTask;

public class AddBankCardActivity extends BaseActivity {

    private EditText bankCardNo;
    private EditText validCode;
    private Button addBank;
    private EditText mobile;
    private TextView getValidCode;
    /**
     * One instance is created in initViews and reused; each start restarts the full 60 seconds.
     */
    private LCountDownTimer countDownTimer;
    /**
     * Null until a validation request returns a non-empty reply; a later successful validation
     * overwrites it.
     */
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_add_card);
        initViews();
        initEvent();
    }

    private void initViews() {
        setTitleText("添加银行卡");
        showBackArrow();
        bankCardNo = (EditText) findViewById(R.id.bank_card_no);
        validCode = (EditText) findViewById(R.id.valid_code);
        mobile = (EditText) findViewById(R.id.mobile);
        getValidCode = (TextView) findViewById(R.id.get_valid_code);
        addBank = (Button) findViewById(R.id.add_bank);
        // Total 60000 ms with a 1 ms tick interval; onTick shows whole seconds left, so 59400 ms
        // remaining displays as 59.
        countDownTimer = new LCountDownTimer(60 * 1000, 1);
    }

    private void initEvent() {
        getValidCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validBankCard();
            }
        });
        addBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindBankCard();
            }
        });
        findViewById(R.id.support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank list is only a view inside a dialog whose one button dismisses it;
                // nothing is read back from it.
                View view = LayoutInflater.from(AddBankCardActivity.this).inflate(R.layout.purse_view_bank_list, null);
                new AlertDialog.Builder(AddBankCardActivity.this)
                        .setView(view)
                        .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    private void validBankCard() {
        String sessionId = SessionHelper.getSessionId();
        String mBankCardNo = bankCardNo.getText().toString();
        String mMobile = mobile.getText().toString();
        // The button is disabled and the countdown started before the request is sent, so the user
        // cannot resend while it runs; both failure branches below undo this.
        countDownTimer.start();
        getValidCode.setEnabled(false);
        ProtoRequestTask<String> task = new ProtoRequestTask<String>(new ValideCardTask(this, sessionId, null, null, mBankCardNo, mMobile)) {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // A success toast is shown here, but the countdown keeps running until
                    // onFinish re-enables the button.
                    token = s;
                    Toast.makeText(getApplicationContext(), "银行卡验证成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "银行卡信息验证失败！", Toast.LENGTH_SHORT).show();
                    getValidCode.setEnabled(true);
                    getValidCode.setText("获取验证码");
                    // Cancelling stops later ticks from overwriting the restored label.
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                super.onFail(daqianResponse);
                getValidCode.setEnabled(true);
                getValidCode.setText("获取验证码");
                countDownTimer.cancel();
            }
        };
        task.execute();
    }

    private void bindBankCard() {
        // Blocks binding until validBankCard has stored a token; the typed code is not checked
        // locally.
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(this, "请先验证银行卡！", Toast.LENGTH_SHORT).show();
            return;
        }
        String sessionId = SessionHelper.getSessionId();
        String mValidCode = validCode.getText().toString();
        showDialog("正在添加");
        ProtoRequestTask<String> task = new ProtoRequestTask<String>(new BindBankCardTask(this, sessionId, token, mValidCode)) {
            @Override
            public void onSuccess(String s) {
                hideDialog();
                // Only the exact reply "10000" counts as success and closes the screen; an empty
                // or any other reply shows the failure toast and keeps the form.
                if (!TextUtils.isEmpty(s) && s.equals("10000")) {
                    Toast.makeText(AddBankCardActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AddBankCardActivity.this, "添加失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                super.onFail(daqianResponse);
                hideDialog();
            }
        };
        task.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initViews has created the timer;
        // cancelling stops ticks from updating views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    class LCountDownTimer extends CountDownTimer {

        public LCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Fills the re_send_time format string with the remaining whole seconds, passed as a
            // string.
            getValidCode.setText(String.format(getString(R.string.re_send_time), String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the button so a new code can be
            // requested.
            getValidCode.setText("获取验证码");
            getValidCode.setEnabled(true);
        }
    }
}
