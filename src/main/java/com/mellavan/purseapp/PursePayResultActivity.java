/*
 * Shows the outcome of a top-up payment: it reads a serialized FillMoneyTask.PayResult from the
 * intent and fills in the payment method, its description and the amount. A missing result, or one
 * that fails the cast, closes the screen at once; the finish button also closes it.
 */
package com.mellavan.purseapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellavan.purseapp.net.FillMoneyTask;

public class PursePayResultActivity extends BaseActivity {

    public static final String RESULT = "result";

    private TextView bankCardName;
    private TextView bankCardInfo;
    private TextView totalMoney;
    private Button finish;
    private FillMoneyTask.PayResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_pay_result);
        setTitleText("支付详情");
        showBackArrow();
        initViews();
        getDatas();
    }

    private void initViews() {
        bankCardName = (TextView) findViewById(R.id.bank_card_name);
        bankCardInfo = (TextView) findViewById(R.id.bank_card_info);
        totalMoney = (TextView) findViewById(R.id.total_money);
        finish = (Button) findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PursePayResultActivity.this.finish();
            }
        });
    }

    private void getDatas() {
        try {
            // A wrong extra type throws ClassCastException here; it is logged and result stays
            // null, which leads to finish() below.
            result = (FillMoneyTask.PayResult) getIntent().getSerializableExtra(RESULT);
        } catch (Exception e) {
            Log.e("error", "" + e.getMessage());
        }
        if (result == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(result.pay_type)) {
            // Only "bank_card" is labelled as a bank card; any other non-empty type is labelled as
            // a prepaid card, and an empty type leaves the layout's own text.
            if (result.pay_type.equals("bank_card")) {
                bankCardName.setText("银行卡");
            } else {
                bankCardName.setText("预付卡");
            }
        }
        bankCardInfo.setText(result.pay_desc);
        totalMoney.setText(result.amount + "元");
    }
}
