/*
 * Holds a saved consignee without change: the seven fields are set once in the constructor and are
 * only read through getters.
 */
package com.mellavan.mssclient.bean;

/**
 * 本地保存的收货人信息，只保留用到的字段
 */
public class LocConsigneeBean {

	private String pid;
	private String name;
	private String zipCode;
	private String address;
	private String phone;
	private String province;
	private String city;

	/**
	 * Arguments are matched by position among many strings, so swapping two of them still compiles
	 * but stores the wrong value.
	 */
	public LocConsigneeBean(String pid, String userId, String name, String zipCode, String address,
			String phone, String mobile, String province, String city, String area, String isDefault) {
		this.pid = pid;
		this.name = name;
		this.zipCode = zipCode;
		this.address = address;
		this.phone = phone;
		this.province = province;
		this.city = city;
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
