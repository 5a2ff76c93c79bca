/*
 * Describes a service station stored locally with ORMLite. Fields marked @DatabaseField become
 * columns, while distance, the two fraction flags, resultInfo, businessServices, smallestScore and
 * smallestPrice are in-memory only and come back as defaults when a row is loaded. Accessors read
 * and write fields directly. optKMDistance turns the metre distance into a kilometre label
 * truncated to two decimals. The class is Serializable, so whole instances, including the unstored
 * fields, can be passed as serialized objects.
 */
package com.mellavan.mssclient.bean;

import com.j256.ormlite.field.DatabaseField;
import com.mellavan.mssclient.main.wash1.bean.BusinessServices;
import com.mellavan.mssclient.main.wash1.bean.ResultInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * @Description:  本地商圈
 */
public class CommonStation implements Serializable {
	/**
	 * The database assigns this key on insert; an object that was never saved keeps 0.
	 */
	@DatabaseField(generatedId = true)
	private long id;// 主键自增长
	@DatabaseField
	private String stnid;
	@DatabaseField
	private String stncode;
	@DatabaseField
	private String shortname;// 简称
	@DatabaseField
	private String address;// 地址
	@DatabaseField
	private String phone;// 电话
	@DatabaseField
	private String positions;// 经纬
	@DatabaseField
	private String openstatusString;// 营业状态
	@DatabaseField
	private String selfService;// 是否有自助设备
	/**
	 * 无需存入数据库
	 */
	private double distance;// 距离
	/**
	 * 需要存入数据库的
	 */
	@DatabaseField
	private String oiltypes;// 油品种类
	@DatabaseField
	private String servicesItem;// 提供的服务项目
	@DatabaseField
	private String hours;// 服务时间
	@DatabaseField
	private String fraction;// 评定星级，星数
	@DatabaseField
	private String picpath;// 图片存储地址
	@DatabaseField
	private String abbreviation;// 地址简称
	@DatabaseField
	private String orgCodes;// 当前地点所具有的功能码
	/**
	 * Not a column, so every instance read from the database starts with both flags false.
	 */
	private boolean hasUpdateFraction = false;// 是否获取过服务星
	private boolean isForceUpdateFraction = false;// 是否强制刷新星级
	private ResultInfo resultInfo;// 返回的结果信息

	/**
	 * These three are not columns; after a load they are null, 0 and 0.0 until set again.
	 */
	private List<BusinessServices> businessServices; // 当前加油站包含的功能，不存表
	private long smallestScore; // 当前加油站最小分值
	private double smallestPrice; // 当前加油站最小现金价格

	public boolean isHasUpdateFraction() {
		return hasUpdateFraction;
	}

	public void setHasUpdateFraction(boolean hasUpdateFraction) {
		this.hasUpdateFraction = hasUpdateFraction;
	}

	public boolean isForceUpdateFraction() {
		return isForceUpdateFraction;
	}

	public void setForceUpdateFraction(boolean isForceUpdateFraction) {
		this.isForceUpdateFraction = isForceUpdateFraction;
	}

	/**
	 * The no-argument constructor lets ORMLite and subclasses create instances before their fields
	 * are filled.
	 */
	public CommonStation() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStnid() {
		return stnid;
	}

	public void setStnid(String stnid) {
		this.stnid = stnid;
	}

	public String getStncode() {
		return stncode;
	}

	public void setStncode(String stncode) {
		this.stncode = stncode;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPositions() {
		return positions;
	}

	public void setPositions(String positions) {
		this.positions = positions;
	}

	public String getOpenstatusString() {
		return openstatusString;
	}

	public void setOpenstatusString(String openstatusString) {
		this.openstatusString = openstatusString;
	}

	public String getSelfService() {
		return selfService;
	}

	public void setSelfService(String selfService) {
		this.selfService = selfService;
	}

	/**
	 * Exposes the serialVersionUID declared at the end of the class.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * @Description 获取公里数，保留两位小数
	 */
	public String optKMDistance() {
		// distance is taken as metres, so 1234.5 becomes 1.2345 km.
		double result = distance / 1000;
		// BigDecimal.valueOf plus toPlainString avoids exponent notation, so 0.0001 km gives
		// "0.00010" rather than "1.0E-4".
		String dis = BigDecimal.valueOf(result).toPlainString();
		int len = dis.length();
		if (dis.contains(".")) {
			// This is the index just past the second decimal digit. The cut happens only when two
			// or more decimals exist, and it truncates rather than rounds: "1.2345" and "1.239"
			// both become "1.23", while "1.5" stays "1.5".
			int dis_len = dis.indexOf(".") + 3;
			if ((len - dis_len) >= 0) {
				len = dis.indexOf(".") + 3;
				dis = dis.substring(0, len);
			}
		}
		// The unit is appended in every case, so a zero distance yields "0.0km".
		dis = dis + "km";
		return dis;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getOiltypes() {
		return oiltypes;
	}

	public void setOiltypes(String oiltypes) {
		this.oiltypes = oiltypes;
	}

	public String getServicesItem() {
		return servicesItem;
	}

	public void setServicesItem(String servicesItem) {
		this.servicesItem = servicesItem;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getFraction() {
		return fraction;
	}

	public void setFraction(String fraction) {
		this.fraction = fraction;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getOrgCodes() {
		return orgCodes;
	}

	public void setOrgCodes(String orgCodes) {
		this.orgCodes = orgCodes;
	}

	public long getSmallestScore() {
		return smallestScore;
	}

	public void setSmallestScore(long smallestScore) {
		this.smallestScore = smallestScore;
	}

	public double getSmallestPrice() {
		return smallestPrice;
	}

	public void setSmallestPrice(double smallestPrice) {
		this.smallestPrice = smallestPrice;
	}

	public List<BusinessServices> getBusinessServices() {
		return businessServices;
	}

	public void setBusinessServices(List<BusinessServices> businessServices) {
		this.businessServices = businessServices;
	}

	public ResultInfo getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(ResultInfo resultInfo) {
		this.resultInfo = resultInfo;
	}

	/**
	 * This fixed value keeps serialized instances readable after compatible class changes;
	 * changing it makes older serialized data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -1901421468312524940L;

}
