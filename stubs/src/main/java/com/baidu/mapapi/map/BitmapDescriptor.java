// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon (nothing is drawn, so no bitmap
// is decoded and recycle has nothing to free).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    public void recycle() {
    }
}
