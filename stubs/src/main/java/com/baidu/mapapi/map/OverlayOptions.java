// Stand-in for the Baidu map SDK's OverlayOptions: the description of something to put on the
// map with BaiduMap.addOverlay: a marker (MarkerOptions) or a line (PolylineOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Makes the overlay that this description stands for, on the given map. */
    abstract Overlay create(BaiduMap map);
}
