/*
 * Holds an immutable latitude and longitude pair as doubles. Both are fixed at construction, read
 * only through getters, and not checked against any range.
 */
package platform.cston.httplib.common.util;

/**
 * 地图上的一个点
 */
public class MapLatLng {
    private final double latitude;
    private final double longitude;

    public MapLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
