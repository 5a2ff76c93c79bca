// Stand-in for the Baidu map SDK's PoiSearch: the searches ask the server stand-in's places module
// through PlaceService (off the main thread): searchInCity the places of the city that match the
// keyword, searchNearby those within the radius of the point, nearest first, each the page the
// option asks for. The answer comes on the main looper as a PoiResult (NO_ERROR with the places,
// or RESULT_NOT_FOUND with no list when there are none, or server.base is unset), given to the
// listener set when it is delivered. After destroy() no answer is delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceService;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return search("/places/search", "city", option.city, "keyword", option.keyword,
                "page", option.pageNum, "size", option.pageCapacity);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return search("/places/nearby", "keyword", option.keyword, "lat", option.location.latitude,
                "lng", option.location.longitude, "radius", option.radius,
                "page", option.pageNum, "size", option.pageCapacity);
    }

    private boolean search(String path, Object... params) {
        if (destroyed) {
            return false;
        }
        PlaceService.ask(path, new PlaceService.Callback() {
            @Override
            public void found(List<PoiInfo> places) {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(places.isEmpty()
                            ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                            : new PoiResult(SearchResult.ERRORNO.NO_ERROR, places));
                }
            }
        }, params);
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
