/*
 * Read-only holder for one bound fuel card: each field is private with only a getter, so values
 * arrive solely through deserialization, and every value, dates and types included, stays plain
 * text.
 */
package com.mellavan.mssclient.mine.bind.bean;

import java.io.Serializable;

/**
 * 已绑定的加油卡信息，由Gson从"success"解析
 */
public class CrmOilCardInfoForm implements Serializable {

	/**
	 * Changing this breaks reading previously serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	private String cardNo;// 卡号
	private String compName;// 持卡人（客户名称）
	private String compNo;// 客户编号
	private String custTypeString;// 客户类型
	private String cardProv;// 发卡省份
	private String cardTypeString;// 卡类型
	private String accountDateString;// 开户日期

	public String getCardNo() {
		return cardNo;
	}

	public String getCompName() {
		return compName;
	}

	public String getCompNo() {
		return compNo;
	}

	public String getCustTypeString() {
		return custTypeString;
	}

	public String getCardProv() {
		return cardProv;
	}

	public String getCardTypeString() {
		return cardTypeString;
	}

	public String getAccountDateString() {
		return accountDateString;
	}
}
