// Stand-in for the Baidu map SDK's GeoCodeOption: an address (and its city) to find the position
// of, which GeoCoder.geocode sends on.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
