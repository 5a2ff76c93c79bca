/*
 * Confirms payment of an order by sending the session id, the order number and the RSA-encrypted
 * trade password. It reuses FillMoneyTask.PayResult as its result type, so callers get the same
 * shape of result as from a direct purchase.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evbetro.wallet.nantong.encrypt.Rsa;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmTradePwdTask extends BaseProto<FillMoneyTask.PayResult> {

    private String sessionId;
    private String orderNo;
    private String password;

    public ConfirmTradePwdTask(Context _ctx, String sessionId, String orderNo, String password) {
        super(_ctx);
        this.sessionId = sessionId;
        this.orderNo = orderNo;
        this.password = password;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id",sessionId);
        paramsJson.put("order_no", orderNo);
        paramsJson.put("password", Rsa.encrypt(password,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtMJNd/oPO6yjQxdHogt9JYR8iaIvOuYUgDPJfTk6kDCUYGGtEiZqamUvy/rmwGUBaOXHy+NAZHhccCpVbk6YV3M/pF/0xtojBbyStNzRtIqJAZexBddgnHPJbjBr8n2i9Jkw0hF6hJEZUsR4dfYbH4Rrk6ePaWTZzkE1od3f16GHndhNA3pN062FqjDCTfledfnPq1O+bE1ZPX5FBDzSJfohaOU+/DUitk028RE3rEgPJWvK8g1cLWKNKBiTew0oCMIlc114ZcwrraE67p2/1wgLWxA8djX21XyCNSBHcE3HkFECwqyYeYwoz3oQfnMGQS41veFlWL9iPvzTERNecQIDAQAB"));

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.confirm_trade_pwd_sec";

    }

    @Override
    public FillMoneyTask.PayResult getResponse() throws JSONException {
        super.getResponse();
        // This log call is not gated by the debuggable check used in BaseProto, so it runs in
        // every build.
        Log.e("确认支付密码",resultJson.toString());
        String reult=resultJson.toString();
        // Gson maps the serialised result onto PayResult. JSON keys with no matching field are
        // ignored, and fields whose keys are missing stay null.
        return TextUtils.isEmpty(reult)?null:new Gson().fromJson(reult,FillMoneyTask.PayResult.class);

    }
}
