/*
 * Pairs an organisation id with its abbreviated name, both set by the constructor and read or
 * replaced only through accessors, with no checks.
 */
package com.mellavan.mssclient.modal;

public class OrgStation {
	private String orgid;
	private String abbreviation;

	public OrgStation(String orgid, String abbreviation) {
		this.orgid = orgid;
		this.abbreviation = abbreviation;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}	

}
