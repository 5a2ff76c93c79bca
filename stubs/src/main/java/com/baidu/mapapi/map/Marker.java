// Stand-in for the Baidu map SDK's Marker: a marker that BaiduMap keeps until it is removed or
// the map is cleared; it carries its position, z-index and the app's extra-info Bundle, and
// a tap on it (see MapView) goes to the map's OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final BaiduMap map;
    private final LatLng position;
    private final int zIndex;
    private Bundle extraInfo;

    Marker(BaiduMap map, LatLng position, int zIndex) {
        this.map = map;
        this.position = position;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
