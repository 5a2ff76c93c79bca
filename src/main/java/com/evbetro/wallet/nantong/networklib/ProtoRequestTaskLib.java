/*
 * Runs a BaseProtoLib request on a background thread through AsyncTask and then, on the UI thread,
 * routes the DaqianResponse to onSuccess, onFail or onSessionExpired, whose empty bodies
 * subclasses override. The proto must come from the constructor or from setProto before execute,
 * because every lifecycle method uses it.
 */
package com.evbetro.wallet.nantong.networklib;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.evbetro.wallet.nantong.net.base.IProtoRequestCallback;

import org.json.JSONException;

public class ProtoRequestTaskLib<Result> extends AsyncTask<Void, Integer, DaqianResponse> implements IProtoRequestCallback<Result> {

    protected BaseProtoLib<Result> proto;
    protected Context context;

    public ProtoRequestTaskLib() {
    }

    public <P extends BaseProtoLib> ProtoRequestTaskLib(P _proto) {
        proto = _proto;
        context = _proto.getContext();
    }

    public <P extends BaseProtoLib> P setProto(P proto) {
        this.proto = proto;
        context = proto.getContext();
        return proto;
    }

    @Override
    protected DaqianResponse doInBackground(Void... v) {
        try {
            // Exceptions are only printed, and the proto's DaqianResponse is returned either way,
            // so the outcome is reported only through that response.
            if (!isCancelled()) proto.getHttpResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proto.getDaqianResponse();
    }

    @Override
    protected void onCancelled() {
        proto.abort();
    }

    @Override
    protected void onPostExecute(DaqianResponse daqianResponse) {
        // Nothing is delivered after cancellation, by which point onCancelled has aborted the
        // proto.
        if (!isCancelled()) {
            if (daqianResponse.hasError()) {
                if (daqianResponse.getErrorCode() == NetworkLibConstant.CODE_SERVER_SESSION_INVALID) {
                    onSessionExpired(daqianResponse);
                } else {
                    onFail(daqianResponse);
                }
            } else {
                try {
                    // A JSONException while building the result is passed to onFail with the same
                    // response.
                    onSuccess(proto.getResponse());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(daqianResponse);
                }
            }
        }
    }

    @Override
    public void onSuccess(Result result) {
    }

    @Override
    public void onFail(DaqianResponse daqianResponse) {
    }

    @Override
    public void onSessionExpired(DaqianResponse daqianResponse) {
    }

}
