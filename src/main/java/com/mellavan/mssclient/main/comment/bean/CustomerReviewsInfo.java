/*
 * Holds one comment's author, time text, message and numeric score, and exposes getters but no
 * setters.
 */
package com.mellavan.mssclient.main.comment.bean;

/**
 * 一条门店评论：评论人、时间、内容和评分
 */
public class CustomerReviewsInfo {

	private String username;
	private String updatetimestr;
	private String msg;
	private double score;

	public String getUsername() {
		return username;
	}

	public String getUpdatetimestr() {
		return updatetimestr;
	}

	public String getMsg() {
		return msg;
	}

	public double getScore() {
		return score;
	}
}
