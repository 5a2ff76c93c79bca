// Stand-in for the Baidu map SDK's InfoWindow: a view the app supplies, shown by
// BaiduMap.showInfoWindow above a map position (yOffset pixels below that point; negative is up).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
