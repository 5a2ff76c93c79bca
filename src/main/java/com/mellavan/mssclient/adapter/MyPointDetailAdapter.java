/*
 * Fills a points detail row with the activity description, station name, creation date and score
 * value. Each value goes straight into its text view with no formatting, so it is shown exactly as
 * the bean returns it.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.OutputObject;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

/**
 * 积分明细的adapter：积分变动的名称、油站、时间和分值
 */
public class MyPointDetailAdapter extends CommonAdapter<OutputObject> {

    public MyPointDetailAdapter(Context context, List<OutputObject> mDatas) {
        super(context, mDatas, R.layout.item_my_point_detail);
    }

    @Override
    public void convert(ViewHolder helper, OutputObject item) {
        helper.setText(R.id.tv_title, item.getActivitytypedesc());
        helper.setText(R.id.tv_address, item.getStnname());
        helper.setText(R.id.tv_time, item.getCreatedate());
        helper.setText(R.id.tv_point, item.getScorevalue());
    }
}
