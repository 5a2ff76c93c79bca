/*
 * Carries a date range together with the recharge and refuelling record lists as one plain value
 * holder. The getters and setters read and replace the fields directly, with no checks or copies,
 * so a list returned by a getter is the very object stored here, and edits made through it show up
 * in this form as well.
 */
package com.mellavan.mssclient.mine.records.bean;

import com.mellavan.mssclient.bean.RechargeForm;
import com.mellavan.mssclient.bean.RefuelingForm;

import java.util.Date;
import java.util.List;

/**
 * Holds a date range and both record lists; the constructor keeps the given references and does
 * not copy them.
 */
public class RecordForm {
    /**
     * Nothing here checks that beginTime comes before endTime, so any caller that relies on that
     * order must keep it.
     */
    private Date beginTime;
    private Date endTime;
    private List<RechargeForm> rechargeForm;
    private List<RefuelingForm> refuelingForm;

    /**
     * Any argument may be null; nothing here checks them.
     */
    public RecordForm(Date beginTime, Date endTime, List<RechargeForm> rechargeForm, List<RefuelingForm> refuelingForm) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.rechargeForm = rechargeForm;
        this.refuelingForm = refuelingForm;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public List<RechargeForm> getRechargeForm() {
        return rechargeForm;
    }

    /**
     * Swaps only the reference. Later changes to the previous list are no longer seen through this
     * form.
     */
    public void setRechargeForm(List<RechargeForm> rechargeForm) {
        this.rechargeForm = rechargeForm;
    }

    public List<RefuelingForm> getRefuelingForm() {
        return refuelingForm;
    }

    public void setRefuelingForm(List<RefuelingForm> refuelingForm) {
        this.refuelingForm = refuelingForm;
    }
}
