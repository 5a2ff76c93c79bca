/*
 * Carries one member's profile, card, approval and spending data as a plain serializable object,
 * with a getter and setter for each field and no other logic. The static constants name the string
 * codes for sex, certificate type, marital status, children and car type. The setters accept any
 * string, so nothing here checks a value against those codes. Status-like fields are ints whose
 * default of 0 already carries a meaning, while the other object fields default to null until set.
 */
package com.mellavan.mssclient.bean;

import java.io.Serializable;

/**
 * Has no persistence annotations and declares no constructor, so instances start from the implicit
 * no-argument one and are filled only through the setters.
 */
public class MobMemberInfo implements Serializable {
	/** 性别 男0 */
	public static final String SEX_MALE = "0";
	/** 性别 女1 */
	public static final String SEX_FEMALE = "1";
	/** 性别 保密 2*/
	public static final String SEX_SECRET = "2";
	/** 证件类型 身份证 0*/
	public static final String CERT_ID = "0";
	/** 证件类型 军官证 1*/
	public static final String CERT_MILITARYID = "1";
	/** 证件类型 护照 2*/
	public static final String CERT_PASSPORT = "2";
	/** 证件类型 其他 3*/
	public static final String CERT_OTHER = "3";
	/** 婚姻状态 单身 0*/
	public static final String SINGLE = "0";
	/** 婚姻状态 已婚 1*/
	public static final String MARRIED = "1";
	/** 婚姻状态 保密 2*/
	public static final String SECRET = "2";
	/** 子女情况 有子女 1*/
	public static final String CHILDREN_HAS = "1";
	/** 子女情况 无子女 2*/
	public static final String CHILDREN_NO = "2";
	/** 爱车类型  运输车01                   */
	public static final String CAR_ONE = "01";
	/** 爱车类型 乘用车02                   */
	public static final String CAR_TWO = "02";
	/** 爱车类型 摩托车03                   */
	public static final String CAR_THREE = "03";
	/**
	 * Pinned so that serialized instances stay readable after compatible field changes; changing
	 * the value makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**城市Id      */
	private String cityid;
	/**省份Id      */
	private String provid;
	/**会员Id 主键      */
	private String memdetid;
	/**租户Id      */
	private String tenantid;
	/**融合用户Id      */
	private String userid;
	/**主卡Id      */
	private String buid;
	/**卡类型Id      */
	private String cardtypeid;
	/**会员主卡号      */
	private String memcardnum;
	/**姓名      */
	private String name;
	/**拼音首字母      */
	private String pinyin;
	/**国籍      */
	private String nationality;
	/**婚姻状况 0未婚 1已婚 2保密     */
	private String matrimony;
	/**出生日期      */
	private String brithday;
	/**性别 0男 1女      */
	private String sex;
	/**证件类型      */
	private String certtype;
	/**证件号码      */
	private String certnum;
	/**单位名称      */
	private String unitname;
	/**单位地址      */
	private String unitaddr;
	/**单位邮政编码      */
	private String unitpostcode;
	/**住宅地址      */
	private String address;
	/**住宅邮政编码      */
	private String postcode;
	/**移动电话      */
	private String mtmenum;
	/**车牌号码    */
	private String carnum;
	
	/**教育程度 0初中以下 1初中 2高中 3大中 4大专 5 本科 6硕士及以上      */
	private String education;
	/**子女情况 1有子女 2无子女      */
	private String children;
	/**月收入     */
	private String monincome;
	/**职业     */
	private String occupation;
	/**会员等级Id     */
	private String mlevelid;
	/**会员消费积分      */
	private int mintegral;
	/**会员开卡时间，开始生效日期      */
	private String begintime;
	/**会员有效期，结束日期      */
	private String endtime;
	/**是使用0 否使用1     */
	private int isused;
	/**是否审核（管理系统用于审核）      */
	private int isapproved;
	/**会员审批表的最新一条审批记录的审批意见(0-暂无审批信息1-审批通过2-审批未通过  20：暂挂单  30:已终止  40:已办理 50:办理中 60:已归档)   */
	private int approved;
	/**状态 0正常  1锁定 2止付     */
	private int status;
	/**排序      */
	private int sorts;
	/**新建人      */
	private String creator;
	/**更新人      */
	private String updateuser;
	/**更新时间      */
	private String updatetime;
	/**创建日期      */
	private String createdate;
	/**累计消费金额      */
	private double totalpay;
	/**级别需要消费额度      */
	private double fattr;
	/**积分增长需要消费额度       */
	private double sattr;
	/**会员副卡号      */
	private String memcardnum2;
	
	/**
	 * Independent copy of the creation date as display text; no method here derives it from
	 * createdate, so the two can disagree unless callers set both.
	 */
	private String createdateAsString;
	
	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getProvid() {
		return provid;
	}

	public void setProvid(String provid) {
		this.provid = provid;
	}

	/**
	 * The member's key; nothing in this class enforces that it is set or unique.
	 */
	public String getMemdetid() {
		return memdetid;
	}

	public void setMemdetid(String memdetid) {
		this.memdetid = memdetid;
	}

	public String getTenantid() {
		return tenantid;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getBuid() {
		return buid;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public String getCardtypeid() {
		return cardtypeid;
	}

	public void setCardtypeid(String cardtypeid) {
		this.cardtypeid = cardtypeid;
	}

	public String getMemcardnum() {
		return memcardnum;
	}

	public void setMemcardnum(String memcardnum) {
		this.memcardnum = memcardnum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	/**
	 * Returns the raw code; the SINGLE, MARRIED and SECRET constants give the values 0, 1 and 2,
	 * and null means it was never set.
	 */
	public String getMatrimony() {
		return matrimony;
	}

	public void setMatrimony(String matrimony) {
		this.matrimony = matrimony;
	}

	/**
	 * Date kept as a string; no format is enforced or parsed here, so callers must agree on one.
	 */
	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	/**
	 * Compare against SEX_MALE, SEX_FEMALE and SEX_SECRET, which use 0, 1 and 2; the value is a
	 * string, so equals must be used rather than ==.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Codes run from CERT_ID at 0 to CERT_OTHER at 3, held as strings; compare with equals against
	 * those constants.
	 */
	public String getCerttype() {
		return certtype;
	}

	public void setCerttype(String certtype) {
		this.certtype = certtype;
	}

	public String getCertnum() {
		return certnum;
	}

	public void setCertnum(String certnum) {
		this.certnum = certnum;
	}

	public String getUnitname() {
		return unitname;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}

	public String getUnitaddr() {
		return unitaddr;
	}

	public void setUnitaddr(String unitaddr) {
		this.unitaddr = unitaddr;
	}

	public String getUnitpostcode() {
		return unitpostcode;
	}

	public void setUnitpostcode(String unitpostcode) {
		this.unitpostcode = unitpostcode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getMtmenum() {
		return mtmenum;
	}

	public void setMtmenum(String mtmenum) {
		this.mtmenum = mtmenum;
	}

	public String getCarnum() {
		return carnum;
	}

	public void setCarnum(String carnum) {
		this.carnum = carnum;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	/**
	 * Uses 1 for has children and 2 for none, per CHILDREN_HAS and CHILDREN_NO, so there is no 0
	 * code and an unset field reads as null.
	 */
	public String getChildren() {
		return children;
	}

	public void setChildren(String children) {
		this.children = children;
	}

	public String getMonincome() {
		return monincome;
	}

	public void setMonincome(String monincome) {
		this.monincome = monincome;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getMlevelid() {
		return mlevelid;
	}

	public void setMlevelid(String mlevelid) {
		this.mlevelid = mlevelid;
	}

	/**
	 * An int, so it starts at 0 on a new object and cannot tell an unset balance from a real zero.
	 */
	public int getMintegral() {
		return mintegral;
	}

	public void setMintegral(int mintegral) {
		this.mintegral = mintegral;
	}

	/**
	 * Start and end of validity are plain strings, so any date comparison between begintime and
	 * endtime has to parse them first.
	 */
	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	/**
	 * The sense is inverted: 0 means in use and 1 means not in use, so a new object reads as in
	 * use.
	 */
	public int getIsused() {
		return isused;
	}

	public void setIsused(int isused) {
		this.isused = isused;
	}

	public int getIsapproved() {
		return isapproved;
	}

	public void setIsapproved(int isapproved) {
		this.isapproved = isapproved;
	}

	/**
	 * Holds the latest approval outcome code: 0 for no approval information, 1 and 2 for passed or
	 * rejected, and 20 to 60 for workflow stages. The default 0 therefore means no approval
	 * record.
	 */
	public int getApproved() {
		return approved;
	}

	public void setApproved(int approved) {
		this.approved = approved;
	}

	/**
	 * 0 is normal, 1 locked and 2 payment stopped; because ints default to 0, an object never
	 * given a status reports normal.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSorts() {
		return sorts;
	}

	public void setSorts(int sorts) {
		this.sorts = sorts;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getUpdateuser() {
		return updateuser;
	}

	public void setUpdateuser(String updateuser) {
		this.updateuser = updateuser;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	/**
	 * Amounts are doubles, so sums built from them may carry binary rounding; for example, 0.1 +
	 * 0.2 gives 0.30000000000000004.
	 */
	public double getTotalpay() {
		return totalpay;
	}

	public void setTotalpay(double totalpay) {
		this.totalpay = totalpay;
	}

	/**
	 * Spending threshold for the member level, stored as entered; this class performs no
	 * comparison against totalpay.
	 */
	public double getFattr() {
		return fattr;
	}

	public void setFattr(double fattr) {
		this.fattr = fattr;
	}

	/**
	 * Spending amount tied to points growth; like fattr it is only stored and returned here.
	 */
	public double getSattr() {
		return sattr;
	}

	public void setSattr(double sattr) {
		this.sattr = sattr;
	}

	public String getMemcardnum2() {
		return memcardnum2;
	}

	public void setMemcardnum2(String memcardnum2) {
		this.memcardnum2 = memcardnum2;
	}

	public String getCreatedateAsString() {
		return createdateAsString;
	}

	public void setCreatedateAsString(String createdateAsString) {
		this.createdateAsString = createdateAsString;
	}

	/**
	 * Concatenates every instance field in declaration order, including certificate number and
	 * phone, with null fields shown as null and doubles in Java's default form such as 1500.0.
	 */
	@Override
	public String toString() {
		return "MobMemberInfo [cityid=" + cityid + ", provid=" + provid
				+ ", memdetid=" + memdetid + ", tenantid=" + tenantid
				+ ", userid=" + userid + ", buid=" + buid + ", cardtypeid="
				+ cardtypeid + ", memcardnum=" + memcardnum + ", name=" + name
				+ ", pinyin=" + pinyin + ", nationality=" + nationality
				+ ", matrimony=" + matrimony + ", brithday=" + brithday
				+ ", sex=" + sex + ", certtype=" + certtype + ", certnum="
				+ certnum + ", unitname=" + unitname + ", unitaddr=" + unitaddr
				+ ", unitpostcode=" + unitpostcode + ", address=" + address
				+ ", postcode=" + postcode + ", mtmenum=" + mtmenum
				+ ", carnum=" + carnum + ", education=" + education
				+ ", children=" + children + ", monincome=" + monincome
				+ ", occupation=" + occupation + ", mlevelid=" + mlevelid
				+ ", mintegral=" + mintegral + ", begintime=" + begintime
				+ ", endtime=" + endtime + ", isused=" + isused
				+ ", isapproved=" + isapproved + ", approved=" + approved
				+ ", status=" + status + ", sorts=" + sorts + ", creator="
				+ creator + ", updateuser=" + updateuser + ", updatetime="
				+ updatetime + ", createdate=" + createdate + ", totalpay="
				+ totalpay + ", fattr=" + fattr + ", sattr=" + sattr
				+ ", memcardnum2=" + memcardnum2
				+ ", createdateAsString=" + createdateAsString + "]";
	}

	
}
