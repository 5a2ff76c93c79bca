/*
 * Holds a vehicle check result grouped into six lists of VehicleExam items: power, chassis, body,
 * electrical network, other and historical trouble codes.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleExamBean extends OFBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Detail and VehicleExam also implement Serializable, because serializing this bean walks into
	 * them, and a non-serializable member would throw NotSerializableException.
	 */
	public Detail detail;

	public static class VehicleExam implements Serializable {
		public String title;// 故障标题
		public String detail; //故障明细
		public String penaltyDesc; //故障提示名称
		public String paramValue;//故障判断值
		public String remark; // 检测项名称
		//故障类型
		public int type;
		// 内容类型
		public int contenttype;
	}

	public static class Detail implements Serializable {
		public ArrayList<VehicleExam> power;// 动力项
		public ArrayList<VehicleExam> chassis;// 底盘项
		public ArrayList<VehicleExam> body;// 车身项
		public ArrayList<VehicleExam> genericNetwork;// 电气项
		public ArrayList<VehicleExam> other;//其他项
		public ArrayList<VehicleExam> hisTroubleCode;// 历史故障项
	}

}
