/*
 * Pairs a distance in whole meters with its display string; the two are stored independently, so
 * nothing keeps them consistent when one changes.
 */
package com.mellavan.mssclient.modal;

public class DistanceStrAndNum {
	
	private int meters;
	private String str_meters;
	
	public DistanceStrAndNum(int meters, String str_meters) {
		this.meters = meters;
		this.str_meters = str_meters;
	}
	
	public int getMeters() {
		return meters;
	}
	public void setMeters(int meters) {
		this.meters = meters;
	}
	public String getStr_meters() {
		return str_meters;
	}
	public void setStr_meters(String str_meters) {
		this.str_meters = str_meters;
	}
	
	
}
