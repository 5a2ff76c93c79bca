/*
 * One row of a points detail list: a title, a date as preformatted text, a returned point count
 * and a return channel, all set by the constructor and replaceable through setters.
 */
package com.mellavan.mssclient.modal;

public class MyPointDetailListItem {
	
	private String title;
	private String date_string;
	/**
	 * Plain int, so the count defaults to 0 and cannot be null; the date stays text with no
	 * parsing or validation.
	 */
	private int has_returned_point;
	private String return_channel;
	
	public MyPointDetailListItem(String title, String date_string, int has_returned_point,
			String return_channel) {
		super();
		this.title = title;
		this.date_string = date_string;
		this.has_returned_point = has_returned_point;
		this.return_channel = return_channel;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate_string() {
		return date_string;
	}
	public void setDate_string(String date_string) {
		this.date_string = date_string;
	}
	public int getHas_returned_point() {
		return has_returned_point;
	}
	public void setHas_returned_point(int has_returned_point) {
		this.has_returned_point = has_returned_point;
	}
	public String getReturn_channel() {
		return return_channel;
	}
	public void setReturn_channel(String return_channel) {
		this.return_channel = return_channel;
	}
	
	
}
