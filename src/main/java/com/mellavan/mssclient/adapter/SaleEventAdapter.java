/*
 * Supplies the item_sale_event layout to CommonAdapter for a list of SaleEventItem. convert sets
 * nothing, so each row shows the layout as inflated.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.modal.SaleEventItem;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

/**
 * 促销活动列表的adapter
 */
public class SaleEventAdapter extends CommonAdapter<SaleEventItem> {
    private Context context;
    private ClickPass clickPass;

    public SaleEventAdapter(Context context, List<SaleEventItem> mDatas) {
        super(context, mDatas, R.layout.item_sale_event);
        this.context = context;
    }

    public void setClickPassListener() {
    }

    @Override
    public void convert(ViewHolder helper, SaleEventItem item) {
    }

    interface ClickPass {
        void clickPass();
    }
}
