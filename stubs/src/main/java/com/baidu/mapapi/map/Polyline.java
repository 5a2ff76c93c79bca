// Stand-in for the Baidu map SDK's Polyline: a line through its points that BaiduMap keeps until
// it is removed or the map is cleared (nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    private final BaiduMap map;
    private final List<LatLng> points;

    Polyline(BaiduMap map, List<LatLng> points) {
        this.map = map;
        this.points = points;
    }

    @Override
    public void remove() {
        map.removeOverlay(this);
    }
}
