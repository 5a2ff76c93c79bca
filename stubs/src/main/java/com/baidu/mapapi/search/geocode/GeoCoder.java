// Stand-in for the Baidu map SDK's GeoCoder: asks the server stand-in's places module through
// PlaceService (off the main thread): geocode the position of the place whose address (or name)
// holds the address asked, one in the city given before one elsewhere; reverseGeoCode the address
// of the place nearest the position. The answer comes on the main looper (NO_ERROR with the
// position / address, or RESULT_NOT_FOUND with null when nothing matches, there are no places or
// server.base is unset) and goes to the listener set when it is delivered, so a listener set just
// after the call (as a caller does) still gets it. After destroy() no answer is delivered.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceService;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        PlaceService.ask("/places/geocode", new PlaceService.Callback() {
            @Override
            public void found(List<PoiInfo> places) {
                if (listener != null) {
                    listener.onGetGeoCodeResult(places.isEmpty()
                            ? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                            : new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, places.get(0).location));
                }
            }
        }, "city", option.city, "address", option.address);
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        PlaceService.ask("/places/reverse", new PlaceService.Callback() {
            @Override
            public void found(List<PoiInfo> places) {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(places.isEmpty()
                            ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                            : new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, places.get(0).address));
                }
            }
        }, "lat", option.location.latitude, "lng", option.location.longitude);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
