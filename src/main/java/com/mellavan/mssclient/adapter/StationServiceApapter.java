/*
 * Passes a caller-chosen row layout to CommonAdapter for StationServiceItem rows. convert binds
 * nothing, so rows show the layout as inflated.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;

import com.mellavan.mssclient.modal.StationServiceItem;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class StationServiceApapter extends CommonAdapter<StationServiceItem> {

    public StationServiceApapter(Context context, List<StationServiceItem> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, StationServiceItem item) {
    }
}
