/*
 * Holds driving behavior records, each with start coordinates, a start time and a behaviorType
 * string, plus four ...Times fields kept as Strings in Detail.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class VehicleBehaviorDetailBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public ArrayList<VehicleBehaviorDetail> dataList;
		public String hSwerveTimes;
		public String hAccelerateTimes;
		public String hDecelerateTimes;
		public String hBrakeTimes;
	}
	
	public static class VehicleBehaviorDetail {
		public double startLatitude;
		public double startLongitude;
		public String startTime;
		public String behaviorType;
	}

}
