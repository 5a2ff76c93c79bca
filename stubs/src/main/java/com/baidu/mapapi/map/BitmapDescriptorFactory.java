// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes a marker icon from a drawable
// resource id (callers create icons in field initialisers, before any Context exists).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
