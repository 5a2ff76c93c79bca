/*
 * Holds one recharge record, fixed at construction: name, price and time as strings, and an int
 * state.
 */
package com.mellavan.app.bean;

/**
 * 一条充值记录
 */
public class RechargeInfo {
	private String name;
	/**
	 * The price stays text; nothing here parses it.
	 */
	private String price;
	private int state;
	private String time;

	public RechargeInfo(String name, String price, int state, String time) {
		this.name = name;
		this.price = price;
		this.state = state;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getTime() {
		return time;
	}
}
