/*
 * Carries one bill record: customer contact details, card numbers, project and organisation codes,
 * a LrUserCode value, a remark and the Gift items on the bill. Every accessor reads or writes its
 * field directly with no checks, so any field may be null. Instances sort in descending
 * bill-number order through compareTo, and toString prints every field, including the gift list.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class BillListObject implements Comparable<BillListObject> {
	String BillNo;
	String VipCardNo;
	String VipName;
	String PostCode;
	String Mailaddr;
	String Mobile;
	String SinopecCardNo;
	String PrjCode;
	String OrgCode;
	String LrUserCode;
	String Remark;
	/**
	 * Gift entries of this bill, held by reference, so changes made through the list returned by
	 * getLists() are seen by this object.
	 */
	List<Gift> lists;

	/**
	 * 以下为get/set方法
	 */
	public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		BillNo = billNo;
	}

	public String getVipCardNo() {
		return VipCardNo;
	}

	public void setVipCardNo(String vipCardNo) {
		VipCardNo = vipCardNo;
	}

	public String getVipName() {
		return VipName;
	}

	public void setVipName(String vipName) {
		VipName = vipName;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public String getMailaddr() {
		return Mailaddr;
	}

	public void setMailaddr(String mailaddr) {
		Mailaddr = mailaddr;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getSinopecCardNo() {
		return SinopecCardNo;
	}

	public void setSinopecCardNo(String sinopecCardNo) {
		SinopecCardNo = sinopecCardNo;
	}

	public String getPrjCode() {
		return PrjCode;
	}

	public void setPrjCode(String prjCode) {
		PrjCode = prjCode;
	}

	public String getOrgCode() {
		return OrgCode;
	}

	public void setOrgCode(String orgCode) {
		OrgCode = orgCode;
	}

	public String getLrUserCode() {
		return LrUserCode;
	}

	public void setLrUserCode(String lrUserCode) {
		LrUserCode = lrUserCode;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public List<Gift> getLists() {
		return lists;
	}

	public void setLists(List<Gift> lists) {
		this.lists = lists;
	}

	/**
	 * 覆写toString方法
	 */
	@Override
	public String toString() {
		return "BillListObject [BillNo=" + BillNo + ", VipCardNo=" + VipCardNo
				+ ", VipName=" + VipName + ", PostCode=" + PostCode
				+ ", Mailaddr=" + Mailaddr + ", Mobile=" + Mobile
				+ ", SinopecCardNo=" + SinopecCardNo + ", PrjCode=" + PrjCode
				+ ", OrgCode=" + OrgCode + ", LrUserCode=" + LrUserCode
				+ ", Remark=" + Remark + ", lists=" + lists + "]";
	}

	@Override
	public int compareTo(BillListObject another) {
		// Compares the other bill number against this one, which reverses natural order: for this
		// "B002" and another "B001", "B001".compareTo("B002") is negative, so B002 sorts first. A
		// null argument counts as equal, and both bill numbers must be non-null.
		return another != null ? another.getBillNo().compareTo(BillNo) : 0;
	}
}
