/*
 * Verifies a bank card for binding within a session. The identity name and number, card number and
 * mobile are each passed through Rsa.encrypt with the embedded key string, biz_scenario is fixed
 * to bind_bank_card, and the reply is reduced to its token. The identity fields are optional,
 * while the card number and mobile are always sent.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;

import com.evbetro.wallet.nantong.encrypt.Rsa;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ValideCardTask extends BaseProto<String> {

    private String sessionId;

    private String identityName;

    private String identityNo;

    private String bandCardNo;

    private String mobile;

    public ValideCardTask(Context _ctx, String sessionId, String identityName, String identityNo, String bandCardNo, String mobile) {
        super(_ctx);
        this.sessionId = sessionId;
        this.identityName = identityName;
        this.identityNo = identityNo;
        this.bandCardNo = bandCardNo;
        this.mobile = mobile;
    }


    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);
        // An empty or null identity name leaves the identity_name key out of the request entirely
        // instead of sending an encrypted empty value. For example, identityName "" sends only
        // session_id, identity_no if set, bank_card_no, mobile and biz_scenario.
        if(!TextUtils.isEmpty(identityName)) {
            paramsJson.put("identity_name", Rsa.encrypt(identityName,"MIIBIjANBgkqhkiG9w0CMLVSQERHED9SBWZCJbAQKWWPvBJJg/xSS5jrEskGtnu7JAX7adFhLpYNdZYWnCw7oYHSATArCkKgirCbo/zzgXEZeHLDx+UGRBelpEdYyc4OA1C/yB/7dlpkTfqUvMhBiLoVJZhxRglaiNYApyXf5v3e9Jkm2lK4jQNSOtO6mpBjW4Wsc4bBbTQPniA2gd7j15IIwsrAW4bU989YnlUXSfamfdnBa4R+bM8LID9CUDmDKwgdcPH+/GMilt910YF9oQxHYMvF4a8mSVBRRQtVae3kPMQcu250ImlkmwQ48w9/9suWFeG7prD85XzVGOSFpV9NyNZUbisAiErqn0iQbwGTKQ21pjIaZN4qSjiKVPWraTLJYRYN"));
        }
        // The same rule applies to the identity number: an empty or null value omits identity_no.
        if(!TextUtils.isEmpty(identityNo)){
            paramsJson.put("identity_no", Rsa.encrypt(identityNo,"MIIBIjANBgkqhkiG9w0CMLVSQERHED9SBWZCJbAQKWWPvBJJg/xSS5jrEskGtnu7JAX7adFhLpYNdZYWnCw7oYHSATArCkKgirCbo/zzgXEZeHLDx+UGRBelpEdYyc4OA1C/yB/7dlpkTfqUvMhBiLoVJZhxRglaiNYApyXf5v3e9Jkm2lK4jQNSOtO6mpBjW4Wsc4bBbTQPniA2gd7j15IIwsrAW4bU989YnlUXSfamfdnBa4R+bM8LID9CUDmDKwgdcPH+/GMilt910YF9oQxHYMvF4a8mSVBRRQtVae3kPMQcu250ImlkmwQ48w9/9suWFeG7prD85XzVGOSFpV9NyNZUbisAiErqn0iQbwGTKQ21pjIaZN4qSjiKVPWraTLJYRYN"));
        }
        // The card number and mobile have no emptiness check, so they are encrypted whatever value
        // was passed.
        paramsJson.put("bank_card_no", Rsa.encrypt(bandCardNo,"MIIBIjANBgkqhkiG9w0CMLVSQERHED9SBWZCJbAQKWWPvBJJg/xSS5jrEskGtnu7JAX7adFhLpYNdZYWnCw7oYHSATArCkKgirCbo/zzgXEZeHLDx+UGRBelpEdYyc4OA1C/yB/7dlpkTfqUvMhBiLoVJZhxRglaiNYApyXf5v3e9Jkm2lK4jQNSOtO6mpBjW4Wsc4bBbTQPniA2gd7j15IIwsrAW4bU989YnlUXSfamfdnBa4R+bM8LID9CUDmDKwgdcPH+/GMilt910YF9oQxHYMvF4a8mSVBRRQtVae3kPMQcu250ImlkmwQ48w9/9suWFeG7prD85XzVGOSFpV9NyNZUbisAiErqn0iQbwGTKQ21pjIaZN4qSjiKVPWraTLJYRYN"));
        paramsJson.put("mobile", Rsa.encrypt(mobile,"MIIBIjANBgkqhkiG9w0CMLVSQERHED9SBWZCJbAQKWWPvBJJg/xSS5jrEskGtnu7JAX7adFhLpYNdZYWnCw7oYHSATArCkKgirCbo/zzgXEZeHLDx+UGRBelpEdYyc4OA1C/yB/7dlpkTfqUvMhBiLoVJZhxRglaiNYApyXf5v3e9Jkm2lK4jQNSOtO6mpBjW4Wsc4bBbTQPniA2gd7j15IIwsrAW4bU989YnlUXSfamfdnBa4R+bM8LID9CUDmDKwgdcPH+/GMilt910YF9oQxHYMvF4a8mSVBRRQtVae3kPMQcu250ImlkmwQ48w9/9suWFeG7prD85XzVGOSFpV9NyNZUbisAiErqn0iQbwGTKQ21pjIaZN4qSjiKVPWraTLJYRYN"));
        // A plain literal, not encrypted, that tells the server which flow this verification
        // belongs to.
        paramsJson.put("biz_scenario","bind_bank_card");

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.verify_card_sec";
    }

    @Override
    public String getResponse() throws JSONException {
        super.getResponse();
        // Returns "" when the reply carries no token, so callers see an empty string rather than
        // null.
        return resultJson.optString("token");
    }


}
