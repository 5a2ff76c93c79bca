/*
 * Gathers input values into one object: identity and contact strings, an invoice-title address
 * list, member-detail and registration objects, old and new mobile and password pairs, a card
 * number, a memdetid value and a query date. It has no logic. Each accessor reads or writes its
 * field as is, so object fields that are never set stay null and isDefault stays false.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class BjoilInputObject {
	String userid;
	String mobile;
	String email;

	String certNo;
	String cardFaceNo;
	List<BillAddr> billAddrList;// 个人账户发票抬头列表

	MobMemberInfo memDetail;// 个人信息
	MobRegisterUserBean usersInfo;// 注册数据对象

	String billAddrId;
	/**
	 * Held alongside mobile, so one object can carry both the old and the new number.
	 */
	String oldMobile;
	/**
	 * Exposed as isDefault()/setDefault(), so JavaBeans introspection names the property default,
	 * although the field is called isDefault.
	 */
	boolean isDefault;

	/**
	 * oldPwd and newPwd are plain strings kept side by side; nothing here compares or checks them.
	 */
	String oldPwd;
	String newPwd;

	String vipCardNo;

	String memdetid;
	
	/**
	 * Kept as a String; no date format is parsed or enforced here.
	 */
	String queryDate;
	public String getMemdetid() {
		return memdetid;
	}

	public void setMemdetid(String memdetid) {
		this.memdetid = memdetid;
	}

	public String getQueryDate() {
		return queryDate;
	}

	public void setQueryDate(String queryDate) {
		this.queryDate = queryDate;
	}

	public String getBillAddrId() {
		return billAddrId;
	}

	public void setBillAddrId(String billAddrId) {
		this.billAddrId = billAddrId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOldMobile() {
		return oldMobile;
	}

	public void setOldMobile(String oldMobile) {
		this.oldMobile = oldMobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public MobMemberInfo getMemDetail() {
		return memDetail;
	}

	public void setMemDetail(MobMemberInfo memDetail) {
		this.memDetail = memDetail;
	}

	public List<BillAddr> getBillAddrList() {
		return billAddrList;
	}

	public void setBillAddrList(List<BillAddr> billAddrList) {
		this.billAddrList = billAddrList;
	}

	public MobRegisterUserBean getUsersInfo() {
		return usersInfo;
	}

	public void setUsersInfo(MobRegisterUserBean usersInfo) {
		this.usersInfo = usersInfo;
	}

	public String getCardFaceNo() {
		return cardFaceNo;
	}

	public void setCardFaceNo(String cardFaceNo) {
		this.cardFaceNo = cardFaceNo;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public String getVipCardNo() {
		return vipCardNo;
	}

	public void setVipCardNo(String vipCardNo) {
		this.vipCardNo = vipCardNo;
	}

}
