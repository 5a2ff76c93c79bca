/*
 * Requests an SMS verification code for a phone number and tags the request with the business
 * scenario it serves. The number is passed through Rsa.encrypt with the embedded key string. The
 * result type is Void, so the call returns no parsed data.
 */
package com.mellavan.purseapp.net;

import android.content.Context;

import com.evbetro.wallet.nantong.encrypt.Rsa;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信验证码的协议
 */
public class UserRequestSendSMSProto extends BaseProto<Void> {

    private String mTelephone;
    private String mScenario;


    public UserRequestSendSMSProto(Context _ctx, String _telephone, BizScenario _scenarios) {
        super(_ctx);
        mTelephone = _telephone;
        // Enum toString gives the constant name, so reset_login_pwd is sent as "reset_login_pwd"
        // and not as its Chinese label; a null scenario throws here.
        mScenario = _scenarios.toString();
    }

    /**
     * 获取api名字
     *
     * @return api名字
     *
     * @throws JSONException
     */
    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.send_sms_sec";
    }


    /**
     * 构建请求参数
     *
     * @param paramsJson
     *
     * @throws JSONException
     */
    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException {
        paramsJson.put("mobile", Rsa.encrypt(mTelephone,"MIIBIjANBgkqhkiG9w0CMLVSQERHED9SBWZCJbAQKWWPvBJJg/xSS5jrEskGtnu7JAX7adFhLpYNdZYWnCw7oYHSATArCkKgirCbo/zzgXEZeHLDx+UGRBelpEdYyc4OA1C/yB/7dlpkTfqUvMhBiLoVJZhxRglaiNYApyXf5v3e9Jkm2lK4jQNSOtO6mpBjW4Wsc4bBbTQPniA2gd7j15IIwsrAW4bU989YnlUXSfamfdnBa4R+bM8LID9CUDmDKwgdcPH+/GMilt910YF9oQxHYMvF4a8mSVBRRQtVae3kPMQcu250ImlkmwQ48w9/9suWFeG7prD85XzVGOSFpV9NyNZUbisAiErqn0iQbwGTKQ21pjIaZN4qSjiKVPWraTLJYRYN"));
        paramsJson.put("biz_scenario", mScenario.toString());
    }


    /**
     * The Chinese label held by each constant can be read through getScenario but is not what goes
     * into the request.
     */
    public enum BizScenario {
        register("注册"),
        login("登录"),
        reset_login_pwd("重置登录密码"),
        reset_trade_pwd("重置交易密码"),
        update_mobile("更换手机号");

        private String mScenario;

        BizScenario(String _scenario){
            mScenario = _scenario;
        }

        public String getScenario() {
            return mScenario;
        }
    }

}
