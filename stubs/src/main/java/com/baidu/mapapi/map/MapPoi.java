// Stand-in for the Baidu map SDK's MapPoi (a point of interest of the base map, passed to
// BaiduMap.OnMapClickListener.onMapPoiClick). The stand-in map has no base-map POIs, so none is
// ever made; the class exists as the listener's parameter type.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
