/*
 * Fills a row of the combined fuel and recharge list, using the recharge row layout, with the
 * station tag, amount in yuan and day. No oil type is set here.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.modal.FuelRecordAndRechargeRcordItem;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 加油记录和充值记录合在一起的列表的adapter
 */
public class FuelRecordAndRechargeRecordAdapter extends CommonAdapter<FuelRecordAndRechargeRcordItem> {

    public FuelRecordAndRechargeRecordAdapter(Context context, List<FuelRecordAndRechargeRcordItem> mDatas) {
        super(context, mDatas, R.layout.item_recharge_record);
    }

    @Override
    public void convert(ViewHolder helper, FuelRecordAndRechargeRcordItem item) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        helper.setText(R.id.tv_address, item.getNodeTag());
        helper.setText(R.id.tv_total_price, item.getAmount() + "元");
        // The day is formatted in the device's default time zone, so which date is shown depends
        // on the phone's zone setting.
        helper.setText(R.id.tv_time, sdf.format(new Date(item.getOpeTime())));
    }
}
