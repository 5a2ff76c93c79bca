/*
 * Sends an RSA-encrypted mobile number, encrypted with the shared embedded key, to the
 * judge_register_sec API. It returns the response's result field as a string, which is empty when
 * that key is absent.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.util.Log;

import com.evbetro.wallet.nantong.encrypt.Rsa;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JudgeRegistTask extends BaseProto<String> {

    private String mobile;

    public JudgeRegistTask(Context _ctx, String mobile) {
        super(_ctx);
        this.mobile = mobile;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("mobile", Rsa.encrypt(mobile,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtMJNd/oPO6yjQxdHogt9JYR8iaIvOuYUgDPJfTk6kDCUYGGtEiZqamUvy/rmwGUBaOXHy+NAZHhccCpVbk6YV3M/pF/0xtojBbyStNzRtIqJAZexBddgnHPJbjBr8n2i9Jkw0hF6hJEZUsR4dfYbH4Rrk6ePaWTZzkE1od3f16GHndhNA3pN062FqjDCTfledfnPq1O+bE1ZPX5FBDzSJfohaOU+/DUitk028RE3rEgPJWvK8g1cLWKNKBiTew0oCMIlc114ZcwrraE67p2/1wgLWxA8djX21XyCNSBHcE3HkFECwqyYeYwoz3oQfnMGQS41veFlWL9iPvzTERNecQIDAQAB"));


    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.user.judge_register_sec";

    }

    @Override
    public String getResponse() throws JSONException {
        // Reads resultJson directly without going through BaseProto.getResponse(). This debug log
        // is not gated by the debuggable check.
        Log.d("JudegRegistTask",resultJson.toString()+"");

        // optString turns a non-string result, such as a boolean true, into the string "true".
        return resultJson.optString("result");
    }

}
