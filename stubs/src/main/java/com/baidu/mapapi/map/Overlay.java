// Stand-in for the Baidu map SDK's Overlay: something BaiduMap keeps on the map once added with
// addOverlay (a Marker or a Polyline) until it is removed or the map is cleared.
package com.baidu.mapapi.map;

public abstract class Overlay {

    public abstract void remove();
}
