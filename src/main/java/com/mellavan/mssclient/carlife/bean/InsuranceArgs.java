/*
 * Holds six insurance-request values, five ints and one boolean, each behind a plain getter and
 * setter pair. No setter checks or converts its argument, so any int, negatives included, is
 * stored as given, and fields that were never set read back as 0 or false.
 */
package com.mellavan.mssclient.carlife.bean;

public class InsuranceArgs {

    private int insuranceId;
    private int insuranceName;
    private boolean sdew;
    private int quota;
    private int seatCount;
    private int glassType;

    public int getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(int insuranceId) {
        this.insuranceId = insuranceId;
    }

    public int getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(int insuranceName) {
        this.insuranceName = insuranceName;
    }

    public boolean isSdew() {
        return sdew;
    }

    public void setSdew(boolean sdew) {
        this.sdew = sdew;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public int getGlassType() {
        return glassType;
    }

    public void setGlassType(int glassType) {
        this.glassType = glassType;
    }
}
