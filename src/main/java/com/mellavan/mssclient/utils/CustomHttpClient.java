/*
 * Sends a JSON body by blocking POST and returns the response body decoded as UTF-8, or an empty
 * string on any failure, so an empty reply cannot be told apart from an error.
 */
package com.mellavan.mssclient.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的 HTTP 请求（在后台线程调用）。设置了系统属性 server.base 时，请求发往该地址（路径不变）。
 */
public class CustomHttpClient {

    private static final int TIMEOUT = 30000;

    /**
     * 以 JSON 请求体 POST，返回响应文本；网络出错或状态码不是200时返回空字符串
     */
    public static String postDataByHttpClient(String url, String data) {
        String base = System.getProperty("server.base");
        if (base != null) {
            // Replaces only the leading scheme-and-host part; the path and query stay as they
            // were.
            url = url.replaceFirst("^https?://[^/]+", base);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            // A null data throws NullPointerException here, which the catch below also turns into
            // an empty result.
            out.write(data.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, other 2xx codes included, returns an empty string without
            // reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                // Runs on every path, early returns included, so the connection is released each
                // time.
                connection.disconnect();
            }
        }
    }
}
