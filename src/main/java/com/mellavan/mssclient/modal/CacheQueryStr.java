/*
 * Holds one set of query filters as display strings for location, rate and distance, plus an org
 * id and numeric rate and distance, all read and written through plain accessors.
 */
package com.mellavan.mssclient.modal;

// 用于缓存查询条件
public class CacheQueryStr {
	/**
	 * Left null by the constructor; only setLocation_orgId fills it.
	 */
	private String location_orgId = null;
	private String location_str = "不限";
	private String rate_str;
	private String distance_str;
	/**
	 * -1 marks rate and distance as not yet set, and the constructor leaves both at -1, so callers
	 * must set them separately.
	 */
	private float rate = -1;
	private double distance = -1;

	public CacheQueryStr(String location_str, String rate_str, String distance_str) {
		this.location_str = location_str;
		this.rate_str = rate_str;
		this.distance_str = distance_str;
	}

	public String getLocation_str() {
		return location_str;
	}

	public void setLocation_str(String location_str) {
		this.location_str = location_str;
	}

	public String getRate_str() {
		return rate_str;
	}

	public void setRate_str(String rate_str) {
		this.rate_str = rate_str;
	}

	public String getDistance_str() {
		return distance_str;
	}

	public void setDistance_str(String distance_str) {
		this.distance_str = distance_str;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getLocation_orgId() {
		return location_orgId;
	}

	public void setLocation_orgId(String location_orgId) {
		this.location_orgId = location_orgId;
	}


}
