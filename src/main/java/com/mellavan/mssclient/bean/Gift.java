/*
 * Describes one gift item on a bill with seven string fields. Counts and points are stored as
 * text, so any arithmetic needs the caller to parse them first. A Gift can be built empty and
 * filled by setters, or built in one step through the full constructor.
 */
package com.mellavan.mssclient.bean;

public class Gift {

	private String GiftName ;
	private String GiftCode ; 
	private String GiftCount;  //兑换数量
	private String GiftId ; 
	private String GiftImg ; 
	private String GiftPoint;   //兑换积分
	private String SupplierInfo;
	public Gift() {
		super();
	}
	/**
	 * All seven parameters are Strings, so the compiler cannot catch swapped arguments; they must
	 * follow the order name, code, count, id, image, point, supplier.
	 */
	public Gift(String giftName, String giftCode, String giftCount,
			String giftId, String giftImg, String giftPoint, String supplierInfo) {
		super();
		GiftName = giftName;
		GiftCode = giftCode;
		GiftCount = giftCount;
		GiftId = giftId;
		GiftImg = giftImg;
		GiftPoint = giftPoint;
		SupplierInfo = supplierInfo;
	}
	public String getGiftName() {
		return GiftName;
	}
	public void setGiftName(String giftName) {
		GiftName = giftName;
	}
	public String getGiftCode() {
		return GiftCode;
	}
	public void setGiftCode(String giftCode) {
		GiftCode = giftCode;
	}
	public String getGiftCount() {
		return GiftCount;
	}
	public void setGiftCount(String giftCount) {
		GiftCount = giftCount;
	}
	public String getGiftId() {
		return GiftId;
	}
	public void setGiftId(String giftId) {
		GiftId = giftId;
	}
	public String getGiftImg() {
		return GiftImg;
	}
	public void setGiftImg(String giftImg) {
		GiftImg = giftImg;
	}
	public String getGiftPoint() {
		return GiftPoint;
	}
	public void setGiftPoint(String giftPoint) {
		GiftPoint = giftPoint;
	}
	public String getSupplierInfo() {
		return SupplierInfo;
	}
	public void setSupplierInfo(String supplierInfo) {
		SupplierInfo = supplierInfo;
	}
	
	
}
