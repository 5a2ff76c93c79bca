/*
 * Lists recharge records in a ListView through a PaymentHistoryAdapter. initViews creates the
 * adapter and attaches it to the list. initEvent then fills it through getData, which builds four
 * RechargeInfo entries and adds them with addAll.
 */
package com.mellavan.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mellavan.app.adapter.PaymentHistoryAdapter;
import com.mellavan.app.bean.RechargeInfo;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.ArrayList;

public class RechargeHistoryActivity extends BaseActivtiy {

    private PaymentHistoryAdapter adapter;
    private ListView lvHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        // Must come before initEvent, because getData writes into the adapter created here and
        // would otherwise find it null.
        initViews();
        initEvent();
    }

    private void initEvent() {
        getData();
    }

    private void getData() {
        ArrayList<RechargeInfo> data = new ArrayList<>();
        data.add(new RechargeInfo("为413454564盒子充值", "200", 0, "2015-12-12  12:45:12"));
        data.add(new RechargeInfo("为413454564盒子充值", "300", 0, "2015-12-12  12:45:12"));
        data.add(new RechargeInfo("为413454564盒子充值", "100", 0, "2015-12-12  12:45:12"));
        data.add(new RechargeInfo("为413454564盒子充值", "600", 0, "2015-12-12  12:45:12"));
        adapter.addAll(data);
    }

    private void initViews() {
        enableBackIcon();
        setTitleBarCenterText(R.string.recharge_records);
        lvHistory = (ListView) findViewById(R.id.lv_recharge_history);
        // The adapter starts with no list; its rows arrive later through addAll.
        adapter = new PaymentHistoryAdapter(this, null);
        lvHistory.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar back area is handled, and super.onClick is not called here.
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        }
    }
}
