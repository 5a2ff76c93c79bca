/*
 * Asks the server for a new order number within a session and maps the reply onto Order with Gson,
 * exposing order_no alongside the dq_code and show_msg fields.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestOrderNoTask extends BaseProto<RequestOrderNoTask.Order> {



    private String sessionId;

    public RequestOrderNoTask(Context _ctx,String sessionId) {
        super(_ctx);
        this.sessionId = sessionId;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);
    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.request_orderno_sec";
    }

    @Override
    public Order getResponse() throws JSONException {
        super.getResponse();
        // Logs the raw reply at error level.
        Log.e("获取订单号",resultJson.toString());

        String json = resultJson.toString();
        if (!TextUtils.isEmpty(json)){
            Gson gson = new Gson();
            // Fields are filled by matching JSON key names, so a reply without order_no leaves
            // order_no null.
            return gson.fromJson(json, Order.class);
        }
        return null;
    }

    public static class Order{

        public String order_no;

        public String dq_code;

        public String show_msg;
    }
}
