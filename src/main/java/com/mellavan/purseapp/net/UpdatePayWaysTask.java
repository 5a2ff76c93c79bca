/*
 * Sends a new ordering of payment methods for a session. Each PayWay contributes its id and
 * order_num as one element of the pay_ways array, and the reply is reduced to its dq_code.
 */
package com.mellavan.purseapp.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePayWaysTask extends BaseProto<String> {

    private String sessionId;
    private List<GetPayWayTask.PayWay> payWays;

    public UpdatePayWaysTask(Context _ctx, String sessionId, List<GetPayWayTask.PayWay> payWays) {
        super(_ctx);
        this.sessionId = sessionId;
        this.payWays = payWays;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);

        JSONArray array = new JSONArray();
        // Elements are appended in list order. An empty list sends an empty pay_ways array, and a
        // null list throws before the request is built.
        for (int i = 0; i < payWays.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("id", payWays.get(i).id);
            object.put("order_num", payWays.get(i).order_num);

            array.put(object);
        }
        paramsJson.put("pay_ways", array);
    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.update_pay_way_order_sec";
    }

    @Override
    public String getResponse() throws JSONException {
        super.getResponse();
        // optString without a default gives "" when dq_code is missing.
        return resultJson.optString("dq_code");
    }

}
