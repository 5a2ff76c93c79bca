/*
 * Checks a trade password with the server for a session. The password is passed through
 * Rsa.encrypt with the embedded key string, the session id is sent as is, and the reply is reduced
 * to its dq_code string.
 */
package com.mellavan.purseapp.net;

import android.content.Context;

import com.evbetro.wallet.nantong.encrypt.Rsa;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTradePwdTask extends BaseProto<String> {

    private String sessionId;
    private String password;

    public VerifyTradePwdTask(Context _ctx, String sessionId, String password) {
        super(_ctx);
        this.sessionId = sessionId;
        this.password = password;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);
        paramsJson.put("password", Rsa.encrypt(password, "MIIBIjANBgkqhkiG9w0SOYMAMBRQPC3VIEKOZgZXBEBFbLWFh/wVN5ehPflPgvt8XRV5ycClEqTUeHRUyPq3gTPMIWJbZaOnwhZts/fqlNRFcXJEz+QPKUiauEjKon5XT2W/zK/2krmnNspQaIeBwPiJQItrNuxosNTFqbHt4a6p4Uno5zE5eNJDPjI2iaXfV6Fqd9tFuCICauP2xx5e18MDmkmMN1xX581FadCRQbclezpSk4L+wD3OLD0GTRqXFipvwLO+/HEtko651FJ4rRoEXAhI6n2nIBZBPErToa7oIAOgw620SndloiS80d6/6frMBbP6ifX35IvIZYFOvL2GsVBUsolCeZlim3vBrpAMBY65hdLrZJ8bRstCMHVgnDPZHEIS"));
    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.verify_trade_pwd_sec";
    }

    @Override
    public String getResponse() throws JSONException {
        super.getResponse();
        // The base getResponse runs first. optString then gives "" when dq_code is absent, so
        // callers compare the returned code rather than testing for null.
        return resultJson.optString("dq_code");
    }

}
