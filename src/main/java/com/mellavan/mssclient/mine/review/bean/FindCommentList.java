/*
 * Request holder with setters only; a field never set stays null.
 */
package com.mellavan.mssclient.mine.review.bean;

/**
 * 分页查询点评、消费记录（按用户）或门店评论（按门店）的请求数据
 */
public class FindCommentList {

	private String stncode;
	private String userid;
	private String tenantid;
	/**
	 * Paging values are strings, so page 2 with 10 rows per page is set as "2" and "10".
	 */
	private String page;
	private String limit;

	public void setStncode(String stncode) {
		this.stncode = stncode;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}
}
