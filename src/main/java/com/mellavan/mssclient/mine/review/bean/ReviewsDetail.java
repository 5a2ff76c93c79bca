/*
 * Holds one per-rule score of a consumption review. PeviewFormActivity.postComment creates one per
 * rule rating bar, fills in the rule id, the rule detail id and the score, and hands the list to
 * PostComment.
 */
package com.mellavan.mssclient.mine.review.bean;

public class ReviewsDetail {
    private String reviewRuleId;
    private String reviewRuleDetailId;
    private String reviewRuleDetailName;
    /**
     * Kept as text; postComment fills it with String.valueOf of the bar's grade.
     */
    private String score;

    public String getReviewRuleId() {
        return reviewRuleId;
    }

    public String getReviewRuleDetailName() {
        return reviewRuleDetailName;
    }

    public void setReviewRuleDetailName(String reviewRuleDetailName) {
        this.reviewRuleDetailName = reviewRuleDetailName;
    }

    public void setReviewRuleId(String reviewRuleId) {
        this.reviewRuleId = reviewRuleId;
    }

    public String getReviewRuleDetailId() {
        return reviewRuleDetailId;
    }

    public void setReviewRuleDetailId(String reviewRuleDetailId) {
        this.reviewRuleDetailId = reviewRuleDetailId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
