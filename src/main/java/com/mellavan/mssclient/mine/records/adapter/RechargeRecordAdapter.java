/*
 * Binds each RechargeForm to a row of item_recharge_record, writing the station tag, amount and
 * operation time into the row's text views.
 */
package com.mellavan.mssclient.mine.records.adapter;

import android.content.Context;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.bean.RechargeForm;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class RechargeRecordAdapter extends CommonAdapter<RechargeForm> {
    private ClickPass clickPass;
    private Context context;

    public RechargeRecordAdapter(Context context, List<RechargeForm> mDatas, int itemLayoutId) {
        super(context, mDatas, R.layout.item_recharge_record);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, RechargeForm item) {
        helper.setText(R.id.tv_address, item.getNodeTag());
        // Appending "" turns the numeric amount into text, so the row shows the number's default
        // string form.
        helper.setText(R.id.tv_total_price, item.getAmount() + "");
        // The time is shown through its toString form, without any formatting.
        helper.setText(R.id.tv_time, item.getOpeTime() + "");
    }

    interface ClickPass {
        void clickPass();
    }
}
