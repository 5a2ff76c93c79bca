/*
 * Lists the payment ways available to a session for a given scene type. The response is logged and
 * then mapped by Gson into PayWayBean, a dq_code, a show_msg and a list of PayWay entries.
 */
package com.mellavan.purseapp.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayWayTask extends BaseProto<GetPayWayTask.PayWayBean> {

    private String sesssionId;
    private String sceneType;

    public GetPayWayTask(Context _ctx, String sesssionId, String sceneType) {
        super(_ctx);
        this.sesssionId = sesssionId;
        this.sceneType = sceneType;
    }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("session_id", sesssionId);
        paramsJson.put("scene_type", sceneType);

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.pay_ways_sec";

    }

    @Override
    public PayWayBean getResponse() throws JSONException {
        super.getResponse();
        // This log is written for every response, outside the debuggable check in BaseProto.
        Log.e("支付方式", resultJson.toString());

        String result = resultJson.toString();
        // An empty string gives null. Otherwise Gson fills PayWayBean, and pay_ways stays null
        // when its key is missing.
        return TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, PayWayBean.class);


    }

    public static class PayWayBean {
        public String dq_code;

        public String show_msg;
        public List<PayWay> pay_ways;
    }


    public static class PayWay {
        public String id;
        public String type_name;
        public String account_type;
        public String order_num;
        public String name;
        public String card_no_v;
         public String account;


    }
}
