/*
 * Serializable value object built by WashCarOrderDetailsAcitivity and handed to the next screen as
 * an intent extra. It holds the user, tenant, store, service and point cost of a points exchange,
 * and only the score can be read back.
 */
package com.mellavan.mssclient.main.wash1.bean;

import java.io.Serializable;

/**
 * 积分兑换洗车的订单：谁、在哪个门店、用多少积分兑换哪项洗车服务
 */
public class DuiHuanWash implements Serializable {

	/**
	 * A fixed id keeps the serialized form readable on the receiving side of the intent.
	 */
	private static final long serialVersionUID = 3187260410935542310L;
	private String userid;
	private String phoneNo;
	private String tenantid;
	private String stnid;
	private String stncode;
	private String productCode;
	private String serviceClassName;
	private long score;

	public DuiHuanWash(String userid, String phoneNo, String tenantid, String stnid, String stncode,
			String productCode, String serviceClassName, long score) {
		this.userid = userid;
		this.phoneNo = phoneNo;
		this.tenantid = tenantid;
		this.stnid = stnid;
		this.stncode = stncode;
		this.productCode = productCode;
		this.serviceClassName = serviceClassName;
		this.score = score;
	}

	public long getScore() {
		return score;
	}
}
