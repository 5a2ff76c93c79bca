/*
 * Fetches a merchant's prepaid card offers using only bp_id; no session id is sent. The response
 * is parsed only when dq_code is "10000", and any other code, or a missing one, gives null.
 */
package com.mellavan.purseapp.net;

import android.content.Context;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家预付卡
 */
public class GetPrepaidCardTask extends BaseProto<GetPrepaidCardTask.PrepaidCardBean> {


    private String type;

    private String sessionId;
    private String bpId;

    public GetPrepaidCardTask(Context _ctx, String bpId) {
        super(_ctx);
        this.bpId = bpId;


        }

    @Override
    protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException {
        paramsJson.put("bp_id", bpId);

    }

    @Override
    protected String getApiName() throws JSONException {
        return "daqian.citizenwallet.merchant_prepaid_card";

    }


    @Override
    public PrepaidCardBean getResponse() throws JSONException {
        super.getResponse();
        PrepaidCardBean bean = null;
        // Only dq_code "10000" leads to parsing. For example, "10000" yields a filled bean, while
        // "20001" or an absent key (optString returns "") yields null.
        if (resultJson.optString("dq_code").equals("10000")) {

            String result = resultJson.toString();
            bean = new Gson().fromJson(result, PrepaidCardBean.class);
        }


        return bean;
    }


    public static class PrepaidCardBean {
        public String dq_code;

        public List<PrepaidCard> prepaid_card_models;
    }

    public static class PrepaidCard {

        //商家id
        public String bp_id;
        //商家名字
        public String bp_name;
        //预付卡类型
        public String card_type;
        //预付卡名称
        public String card_name;
        //售价
        public String price;
        //面值
        public String denomination;
        //折扣
        public String discount_rate;
        //到期
        public String expire_date;
        //图片
        public String logo;

        //产品编码
        public String product_no;

        /**
         * Filled by Gson from the rule key of each card's JSON object.
         */
        public String rule;


    }

}
