/*
 * Response listing real-time positions of objects, each with current and last coordinates,
 * direction, speed and time, plus visibility, online and public flags.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class ServiceObjsRealTrackBean extends OFBaseBean {

	public static class Detail {
		public ArrayList<Track> objList;
}

	public static class Track {
		public int invisibleStatus; // 0：可见，1：不可见
		public double lastLatitude;
		public double lastLongitude;
		public int lastPosDirection;
		public int lastPosSpeed;
		public String lastPosTime;
		public double latitude;
		public double longitude;
		public int onlineStatus; // 0：离线，1：在线
		/**
		 * Current direction and speed arrive as strings, while the last-position values are ints.
		 */
		public String posDirection;
		public String posSpeed;
		public String posTime;
		public int ispublic;
        /**
         * Parses posDirection to an int and returns 0 when it is null or not a number; for
         * example, "90" gives 90, while "abc" or " 90" prints the stack trace and gives 0.
         */
        public int getposDirection() {
            int pos = 0;
            try{
				pos = Integer.parseInt(posDirection);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
            return pos;
        }
	}

	public Detail detail;
}
