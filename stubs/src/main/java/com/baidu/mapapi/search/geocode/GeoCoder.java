// Stand-in for the Baidu map SDK's GeoCoder: there is no geocoding service behind it, so each
// geocode / reverseGeoCode call is answered, on the main looper, with a result that found nothing
// (error RESULT_NOT_FOUND, null location / address). The answer goes to the listener set when it
// is delivered, so a listener set just after the call (as a caller does) still gets it.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(
                            new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
                }
            }
        });
        return true;
    }
}
