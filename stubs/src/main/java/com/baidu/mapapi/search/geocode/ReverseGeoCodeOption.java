// Stand-in for the Baidu map SDK's ReverseGeoCodeOption: a position to find the address of; taken
// and not used, since a search finds nothing.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
