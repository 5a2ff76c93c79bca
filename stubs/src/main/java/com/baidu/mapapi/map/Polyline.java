// Stand-in for the Baidu map SDK's Polyline: a line through its points that BaiduMap keeps until
// the map is cleared (nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> points;

    Polyline(List<LatLng> points) {
        this.points = points;
    }
}
