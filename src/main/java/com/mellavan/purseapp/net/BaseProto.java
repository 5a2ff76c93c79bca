/*
 * Common parent for the wallet request classes. It adds the user agent and device token to every
 * request header and sends every request to one fixed endpoint. It logs the built parameters and
 * the response body only when the app is debuggable. It makes getResponse return null while no
 * result JSON has been set. Subclasses supply the API name and their own parameters, and most of
 * them parse resultJson themselves.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.evbetro.wallet.nantong.networklib.BaseProtoLib;
import com.mellavan.purseapp.utils.DeviceTokenhelper;
import com.mellavan.purseapp.utils.UserAgentHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有请求父类
 */
public abstract class BaseProto<Result> extends BaseProtoLib<Result> {

    public BaseProto(Context _ctx) {
        super(_ctx);
    }

    @Override
    public void onGetHttpResponse() {
        // Logging is gated on the debuggable flag, so release builds never write response bodies
        // to logcat.
        if (shouldRecorderLog())
            Log.i(getClass().getSimpleName(), String.format("in getHttpResponse(); respJson=%s",
                    getDaqianResponse().getBizdata()));
    }

    @Override
    public void onFinishHttpRequestParam() {
        if (shouldRecorderLog())
            Log.i(getClass().getSimpleName(), String.format("in getParamsMap(); mParamsJson=%s",
                    mParamsJson.toString()));
    }

    @Override
    public void putApiHeaderExternalInfo(JSONObject paramsJson) throws JSONException {
        String userAgent = UserAgentHelper.getUserAgent(context);
        paramsJson.put("user_agent", userAgent);
        paramsJson.put("device_token", DeviceTokenhelper.getDeviceUuid(context));
    }

    public String getApiId() throws JSONException {
        return getApiName();
    }


    @Override
    public Result getResponse() throws JSONException {
        // With no resultJson yet, null is returned at once instead of delegating to the library
        // parser.
        return resultJson == null ? null : super.getResponse();
    }

    public JSONObject getResultJson() {
        return resultJson;
    }

    public void setResultJson(JSONObject _resultJson) {
        this.resultJson = _resultJson;
    }

    private boolean shouldRecorderLog() {
        // True only when the manifest marks the app debuggable; both log hooks depend on this
        // check.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public String getAPIAddress(Context context) {
        return "http://203.0.113.10:19930/cw/api.do";

    }
}
