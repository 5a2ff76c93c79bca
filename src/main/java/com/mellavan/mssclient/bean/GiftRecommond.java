/*
 * Stores recommended gifts in the giftRecommond table through ORMLite, with one column per
 * annotated field. The trailing field comments give the matching PascalCase key for each field.
 * Every value except the generated id is a string, and the class only carries data through its
 * accessors.
 */
package com.mellavan.mssclient.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @Description:  本地推荐礼品实体
 */
@DatabaseTable(tableName = "giftRecommond")
public class GiftRecommond implements Serializable {

	/**
	 * Kept at 1 so serialized instances remain readable after compatible class edits; changing it
	 * makes earlier serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Filled in by the database on insert; unsaved objects hold 0. This id is separate from
	 * giftId.
	 */
	@DatabaseField(generatedId = true)
	private long id;// 主键自增长
	/**
	 * giftId and giftCode are ordinary columns with no unique constraint, so the same gift can be
	 * stored more than once.
	 */
	@DatabaseField
	private String giftId;// 礼品id -GiftId 
	@DatabaseField
	private String giftCode;// 礼品编码-GiftCode 
	@DatabaseField
	private String channelId;// 礼品类型-ChannelId
	@DatabaseField
	private String hasTitleImg;// 是否有图片-HasTitleImg
	@DatabaseField
	private String tags;// 标签-Tags
	@DatabaseField
	private String title;// 礼品标题-Title
	/**
	 * Integral values are strings, so a database ORDER BY on this column sorts lexically: "900"
	 * comes after "1000".
	 */
	@DatabaseField
	private String nowIntegral;// 兑换积分-NowIntegral
	@DatabaseField
	private String dyfjfTotal;//-DyfjfTotal
	@DatabaseField
	private String txt;//-Txt
	@DatabaseField
	private String supplierInfo;//-SupplierInfo
	@DatabaseField
	private String shortTitle;//-ShortTitle
	@DatabaseField
	private String oldIntegral;//-OldIntegral
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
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
	public String getHasTitleImg() {
		return hasTitleImg;
	}
	public void setHasTitleImg(String hasTitleImg) {
		this.hasTitleImg = hasTitleImg;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNowIntegral() {
		return nowIntegral;
	}
	public void setNowIntegral(String nowIntegral) {
		this.nowIntegral = nowIntegral;
	}
	public String getDyfjfTotal() {
		return dyfjfTotal;
	}
	public void setDyfjfTotal(String dyfjfTotal) {
		this.dyfjfTotal = dyfjfTotal;
	}
	public String getTxt() {
		return txt;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public String getSupplierInfo() {
		return supplierInfo;
	}
	public void setSupplierInfo(String supplierInfo) {
		this.supplierInfo = supplierInfo;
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
	/**
	 * Static accessor for the constant declared above; it does not vary per instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
