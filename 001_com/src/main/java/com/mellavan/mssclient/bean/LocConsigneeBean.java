package com.mellavan.mssclient.bean;

/**
 * 本地保存的收货人
 */
public class LocConsigneeBean {

	private String pid;
	private String memberId;
	private String name;
	private String zipCode;
	private String address;
	private String phone;
	private String province;
	private String city;
	private String telephone;
	private String email;
	private String isDefault;

	public LocConsigneeBean(String pid, String memberId, String name, String zipCode, String address,
			String phone, String province, String city, String telephone, String email, String isDefault) {
		this.pid = pid;
		this.memberId = memberId;
		this.name = name;
		this.zipCode = zipCode;
		this.address = address;
		this.phone = phone;
		this.province = province;
		this.city = city;
		this.telephone = telephone;
		this.email = email;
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
