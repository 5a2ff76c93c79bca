/*
 * Holds a never-null list of Station objects; getStations returns that same list.
 */
package com.mellavan.mssclient.modal;

import java.util.ArrayList;

/**
 * 一个分区和它的站点
 */
public class DistinctAndStation {

	private ArrayList<Station> stations = new ArrayList<Station>();

	public ArrayList<Station> getStations() {
		return stations;
	}
}
