/*
 * Plain data holder with get and set pairs for two strings, stncode and tenantid; nothing
 * validates or defaults them, so both start null.
 */
package com.mellavan.mssclient.main.comment.bean;

public class FindComment {
	
	private String stncode;
	private String tenantid;
	public String getStncode() {
		return stncode;
	}
	public void setStncode(String stncode) {
		this.stncode = stncode;
	}
	public String getTenantid() {
		return tenantid;
	}
	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	
}
