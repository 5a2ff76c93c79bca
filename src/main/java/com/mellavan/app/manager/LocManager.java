/*
 * Keeps one process-wide Baidu location client running and caches the newest fix. init builds the
 * single instance; its constructor registers the listener, applies the options and asks for an
 * immediate fix. getInstance returns null until init has run. Each fix the listener receives
 * replaces lastEvent and address, and updates cityName when the city changes, calling the optional
 * LocationChangeListenner in that case. Fixes are not posted to EventBus when they arrive: callers
 * pull them with acceptLastEvent or read the cached coordinates and strings.
 */
package com.mellavan.app.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mellavan.app.event.MyLocUpdateEvent;

import org.greenrobot.eventbus.EventBus;

public class LocManager {
    /**
     * 60 * 1000 = 60000, the scan span in milliseconds given to setScanSpan, so periodic fixes
     * arrive about once a minute.
     */
    private static final int DEFAULT_INTERVAL = 60 * 1000;
    private static final String TAG = "LocManager";

    /**
     * Set only by init and null until then, so getInstance callers depend on init having run
     * first.
     */
    private static LocManager instance;
    private LocationClient mLocationClient;

    private boolean upload = true;

    private String cityName;
    private String address;

    private MyLocUpdateEvent lastEvent;
    private LocationChangeListenner mlocationChangeListenner;

    /**
     * Private, so instances come only through init. The listener is registered before start so
     * that the fix triggered by requestLocation reaches it.
     */
    private LocManager(Context context) {
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(new MyLocationListenner());

        setLocationOption(DEFAULT_INTERVAL);

        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * Each call builds a new client and replaces the stored instance rather than reusing the
     * existing one.
     */
    public static void init(Context context) {
        instance = new LocManager(context);
    }

    public static LocManager getInstance() {

        return instance;
    }

    public void setLocationChangeListenner(LocationChangeListenner locationChangeListenner) {
        this.mlocationChangeListenner = locationChangeListenner;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddress() {
        return address;
    }

    /**
     * lastEvent is null until the first fix, so calling this or getMyLongitude earlier throws
     * NullPointerException; a true result from acceptLastEvent shows a fix is cached.
     */
    public Double getMyLatitude() {
        return lastEvent.getLat();
    }

    public Double getMyLongitude() {
        return lastEvent.getLon();
    }

    /**
     * Re-posts the cached fix to the default EventBus so a subscriber that registered late still
     * gets the current position; before the first fix it posts nothing and returns false.
     */
    public boolean acceptLastEvent() {
        if (lastEvent != null) {
            EventBus.getDefault().post(lastEvent);
        }
        return lastEvent != null;
    }

    private void setLocationOption(int interval) {
        Log.i(TAG, "start loc interval:" + interval);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Asks for address data with each fix; the listener reads the city and address strings
        // from it.
        option.setAddrType("all");
        option.setCoorType("gcj02");
        option.setScanSpan(interval);
        option.disableCache(true);// 禁止启用缓存定位
        mLocationClient.setLocOption(option);
    }

    /**
     * 定位监听
     */
    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String city = location.getCity();
            // Overwritten on every fix with whatever the fix holds, unlike cityName, which only
            // changes for a non-null new city.
            LocManager.this.address = location.getAddrStr();
            //创建上报数据
            MyLocUpdateEvent event = MyLocUpdateEvent.createBy(location.getLatitude(), location.getLongitude());
            event.setCity(city);
            // Only cached here; it reaches EventBus subscribers when acceptLastEvent is called.
            lastEvent = event;

            if (upload) {
                upload = false;
            }
            Log.i(TAG, "onReceiveLocation:" + lastEvent);

            // A null city leaves cityName as it was. cityName starts null, so the first non-null
            // city always counts as a change. Example: fixes with cities A, A, B give
            // cityChange(A), then nothing, then cityChange(B). cityName is updated even when no
            // listener is set.
            if (city != null && !city.equals(cityName)) {
                cityName = city;
                if(mlocationChangeListenner != null){
                    mlocationChangeListenner.cityChange(city);
                }
            }
        }
    }

    public interface LocationChangeListenner{
        void cityChange(String city);
    }
}
