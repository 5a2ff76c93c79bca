/*
 * Static map geometry: great-circle distance in metres between longitude/latitude pairs, and a
 * Baidu-to-GCJ02 conversion that returns a new LatLng.
 */
package com.mellavan.mssclient.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图计算：两点间距离、百度坐标转国测局坐标
 */
public class MapTools {

    private static final double EARTH_RADIUS = 6378137.0;// 地球半径，单位米

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 两点间的球面距离，单位米。经度在前，纬度在后。
     */
    public static double Distance(double long1, double lat1, double long2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(long1) - Math.toRadians(long2);
        // This is the haversine form. For example, two points on one meridian one degree of
        // latitude apart give s = 0.017453 rad, times 6378137 ≈ 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 百度坐标（bd09ll）转为国测局坐标（GCJ02）
     */
    public static LatLng convertBaiDuToGj(LatLng baidu) {
        double x = baidu.longitude - 0.0065;
        double y = baidu.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // z and theta are a radius and an angle around the shifted point. LatLng takes latitude
        // first, so the sine part becomes latitude.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
