/*
 * Places a product purchase and pays for it in one request. There are two constructors, one taking
 * a payWayId and the other a token plus SMS code. putApiParams sends pay_way_id when it is set and
 * the token pair otherwise. Gson parses the response into PayResult, which ConfirmTradePwdTask
 * also returns, so its fields must keep matching the server's JSON keys.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FillMoneyTask extends BaseProto<FillMoneyTask.PayResult> {


    private String sessionId;
    private String orderNo;
    private String productType;
    private String productNo;
    private String amount;
    private String denomination;
    /**
     * Sent as a JSON number; the other order fields are sent as strings.
     */
    private int quantity;
    private String title;
    private String bpId;
    private String payWayId;
    private String token;
    private String smsValidCode;

    /**
     * Pays with a chosen payment way; token and smsValidCode stay null.
     */
    public FillMoneyTask(Context _ctx, String sessionId, String orderNo, String productType, String productNo, String amount, String denomination, int quantity, String title, String payWayId, String bpId) {
        super(_ctx);
        this.sessionId = sessionId;
        this.orderNo = orderNo;
        this.productType = productType;
        this.productNo = productNo;
        this.amount = amount;
        this.denomination = denomination;
        this.quantity = quantity;
        this.title = title;
        this.payWayId = payWayId;
        this.bpId = bpId;

    }

    /**
     * Pays with a token and an SMS code. payWayId stays null, which sends putApiParams down the
     * token branch.
     */
    public FillMoneyTask(Context _ctx, String sessionId, String orderNo, String productType, String productNo,
                         String amount, String denomination, int quantity, String title, String token, String smsValidCode,
                         String bpId) {
        super(_ctx);
        this.sessionId = sessionId;
        this.orderNo = orderNo;
        this.productType = productType;
        this.productNo = productNo;
        this.amount = amount;
        this.denomination = denomination;
        this.quantity = quantity;
        this.title = title;
        this.token = token;
        this.smsValidCode = smsValidCode;
        this.bpId = bpId;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);
        paramsJson.put("order_no", orderNo);
        paramsJson.put("product_type", productType);
        paramsJson.put("product_no", productNo);
        paramsJson.put("amount", amount);
        paramsJson.put("denomination", denomination);
        paramsJson.put("quantity", quantity);
        paramsJson.put("title", title);
        paramsJson.put("bp_id", bpId);

        // The branch depends on payWayId alone. With payWayId "3", only pay_way_id is sent and any
        // token is dropped. With payWayId null or "", both token and sms_valid_code are put, and
        // JSONObject.put removes a key whose value is null.
        if (!TextUtils.isEmpty(payWayId))
            paramsJson.put("pay_way_id", payWayId);
        else {
            paramsJson.put("token", token);
            paramsJson.put("sms_valid_code", smsValidCode);
        }

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.buy_product_sec";

    }

    @Override
    public PayResult getResponse() throws JSONException {
        super.getResponse();
        String result = resultJson.toString();
        return TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, PayResult.class);

    }


    /**
     * Implements Serializable, so an instance can be put into an Intent or Bundle as a
     * Serializable extra.
     */
    public static class PayResult implements Serializable {
        public String dq_code;
        public String desc;
        public String order_no;
        public String state;
        public String show_msg;
        public String pay_desc;
        public String amount;
        public String pay_time;


        public String bp_id;
        public String bp_name;
        public String pay_type;
    }


}
