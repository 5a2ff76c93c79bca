/*
 * Groups the business services for one stnid with a long smallest-score value, and carries the
 * ORMLite table annotation that names the mapped table "wash_car".
 */
package com.mellavan.mssclient.main.wash1.bean;

import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "wash_car")
public class WashCarList {
	private long stnid;
	private long smallestScore;// 洗车最小所需积分
	/**
	 * Null until setBusinessServices is called, so readers should check before iterating.
	 */
	private List<BusinessServices> businessServices;

	public long getStnid() {
		return stnid;
	}

	public void setStnid(long stnid) {
		this.stnid = stnid;
	}

	public long getSmallestScore() {
		return smallestScore;
	}

	public void setSmallestScore(long smallestScore) {
		this.smallestScore = smallestScore;
	}

	public List<BusinessServices> getBusinessServices() {
		return businessServices;
	}

	public void setBusinessServices(List<BusinessServices> businessServices) {
		this.businessServices = businessServices;
	}

}
