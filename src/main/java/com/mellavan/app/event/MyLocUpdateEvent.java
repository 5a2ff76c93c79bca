package com.mellavan.app.event;

/**
 * 定位更新：经纬度和所在城市
 */
public class MyLocUpdateEvent {
	private double lat;
	private double lon;
	private String city;

	public static MyLocUpdateEvent createBy(double lat, double lon) {
		MyLocUpdateEvent event = new MyLocUpdateEvent();
		event.lat = lat;
		event.lon = lon;
		return event;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		return "MyLocUpdateEvent{lat=" + lat + ", lon=" + lon + ", city=" + city + "}";
	}
}
