/*
 * Holds one score-change entry: the dynamic and activity type codes with their descriptions, the
 * score, the creation date text and the station name, all set and read through plain accessors.
 */
package com.mellavan.mssclient.bean;

public class detailOutputObject {
	/** 动态类型: 20(积分变动)[{活动类型代码:10 {单据消费}},{活动类型代码:20(活动赠送)}]
	动态类型:30(到期清零提醒) {活动类型代码:30 {业务员手工清零}}
	动态类型:40(过期商品录入) {活动类型代码:40 {业务员手工录入}}
	动态类型:50(积分交易) {活动类型代码:50 {积分赠送}
							活动类型代码:51 {积分兑换(折扣卷非折扣卷)}}
	动态类型:60(积分换券（物）){活动类型代码:60 {材料消费}}
*/
	private int dynamictype;//动态类型
	private String activitytypedesc;//活动类型描述
	/**
	 * score is an int, so an unset instance reads 0 rather than null, and nothing stops a negative
	 * value from being stored.
	 */
	private int score;//积分
	private String createdate;
	/**
	 * Stored as an int like dynamictype; the code pairs listed for dynamictype are never checked
	 * here, so any combination of the two codes can be set.
	 */
	private int activitytype;
	private String stnname;//加油站名称
	private String dynamictypedesc;//动态类型描述

	public int getDynamictype() {
		return dynamictype;
	}

	public void setDynamictype(int dynamictype) {
		this.dynamictype = dynamictype;
	}

	public String getActivitytypedesc() {
		return activitytypedesc;
	}

	public void setActivitytypedesc(String activitytypedesc) {
		this.activitytypedesc = activitytypedesc;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public int getActivitytype() {
		return activitytype;
	}

	public void setActivitytype(int activitytype) {
		this.activitytype = activitytype;
	}

	public String getStnname() {
		return stnname;
	}

	public void setStnname(String stnname) {
		this.stnname = stnname;
	}

	public String getDynamictypedesc() {
		return dynamictypedesc;
	}

	public void setDynamictypedesc(String dynamictypedesc) {
		this.dynamictypedesc = dynamictypedesc;
	}


}
