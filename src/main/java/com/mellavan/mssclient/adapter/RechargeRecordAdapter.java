/*
 * Fills each item_recharge_record row from a RechargeForm: the node tag, the amount followed by
 * "元", and the operation date as yyyy-MM-dd.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.RechargeForm;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 充值记录列表的adapter
 */
public class RechargeRecordAdapter extends CommonAdapter<RechargeForm> {
    private Context context;
    private ClickPass clickPass;

    public RechargeRecordAdapter(Context context, List<RechargeForm> mDatas) {
        super(context, mDatas, R.layout.item_recharge_record);
        this.context = context;
    }

    public void setClickPassListener() {
    }

    @Override
    public void convert(ViewHolder helper, RechargeForm item) {
        // Date treats opeTime as milliseconds since the epoch. SimpleDateFormat uses the device's
        // default time zone, so the shown day can differ by zone.
        long time = item.getOpeTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        helper.setText(R.id.tv_address, item.getNodeTag());
        // When the amount has a fraction, it is kept, so 50.8 is shown as "50.8元".
        helper.setText(R.id.tv_total_price, new DecimalFormat("0.##").format(item.getAmount()) + "元");
        helper.setText(R.id.tv_time, sdf.format(date));
    }

    interface ClickPass {
        void clickPass();
    }
}
