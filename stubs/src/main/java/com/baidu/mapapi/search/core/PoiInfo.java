// Stand-in for the Baidu map SDK's PoiInfo: one point of interest of a POI search answer (name,
// address, position), as PlaceService reads it from the places service.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;
}
