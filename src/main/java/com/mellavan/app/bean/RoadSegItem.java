/*
 * One trip segment: record id, start and end time, place and coordinates, plus duration, mileage,
 * average speed and fuel figures, all stored as strings.
 */
package com.mellavan.app.bean;

public class RoadSegItem {
	public String recUid ;
	public String startTime ;
	public String startLocation ;
	public String startLng ;
	public String startLat ;
	public String endLocation ;
	public String endLng ;
	public String endLat ;
	public String endTime ;
	public String duration ;
	public String mileAge ;
	public String averageSpeed ;
	public String fuel;
	public String averageFuel ;
	public String fuelCost ;
}
