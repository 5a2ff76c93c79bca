package com.mellavan.mssclient.mine.review.bean;

/**
 * 分页查询点评或消费记录的请求数据
 */
public class FindCommentList {

	private String userid;
	private String tenantid;
	private String page;
	private String limit;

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
