// Stand-in for the Baidu map SDK's PoiDetailResult: the answer to a POI detail search, the second
// method of OnGetPoiSearchResultListener. The callers start no detail search, so none is made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    PoiDetailResult(ERRORNO error) {
        super(error);
    }
}
