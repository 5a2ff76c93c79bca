/*
 * Fetches the bound card list for a session. The request carries only session_id. Gson maps the
 * response JSON onto BankCardBean, whose field names match the JSON keys, so renaming a field
 * would leave it null.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindBankCardListTask extends BaseProto<BindBankCardListTask.BankCardBean> {

    private String sessionId;

    public BindBankCardListTask(Context _ctx, String sessionId) {
        super(_ctx);
        this.sessionId = sessionId;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.bank_cards_sec";

    }

    @Override
    public BankCardBean getResponse() throws JSONException {

        // Unlike most sibling tasks, this method does not call super.getResponse(). It serialises
        // resultJson and lets Gson fill BankCardBean, and returns null only if that string is
        // empty.
        String result = resultJson.toString();
        return TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, BankCardBean.class);
    }




    public static class BankCardBean {
        public  String dq_code;
        public  String show_msg;
       public List<BankCard> card_list;
    }

    public static class BankCard {
        public String bank_short_name;
        public String card_index;
        public String card_name;
        public String card_no_v;
        public String card_type;
    }

}
