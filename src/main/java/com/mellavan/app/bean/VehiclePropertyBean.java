/*
 * Groups a vehicle's recorded properties under Detail into three parts: basic registration and
 * model data, sales data, and insurance data. The bean and every nested class implement
 * Serializable, so the whole tree can be serialized together, and each class declares its own
 * serialVersionUID. All values, including dates and flags such as payByLoan and isCurrent, are
 * stored as plain Strings.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.io.Serializable;

public class VehiclePropertyBean extends OFBaseBean implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 189898L;
	public Detail detail;

	public static class Detail implements Serializable {
		/**
		 * Detail and the three property classes reuse this value; that is allowed because Java
		 * checks the UID separately for each class.
		 */
		private static final long serialVersionUID = 123424L;
		public InsurProperty insurProperty;
		public SalesProperty salesProperty;
		public BasicProperty basicProperty;
	}

	/**
	 * 车辆基本信息
	 */
	public static class BasicProperty implements Serializable {
		private static final long serialVersionUID = 123424L;
		public String vehicleId;
		public String licensePlateNo;//车牌号
		public String ownerName;// 车主姓名
		public String ownerTelephone;//电话联系
		public String serviceType;
		public String produceTime;//生产时间
		public String registTime;//注册登记日期
		public String vin;//车架号
		public String vehicleType;//车辆类型
		public String transmissionType;//变速箱
		public String emissionStd;//排放标准
		public String fuelType;//燃油类型
		public String engineDisplacement;// 排量
		public String color;// 颜色
		public String idName;// 选装包名称
		public String styleName;// 款型名称
		public String styleId; // 款型id
		public String productName;
		public String productId;
		public String brandName;
		public String brandId;
		public String displayDistance; // 行驶里程
		public String registAgency; // 登记主体
	}

	/**
	 * 销售信息
	 */
	public static class SalesProperty implements Serializable {
		private static final long serialVersionUID = 123424L;
		public String vehicleId;// 车辆ID
		public String saleTime;// 销售日期
		public String saleContractNo;// 销售合同编号
		public String salerVendor;// 供应商
		public String salerStaff;// 联系人
		public String salerPhone;// 销售电话
		public String salerStaffPhone;// 销售联系人电话
		/**
		 * This is a String rather than a boolean, so how full payment and loan are encoded depends
		 * on whatever fills the field.
		 */
		public String payByLoan;// 全款还是贷款
	}

	/**
	 * 保险信息
	 */
	public static class InsurProperty implements Serializable {

		private static final long serialVersionUID = 123424L;
		public String vehicleId;// 车辆ID
		public String insuranceVendor;// 供应商
		public String serviceStaff;// 联系人
		public String vendorPhone;// 供应商电话
		public String serviceStaffPhone;// 供应商联系人电话
		public String startTime;// 投保日期
		public String dueTime;// 保险到期时间
		public String recUid;// 业务员ID
		public String policyNo;// 保单号
		public String policyDetail; // 保单明细
		public String note; // 备注
		public String isCurrent; // 是否当前保险

	}
}
