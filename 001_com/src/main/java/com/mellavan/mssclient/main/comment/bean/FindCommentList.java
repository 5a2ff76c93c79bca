package com.mellavan.mssclient.main.comment.bean;

/**
 * 查询门店评论列表的请求参数（分页）
 */
public class FindCommentList {

	private String stncode;
	private String tenantid;
	private String page;
	private String limit;

	public void setStncode(String stncode) {
		this.stncode = stncode;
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
