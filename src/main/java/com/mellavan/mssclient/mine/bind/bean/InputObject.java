/*
 * Request holder filled through setters and never read back in Java code, so the field names
 * themselves form the keys sent.
 */
package com.mellavan.mssclient.mine.bind.bean;

/**
 * 绑卡和查询绑卡的请求数据，Gson按字段名写出
 */
public class InputObject {

	/**
	 * Any setter left uncalled leaves its field null.
	 */
	private String cardNo;
	private String certNo;
	private String certType;
	private String tenantId;
	private String userId;

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
