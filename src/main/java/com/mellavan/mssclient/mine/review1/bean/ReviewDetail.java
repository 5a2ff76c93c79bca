/*
 * Published review that the review form receives when its "comment" flag is true; the form takes
 * the transaction, date text and total score from it.
 */
package com.mellavan.mssclient.mine.review1.bean;

import com.mellavan.mssclient.mine.review.bean.ReviewRuleDetailInfo;
import com.mellavan.mssclient.mine.review.bean.TprojszqResult;

import java.io.Serializable;
import java.util.List;

/**
 * 已发布的一条点评：评分、内容、所评的消费记录和评分项
 */
public class ReviewDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shortname;// 油站简称
	/**
	 * Held as text, but the form parses it with Float.parseFloat, so it must be numeric, e.g.
	 * "4.5".
	 */
	private String score;// 总分
	private String msg;// 点评内容
	private String createdatestr;
	private String updatetimestr;
	/**
	 * The form reads the station and amount from this, so it must be present.
	 */
	private TprojszqResult tprojszqResult;
	private List<ReviewRuleDetailInfo> customerReviewsRuleList;

	public String getShortname() {
		return shortname;
	}

	public String getScore() {
		return score;
	}

	public String getMsg() {
		return msg;
	}

	public String getCreatedatestr() {
		return createdatestr;
	}

	public String getUpdatetimestr() {
		return updatetimestr;
	}

	public TprojszqResult getTprojszqResult() {
		return tprojszqResult;
	}

	public List<ReviewRuleDetailInfo> getCustomerReviewsRuleList() {
		return customerReviewsRuleList;
	}
}
