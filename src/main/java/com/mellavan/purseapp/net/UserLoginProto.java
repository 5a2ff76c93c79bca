/*
 * Logs in with a mobile number and an SMS code. The number is passed through Rsa.encrypt with the
 * embedded key string, the code is sent as typed, and the reply yields the session id.
 */
package com.mellavan.purseapp.net;

import android.content.Context;

import com.evbetro.wallet.nantong.encrypt.Rsa;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginProto extends BaseProto<String> {

    private String mMobile;
    private String mValidCode;

    public UserLoginProto(Context _ctx, String _userName, String _checkCode) {
        super(_ctx);
        mMobile = _userName;
        mValidCode = _checkCode;
    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.login_sec";
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException {
        paramsJson.put("mobile", Rsa.encrypt(mMobile, "MIIBIjANBgkqhkiG9w0CMLVSQERHED9SBWZCJbAQKWWPvBJJg/xSS5jrEskGtnu7JAX7adFhLpYNdZYWnCw7oYHSATArCkKgirCbo/zzgXEZeHLDx+UGRBelpEdYyc4OA1C/yB/7dlpkTfqUvMhBiLoVJZhxRglaiNYApyXf5v3e9Jkm2lK4jQNSOtO6mpBjW4Wsc4bBbTQPniA2gd7j15IIwsrAW4bU989YnlUXSfamfdnBa4R+bM8LID9CUDmDKwgdcPH+/GMilt910YF9oQxHYMvF4a8mSVBRRQtVae3kPMQcu250ImlkmwQ48w9/9suWFeG7prD85XzVGOSFpV9NyNZUbisAiErqn0iQbwGTKQ21pjIaZN4qSjiKVPWraTLJYRYN"));
        paramsJson.put("sms_valid_code", mValidCode);
    }

    @Override
    public String getResponse() throws JSONException {
        super.getResponse();
        // A reply without session_id produces "" instead of null, so callers see an empty string
        // when the key is missing.
        return resultJson.optString("session_id", "");
    }

}
