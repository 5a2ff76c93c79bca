// Stand-in for the Baidu navigation SDK's BNRoutePlanNode: one point of a route to plan
// (longitude, latitude, name, description and the coordinate type they are in; BaiduNaviManager
// plans from the position, the rest is taken and not used). Serializable, since the callers pass
// it in an Intent's extras.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

    private static final long serialVersionUID = 1L;

    final double longitude;
    final double latitude;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description,
            CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public enum CoordinateType {
        GCJ02
    }
}
