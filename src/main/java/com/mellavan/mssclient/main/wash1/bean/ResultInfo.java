/*
 * Serializable data holder with 25 private fields, each with a matching getter and setter; four
 * fields are Date values and the rest are strings. It has no logic of its own: every getter
 * returns the field as stored and every setter overwrites it, so fields never set read as null.
 */
package com.mellavan.mssclient.main.wash1.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 附近站点查询对象bean
 */
public class ResultInfo implements Serializable {

	/**
	 * Keep this value unchanged; altering it makes data serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1235247276426343303L;

	/**
	 * The four Date fields keep the very object passed in, not a copy, so changing that Date later
	 * also changes this bean; the same holds for createdate, endtime and updatetime.
	 */
	private Date begintime;
	private String buAddress;
	private String buListLogo;
	private String buabbr;
	private String buattr;
	private String buclass;
	private String bucode;
	private String buid;
	private String buname;
	private String buscale;
	private String bustatus;
	private String bustnlogo;
	private String butype;
	private String buzone;
	private Date createdate;
	private String creator;
	private Date endtime;
	/**
	 * Kept as a String, so leading zeros or a plus sign stay exactly as supplied.
	 */
	private String mobilephone;
	private String preContent;
	/**
	 * Held as text; comparing it as a string puts "10" before "9", so numeric use needs parsing
	 * first.
	 */
	private String sorts;
	private String status;
	private String tenaOrgTypeCode;
	private String tenantid;
	private Date updatetime;
	private String updateuser;
	public Date getBegintime() {
		// Returns the stored Date itself, so a caller that modifies the result also modifies this
		// bean.
		return begintime;
	}
	public void setBegintime(Date begintime) {
		this.begintime = begintime;
	}
	public String getBuAddress() {
		return buAddress;
	}
	public void setBuAddress(String buAddress) {
		this.buAddress = buAddress;
	}
	public String getBuListLogo() {
		return buListLogo;
	}
	public void setBuListLogo(String buListLogo) {
		this.buListLogo = buListLogo;
	}
	public String getBuabbr() {
		return buabbr;
	}
	public void setBuabbr(String buabbr) {
		this.buabbr = buabbr;
	}
	public String getBuattr() {
		return buattr;
	}
	public void setBuattr(String buattr) {
		this.buattr = buattr;
	}
	public String getBuclass() {
		return buclass;
	}
	public void setBuclass(String buclass) {
		this.buclass = buclass;
	}
	public String getBucode() {
		return bucode;
	}
	public void setBucode(String bucode) {
		this.bucode = bucode;
	}
	public String getBuid() {
		return buid;
	}
	public void setBuid(String buid) {
		this.buid = buid;
	}
	public String getBuname() {
		return buname;
	}
	public void setBuname(String buname) {
		this.buname = buname;
	}
	public String getBuscale() {
		return buscale;
	}
	public void setBuscale(String buscale) {
		this.buscale = buscale;
	}
	public String getBustatus() {
		return bustatus;
	}
	public void setBustatus(String bustatus) {
		this.bustatus = bustatus;
	}
	public String getBustnlogo() {
		return bustnlogo;
	}
	public void setBustnlogo(String bustnlogo) {
		this.bustnlogo = bustnlogo;
	}
	public String getButype() {
		return butype;
	}
	public void setButype(String butype) {
		this.butype = butype;
	}
	public String getBuzone() {
		return buzone;
	}
	public void setBuzone(String buzone) {
		this.buzone = buzone;
	}
	/**
	 * Like getBegintime, this hands out the stored object rather than a copy.
	 */
	public Date getCreatedate() {
		return createdate;
	}
	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public Date getEndtime() {
		return endtime;
	}
	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getPreContent() {
		return preContent;
	}
	public void setPreContent(String preContent) {
		this.preContent = preContent;
	}
	public String getSorts() {
		return sorts;
	}
	public void setSorts(String sorts) {
		this.sorts = sorts;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTenaOrgTypeCode() {
		return tenaOrgTypeCode;
	}
	public void setTenaOrgTypeCode(String tenaOrgTypeCode) {
		this.tenaOrgTypeCode = tenaOrgTypeCode;
	}
	public String getTenantid() {
		return tenantid;
	}
	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}
	public Date getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}
	public String getUpdateuser() {
		return updateuser;
	}
	public void setUpdateuser(String updateuser) {
		this.updateuser = updateuser;
	}

}
