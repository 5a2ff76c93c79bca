/*
 * Fetches the prepaid cards tied to a session and parses the reply with Gson into AccountBean. Its
 * prepaid_cards list holds one PrepaidCard per card entry. Only the session id is sent.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAccountMoney extends BaseProto<SearchAccountMoney.AccountBean> {

    private String sessionId;

    public SearchAccountMoney(Context _ctx, String sessionId) {
        super(_ctx);
        this.sessionId = sessionId;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);
    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.prepaid_cards_sec";
    }

    @Override
    public AccountBean getResponse() throws JSONException {
        super.getResponse();

        String json = resultJson.toString();
        if (!TextUtils.isEmpty(json)){
            Gson gson = new Gson();
            // Gson builds the list from the prepaid_cards array; if that key is absent the list
            // stays null, so callers must check before iterating.
            return gson.fromJson(json, AccountBean.class);
        }

        return  null;
    }


    public static class AccountBean {
        public String dq_code;

        public String show_msg;

        public List<PrepaidCard> prepaid_cards;

    }


        /**
         * Every card field, including amounts and dates, is kept as the string the server sent;
         * nothing here parses them into numbers or dates.
         */
        public static class PrepaidCard {

            public String balance_amount;

            public String card_state;

            public String prepaid_card_no;

            public String bp_id;

            public String expire_date;

            public String amount;

            public String name;

            public String merchant_category;

            public String buy_date;

            public String logo;

        }




}
