/*
 * Runs a BaseProto request through ProtoRequestTaskLib and adds UI reactions to its outcomes. A
 * failure shows the server's error message as a short toast. An expired session clears the stored
 * session, broadcasts a timeout action, opens LoginActivity and closes the current activity.
 * onSuccess does nothing with the result by default.
 */
package com.mellavan.purseapp.net;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.evbetro.wallet.nantong.networklib.ProtoRequestTaskLib;
import com.mellavan.purseapp.LoginActivity;
import com.mellavan.purseapp.constant.SessionHelper;

public class ProtoRequestTask<Result> extends ProtoRequestTaskLib<Result> {

    /**
     * Leaves the proto to be supplied later through setProto.
     */
    public ProtoRequestTask(){

    }

    public <P extends BaseProto> ProtoRequestTask(P _proto){
        super(_proto);
    }

    /**
     * Returns the same proto with its own static type, so a caller can set it and keep a typed
     * reference in one expression.
     */
    public <P extends BaseProto> P setProto(P proto) {
        super.setProto(proto);
        return proto;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(DaqianResponse daqianResponse) {
        super.onPostExecute(daqianResponse);

    }

    @Override
    public void onSuccess(Result result) {
    }

    @Override
    public void onFail(DaqianResponse daqianResponse) {
        // No toast is shown when the response or its message is null.
        if(daqianResponse != null && daqianResponse.getErrorMsg() != null){
            Toast.makeText(ProtoRequestTask.this.context, daqianResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSessionExpired(DaqianResponse daqianResponse) {
        // The library handling runs before the local cleanup below.
        super.onSessionExpired(daqianResponse);
        // All the cleanup below, including the logout, runs only when the response carries an
        // error message; a null message skips it entirely.
        if(daqianResponse != null && daqianResponse.getErrorMsg() != null){
            Toast.makeText(ProtoRequestTask.this.context, daqianResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
            //session失效
            SessionHelper.setSessionId(null);
            SessionHelper.clearSession(context);
            Intent intent=new Intent();
            // Receivers registered for this action string are told that the login timed out.
            intent.setAction("login.time.out.action");
            context.sendBroadcast(intent);
            // 跳转到登录页面
            Intent in = new Intent(new Intent(context, LoginActivity.class));
            context.startActivity(in);

            if(context instanceof Activity){
                Activity activity = (Activity)context;
                if(activity != null && !activity.isFinishing()){
                    String className = activity.getClass().getName();
                    Log.d("className",className);
                    // Only an activity whose class name is exactly this string stays open; any
                    // other is finished, which removes it from the back stack behind the login
                    // screen.
                    if(!className.equals("com.mellavan.mssclient.activity.MainActivity")){
                        activity.finish();
                    }
                }
            }
        }
    }
}
