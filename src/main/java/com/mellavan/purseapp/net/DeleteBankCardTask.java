/*
 * Removes one bound card, named by its card_index, for the given session. It returns the dq_code
 * string from the response, or an empty string if that key is absent.
 */
package com.mellavan.purseapp.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteBankCardTask extends BaseProto<String> {

    private String sessionId;
    private String cardIndex;

    public DeleteBankCardTask(Context _ctx, String sessionId, String cardIndex) {
        super(_ctx);
        this.sessionId = sessionId;
        this.cardIndex = cardIndex;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);
        paramsJson.put("card_index", cardIndex);

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.del_bank_card_sec";

    }

    @Override
    public String getResponse() throws JSONException {
        // The parent's result is discarded; only dq_code is read from resultJson.
        super.getResponse();
        return resultJson.optString("dq_code");
    }

}
