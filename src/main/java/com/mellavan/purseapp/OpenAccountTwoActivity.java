/*
 * Collects cardholder details, validates the bank card with the server to receive a token and an
 * SMS code, then binds the card using that token and the code the user enters. validBankCard
 * starts a 60-second countdown that disables the get-code button and stores the token on success,
 * while a failed validation cancels the countdown and re-enables the button. bindBankCard refuses
 * to run until a token is stored, and finishes the activity when the server returns "10000". When
 * launched from the bank-card manager, the next and skip buttons are replaced by an add button
 * that runs the same bind.
 */
package com.mellavan.purseapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.mellavan.purseapp.utils.DialogUtils;

/**
 * 绑定银行卡
 * 开通第二步
 */
public class OpenAccountTwoActivity extends BaseActivity {
    /**
     * Intent extra key for a mobile number that is prefilled into the phone field.
     */
    public static final String MOBILE = "mobile";
    /**
     * Intent extra key; when true, next and skip are hidden and the add-bank button is shown.
     */
    public static final String BOOLEAN_FROM_BANK_CARD_MANAGER = "from_bank_card_manager";

    //持卡人姓名
    private EditText identifyName;
    /**
     * 持卡人身份证号码
     */
    private EditText identityNo;
    /**
     * 银行卡号码
     */
    private EditText bankCardNo;

    /**
     * Token returned by card validation; empty until validation succeeds, and bindBankCard will
     * not run without it.
     */
    private String token;

    /**
     * 验证码
     */
    private EditText validCode;

    /**
     * 手机号码
     */
    private EditText mobile;

    /**
     * 获取验证码
     */
    private TextView getValidCode;
    /**
     * 下一步，绑定银行卡
     */
    private Button next;

    private Button addBank;

    /**
     * 跳过
     */
    private Button skip;

    private boolean isFromBankCardManager = false;

    /**
     * Drives the resend wait shown on the get-code button; cancelled on validation failure and in
     * onDestroy.
     */
    private LCountDownTimer countDownTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_open_account_two);

        initViews();
        initEvent();

        getDatas();
    }

    private void getDatas(){
        String mobileNO = getIntent().getStringExtra(MOBILE);
        // Only a non-empty extra overwrites the field.
        if(!TextUtils.isEmpty(mobileNO)){
            mobile.setText(mobileNO);
        }

        //判断如果是从银行卡管理界面跳转过来，则显示以下裁剪设置(去掉下一步和跳过按钮同时显示添加银行卡按钮)
        isFromBankCardManager = getIntent().getBooleanExtra(BOOLEAN_FROM_BANK_CARD_MANAGER,false);
        if(isFromBankCardManager){
            addBank.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            skip.setVisibility(View.GONE);
        }
    }


    private void initViews() {
        setTitleText("绑定银行卡");
        showBackArrow();

        identifyName = (EditText) findViewById(R.id.identify_name);
        identityNo = (EditText) findViewById(R.id.identify_no);
        bankCardNo = (EditText) findViewById(R.id.bank_card_no);

        validCode = (EditText) findViewById(R.id.valid_code);
        mobile = (EditText) findViewById(R.id.mobile);

        getValidCode = (TextView) findViewById(R.id.get_valid_code);
        next = (Button) findViewById(R.id.next_button);
        skip = (Button) findViewById(R.id.skip);
        addBank = (Button) findViewById(R.id.add_bank);

        countDownTimer = new LCountDownTimer(60*1000,1); //1分钟倒计时
    }

    private void initEvent() {
        getValidCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validBankCard();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindBankCard();
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //弹出支持的银行列表
        findViewById(R.id.support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View layout = LayoutInflater.from(OpenAccountTwoActivity.this).inflate(R.layout.purse_view_bank_list,
                        null);

                AlertDialog alertDialog = new AlertDialog.Builder(OpenAccountTwoActivity.this)
                        .setView(layout)
                        .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }
        });

        addBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindBankCard();
            }
        });
    }

    //验证银行卡信息，发送验证码
    private void validBankCard(){
        String sessionId = SessionHelper.getSessionId();
        String identify = identifyName.getText().toString();
        String identifyCard = identityNo.getText().toString();
        String bankCard = bankCardNo.getText().toString();
        String mobiles = mobile.getText().toString();

        // All four card and identity fields must be filled; the SMS code is not checked until
        // binding.
        if (TextUtils.isEmpty(identify) || TextUtils.isEmpty(identifyCard) ||
                TextUtils.isEmpty(bankCard) || TextUtils.isEmpty(mobiles)){
            Toast.makeText(getApplicationContext(),"请填写完整信息", Toast.LENGTH_SHORT).show();
        } else {
            final ProgressDialog dialog = DialogUtils.getLoadingDialog(this, "正在验证银行卡信息");
            dialog.show();

            // The countdown starts before the request returns, keeping the button disabled during
            // validation; both failure paths below undo this.
            countDownTimer.start(); //开始倒计时
            getValidCode.setEnabled(false);


            new ProtoRequestTask<String>(new ValideCardTask(this,sessionId,identify,identifyCard,bankCard,mobiles)){
                @Override
                public void onSuccess(String result) {
                    // Any non-empty result is taken as the token, and an empty one is treated as
                    // failed validation.
                    if (!TextUtils.isEmpty(result)){
                        // A new token replaces any earlier one, so binding always uses the latest
                        // validation.
                        token = result;
                        Toast.makeText(getApplicationContext(),
                                "银行卡验证成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "银行卡信息验证失败", Toast.LENGTH_SHORT).show();

                        getValidCode.setEnabled(true);
                        getValidCode.setText("获取验证码");
                        countDownTimer.cancel();
                    }

                    DialogUtils.dimissDialog(dialog);
                }

                @Override
                public void onFail(DaqianResponse daqianResponse) {
                    super.onFail(daqianResponse);

                    getValidCode.setEnabled(true);
                    getValidCode.setText("获取验证码");
                    countDownTimer.cancel();

                    DialogUtils.dimissDialog(dialog);
                }
            }.execute();

        }
    }

    //绑定银行卡
    private void bindBankCard(){
        // Validation must succeed first, since the bind request sends the token together with the
        // entered code.
        if (TextUtils.isEmpty(token)){
            Toast.makeText(this, "请先验证银行卡！", Toast.LENGTH_SHORT).show();
        } else {

            String sessionId = SessionHelper.getSessionId();
            String code = validCode.getText().toString();

            if (TextUtils.isEmpty(code)){
                Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
            } else {

                final ProgressDialog dialog = DialogUtils.getLoadingDialog(this, "正在绑定银行卡");
                dialog.show();

                new ProtoRequestTask<String>(new BindBankCardTask(this,sessionId,token,code)){
                    @Override
                    public void onSuccess(String result) {

                        DialogUtils.dimissDialog(dialog);

                        // Only the exact string "10000" counts as bound; any other result keeps
                        // the screen open for another try.
                        if (!TextUtils.isEmpty(result) && result.equals("10000")){
                            Toast.makeText(OpenAccountTwoActivity.this, "绑定成功!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(OpenAccountTwoActivity.this, "绑定失败!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(DaqianResponse daqianResponse) {
                        super.onFail(daqianResponse);
                        DialogUtils.dimissDialog(dialog);
                    }
                }.execute();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }


    /**
     * Countdown that updates the get-code button label each tick and restores it when time runs
     * out.
     */
    class LCountDownTimer extends CountDownTimer{

        public LCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds by integer division, e.g. 42500 ms left
            // gives "42" inserted into the re_send_time format.
            getValidCode.setText(String.format(getString(R.string.re_send_time),String.valueOf(millisUntilFinished/1000)));
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so a new code can be requested.
            getValidCode.setText("获取验证码");
            getValidCode.setEnabled(true);

        }
    }
}
