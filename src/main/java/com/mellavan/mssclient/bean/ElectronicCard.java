/*
 * Holds six string values shown for an electronic membership card, with plain accessors, a
 * toString and no validation.
 */
package com.mellavan.mssclient.bean;

/**
 * 描述：电子会员卡信息
*/
public class ElectronicCard {
	private String cName;
	private String levelname;
	private String memcardnum;
	private String uName;
	private String phone;
	private String twoDimensionCode;
	/**
	 * Accessor names keep the field's lower-case second letter (getcName, getuName), so the
	 * JavaBeans property names are cName and uName.
	 */
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getLevelname() {
		return levelname;
	}
	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}
	public String getMemcardnum() {
		return memcardnum;
	}
	public void setMemcardnum(String memcardnum) {
		this.memcardnum = memcardnum;
	}
	public String getuName() {
		return uName;
	}
	public void setuName(String uName) {
		this.uName = uName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTwoDimensionCode() {
		return twoDimensionCode;
	}
	public void setTwoDimensionCode(String twoDimensionCode) {
		this.twoDimensionCode = twoDimensionCode;
	}
	@Override
	public String toString() {
		// Lists all six fields as name=value pairs in declaration order; unset fields print as
		// null through string concatenation.
		return "ElectronicCard [cName=" + cName + ", levelname=" + levelname
				+ ", memcardnum=" + memcardnum + ", uName=" + uName + ", phone="
				+ phone + ", twoDimensionCode=" + twoDimensionCode + "]";
	}
	
	
}
