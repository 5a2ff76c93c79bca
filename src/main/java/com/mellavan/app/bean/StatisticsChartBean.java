/*
 * Holds fuel and mileage statistics for one vehicle: a Detail with totals and per-unit figures,
 * plus a dayList of StatisticsChart entries for the daily trend. Every figure is stored as a
 * String, and the getters turn it into a Double with Double.parseDouble on each call.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class StatisticsChartBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public String objId;
		public String vehiclePlateNo;
		public String time;
		public String dayFuel;// 燃油消耗量
		public String dayMile;// 驾驶里程
		public String hKMFuel;// 百公里油耗
		public String fuelCost;// 燃油成本
		public String fuel;// 总油耗
		public String mile; // 总驾驶里程
		public String pic;
		public ArrayList<StatisticsChart> dayList;// 日趋势列表

		/**
		 * Each getter parses on every call, so a null field throws NullPointerException and
		 * non-numeric text throws NumberFormatException; for example "12.5" gives 12.5.
		 */
		public Double getDayMile() {
			return Double.parseDouble(dayMile);
		}
		public Double getFuel() {
			return Double.parseDouble(fuel);
		}
		public Double getDayFuel() {
			return Double.parseDouble(dayFuel);
		}
		public Double getFuelCost() {
			return Double.parseDouble(fuelCost);
		}
		public Double getHKMFuel() {
			return Double.parseDouble(hKMFuel);
		}
		public Double getMile(){
			return Double.parseDouble(mile);
		}
	}

	public static class StatisticsChart {
		public String dayFuel; // 每日燃油
		public String dayMile; // 每日里程
		public String hKMFuel; // 百公里油耗
		public String fuelCost; //每日燃油成本
		public String time; // 日期
		public String day; // 日期

		public Double getDayFuel() {
			return Double.parseDouble(dayFuel);
		}

		public Double getDayMile() {
			return Double.parseDouble(dayMile);
		}

		public Double getHKMFuel() {
			return Double.parseDouble(hKMFuel);
		}
		public Double getFuelCost() {
			return Double.parseDouble(fuelCost);
		}
	}

}
