/*
 * Common reply fields; UMPushManager passes this class as the syncPushId reply type.
 */
package com.mellavan.app.net;

/**
 * 
 * 基类数据对象
 * 
 */
public class OFBaseBean {
	public String cmd;
	public int result;
	public String resultNote;
	public int pageNo;	
	public int pages;
	public int totalRecordNum;
	public String queryTime;
}
