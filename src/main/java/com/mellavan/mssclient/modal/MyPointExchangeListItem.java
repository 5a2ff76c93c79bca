/*
 * Read-only record of one exchange entry, filled from outside since it has no setters; each getter
 * returns null for a field that was never filled. Counts and scores are held as String too, so
 * summing them needs a parse, and Integer.parseInt throws on non-numeric text.
 */
package com.mellavan.mssclient.modal;

import java.io.Serializable;

/**
 * 积分兑换记录的一条：兑换单和其中的一种礼品，由Gson按字段名解析
 */
public class MyPointExchangeListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String billNo;// 兑换单号
	private String billStatus;// 兑换单状态
	private String createTimeStr;// 兑换时间
	private String giftName;
	private String giftImg;
	private String giftCount;// 兑换数量
	private String giftScore;// 消耗积分
	private String vipName;// 收货人
	private String mobile;
	private String postCode;
	private String mailaddr;// 收货地址

	public String getBillNo() {
		return billNo;
	}

	public String getBillStatus() {
		return billStatus;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getGiftImg() {
		return giftImg;
	}

	public String getGiftCount() {
		return giftCount;
	}

	public String getGiftScore() {
		return giftScore;
	}

	public String getVipName() {
		return vipName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getMailaddr() {
		return mailaddr;
	}
}
