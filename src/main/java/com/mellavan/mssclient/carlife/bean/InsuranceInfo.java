/*
 * Describes one insurance product through eight private fields, four ints and four strings,
 * reached only through setters and getters. Each accessor copies the value straight in or out with
 * no checks, so null strings and any int pass through unchanged. An object with no setter calls
 * returns 0 for the ints and null for the strings.
 */
package com.mellavan.mssclient.carlife.bean;

public class InsuranceInfo {


    private int insuranceId;
    private String insuranceName;
    private int insuranceType;
    private String insuranceCode;
    private int buyRate;
    private int level;
    private String liability;
    private String suitable;

    /**
     * All setters come first and all getters after them; each one pairs with the field of the same
     * name.
     */
    public void setInsuranceId(int insuranceId) {
        this.insuranceId = insuranceId;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public void setInsuranceType(int insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setInsuranceCode(String insuranceCode) {
        this.insuranceCode = insuranceCode;
    }

    public void setBuyRate(int buyRate) {
        this.buyRate = buyRate;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLiability(String liability) {
        this.liability = liability;
    }

    public void setSuitable(String suitable) {
        this.suitable = suitable;
    }

    public int getInsuranceId() {

        return insuranceId;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public int getInsuranceType() {
        return insuranceType;
    }

    public String getInsuranceCode() {
        return insuranceCode;
    }

    public int getBuyRate() {
        return buyRate;
    }

    public int getLevel() {
        return level;
    }

    public String getLiability() {
        return liability;
    }

    public String getSuitable() {
        return suitable;
    }
}
