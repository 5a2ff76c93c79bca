/*
 * Requests the amount limits for password-free payment for a session. Gson parses the response
 * into ExemptLimitBean, which holds a dq_code, a show_msg and a list of amount entries.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFreePayListTask extends BaseProto<GetFreePayListTask.ExemptLimitBean> {

    private String sessionId;

    public GetFreePayListTask(Context _ctx, String sessionId) {

        super(_ctx);
        this.sessionId = sessionId;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sessionId);

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.exempt_pwd_limits";
    }

    @Override
    public ExemptLimitBean getResponse() throws JSONException {
        // The parent's result is discarded, and resultJson is serialised for Gson. A missing
        // exempt_pwd_limits key leaves the list null, not empty.
        super.getResponse();

        String result = resultJson.toString();
        return TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, ExemptLimitBean.class);
    }


    public static class ExemptLimitBean {

        public String dq_code;

        public String show_msg;

        public List<ExemptLimit> exempt_pwd_limits;
    }


    public static class ExemptLimit {
        public String amount;
    }
}
