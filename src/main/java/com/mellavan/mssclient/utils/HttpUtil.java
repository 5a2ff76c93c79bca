/*
 * Sends the app's HTTP requests through one shared loopj AsyncHttpClient, and passes every URL
 * through url() so the server.base system property can swap the scheme and host. Business calls
 * post a JSON body to MSSIConstant.WEB_HTTP_URL. getTooken fetches an access token, caches it with
 * its lifetime in Constanct's static fields and hands it to the callback. Replies arrive later in
 * the loopj handlers the caller supplies.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.carlife.net.Constanct;
import com.mellavan.mssclient.carlife.net.TokenCallBack;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * 异步网络请求（loopj）。设置了系统属性 server.base 时，请求发往该地址（路径不变）。
 */
public class HttpUtil {

    private static final String JSON = "application/json";

    /**
     * A single client serves every method, so the timeout set below and any settings applied
     * through getClient() affect all requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(30000);
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    private static String url(String url) {
        String base = System.getProperty("server.base");
        return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    public static void downloadGet(String url, RequestParams params, FileAsyncHttpResponseHandler handler) {
        client.get(url(url), params, handler);
    }

    public static void downLoadGet(String url, TextHttpResponseHandler handler) {
        client.get(url(url), handler);
    }

    public static void downFile(Context context, String url, FileAsyncHttpResponseHandler handler) {
        client.get(context, url(url), handler);
    }

    public static void downString(Context context, String url, TextHttpResponseHandler handler) {
        client.get(context, url(url), handler);
    }

    /**
     * POST JSON 请求体
     */
    public static void downloadPostString(Context context, String url, HttpEntity entity,
                                          TextHttpResponseHandler handler) {
        client.post(context, url(url), entity, JSON, handler);
    }

    public static void downloadPostString(String url, RequestParams params, TextHttpResponseHandler handler) {
        client.post(url(url), params, handler);
    }

    public static void downloadPostJson(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.post(url(url), params, handler);
    }

    /**
     * POST 到业务接口 HTTPService（请求体含 serviceCode 和 data）
     */
    public static void post(Context context, String json, JsonHttpResponseHandler handler) {
        // The JSON string goes out as a UTF-8 body of type application/json, and server.base
        // rewriting applies to this fixed endpoint too.
        client.post(context, url(MSSIConstant.WEB_HTTP_URL), new StringEntity(json, "UTF-8"), JSON, handler);
    }

    /**
     * 取车生活接口的 accessToken，未过期时直接用缓存的
     */
    public static void getTooken(Context context, final TokenCallBack callBack) {
        // The cached token is reused while now is before fetch time plus lifetime. For example,
        // expires_in 7200 gives expiresTime 7200000 ms, so the token is reused for two hours after
        // it was fetched.
        if (Constanct.token.length() > 0 && System.currentTimeMillis() < Constanct.timeStamp + Constanct.expiresTime) {
            callBack.onSuccess(Constanct.token);
            return;
        }
        // The handler keeps the application context rather than the caller's, for the toasts shown
        // when the reply arrives.
        final Context appContext = context.getApplicationContext();
        RequestParams params = new RequestParams("grant_type", "client_credentials");
        client.post(url(Constanct.ACCESS_TOKEN), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String token = response.optString("access_token");
                // An empty or missing access_token shows a toast and returns without calling
                // callBack, as both failure handlers below also do.
                if (token.length() == 0) {
                    ToastUtils.showToast_short(appContext, "获取授权失败");
                    return;
                }
                Constanct.token = token;
                Constanct.timeStamp = System.currentTimeMillis();
                // expires_in is in seconds and is converted to milliseconds. If it is missing,
                // optLong gives 0, so the cache check fails and the next call fetches again.
                Constanct.expiresTime = response.optLong("expires_in") * 1000;
                callBack.onSuccess(token);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ToastUtils.showToast_short(appContext, "网络请求失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast_short(appContext, "网络请求失败");
            }
        });
    }
}
