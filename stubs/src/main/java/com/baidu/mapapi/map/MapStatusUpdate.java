// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's centre and/or zoom,
// made by MapStatusUpdateFactory and applied by BaiduMap.setMapStatus / animateMapStatus. The zoom
// level stays within 3..21.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    /** New centre, or null to keep the current one. */
    private final LatLng target;
    /** New zoom level, or NaN to keep the current one. */
    private final float zoom;
    /** Added to the zoom level (zoomIn / zoomOut). */
    private final float zoomBy;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom + zoomBy));
        return new MapStatus(newTarget, newZoom);
    }
}
