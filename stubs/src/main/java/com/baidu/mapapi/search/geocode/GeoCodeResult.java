// Stand-in for the Baidu map SDK's GeoCodeResult: the answer to a geocode search: NO_ERROR with
// the address's position, or RESULT_NOT_FOUND with no location (null).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private final LatLng location;

    GeoCodeResult(ERRORNO error, LatLng location) {
        super(error);
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
