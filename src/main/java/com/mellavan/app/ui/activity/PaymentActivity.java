/*
 * Sets up the payment confirmation screen: a title bar with a back icon and a right-hand button, a
 * month RadioGroup and a pay button, all routed through onClick. The right-hand button opens
 * RechargeHistoryActivity, the back area closes the screen, and the pay button calls pay().
 */
package com.mellavan.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

public class PaymentActivity extends BaseActivtiy {

    private RadioGroup monthGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        initViews();
        initEvent();
    }

    private void initEvent() {

    }

    private void initViews() {
        enableBackIcon();
        enableRightButton(R.string.recharge_records, -1);
        setTitleBarCenterText(R.string.payment_ensure);
        monthGroup = (RadioGroup) findViewById(R.id.rg_month);
        monthGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the id of the chosen radio button, so it can be looked up as a
                // TextView to read its label.
                TextView tv=(TextView) findViewById(checkedId);
                String m = tv.getText().toString();
            }
        });
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before the ids below are checked.
        super.onClick(v);
        if (v.getId() == R.id.layout_titlebar_right) {
            startActivity(RechargeHistoryActivity.class);
        } else if (v.getId() == R.id.btn_pay) {
            pay();
        } else if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        }
    }

    private void pay() {

    }
}
