/*
 * Holds four text values set once by the constructor; there are no setters, so they never change.
 */
package com.mellavan.mssclient.modal;

/**
 * 我的奖品：活动、日期、奖品、价值
 */
public class SaleEventItem {

	private String eventName;
	private String date;
	private String prize;
	private String price;

	public SaleEventItem(String eventName, String date, String prize, String price) {
		this.eventName = eventName;
		this.date = date;
		this.prize = prize;
		this.price = price;
	}
}
