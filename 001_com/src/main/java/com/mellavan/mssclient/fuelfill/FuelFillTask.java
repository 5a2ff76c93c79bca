package com.mellavan.mssclient.fuelfill;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.GasStaion;
import com.mellavan.mssclient.utils.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * 加油站的网络请求：油站数据版本与列表、用户绑定的加油卡。回调都在主线程，失败时回调参数为null。
 */
public class FuelFillTask {

    /**
     * 油站数据的版本文件：版本号和数据文件地址
     */
    public static void getGasStationDateVerson(Context context, final VersonCallBack callBack) {
        HttpUtil.downString(context, MSSIConstant.GAS_STATION_HTTP_VERSION_URL, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callBack.onResponse(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callBack.onResponse(responseString == null || !responseString.contains("http") ? null : responseString.trim());
            }
        });
    }

    /**
     * 下载所有油站
     */
    public static void getNewVersonWashCarDate(Context context, String url, final GasStationDateCallBack callBack) {
        HttpUtil.downString(context, url.trim(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callBack.onResponse(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                List<GasStaion> stations = null;
                try {
                    stations = new Gson().fromJson(responseString, new TypeToken<List<GasStaion>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.onResponse(stations);
            }
        });
    }

    /**
     * 查询用户绑定的加油卡：返回 {"code":"0","success":加油卡信息} 或 {"code":"1","error":"cardNoBind"}
     */
    public static void checkOilChard(Context context, String userId, TextHttpResponseHandler handler) {
        try {
            JSONObject data = new JSONObject();
            data.put("tenantId", MSSIConstant.TENANT_ID);
            data.put("userId", userId);
            JSONObject json = new JSONObject();
            json.put("data", data.toString());
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjoilCardBindService,findMemCardBindInfo");
            HttpUtil.downloadPostString(context, MSSIConstant.WEB_HTTP_URL, new StringEntity(json.toString(), "UTF-8"), handler);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.onFailure(0, null, (String) null, e);
        }
    }

    public interface VersonCallBack {
        void onResponse(String result);
    }

    public interface GasStationDateCallBack {
        void onResponse(List<GasStaion> list);
    }
}
