/*
 * Request body for posting a review. It holds the station and user identifiers, an overall score
 * and a message, all as strings, plus a list of per-item ReviewsDetail scores. It has only
 * setters, so it is filled field by field and then serialized as a whole.
 */
package com.mellavan.mssclient.main.comment.bean;

import com.mellavan.mssclient.mine.review.bean.ReviewsDetail;

import java.util.List;

/**
 * 发布点评的请求数据：总分、内容和各评分项的分数
 */
public class PostComment {

	private String tenantid;
	private String guid;// 所评消费记录
	private String userid;
	private String username;
	private String mobilephone;
	private String stnid;
	private String stncode;
	private String shortname;
	/**
	 * The overall score is kept as text, unlike the double score in CustomerReviewsInfo.
	 */
	private String score;
	private String msg;
	private List<ReviewsDetail> reviewsDetailList;

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public void setStnid(String stnid) {
		this.stnid = stnid;
	}

	public void setStncode(String stncode) {
		this.stncode = stncode;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setReviewsDetailList(List<ReviewsDetail> reviewsDetailList) {
		this.reviewsDetailList = reviewsDetailList;
	}
}
