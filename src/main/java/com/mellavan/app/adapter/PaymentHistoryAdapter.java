/*
 * Lists recharge records, one RechargeInfo per row of item_payment_history, showing the record's
 * name, a formatted price and the payment time.
 */
package com.mellavan.app.adapter;

import android.content.Context;

import com.mellavan.app.bean.RechargeInfo;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class PaymentHistoryAdapter extends CommonAdapter<RechargeInfo> {
    public PaymentHistoryAdapter(Context context, List<RechargeInfo> mDatas) {
        super(context, mDatas, R.layout.item_payment_history);
    }

    @Override
    public void convert(ViewHolder helper, RechargeInfo item, int position) {

        helper.setText(R.id.item_title,item.getName());
        // The price is filled into the R.string.price_format template.
        helper.setTextArgs(R.id.item_price,R.string.price_format,item.getPrice());
        // The time string is shown as stored, with no date reformatting, and like the other fields
        // it is reset on every bind of a recycled row.
        helper.setText(R.id.tv_pay_time,item.getTime());
    }
}
