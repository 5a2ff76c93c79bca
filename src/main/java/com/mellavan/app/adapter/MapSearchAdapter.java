/*
 * Shows map search results, one PoiInfo per row of item_map_search_result, with CommonAdapter
 * handling view reuse and calling convert for each visible row.
 */
package com.mellavan.app.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class MapSearchAdapter extends CommonAdapter<PoiInfo> {

    private View.OnClickListener naviLisener;

    public MapSearchAdapter(Context context, List<PoiInfo> mDatas) {
        super(context, mDatas, R.layout.item_map_search_result);
    }

    public void setOnNaviListener(View.OnClickListener listener) {
        this.naviLisener = listener;
    }

    /**
     * Each row shows the POI's name above its address.
     */
    @Override
    public void convert(ViewHolder helper, PoiInfo info, int position) {

        // Both texts are set on every bind, so a recycled row never keeps the previous POI's name
        // or address.
        helper.setText(R.id.name, info.name);
        helper.setText(R.id.address, info.address);
    }

}
