// Stand-in for the Baidu location SDK's LocationClient: there is no positioning service, so the
// fix comes from a setting, read at each delivery:
//   system property location.fix = "latitude,longitude" in degrees (e.g. "39.9087,116.3975");
//   optional location.city and location.address give getCity() / getAddrStr() (else null).
// Without a valid location.fix the result has type BDLocation.TypeServerError (no fix).
// Results go to every registered listener on the main looper (Handler on Looper.getMainLooper()):
// start() delivers one result, then one every scanSpan ms while started if the option's scan span
// is at least 1000; requestLocation() delivers one result, started or not (the callers ask for a
// fresh fix this way after stopping the client); stop() drops the deliveries not yet made.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private static final int MIN_SCAN_SPAN = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan >= MIN_SCAN_SPAN) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            deliver();
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
        handler.removeCallbacks(once);
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        handler.post(once);
    }

    private void deliver() {
        BDLocation location = readSetting();
        List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        for (int i = 0; i < targets.size(); i++) {
            targets.get(i).onReceiveLocation(location);
        }
    }

    private static BDLocation readSetting() {
        String fix = System.getProperty("location.fix");
        if (fix != null) {
            String[] parts = fix.split(",");
            if (parts.length == 2) {
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    if (Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180) {
                        return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude,
                                System.getProperty("location.city"), System.getProperty("location.address"));
                    }
                } catch (NumberFormatException e) {
                    // not a number: no fix
                }
            }
        }
        return new BDLocation(BDLocation.TypeServerError, 0, 0, null, null);
    }
}
