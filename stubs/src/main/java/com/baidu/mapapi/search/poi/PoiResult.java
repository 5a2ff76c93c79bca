// Stand-in for the Baidu map SDK's PoiResult: a POI search answer: error NO_ERROR with the page of
// POIs found, or RESULT_NOT_FOUND with no POI list (getAllPoi returns null, as the SDK's answer to
// a search that found nothing).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> allPoi;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi) {
        super(error);
        this.allPoi = allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
