/*
 * Carries a recharge order's node tag, content text, amount and order time as a mutable bean, with
 * a toString that lists all four in one line.
 */
package com.mellavan.mssclient.bean;

public class RechargeForm {
    private String nodeTag;
    private String content;

    /**充值金额*/
    private double amount;

    /**生成订单时间*/
    private long opeTime;

    public String getNodeTag() {
        return nodeTag;
    }

    public void setNodeTag(String nodeTag) {
        this.nodeTag = nodeTag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
        // Concatenation prints a null nodeTag or content as "null" and the double amount in Java's
        // default form, e.g. 50.0 rather than 50.
        return "RechargeForm [nodeTag=" + nodeTag + ", content=" + content + ", amount=" + amount + ", opeTime="
                + opeTime + "]";
    }


}
