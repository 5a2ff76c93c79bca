// Stand-in for the Baidu map SDK's OverlayOptions: the description of something to put on the
// map with BaiduMap.addOverlay. The callers only add markers (MarkerOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Makes the overlay that this description stands for, on the given map. */
    abstract Marker create(BaiduMap map);
}
