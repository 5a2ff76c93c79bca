/*
 * Response with a message and three fuel statistics (consumption, average and cost), each giving
 * history, today and yesterday values and dates as strings.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

public class FuelStatBean extends OFBaseBean {

	public static class Detail {

		public String msg;

		public StatItem fuelConsumption;
        public StatItem averageFuel;
        public StatItem fuelCost;

    }

	/**
	 * Non-static inner class, unlike Detail; all values are text and need parsing.
	 */
	public class StatItem {
		public String historyValue;
		public String todayDate;
		public String todayValue;
		public String yesterdayDate;
		public String yesterdayValue;
	}

	public Detail detail;
}
