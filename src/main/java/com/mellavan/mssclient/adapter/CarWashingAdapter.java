/*
 * Reuses the gas station row and changes only the type column, to a brand label chosen from the
 * station code.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;
import android.widget.ListView;

import com.mellavan.mssclient.bean.CommonStation;

import java.util.List;

/**
 * 附近洗车店列表：与加油站列表相同，类型一栏显示洗车店的品牌
 */
public class CarWashingAdapter extends GasStationAdapter {

    public CarWashingAdapter(Context context, List<CommonStation> mDatas, ListView listView) {
        super(context, mDatas, listView);
    }

    @Override
    protected String typeText(CommonStation item) {
        // A code starting with 1103 gets the first label; any other code, null included, gets the
        // second.
        return item.getStncode() != null && item.getStncode().startsWith("1103") ? "彩虹洗车" : "月福洗车";
    }
}
