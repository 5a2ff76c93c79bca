/*
 * Builds the register_sec request that opens an account. The constructor stores the phone number,
 * trade password and SMS code, putApiParams writes them into the request JSON, and getResponse
 * pulls the session id out of the reply. The phone number and trade password are passed through
 * Rsa.encrypt with the embedded key string, while the SMS code is sent as entered.
 */
package com.mellavan.purseapp.net;

import android.content.Context;

import com.evbetro.wallet.nantong.encrypt.Rsa;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAccountTask extends BaseProto<String> {

    private String phone;
    private String tradePassword;
    private String valideCode;

    public OpenAccountTask(Context _ctx, String phone, String tradePass, String valideCode) {
        super(_ctx);
        this.phone = phone;
        this.tradePassword = tradePass;
        this.valideCode = valideCode;
    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.register_sec";
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("mobile", Rsa.encrypt(phone,"MIIBIjANBgkqhkiG9w0SOYMAMBRQPC3VIEKOZgZXBEBFbLWFh/wVN5ehPflPgvt8XRV5ycClEqTUeHRUyPq3gTPMIWJbZaOnwhZts/fqlNRFcXJEz+QPKUiauEjKon5XT2W/zK/2krmnNspQaIeBwPiJQItrNuxosNTFqbHt4a6p4Uno5zE5eNJDPjI2iaXfV6Fqd9tFuCICauP2xx5e18MDmkmMN1xX581FadCRQbclezpSk4L+wD3OLD0GTRqXFipvwLO+/HEtko651FJ4rRoEXAhI6n2nIBZBPErToa7oIAOgw620SndloiS80d6/6frMBbP6ifX35IvIZYFOvL2GsVBUsolCeZlim3vBrpAMBY65hdLrZJ8bRstCMHVgnDPZHEIS"));
        paramsJson.put("sms_valid_code", valideCode);
        paramsJson.put("trade_pwd", Rsa.encrypt(tradePassword,"MIIBIjANBgkqhkiG9w0SOYMAMBRQPC3VIEKOZgZXBEBFbLWFh/wVN5ehPflPgvt8XRV5ycClEqTUeHRUyPq3gTPMIWJbZaOnwhZts/fqlNRFcXJEz+QPKUiauEjKon5XT2W/zK/2krmnNspQaIeBwPiJQItrNuxosNTFqbHt4a6p4Uno5zE5eNJDPjI2iaXfV6Fqd9tFuCICauP2xx5e18MDmkmMN1xX581FadCRQbclezpSk4L+wD3OLD0GTRqXFipvwLO+/HEtko651FJ4rRoEXAhI6n2nIBZBPErToa7oIAOgw620SndloiS80d6/6frMBbP6ifX35IvIZYFOvL2GsVBUsolCeZlim3vBrpAMBY65hdLrZJ8bRstCMHVgnDPZHEIS"));
    }

    /**
     * 获取返回的session
     */
    @Override
    public String getResponse() throws JSONException {
        // The base getResponse runs first and its return value is dropped; only resultJson is read
        // afterwards.
        super.getResponse();
        // optString with "" as the fallback means a reply without session_id yields an empty
        // string rather than null, so callers should test for emptiness.
        return resultJson.optString("session_id", "");
    }
}
