/*
 * Binds a bank card by sending the session id, a token and the SMS verification code, then returns
 * the server's dq_code string as the result.
 */
package com.mellavan.purseapp.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BindBankCardTask extends BaseProto<String> {

    private String sessionId;
    private String token;
    private String validCode;

    public BindBankCardTask(Context _ctx, String sessionId, String token, String validCode) {
        super(_ctx);
        this.sessionId = sessionId;
        this.token = token;
        this.validCode = validCode;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id",sessionId);
        paramsJson.put("token", token);
        paramsJson.put("sms_valid_code", validCode);

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.bind_bank_card_sec";

    }

    @Override
    public String getResponse() throws JSONException {
        // The value of super.getResponse() is discarded and the result is read directly from
        // resultJson. optString yields an empty string when dq_code is absent.
        super.getResponse();
        return resultJson.optString("dq_code");

    }

}
