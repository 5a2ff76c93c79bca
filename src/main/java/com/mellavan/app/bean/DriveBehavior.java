/*
 * Response describing driving behavior: tip texts, a list of behavior types with counts, and
 * fatigue-driving versus total driving hours.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.List;

public class DriveBehavior extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public String behaviorProcessTip;
		public List<BehaviorProces> behaviorProcess;
		public TiredDrive tiredDriveInfo;
		public String tiredDriveTip;
	}


	/**
	 * Non-static inner class; the count is held as text, so parse it before doing arithmetic.
	 */
	public class BehaviorProces {

		public String name;
		public String type;
		public String count;
	}

	public class TiredDrive {
		public String tiredDriveHours;
		public String totalDriveHours;
	}
}
