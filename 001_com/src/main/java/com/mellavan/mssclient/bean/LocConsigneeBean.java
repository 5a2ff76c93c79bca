package com.mellavan.mssclient.bean;

/**
 * 本地保存的收货人信息
 */
public class LocConsigneeBean {

	private String pid;
	private String userId;
	private String name;
	private String zipCode;
	private String address;
	private String phone;
	private String mobile;
	private String province;
	private String city;
	private String area;
	private String isDefault;

	public LocConsigneeBean(String pid, String userId, String name, String zipCode, String address,
			String phone, String mobile, String province, String city, String area, String isDefault) {
		this.pid = pid;
		this.userId = userId;
		this.name = name;
		this.zipCode = zipCode;
		this.address = address;
		this.phone = phone;
		this.mobile = mobile;
		this.province = province;
		this.city = city;
		this.area = area;
		this.isDefault = isDefault;
	}

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
