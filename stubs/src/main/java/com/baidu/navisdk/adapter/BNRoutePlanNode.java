// Stand-in for the Baidu navigation SDK's BNRoutePlanNode: one point of a route to plan
// (longitude, latitude, name, description and the coordinate type they are in). Serializable,
// since the callers pass it in an Intent's extras.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double longitude;
    private final double latitude;
    private final String name;
    private final String description;
    private final CoordinateType coordinateType;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description,
            CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
        this.coordinateType = coordinateType;
    }

    public enum CoordinateType {
        GCJ02
    }
}
