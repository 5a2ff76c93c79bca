/*
 * Requests the personal account detail for a session and maps the whole reply object onto
 * AccountDetail with Gson. The session id is the only parameter sent.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAccountDetialTask extends BaseProto<PersonalAccountDetialTask.AccountDetail> {

    private String sessionId;

    public PersonalAccountDetialTask(Context _ctx,String sessionId) {
        super(_ctx);
        this.sessionId = sessionId;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);
    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.personal_account_detail";
    }

    @Override
    public AccountDetail getResponse() throws JSONException {
        super.getResponse();
        String json = resultJson.toString();
        // The full reply is logged at error level before it is parsed.
        Log.e("Account",json);
        if (!TextUtils.isEmpty(json)){
            Gson gson = new Gson();
            // Gson fills each public field from the JSON key of the same name. Keys the reply
            // lacks leave the field null, or false for exempt_pwd_open, and extra keys are
            // ignored.
            return gson.fromJson(json, AccountDetail.class);
        }
        return null;
    }



    public static class AccountDetail {

        public String card_amount;

        public String exempt_limit;

        public boolean exempt_pwd_open;

        public String show_message;

        public String  dq_code;
    }
}
