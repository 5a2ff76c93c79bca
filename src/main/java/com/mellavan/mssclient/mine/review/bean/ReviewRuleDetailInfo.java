/*
 * One scoring item for a station; the review form builds a 5-star bar per item from quotaName and
 * both ids, and sends the ids back with that bar's score.
 */
package com.mellavan.mssclient.mine.review.bean;

import java.io.Serializable;

/**
 * 油站的一条评价规则（评分项）
 */
public class ReviewRuleDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String reviewRuleId;
	private String reviewRuleDetailId;
	private String quotaName;// 评分项名称
	private String creator;

	public String getReviewRuleId() {
		return reviewRuleId;
	}

	public String getReviewRuleDetailId() {
		return reviewRuleDetailId;
	}

	public String getQuotaName() {
		return quotaName;
	}

	public String getCreator() {
		return creator;
	}
}
