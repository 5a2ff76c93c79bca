// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, kept as the drawable resource
// id it was made from (nothing is drawn, so no bitmap is decoded and recycle has nothing to free).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
    }
}
