/*
 * Fills a nearby station row from a CommonStation. typeText is the hook that subclasses override
 * for the type column. A tap on navigation passes the row's own station to the listener set
 * through setClickPassListener.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.utils.UtilTools;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

/**
 * 附近加油站列表：名称、地址、油品、距离和导航按钮，导航按钮的点击交给 StationAdapterClickPass
 */
public class GasStationAdapter extends CommonAdapter<CommonStation> {

    private StationAdapterClickPass clickPassListener;

    public GasStationAdapter(Context context, List<CommonStation> mDatas, ListView listView) {
        super(context, mDatas, R.layout.item_nearby_station);
    }

    public void setClickPassListener(StationAdapterClickPass listener) {
        // The field is read at click time, so the listener can be set after rows are drawn; null
        // makes navigation taps do nothing.
        clickPassListener = listener;
    }

    @Override
    public void convert(ViewHolder helper, final CommonStation item) {
        helper.setText(R.id.tv_station_name, item.getShortname());
        helper.setText(R.id.tv_address, item.getAddress());
        helper.setText(R.id.tv_distance, item.optKMDistance());
        helper.setText(R.id.tv_oil_type, typeText(item));
        // A new listener is attached on every convert, so a recycled row always navigates to the
        // item it currently shows.
        helper.getView(R.id.layout_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPassListener != null) {
                    clickPassListener.clickPass(item);
                }
            }
        });
    }

    /**
     * 类型一栏显示的文字：加油站显示油品
     */
    protected String typeText(CommonStation item) {
        // UtilTools turns the station's oil type codes into the display text.
        return UtilTools.convertOilTypeString(item.getOiltypes());
    }

    public interface StationAdapterClickPass {
        void clickPass(CommonStation station);
    }
}
