// Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView, with no map engine behind
// it. It keeps the markers and lines added (until removed or cleared), the info window shown, the map
// status (centre, zoom), map type, traffic flag and the my-location layer's data (its flag and
// configuration are taken and not used), and calls the listeners the app sets: a tap on the
// MapView goes to OnMarkerClickListener when it hits a marker, else to OnMapClickListener; every
// touch goes to OnMapTouchListener. A status change is applied at once (getMapStatus shows it
// straight away); OnMapStatusChangeListener hears onMapStatusChangeStart at the call, then
// onMapStatusChange and onMapStatusChangeFinish on the main looper, as after a finished (instant)
// animation. The centre starts at 0,0, zoom 12, until the app sets a status. A snapshot is the
// MapView drawn into a bitmap, handed to the callback on the main looper.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private MyLocationData locationData;
    private InfoWindow infoWindow;

    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMapTouchListener mapTouchListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeStart(status);
        }
        status = update.applyTo(status);
        if (infoWindow != null) {
            mapView.requestLayout();
        }
        final MapStatus changed = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = mapStatusChangeListener;
                if (listener != null) {
                    listener.onMapStatusChange(changed);
                    listener.onMapStatusChangeFinish(changed);
                }
            }
        });
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public final void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public final MyLocationData getLocationData() {
        return locationData;
    }

    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    /** Adds a marker or a line; a null description adds nothing. */
    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.create(this);
        if (overlay instanceof Marker) {
            markers.add((Marker) overlay);
        } else {
            overlays.add(overlay);
        }
        return overlay;
    }

    void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    /** Removes every marker, every line and the info window. */
    public final void clear() {
        markers.clear();
        overlays.clear();
        hideInfoWindow();
    }

    /** Draws the map view as it is now into a bitmap for the callback. */
    public final void snapshot(final SnapshotReadyCallback callback) {
        int width = Math.max(mapView.getWidth(), 1);
        int height = Math.max(mapView.getHeight(), 1);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    public final void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window == null || window.view == null) {
            return;
        }
        infoWindow = window;
        mapView.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public final void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.mapStatusChangeListener = listener;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    void dispatchTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** A tap on the map view: on the marker hit, or else on the map at the given point. */
    void dispatchTap(Marker hit, LatLng point) {
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
