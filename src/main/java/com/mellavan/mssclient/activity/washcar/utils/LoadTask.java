/*
 * Network calls for car wash stores, plus the download of a data version file and a data file.
 * Business calls go through post, which wraps a service code and a data string into one JSON body.
 * Replies are unwrapped by success, which yields the "success" text only when code is 0. Each
 * public method answers through its own callback interface. getDateVerson passes back the whole
 * trimmed version text, not just an address; a data file address is then handed to getDate.
 */
package com.mellavan.mssclient.activity.washcar.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.activity.washcar.bean.WashCarRatingScore;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.bean.LaundryStaion;
import com.mellavan.mssclient.main.wash1.bean.BusinessServices;
import com.mellavan.mssclient.main.wash1.bean.ResultInfo;
import com.mellavan.mssclient.utils.HttpUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * 洗车门店的网络请求：门店数据版本与列表、评分、服务价格与积分。回调都在主线程，失败时回调参数为null。
 * 数据版本、数据文件和业务接口的请求（getDateVerson、getDate、post）也是油站（FuelFillTask）的。
 */
public class LoadTask {

    /**
     * 门店评分；station为null时取所有门店的评分
     */
    public static void getRating(Context context, CommonStation station, final RatingCallBack callBack) {
        // Only the put calls can throw here; in that case the callback gets null at once and no
        // request is sent.
        try {
            JSONObject data = new JSONObject();
            data.put("tenantid", MSSIConstant.TENANT_ID);
            if (station != null) {
                data.put("stncode", station.getStncode());
            }
            post(context, MSSIConstant.WEB_HTTP_URL, "com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,findStnScore",
                    data.toString(), new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            callBack.onResopnse(null);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // scores stays null when code is not 0 or parsing fails, and the
                            // callback is still called exactly once on this path.
                            List<WashCarRatingScore> scores = null;
                            try {
                                String success = success(responseString);
                                if (success != null) {
                                    scores = new Gson().fromJson(success, new TypeToken<List<WashCarRatingScore>>() {
                                    }.getType());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callBack.onResopnse(scores);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onResopnse(null);
        }
    }

    /**
     * 门店的洗车服务、最低价格和最低积分，取回后写到station上再回调
     */
    public static void getPriceAndScore(Context context, final CommonStation station, final WashCarShopScoreCallBack callBack) {
        // The data string is positional and comma separated: tenant id, two empty fields, then the
        // station id. For example, tenant T and station id 42 give "T,,,42". station must not be
        // null, or getStnid throws before any request is made.
        String data = MSSIConstant.TENANT_ID + ",,," + station.getStnid();
        post(context, MSSIConstant.WASH_CAR, "com.ptpec.mobile.service.MobileBusinessPriceService,getScoreOfStnBusiness",
                data, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        callBack.onResponse(null);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            String success = success(responseString);
                            if (success == null) {
                                callBack.onResponse(null);
                                return;
                            }
                            // The success text is itself parsed here as a JSON object.
                            JSONObject json = new JSONObject(success);
                            Gson gson = new Gson();
                            // The info may arrive under "resultInfo" or under "result"; if neither
                            // holds an object, the station keeps its existing result info.
                            JSONObject info = json.optJSONObject("resultInfo");
                            if (info == null) {
                                info = json.optJSONObject("result");
                            }
                            if (info != null) {
                                station.setResultInfo(gson.fromJson(info.toString(), ResultInfo.class));
                            }
                            // getJSONArray throws when "businessServices" is missing, and that
                            // lands in the catch. Fields already written to station stay written,
                            // but the callback gets null.
                            List<BusinessServices> services = gson.fromJson(json.getJSONArray("businessServices").toString(),
                                    new TypeToken<List<BusinessServices>>() {
                                    }.getType());
                            station.setBusinessServices(services);
                            // A missing smallestScore becomes 0 through optLong, and a missing
                            // smallestPrice also becomes 0.
                            station.setSmallestScore(json.optLong("smallestScore"));
                            station.setSmallestPrice(json.optDouble("smallestPrice", 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onResponse(null);
                            return;
                        }
                        // On success the callback gets back the same station object that was
                        // passed in, now filled in.
                        callBack.onResponse(station);
                    }
                });
    }

    /**
     * 门店数据的版本文件：版本号和数据文件地址
     */
    public static void getWashCarShopDateVerson(Context context, VersonCallBack callBack) {
        getDateVerson(context, MSSIConstant.LAUNDRY_STATION_HTTP_VERSION_URL, callBack);
    }

    /**
     * 下载所有门店
     */
    public static void getNewVersonWashCarDate(Context context, String url, WashCarShopDateCallBack callBack) {
        getDate(context, url, new TypeToken<List<LaundryStaion>>() {
        }.getType(), callBack);
    }

    /**
     * 数据版本文件（门店或油站）：内容里没有数据文件地址时回调null
     */
    public static void getDateVerson(Context context, String url, final VersonCallBack callBack) {
        HttpUtil.downString(context, url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callBack.onResponse(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A null reply, or one that does not contain the text http anywhere, yields null;
                // otherwise only the surrounding whitespace is removed.
                callBack.onResponse(responseString == null || !responseString.contains("http") ? null : responseString.trim());
            }
        });
    }

    /**
     * 下载数据文件（门店或油站的JSON列表），listType是列表的类型
     */
    public static <T> void getDate(Context context, String url, final Type listType, final DateCallBack<T> callBack) {
        // The url is trimmed before the request, so a trailing newline or spaces around it do not
        // reach the HTTP call.
        HttpUtil.downString(context, url.trim(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callBack.onResponse(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                List<T> list = null;
                try {
                    // Malformed JSON is caught and the callback then gets null. listType is not
                    // checked against T, so a mismatched type only shows when the elements are
                    // used.
                    list = new Gson().fromJson(responseString, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.onResponse(list);
            }
        });
    }

    /**
     * The body is {"data": data, "serviceCode": serviceCode} encoded as UTF-8. data is always sent
     * as a string, even when it holds JSON text, as in getRating. If building the JSON fails, the
     * handler's onFailure is called directly with status 0 and no headers.
     */
    public static void post(Context context, String url, String serviceCode, String data, TextHttpResponseHandler handler) {
        try {
            JSONObject json = new JSONObject();
            json.put("data", data);
            json.put("serviceCode", serviceCode);
            HttpUtil.downloadPostString(context, url, new StringEntity(json.toString(), "UTF-8"), handler);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.onFailure(0, null, (String) null, e);
        }
    }

    /**
     * 接口返回 {"code":0,"success":...}，返回 success 的文本；失败返回null
     */
    private static String success(String response) throws JSONException {
        // Non-JSON input throws, and each caller catches it. A missing or non-zero code returns
        // null, so {"code":1} gives null. If code is 0 but "success" is absent, getString throws.
        // A nested object or array comes back as its JSON text, which the callers parse again.
        JSONObject json = new JSONObject(response);
        if (json.optInt("code", -1) != 0) {
            return null;
        }
        return json.getString("success");
    }

    public interface RatingCallBack {
        void onResopnse(List<WashCarRatingScore> ratingScores);
    }

    public interface WashCarShopScoreCallBack {
        void onResponse(CommonStation station);
    }

    public interface VersonCallBack {
        void onResponse(String data);
    }

    public interface DateCallBack<T> {
        void onResponse(List<T> result);
    }

    /**
     * Fixes T to LaundryStaion, so callers of getNewVersonWashCarDate need no generic type.
     */
    public interface WashCarShopDateCallBack extends DateCallBack<LaundryStaion> {
    }
}
