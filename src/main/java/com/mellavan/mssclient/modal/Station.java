/*
 * Read-only holder of a station name, null until filled.
 */
package com.mellavan.mssclient.modal;

/**
 * 分区下的一个站点
 */
public class Station {

	private String stationName;

	public String getStationName() {
		return stationName;
	}
}
