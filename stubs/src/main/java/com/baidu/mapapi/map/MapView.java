// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout (inflatable from XML as
// <com.baidu.mapapi.map.MapView .../> or made in code) that draws only a plain background and
// owns one BaiduMap holding the map's state. It has no zoom or scale controls to show or hide,
// no tiles and no gestures that move the map. Touches go to the map's OnMapTouchListener; a tap
// goes to the marker under it (within 24dp, top z-index first) or, if none, is a map click at the
// tapped point. Points are placed on the view with the Web Mercator projection of the map's
// centre and zoom (256dp world at zoom 0); an info window's view is laid out above its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xFFF2EFE9;
    private static final float TAP_RADIUS_DP = 24f;

    private final BaiduMap map;
    private float downX;
    private float downY;
    private boolean tapping;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACKGROUND_COLOR);
        map = new BaiduMap(this);
    }

    public final BaiduMap getMap() {
        return map;
    }

    /** Nothing runs in the background, so the lifecycle calls have nothing to resume, pause or free. */
    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
    }

    public final void showZoomControls(boolean show) {
    }

    public final void showScaleControl(boolean show) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            tapping = true;
            break;
        case MotionEvent.ACTION_MOVE:
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                tapping = false;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (tapping) {
                tapping = false;
                tap(event.getX(), event.getY());
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            tapping = false;
            break;
        default:
            break;
        }
        return true;
    }

    private void tap(float x, float y) {
        float radius = TAP_RADIUS_DP * getResources().getDisplayMetrics().density;
        Marker hit = null;
        List<Marker> markers = map.getMarkers();
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            float[] p = toScreen(marker.getPosition());
            double d = Math.hypot(p[0] - x, p[1] - y);
            if (d <= radius && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        map.dispatchTap(hit, hit == null ? fromScreen(x, y) : null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (window != null && window.position != null && window.view.getParent() == this) {
            View child = window.view;
            float[] p = toScreen(window.position);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int l = Math.round(p[0]) - w / 2;
            int t = Math.round(p[1]) + window.yOffset - h;
            child.layout(l, t, l + w, t + h);
        }
    }

    /** Pixels across the whole world at the map's current zoom. */
    private double worldSize() {
        float density = getResources().getDisplayMetrics().density;
        return 256.0 * density * Math.pow(2, map.getMapStatus().zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float[] toScreen(LatLng point) {
        LatLng center = map.getMapStatus().target;
        double size = worldSize();
        double x = getWidth() / 2.0 + (mercatorX(point.longitude) - mercatorX(center.longitude)) * size;
        double y = getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(center.latitude)) * size;
        return new float[] { (float) x, (float) y };
    }

    private LatLng fromScreen(float x, float y) {
        LatLng center = map.getMapStatus().target;
        double size = worldSize();
        double mx = mercatorX(center.longitude) + (x - getWidth() / 2.0) / size;
        double my = mercatorY(center.latitude) + (y - getHeight() / 2.0) / size;
        double longitude = mx * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, longitude);
    }
}
