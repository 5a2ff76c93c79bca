/*
 * Holds one gift record that ORMLite maps to a table row, with one column per annotated field and
 * the row key generated by the database on insert. Prices, point totals and the image flag are all
 * kept as strings, so no arithmetic happens here. buyNumber is the only int field apart from the
 * id, and it starts at 1. getAllValue flattens the descriptive fields into a fixed-order list of
 * strings with nulls replaced by a space, and toString gives a readable dump.
 */
package com.mellavan.mssclient.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * 礼品信息
 */
public class MobGiftBean implements Serializable {
	
	/**
	 * Kept fixed so that instances serialized earlier still deserialize; changing it makes Java
	 * reject older streams with InvalidClassException.
	 */
	private static final long serialVersionUID = 132123321L;
	/**	自增主键	 */
	@DatabaseField(generatedId = true) 
	private long id;
	/**	giftId;礼品id	 */
	@DatabaseField
	private String giftId;
	/**	giftCode;礼品编号	 */
	@DatabaseField
	private String giftCode;
	/**	channelId;移动设备编码	 */
	@DatabaseField
	private String channelId;
	/**	tags;标签	 */
	@DatabaseField
	private String tags;
	/**	是否带图；0否 1是	 */
	@DatabaseField
	private String hasTitleImg;
	/**	title;礼品名称	 */
	@DatabaseField
	private String title;
	/**	shortTitle; 短标题 		 */
	@DatabaseField
	private String shortTitle;
	/**	oldIntegral;礼品原价	 */
	@DatabaseField
	private String oldIntegral;
	/**	nowIntegral;礼品现价	 */
	@DatabaseField
	private String nowIntegral;
	/**	supplierInfo;供应商信息	 */
	@DatabaseField
	private String supplierInfo;
	/**	txt;礼品详情	 */
	@DatabaseField
	private String txt;
	
	/** 购买数量 */
	 @DatabaseField
	private int buyNumber = 1;
	/** 总兑换积分 */
	@DatabaseField
	private String dyfjfTotal;
	
	/**
	 * ORMLite builds instances through a no-argument constructor when it reads rows, so this
	 * constructor must stay.
	 */
	public MobGiftBean() {
		
	}

	/**
	 * Sets only the eleven descriptive fields: id stays 0 until the database assigns it,
	 * dyfjfTotal stays null and buyNumber keeps its initial value of 1.
	 */
	public MobGiftBean(String giftId, String giftCode, String channelId,
			String tags, String hasTitleImg, String title, String shortTitle,
			String oldIntegral, String nowIntegral, String supplierInfo,
			String txt) {
		super();
		this.giftId = giftId;
		this.giftCode = giftCode;
		this.channelId = channelId;
		this.tags = tags;
		this.hasTitleImg = hasTitleImg;
		this.title = title;
		this.shortTitle = shortTitle;
		this.oldIntegral = oldIntegral;
		this.nowIntegral = nowIntegral;
		this.supplierInfo = supplierInfo;
		this.txt = txt;
	}


	/**
	 * Returns a new list of exactly twelve strings, always in the order giftId, giftCode,
	 * channelId, tags, hasTitleImg, title, shortTitle, oldIntegral, nowIntegral, supplierInfo,
	 * txt, dyfjfTotal; id and buyNumber are left out. Callers that read by position depend on this
	 * order, so adding or reordering entries shifts every later index. For example, a bean with
	 * only title set to "Mug" yields "Mug" at index 5 and " " in the other eleven entries.
	 */
	public List<String> getAllValue() {
		List<String> result = new ArrayList<String>();
		result.add(spaceIfNull(giftId));
		result.add(spaceIfNull(giftCode));
		result.add(spaceIfNull(channelId));
		result.add(spaceIfNull(tags));
		result.add(spaceIfNull(hasTitleImg));
		result.add(spaceIfNull(title));
		result.add(spaceIfNull(shortTitle));
		result.add(spaceIfNull(oldIntegral));
		result.add(spaceIfNull(nowIntegral));
		result.add(spaceIfNull(supplierInfo));
		result.add(spaceIfNull(txt));
		result.add(spaceIfNull(dyfjfTotal));
		return result;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getDyfjfTotal() {
		return dyfjfTotal;
	}
	public void setDyfjfTotal(String dyfjfTotal) {
		this.dyfjfTotal = dyfjfTotal;
	}
	/**
	 * Substitutes a single space for null so list entries are never null; an empty string is
	 * passed through unchanged rather than replaced.
	 */
	private String spaceIfNull(String string) {
		return  null == string ? " " : string;
	}
	public String getGiftId() {
		return giftId;
	}
	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}
	public String getGiftCode() {
		return giftCode;
	}
	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getHasTitleImg() {
		return hasTitleImg;
	}
	public void setHasTitleImg(String hasTitleImg) {
		this.hasTitleImg = hasTitleImg;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShortTitle() {
		return shortTitle;
	}
	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}
	public String getOldIntegral() {
		return oldIntegral;
	}
	public void setOldIntegral(String oldIntegral) {
		this.oldIntegral = oldIntegral;
	}
	public String getNowIntegral() {
		return nowIntegral;
	}
	public void setNowIntegral(String nowIntegral) {
		this.nowIntegral = nowIntegral;
	}
	public String getSupplierInfo() {
		return supplierInfo;
	}
	public void setSupplierInfo(String supplierInfo) {
		this.supplierInfo = supplierInfo;
	}
	public String getTxt() {
		return txt;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public int getBuyNumber() {
		return buyNumber;
	}
	public void setBuyNumber(int buyNumber) {
		this.buyNumber = buyNumber;
	}

	
	/**
	 * Lists everything except id and txt, printing null fields as the text null.
	 */
	@Override
	public String toString() {
		return "MobGiftBean [giftId=" + giftId + ", giftCode=" + giftCode
				+ ", channelId=" + channelId + ", tags=" + tags
				+ ", hasTitleImg=" + hasTitleImg + ", title=" + title
				+ ", shortTitle=" + shortTitle + ", oldIntegral=" + oldIntegral
				+ ", nowIntegral=" + nowIntegral + ", supplierInfo="
				+ supplierInfo + ", dyfjfTotal=" + dyfjfTotal + ", buyNumber="
				+ buyNumber + "]";
	}
	
}
