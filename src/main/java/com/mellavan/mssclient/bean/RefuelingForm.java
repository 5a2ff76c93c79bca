/*
 * Carries a refueling order's node tag, oil type, quantity, amount and order time as a mutable
 * bean; its toString prints every field in one bracketed line.
 */
package com.mellavan.mssclient.bean;

public class RefuelingForm {
    private String nodeTag;
    //油品型号
    private String oilNo;
    //油品量
    private double litter;
    /**金额*/
    private double amount;

    /**生成订单时间*/
    private long opeTime;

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

    public long getOpeTime() {
        return opeTime;
    }

    public void setOpeTime(long opeTime) {
        this.opeTime = opeTime;
    }

    @Override
    public String toString() {
        // Null strings print as "null"; litter and amount are doubles, so 30 shows as 30.0 and
        // fractional values keep Java's default double formatting.
        return "RefuelingForm [nodeTag=" + nodeTag + ", oilNo=" + oilNo + ", litter=" + litter + ", amount=" + amount
                + ", opeTime=" + opeTime + "]";
    }


}
