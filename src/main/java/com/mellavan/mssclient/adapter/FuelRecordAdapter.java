/*
 * Fills one fuel record row with the station tag, oil number with litres, amount in yuan and the
 * operation day.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.RefuelingForm;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 加油记录列表的adapter
 */
public class FuelRecordAdapter extends CommonAdapter<RefuelingForm> {

    public FuelRecordAdapter(Context context, List<RefuelingForm> mDatas) {
        super(context, mDatas, R.layout.item_fuel_record);
    }

    @Override
    public void convert(ViewHolder helper, RefuelingForm item) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        helper.setText(R.id.tv_address, item.getNodeTag());
        // The oil number and litres are joined with a space, so 92 and 30 give "92 30升".
        helper.setText(R.id.tv_oil_type, item.getOilNo() + " " + item.getLitter() + "升");
        helper.setText(R.id.tv_total_price, item.getAmount() + "元");
        // The time is passed to Date and shown as year-month-day in the device's default time
        // zone.
        helper.setText(R.id.tv_time, sdf.format(new Date(item.getOpeTime())));
    }
}
