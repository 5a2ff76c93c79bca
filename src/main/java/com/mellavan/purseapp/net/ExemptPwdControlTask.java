/*
 * Switches password-free payment with the ON or OFF operation for a session. The operation string
 * is sent as given, the amount only when it is non-empty, and the trade password is always
 * RSA-encrypted. The result is the response's dq_code string.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;

import com.evbetro.wallet.nantong.encrypt.Rsa;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExemptPwdControlTask extends BaseProto<String> {

    /**
     * Values for the operation parameter; the constructor does not check operation against them.
     */
    public static final String ON = "ON";
    public static final String OFF = "OFF";

    private String sessionId;
    private String operation;
    private String amount;
    private String password;

    public ExemptPwdControlTask(Context _ctx, String sessionId, String operation, String amount, String password) {
        super(_ctx);
        this.sessionId = sessionId;
        this.operation = operation;
        this.amount = amount;
        this.password = password;

    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);
        paramsJson.put("operation", operation);
        // An empty or null amount leaves the key out entirely rather than sending an empty value.
        // For example, amount "" gives a request holding only session_id, operation and password.
        if (!TextUtils.isEmpty(amount))
            paramsJson.put("amount", amount);
        paramsJson.put("password", Rsa.encrypt(password,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtMJNd/oPO6yjQxdHogt9JYR8iaIvOuYUgDPJfTk6kDCUYGGtEiZqamUvy/rmwGUBaOXHy+NAZHhccCpVbk6YV3M/pF/0xtojBbyStNzRtIqJAZexBddgnHPJbjBr8n2i9Jkw0hF6hJEZUsR4dfYbH4Rrk6ePaWTZzkE1od3f16GHndhNA3pN062FqjDCTfledfnPq1O+bE1ZPX5FBDzSJfohaOU+/DUitk028RE3rEgPJWvK8g1cLWKNKBiTew0oCMIlc114ZcwrraE67p2/1wgLWxA8djX21XyCNSBHcE3HkFECwqyYeYwoz3oQfnMGQS41veFlWL9iPvzTERNecQIDAQAB"));

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.exempt_pwd_set_sec";

    }

    @Override
    public String getResponse() throws JSONException {
        super.getResponse();
        return resultJson.optString("dq_code");
    }




}
