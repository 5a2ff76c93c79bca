/*
 * Changes the trade password. The old and new passwords are both RSA-encrypted with the same
 * embedded public key and sent alongside the plain session id. The response is reduced to its
 * dq_code string, which is empty when that key is missing.
 */
package com.mellavan.purseapp.net;

import android.content.Context;

import com.evbetro.wallet.nantong.encrypt.Rsa;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeTradePasswordTask extends BaseProto<String> {

    private String sessionId;
    private String oldPassword;
    private String newPassword;

    public ChangeTradePasswordTask(Context _ctx, String sessionId, String oldPassword, String newPassword) {
        super(_ctx);
        this.sessionId = sessionId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id",sessionId);
        // The old password goes out as old_password and the new one as password; swapping these
        // keys would send each value to the wrong server field. Every encrypting task in this
        // package repeats the same key string, so changing it in one task alone would leave the
        // others still using the old key.
        paramsJson.put("old_password", Rsa.encrypt(oldPassword,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtMJNd/oPO6yjQxdHogt9JYR8iaIvOuYUgDPJfTk6kDCUYGGtEiZqamUvy/rmwGUBaOXHy+NAZHhccCpVbk6YV3M/pF/0xtojBbyStNzRtIqJAZexBddgnHPJbjBr8n2i9Jkw0hF6hJEZUsR4dfYbH4Rrk6ePaWTZzkE1od3f16GHndhNA3pN062FqjDCTfledfnPq1O+bE1ZPX5FBDzSJfohaOU+/DUitk028RE3rEgPJWvK8g1cLWKNKBiTew0oCMIlc114ZcwrraE67p2/1wgLWxA8djX21XyCNSBHcE3HkFECwqyYeYwoz3oQfnMGQS41veFlWL9iPvzTERNecQIDAQAB"));
        paramsJson.put("password", Rsa.encrypt(newPassword,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtMJNd/oPO6yjQxdHogt9JYR8iaIvOuYUgDPJfTk6kDCUYGGtEiZqamUvy/rmwGUBaOXHy+NAZHhccCpVbk6YV3M/pF/0xtojBbyStNzRtIqJAZexBddgnHPJbjBr8n2i9Jkw0hF6hJEZUsR4dfYbH4Rrk6ePaWTZzkE1od3f16GHndhNA3pN062FqjDCTfledfnPq1O+bE1ZPX5FBDzSJfohaOU+/DUitk028RE3rEgPJWvK8g1cLWKNKBiTew0oCMIlc114ZcwrraE67p2/1wgLWxA8djX21XyCNSBHcE3HkFECwqyYeYwoz3oQfnMGQS41veFlWL9iPvzTERNecQIDAQAB"));

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.modify_trade_password_sec";

    }

    @Override
    public String getResponse() throws JSONException {
        super.getResponse();
        return  resultJson .optString("dq_code");

    }

}
