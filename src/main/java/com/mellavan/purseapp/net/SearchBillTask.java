/*
 * Queries the order list for a session, always asking for a page size of 50, and parses the reply
 * with Gson into a ShopOrderBean holding a list of ShopOrder entries.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBillTask extends BaseProto<SearchBillTask.ShopOrderBean> {

    private String sessionId;

    /**
     * Sent as the string "50", not as a number, and it is the only paging value written to the
     * request.
     */
    private String page_size = "50";

    private String index;

    private String filter_month;

    public SearchBillTask(Context _ctx, String sessionId) {
        super(_ctx);
        this.sessionId = sessionId;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);
        paramsJson.put("page_size", page_size);
    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.orders_sec";
    }

    @Override
    public ShopOrderBean getResponse() throws JSONException {
        super.getResponse();

        String json = resultJson.toString();
        if (!TextUtils.isEmpty(json)){
            Gson gson = new Gson();
            // order_list stays null when the reply has no such array.
            return gson.fromJson(json, ShopOrderBean.class);
        }

        return  null;
    }

    public static class ShopOrderBean {


        public List<ShopOrder> order_list;

        /**
         * Gson fills this only from a key spelled dp_code; a dq_code key in the reply is not
         * mapped here.
         */
        public String dp_code;
        public String show_msg;

    }



        /**
         * All values are kept as the strings sent by the server.
         */
        public static class ShopOrder {

            public String title;


            public String order_type;

            public String amount;

            public String create_time;

            public String bp_id;

            public String order_no;

            public String order_title;

            public String origin;

            public String url;

        }



}
