/*
 * Response carrying a list of latitude/longitude points, with an accessor that returns null
 * instead of failing when a point is absent.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class CoordinateBean extends OFBaseBean {

	public static class Loc {
		/**
		 * Arguments come as latitude first, then longitude, the reverse of the field order.
		 */
		public Loc(double lat, double lon) {
			longitude = lon;
			latitude = lat;
		}

		public double longitude;
		public double latitude;

	}

	public static class Detail {
		public ArrayList<Loc> coordinate;
	}
	public Detail detail;

	/**
	 * Yields null when detail or its list is missing or index is past the end; for example, with
	 * two points index 2 yields null. Callers must pass a non-negative index.
	 */
	public Loc getLoc(int index){
        if (detail != null && detail.coordinate != null && detail.coordinate.size() > index)
            return detail.coordinate.get(index);
        else
            return null;
	}
}
