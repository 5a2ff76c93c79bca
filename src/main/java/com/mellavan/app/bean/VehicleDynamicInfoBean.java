/*
 * Holds one vehicle's readings in Detail: cost, fuel, distance, run time, engine speed, battery
 * voltage and coolant temperature are Strings, while speed alone is an int.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

public class VehicleDynamicInfoBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public String objId;
		public String costFuelMoney;//燃油成本（本周累计）
		public String totalFuelConsumption;//燃油消耗量（本周期累计油耗：L）
		public String instantFuelConsumption;// 瞬时油耗（百公里油耗）
		public String distanceTotal;//行驶里程（本周驾驶里程）
		public String latestRunSeconds;//驾驶时长(本周，秒)
		public String rotateSpeed;//发动机转速
		public int speed;
		public String storageBatteryVoltage;//蓄电池电压
		public String coolLiquidTemp;//冷却液温度
	}

}
