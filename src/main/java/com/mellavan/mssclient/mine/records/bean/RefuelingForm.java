/*
 * Holds one refueling record as Gson builds it from the refuelingForm array of the findRecord
 * response in RecordsActivity.
 */
package com.mellavan.mssclient.mine.records.bean;

import java.util.Date;

/**
 * Gson fills these fields by name, so each field name must match its key in the response JSON.
 */
public class RefuelingForm {
    /**
     * 油站
     */
    private String nodeTag;
    /**
     * 油品号
     */
    private String oilNo;
    /**
     * 加油量
     */
    private double litter;
    /**
     * 加油额
     */
    private double amount;
    /**
     * 加油时间
     */
    private Date opeTime;

    public String getNodeTag() {
        return nodeTag;
    }

    public void setNodeTag(String nodeTag) {
        this.nodeTag = nodeTag;
    }

    public String getOilNo() {
        return oilNo;
    }

    public void setOilNo(String oilNo) {
        this.oilNo = oilNo;
    }

    public double getLitter() {
        return litter;
    }

    public void setLitter(double litter) {
        this.litter = litter;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Gson parses opeTime from the response using its default date handling, so the server's time
     * text must match that format.
     */
    public Date getOpeTime() {
        return opeTime;
    }

    public void setOpeTime(Date opeTime) {
        this.opeTime = opeTime;
    }
}
