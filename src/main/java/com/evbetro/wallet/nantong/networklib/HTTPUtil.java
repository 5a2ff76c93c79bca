/*
 * Static helpers for plain HTTP work: they build form parameters, run GET and POST through either
 * the Apache HttpClient or HttpURLConnection, save a download to a file, and turn responses,
 * streams or cached files into JSON. Every method that takes a URL returns null for an empty one,
 * and otherwise swaps its scheme and host for the system property server.base when that property
 * is set. The two HttpURLConnection methods share one static flag, set through setCMWAP, that
 * sends them through a fixed HTTP proxy. The JSON helpers read text through convertStreamToString
 * or a file reader and can reinterpret it as GBK.
 */
package com.evbetro.wallet.nantong.networklib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPUtil {

    /**
     * Read by getHttpGetInputStream and getHttpPostInputStream: when true they connect through an
     * HTTP proxy at CMWAP_GATEWAY_IP on port 80; the Apache-client and plain URLConnection methods
     * ignore it.
     */
    private static boolean isCMWAP = false;
    private static final String CMWAP_GATEWAY_IP = "10.0.0.172";

    /**
     * Builds one pair per map entry, in the map's key iteration order; an empty map gives null
     * rather than an empty list, and a null map throws NullPointerException at the size check.
     */
    public static List<NameValuePair> getPostRequestParams(Map<String, String> params) {
        if (params.size() == 0) return null;
        List<NameValuePair> valuesPairs = new ArrayList<NameValuePair>();
        String currElem;
        Set<String> keys = params.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            currElem = it.next();
            valuesPairs.add(new BasicNameValuePair(currElem, params.get(currElem)));
        }
        return valuesPairs;
    }

    /**
     * Opens the connection with default URLConnection settings, so no timeout or proxy is applied
     * here, and returns the body stream for the caller to close.
     */
    public static InputStream getInputStream(String streamUrl)
            throws IOException {
        if (TextUtils.isEmpty(streamUrl)) return null;
        String base = System.getProperty("server.base");
        // The regex matches the leading http or https scheme and host, stopping before the first
        // slash, and puts the property value in its place; the path and query are kept, so a URL
        // ending in /api/x becomes the base followed by /api/x.
        if (base != null) streamUrl = streamUrl.replaceFirst("^https?://[^/]+", base);
        URL url = new URL(streamUrl);
        URLConnection cn = url.openConnection();
        cn.connect();
        return cn.getInputStream();
    }

    /**
     * Returns the entity's content stream, or null when the response or its entity is missing.
     */
    public static InputStream getInputStream(HttpResponse response)
            throws IllegalStateException, IOException {
        if (response == null) return null;
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            return entity.getContent();
        }
        return null;
    }

    /**
     * Returns null when the URL is empty; an existing file at localPath is truncated by
     * FileOutputStream, and both streams are closed in finally blocks even if copying fails.
     */
    public static File getFileFromInputStream(String streamUrl,
                                              String localPath) throws IOException {
        InputStream in = getInputStream(streamUrl);
        if (in != null) {
            try {
                File localFile = new File(localPath);
                if (!localFile.exists()) localFile.createNewFile();
                OutputStream out = new FileOutputStream(localFile);
                try {
                    byte buf[] = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((len = in.read(buf)) > 0)
                        out.write(buf, 0, len);
                } finally {
                    out.close();
                }
                return localFile;
            } finally {
                in.close();
            }
        }
        return null;
    }

    /**
     * Decodes with the platform default charset and appends a newline after every line, so text
     * without a trailing newline gains one; the stream is closed afterwards, and null input gives
     * null.
     */
    public static String convertStreamToString(InputStream is)
            throws IOException {
        if (is == null) return null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null)
            sb.append(line + "\n");
        is.close();
        reader.close();
        return sb.toString();
    }

    public static HttpResponse getHttpGetResponse(String url)
            throws IOException {
        if (TextUtils.isEmpty(url)) return null;
        String base = System.getProperty("server.base");
        if (base != null) url = url.replaceFirst("^https?://[^/]+", base);
        // The 15000 ms set here is a connection timeout on this request's own parameters; the
        // client comes from AndroidHttpClient.
        HttpClient httpClient = AndroidHttpClient.getHttpClient();
        HttpGet httpGet = new HttpGet(url);
        httpGet.getParams().setParameter("http.connection.timeout", 15000);
        return httpClient.execute(httpGet);
    }

    public static InputStream getHttpGetInputStream(String url)
            throws IOException {
        if (TextUtils.isEmpty(url)) return null;
        String base = System.getProperty("server.base");
        if (base != null) url = url.replaceFirst("^https?://[^/]+", base);
        HttpURLConnection conn = null;
        if (isCMWAP) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(CMWAP_GATEWAY_IP, 80));
            conn = (HttpURLConnection) new URL(url).openConnection(proxy);
        } else {
            conn = (HttpURLConnection) new URL(url).openConnection();
        }
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        // A failed connect is swallowed and returned as null, the same result as a non-200 status,
        // so callers cannot tell the two apart.
        try {
            conn.connect();
        } catch (Exception e) {
            return null;
        }
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    public static HttpResponse getHttpPostResponse(String url,
                                                   List<NameValuePair> params) throws IOException {
        if (TextUtils.isEmpty(url)) return null;
        String base = System.getProperty("server.base");
        if (base != null) url = url.replaceFirst("^https?://[^/]+", base);
        HttpClient httpClient = AndroidHttpClient.getHttpClient();
        HttpPost httpPost = new HttpPost(url);
        // Unlike the GET variant, this sets the socket timeout, and params are form-encoded as
        // UTF-8.
        httpPost.getParams().setParameter("http.socket.timeout", 15000);
        HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        httpPost.setEntity(entity);
        return httpClient.execute(httpPost);
    }

    public static InputStream getHttpPostInputStream(String url, List<NameValuePair> params) throws IOException {
        if (TextUtils.isEmpty(url)) return null;
        String base = System.getProperty("server.base");
        if (base != null) url = url.replaceFirst("^https?://[^/]+", base);
        HttpURLConnection conn = null;
        if (isCMWAP) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(CMWAP_GATEWAY_IP, 80));
            conn = (HttpURLConnection) new URL(url).openConnection(proxy);
        } else {
            conn = (HttpURLConnection) new URL(url).openConnection();
        }
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        // The header value is read from the mutable static NetworkLibConstant.usrAgent at call
        // time.
        conn.addRequestProperty("User-Agent", NetworkLibConstant.usrAgent);
        conn.setDoOutput(true);
        BufferedOutputStream output = new BufferedOutputStream(conn.getOutputStream());
        // Pairs are written in list order as name=value joined by &, using the platform default
        // charset; for [(a,1),(b,2)] the body is a=1&b=2, because the start flag withholds the
        // separator only before the first pair.
        if (params != null && !params.isEmpty()) {
            Iterator<NameValuePair> pairs = params.iterator();
            boolean start = false;
            NameValuePair tempPair = null;
            final byte[] AND_BYTES = "&".getBytes();
            while (pairs.hasNext()) {
                if (!start) {
                    start = true;
                } else {
                    output.write(AND_BYTES);
                }
                tempPair = pairs.next();
                output.write((tempPair.getName() + "=" + tempPair.getValue()).getBytes());
            }
        } else {
            output.write("".getBytes());
        }
        // The body stream is closed before the response code is read; any status other than 200
        // gives null.
        output.close();
        conn.connect();
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    public static JSONObject getJsonObject(HttpResponse response)
            throws IOException, JSONException {
        if (response == null) return null;
        return getJsonObject(response, false);
    }

    /**
     * With isGBK, the text is decoded as GBK when the entity declares no charset.
     */
    public static JSONObject getJsonObject(HttpResponse response, boolean isGBK)
            throws IOException, JSONException {
        if (response == null) return null;
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            // GBK or UTF-8 is used only when the entity declares no charset.
            String result = EntityUtils.toString(entity, isGBK ? "GBK" : HTTP.UTF_8);
            // The decoded text is turned back into UTF-8 bytes and decoded again with the platform
            // default charset before parsing.
            return new JSONObject(new String(result.getBytes(HTTP.UTF_8)));
        }
        return null;
    }

    public static JSONObject getJsonObject(InputStream stream)
            throws IOException, JSONException {
        if (stream == null) return null;
        return getJsonObject(stream, false);
    }

    /**
     * The stream is first decoded with the platform default charset; with isGBK, that text's UTF-8
     * bytes are then read as GBK before the same re-encoding used by the HttpResponse variant.
     */
    public static JSONObject getJsonObject(InputStream stream, boolean isGBK)
            throws IOException, JSONException {
        if (stream == null) return null;
        String result = convertStreamToString(stream);
        if (isGBK) result = new String(result.getBytes(HTTP.UTF_8), "GBK");
        return new JSONObject(new String(result.getBytes(HTTP.UTF_8)));
    }

    public static JSONArray getJsonArray(HttpResponse response)
            throws IOException, JSONException {
        if (response == null) return null;
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            InputStream instream = entity.getContent();
            String result = convertStreamToString(instream);
            JSONArray json = new JSONArray(result);
            instream.close();
            return json;
        }
        return null;
    }

    public static JSONArray getJsonArray(InputStream stream)
            throws IOException, JSONException {
        if (stream == null) return null;
        String result = convertStreamToString(stream);
        return new JSONArray(result);
    }

    public static JSONObject getJsonObject(File cacheFile)
            throws IOException, JSONException {
        if (cacheFile == null) return null;
        return getJsonObject(cacheFile, false);
    }

    /**
     * Lines are joined with no separator, unlike convertStreamToString; if the text fails to
     * parse, the file is deleted and null is returned, so a bad cache file is removed.
     */
    public static JSONObject getJsonObject(File cacheFile, boolean isGBK)
            throws IOException {
        if (cacheFile == null) return null;
        BufferedReader reader = new BufferedReader(new FileReader(cacheFile));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null)
            sb.append(line);
        reader.close();
        String result = sb.toString();
        if (result != null) {
            if (isGBK) result = new String(result.getBytes(HTTP.UTF_8), "GBK");
            JSONObject json = null;
            try {
                json = new JSONObject(new String(result.getBytes(HTTP.UTF_8)));
            } catch (JSONException e) {
                cacheFile.delete();
                return null;
            }
            return json;
        }
        return null;
    }

    /**
     * Returns every network the ConnectivityManager reports, connected or not; context must be
     * non-null.
     */
    public static NetworkInfo[] getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getAllNetworkInfo();
    }

    /**
     * Package-private access to the proxy flag; it is a plain static, so one setting applies to
     * every caller.
     */
    static boolean isCMWAP() {
        return isCMWAP;
    }

    static void setCMWAP(boolean isCMWAP) {
        HTTPUtil.isCMWAP = isCMWAP;
    }

}
