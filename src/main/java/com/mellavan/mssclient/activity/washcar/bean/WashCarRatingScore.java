/*
 * Holds one station's code and its rating score as public fields, with no checks.
 */
package com.mellavan.mssclient.activity.washcar.bean;

/**
 * 站点评分
 */
public class WashCarRatingScore {
    public String stncode;
    public double score;
}
