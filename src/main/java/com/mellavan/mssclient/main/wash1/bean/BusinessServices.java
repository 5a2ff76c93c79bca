/*
 * Holds one service entry as plain private fields with a getter and setter each, and is
 * Serializable so a whole instance can be written out and read back. WashCarServiceAdapter reads
 * serviceClassName, score and url from it to fill and wire up a list row.
 */
package com.mellavan.mssclient.main.wash1.bean;

import java.io.Serializable;

public class BusinessServices implements Serializable {

	/**
	 * Keep this value unchanged; altering it makes data serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 8848481149831388059L;
	private String productCode; // 商品编码
	private String url; // 服务说明

	private String businServiceClassId;// 业务线ID
	private String serviceClassName;// 服务业务名
	/**
	 * A long, so the adapter prints it as whole-number text rather than a decimal.
	 */
	private long score;// 服务业务所需积分
	private String giftCode; // 赠品编码
	private String giftImg;// 赠品图片
	/**
	 * A double that reads 0.0 when never set.
	 */
	private double price;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBusinServiceClassId() {
		return businServiceClassId;
	}

	public void setBusinServiceClassId(String businServiceClassId) {
		this.businServiceClassId = businServiceClassId;
	}

	public String getServiceClassName() {
		return serviceClassName;
	}

	public void setServiceClassName(String serviceClassName) {
		this.serviceClassName = serviceClassName;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public String getGiftCode() {
		return giftCode;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

	public String getGiftImg() {
		return giftImg;
	}

	public void setGiftImg(String giftImg) {
		this.giftImg = giftImg;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
