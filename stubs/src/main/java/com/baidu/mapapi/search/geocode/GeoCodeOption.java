// Stand-in for the Baidu map SDK's GeoCodeOption: an address (and its city) to find the position of;
// taken and not used, since a search finds nothing.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        return this;
    }
}
