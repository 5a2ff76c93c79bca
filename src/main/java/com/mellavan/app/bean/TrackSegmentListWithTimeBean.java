/*
 * Holds trip summary figures as unparsed Strings, alongside segList, the RoadSegItem entries that
 * make up the track.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class TrackSegmentListWithTimeBean extends OFBaseBean
{
    public Detail detail;
    
    public static class Detail
    {
        public String fuelCost;
        public String averageSpeed;
        public String averageFuel;
        public String totalFuelAge;
        public String totalMileAge;
        public ArrayList<RoadSegItem> segList;
    }
}
