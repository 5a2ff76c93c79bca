/*
 * Holds a list of vehicle styles, each giving styleId, styleName, displacement and transmission
 * type as Strings.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class VehicleStyleBean extends OFBaseBean {
	public Detail detail;

	public static class VehicleStyle {
		public String styleId;
		public String styleName;
		public String displacement;
		public String transmissionType; // 变速器类型
		
	}

	public static class Detail {
		public ArrayList<VehicleStyle> dataList;
	}
}
