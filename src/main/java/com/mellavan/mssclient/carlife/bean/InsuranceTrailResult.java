/*
 * Read-only pair of an insurance name and its computed amount, as a double.
 */
package com.mellavan.mssclient.carlife.bean;

/**
 * 一个险种的试算保费（元）。
 */
public class InsuranceTrailResult {

    private String insuranceName;
    private double sum;

    public String getInsuranceName() {
        return insuranceName;
    }

    public double getSum() {
        return sum;
    }
}
