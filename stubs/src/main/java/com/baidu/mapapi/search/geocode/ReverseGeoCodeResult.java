// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the answer to a reverse geocode search:
// NO_ERROR with the address found for the position, or RESULT_NOT_FOUND with no address (null).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private final String address;

    ReverseGeoCodeResult(ERRORNO error, String address) {
        super(error);
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
