// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location layer shows the
// user's position (mode, whether the heading is shown, the icon); nothing is drawn, so it is
// taken and not used.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
