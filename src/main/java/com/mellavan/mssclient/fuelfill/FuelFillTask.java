/*
 * Static wrappers that hand three network requests to LoadTask: a version lookup at a fixed URL, a
 * download from a URL the caller passes that is parsed as a GasStaion list, and a card-binding
 * query. The first two go through typed LoadTask callbacks. The third posts a JSON body naming a
 * service method and gives the raw text response to the caller's handler.
 */
package com.mellavan.mssclient.fuelfill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.activity.washcar.utils.LoadTask;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.GasStaion;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油站的网络请求：油站数据版本与列表、用户绑定的加油卡。回调都在主线程，失败时回调参数为null。
 */
public class FuelFillTask {

    /**
     * 油站数据的版本文件：版本号和数据文件地址
     */
    public static void getGasStationDateVerson(Context context, VersonCallBack callBack) {
        LoadTask.getDateVerson(context, MSSIConstant.GAS_STATION_HTTP_VERSION_URL, callBack);
    }

    /**
     * 下载所有油站
     */
    public static void getNewVersonWashCarDate(Context context, String url, GasStationDateCallBack callBack) {
        // The anonymous TypeToken subclass keeps the generic List<GasStaion> type at runtime, so
        // the parser can build typed elements.
        LoadTask.getDate(context, url, new TypeToken<List<GasStaion>>() {
        }.getType(), callBack);
    }

    /**
     * 查询用户绑定的加油卡：返回 {"code":"0","success":加油卡信息} 或 {"code":"1","error":"cardNoBind"}
     */
    public static void checkOilChard(Context context, String userId, TextHttpResponseHandler handler) {
        try {
            JSONObject data = new JSONObject();
            data.put("tenantId", MSSIConstant.TENANT_ID);
            data.put("userId", userId);
            LoadTask.post(context, MSSIConstant.WEB_HTTP_URL, "com.ptpec.mobile.service.bjhttp.BjoilCardBindService,findMemCardBindInfo",
                    data.toString(), handler);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure to build the JSON reaches the same handler as a status-0 failure, so the
            // caller has a single failure path.
            handler.onFailure(0, null, (String) null, e);
        }
    }

    /**
     * These empty subinterfaces let callers name the callback types through this class.
     */
    public interface VersonCallBack extends LoadTask.VersonCallBack {
    }

    public interface GasStationDateCallBack extends LoadTask.DateCallBack<GasStaion> {
    }
}
