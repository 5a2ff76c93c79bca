/*
 * Holds one flat record of string values that callers fill through setters and read back through
 * getters, plus a nested list of BillListObject entries in BillList. Apart from getLeftJfTotal and
 * getAvailablescore, each accessor stores or returns its field without checks, so a field that was
 * never set reads as null. Those two getters turn an empty string into "0" but let null through
 * unchanged. No accessor depends on another, so setters can be called in any order and any subset
 * of fields may be filled.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

public class OutputObject {
	/**
	 * The fields from here through BillList have no access modifier, so classes in this package
	 * can read or write them directly, and such direct reads skip the empty-to-"0" substitution
	 * done in getLeftJfTotal.
	 */
	String GenType;  //客户类型
	String PrjCode;
	String PrjName;
	String OrgCode;
	String OrgName;
	String pxDate;
	String SsTotal;
	String JfTotal;
	String JzDate;
	String FlTotal;
	String CardFaceNo; //卡编号
	String Nationality; // 国籍

	String Remark;
	String Duty;
	String TruckNo; // 车牌号码
	String Resume;
	String Http;

	String Gender;
	String Degree;// 学历
	String MrgStatus;// 婚姻状况
	String HaveChild;//有无子女
	String SrCode;
	String UDP5;

	String CustNo;
	String inputEmail;//填写的邮箱
	String mobileNum;//填写的手机号码
	String cardFaceMember;//是否卡面会员（卡状态）

	String VipCardNo;//卡号
	String CardTypeCode;//卡类型号
	String CardTypeName;//卡类型名称
	String VIPName;//姓名
	String Birthday;//出生年月日
	String Address;//地址
	String Mailaddr;
	String PostCode;
	String Email;
	String Telphone;
	String Mobile;
	String Company;

	/**
	 * These totals are held as text, so this class does no arithmetic on them; only LeftJfTotal
	 * gets a default value on read.
	 */
	String LeftJfTotal;
	String MAddJfTotal;
	String MFlJfTotal;
	String ExpiredJf;
	String ReWardJf;
	String OnLineChangeJf;
	String OilConsumeJf;
	String RealJf;
	String BillNo;
	String FlJfTotal;
	String BalanceJFTotal;
	String CertNo;

	/**
	 * The list reference is stored and returned as given, so whoever holds it shares one instance
	 * with this object; it stays null until setBillList is called.
	 */
	List<BillListObject> BillList;

	/**
	 * The fields from here on are private and can be reached only through the accessors below.
	 */
	private String accountid;
	private String availablescore;
	private String greezescore;
	private String maddscore;
	private String mdecreasescore;
	private String overduescore;
	private String score;
	private String presentscore;

	/**
	 * Status strings of the record; nothing in this class checks or interprets their contents.
	 */
	private String result_code;
	private String result_msg;
	private String return_code;
	/**
	 * These six fields share their names with fields of detailOutputObject, where dynamictype and
	 * activitytype are ints; here all six are strings, so their values are never parsed or
	 * range-checked.
	 */
	private String dynamictype;
	private String activitytypedesc;
	private String createdate;
	private String activitytype;
	private String stnname;
	private String dynamictypedesc;
	private String scorevalue;

	/**
	 * Returns the stored text with no substitution, unlike getAvailablescore, so an empty string
	 * stays empty.
	 */
	public String getScorevalue() {
		return scorevalue;
	}
	public void setScorevalue(String scorevalue) {
		this.scorevalue = scorevalue;
	}

	/**
	 * Each getter here has a setter for the same property; the setter writes the capitalised field
	 * directly, without this, because the parameter name differs from the field in case.
	 */
	public String getGenType() {
		return GenType;
	}
	public void setGenType(String genType) {
		GenType = genType;
	}
	public String getPrjCode() {
		return PrjCode;
	}
	public void setPrjCode(String prjCode) {
		PrjCode = prjCode;
	}
	public String getPrjName() {
		return PrjName;
	}
	public void setPrjName(String prjName) {
		PrjName = prjName;
	}
	public String getOrgCode() {
		return OrgCode;
	}
	public void setOrgCode(String orgCode) {
		OrgCode = orgCode;
	}
	public String getOrgName() {
		return OrgName;
	}
	public void setOrgName(String orgName) {
		OrgName = orgName;
	}
	public String getPxDate() {
		return pxDate;
	}
	/**
	 * The parameter name differs from the field name, but the value goes straight into pxDate.
	 */
	public void setPxDate(String pDate) {
		this.pxDate = pDate;
	}
	public String getSsTotal() {
		return SsTotal;
	}
	public void setSsTotal(String ssTotal) {
		SsTotal = ssTotal;
	}
	public String getJfTotal() {
		return JfTotal;
	}
	public void setJfTotal(String jfTotal) {
		JfTotal = jfTotal;
	}
	public String getJzDate() {
		return JzDate;
	}
	public void setJzDate(String jzDate) {
		JzDate = jzDate;
	}
	public String getFlTotal() {
		return FlTotal;
	}
	public void setFlTotal(String flTotal) {
		FlTotal = flTotal;
	}
	public String getCardFaceNo() {
		return CardFaceNo;
	}
	public void setCardFaceNo(String cardFaceNo) {
		CardFaceNo = cardFaceNo;
	}
	public String getNationality() {
		return Nationality;
	}
	public void setNationality(String nationality) {
		Nationality = nationality;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getDuty() {
		return Duty;
	}
	public void setDuty(String duty) {
		Duty = duty;
	}
	public String getTruckNo() {
		return TruckNo;
	}
	public void setTruckNo(String truckNo) {
		TruckNo = truckNo;
	}
	public String getResume() {
		return Resume;
	}
	public void setResume(String resume) {
		Resume = resume;
	}
	public String getHttp() {
		return Http;
	}
	public void setHttp(String http) {
		Http = http;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getDegree() {
		return Degree;
	}
	public void setDegree(String degree) {
		Degree = degree;
	}
	public String getMrgStatus() {
		return MrgStatus;
	}
	public void setMrgStatus(String mrgStatus) {
		MrgStatus = mrgStatus;
	}
	public String getHaveChild() {
		return HaveChild;
	}
	public void setHaveChild(String haveChild) {
		HaveChild = haveChild;
	}
	public String getSrCode() {
		return SrCode;
	}
	public void setSrCode(String srCode) {
		SrCode = srCode;
	}
	public String getUDP5() {
		return UDP5;
	}
	public void setUDP5(String udp5) {
		UDP5 = udp5;
	}
	public String getCustNo() {
		return CustNo;
	}
	public void setCustNo(String custNo) {
		CustNo = custNo;
	}
	public String getInputEmail() {
		return inputEmail;
	}
	public void setInputEmail(String inputEmail) {
		this.inputEmail = inputEmail;
	}
	public String getMobileNum() {
		return mobileNum;
	}
	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}
	public String getCardFaceMember() {
		return cardFaceMember;
	}
	public void setCardFaceMember(String cardFaceMember) {
		this.cardFaceMember = cardFaceMember;
	}
	public String getVipCardNo() {
		return VipCardNo;
	}
	public void setVipCardNo(String vipCardNo) {
		VipCardNo = vipCardNo;
	}
	public String getCardTypeCode() {
		return CardTypeCode;
	}
	public void setCardTypeCode(String cardTypeCode) {
		CardTypeCode = cardTypeCode;
	}
	public String getCardTypeName() {
		return CardTypeName;
	}
	public void setCardTypeName(String cardTypeName) {
		CardTypeName = cardTypeName;
	}
	public String getVIPName() {
		return VIPName;
	}
	public void setVIPName(String vIPName) {
		VIPName = vIPName;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getMailaddr() {
		return Mailaddr;
	}
	public void setMailaddr(String mailaddr) {
		Mailaddr = mailaddr;
	}
	public String getPostCode() {
		return PostCode;
	}
	public void setPostCode(String postCode) {
		PostCode = postCode;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getTelphone() {
		return Telphone;
	}
	public void setTelphone(String telphone) {
		Telphone = telphone;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getCompany() {
		return Company;
	}
	public void setCompany(String company) {
		Company = company;
	}
	/**
	 * Returns "0" only when the stored value is exactly the empty string, e.g. after
	 * setLeftJfTotal("") this yields "0"; a null field is not replaced because "".equals(null) is
	 * false, so it still returns null, and any other text such as " " or "12" comes back
	 * unchanged.
	 */
	public String getLeftJfTotal() {
		return "".equals(LeftJfTotal) ? "0" : LeftJfTotal;
	}
	/**
	 * Stores the value raw; the empty-to-"0" rule applies only on read through the getter, so the
	 * field itself may hold an empty string.
	 */
	public void setLeftJfTotal(String leftJfTotal) {
		LeftJfTotal = leftJfTotal;
	}
	public String getMAddJfTotal() {
		return MAddJfTotal;
	}
	public void setMAddJfTotal(String mAddJfTotal) {
		MAddJfTotal = mAddJfTotal;
	}
	public String getMFlJfTotal() {
		return MFlJfTotal;
	}
	public void setMFlJfTotal(String mFlJfTotal) {
		MFlJfTotal = mFlJfTotal;
	}
	public String getExpiredJf() {
		return ExpiredJf;
	}
	public void setExpiredJf(String expiredJf) {
		ExpiredJf = expiredJf;
	}
	public String getReWardJf() {
		return ReWardJf;
	}
	public void setReWardJf(String reWardJf) {
		ReWardJf = reWardJf;
	}
	public String getOnLineChangeJf() {
		return OnLineChangeJf;
	}
	public void setOnLineChangeJf(String onLineChangeJf) {
		OnLineChangeJf = onLineChangeJf;
	}
	public String getOilConsumeJf() {
		return OilConsumeJf;
	}
	public void setOilConsumeJf(String oilConsumeJf) {
		OilConsumeJf = oilConsumeJf;
	}
	public String getRealJf() {
		return RealJf;
	}
	public void setRealJf(String realJf) {
		RealJf = realJf;
	}
	public String getBillNo() {
		return BillNo;
	}
	public void setBillNo(String billNo) {
		BillNo = billNo;
	}
	public String getFlJfTotal() {
		return FlJfTotal;
	}
	public void setFlJfTotal(String flJfTotal) {
		FlJfTotal = flJfTotal;
	}
	public String getBalanceJFTotal() {
		return BalanceJFTotal;
	}
	public void setBalanceJFTotal(String balanceJFTotal) {
		BalanceJFTotal = balanceJFTotal;
	}
	public String getCertNo() {
		return CertNo;
	}
	public void setCertNo(String certNo) {
		CertNo = certNo;
	}
	/**
	 * Hands out the stored list itself, not a copy, so adding or removing entries through the
	 * result changes this object's list.
	 */
	public List<BillListObject> getBillList() {
		return BillList;
	}
	public void setBillList(List<BillListObject> billList) {
		BillList = billList;
	}
	public String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
	/**
	 * Uses the same rule as getLeftJfTotal: an empty string reads as "0" and null stays null, so a
	 * caller parsing the result gets a number for "" but must still handle null.
	 */
	public String getAvailablescore() {
		return "".equals(availablescore) ? "0" : availablescore;
	}
	public void setAvailablescore(String availablescore) {
		this.availablescore = availablescore;
	}
	public String getGreezescore() {
		return greezescore;
	}
	public void setGreezescore(String greezescore) {
		this.greezescore = greezescore;
	}
	public String getMaddscore() {
		return maddscore;
	}
	public void setMaddscore(String maddscore) {
		this.maddscore = maddscore;
	}

	public String getMdecreasescore() {
		return mdecreasescore;
	}
	public void setMdecreasescore(String mdecreasescore) {
		this.mdecreasescore = mdecreasescore;
	}
	public String getOverduescore() {
		return overduescore;
	}
	public void setOverduescore(String overduescore) {
		this.overduescore = overduescore;
	}
	/**
	 * Returns the field as stored; unlike getAvailablescore it turns no empty string into "0".
	 */
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getPresentscore() {
		return presentscore;
	}
	public void setPresentscore(String presentscore) {
		this.presentscore = presentscore;
	}

	/**
	 * Plain accessors for the status strings; values pass through unchanged in both directions.
	 */
	public String getResult_code() {
		return result_code;
	}
	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}
	public String getResult_msg() {
		return result_msg;
	}
	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}
	public String getReturn_code() {
		return return_code;
	}
	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}
	/**
	 * Returns the code as text, while the same-named field of detailOutputObject is an int.
	 */
	public String getDynamictype() {
		return dynamictype;
	}

	public void setDynamictype(String dynamictype) {
		this.dynamictype = dynamictype;
	}

	public String getActivitytypedesc() {
		return activitytypedesc;
	}

	public void setActivitytypedesc(String activitytypedesc) {
		this.activitytypedesc = activitytypedesc;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getActivitytype() {
		return activitytype;
	}

	public void setActivitytype(String activitytype) {
		this.activitytype = activitytype;
	}

	public String getStnname() {
		return stnname;
	}

	public void setStnname(String stnname) {
		this.stnname = stnname;
	}

	public String getDynamictypedesc() {
		return dynamictypedesc;
	}

	/**
	 * Last accessor; equals, hashCode and toString are not overridden, so two records with equal
	 * fields are unequal under equals and print in the default object form.
	 */
	public void setDynamictypedesc(String dynamictypedesc) {
		this.dynamictypedesc = dynamictypedesc;
	}

}
