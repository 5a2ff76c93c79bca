/*
 * Fills a points exchange row with the gift image from its URL, the name, the count, the points
 * formatted through the point string resource, the time text and the bill status.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.modal.MyPointExchangeListItem;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

/**
 * 积分兑换记录的adapter
 */
public class MyPointExchangeAdapter extends CommonAdapter<MyPointExchangeListItem> {

    public MyPointExchangeAdapter(Context context, List<MyPointExchangeListItem> mDatas) {
        super(context, mDatas, R.layout.item_my_point_exchange);
    }

    @Override
    public void convert(ViewHolder helper, MyPointExchangeListItem item) {
        helper.setImageByUrl(R.id.iv_gift_img, item.getGiftImg());
        helper.setText(R.id.tv_gift_name, item.getGiftName());
        // The count gets an x prefix, so 3 is shown as "x3".
        helper.setText(R.id.tv_gift_count, "x" + item.getGiftCount());
        helper.setTextArgs(R.id.tv_gift_point, R.string.point, item.getGiftScore());
        helper.setText(R.id.tv_time, item.getCreateTimeStr());
        helper.setText(R.id.tv_status, item.getBillStatus());
    }
}
