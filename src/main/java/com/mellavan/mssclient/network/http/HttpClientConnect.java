/*
 * Sends one HTTP request per call through a new Apache DefaultHttpClient and reports the result to
 * a MessageHttpListener, tagged with the caller's serverType code. SendHttpPRequest builds a GET,
 * POST, PUT or DELETE request and adds the application's stored cookies to every method except GET
 * through uploadCookies. It then maps the status code to a listener callback. After 200, 403, 301
 * and 302 answers, saveCookie copies the client's cookies back into the application's cookie map,
 * so that map is the state carried from one call to the next.
 */
package com.mellavan.mssclient.network.http;

import android.text.TextUtils;

import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.app.utils.DebugUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientConnect {
	/**
	 * Request method codes for the type argument. BITMAP has no case in SendHttpPRequest, so
	 * passing it sends nothing.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;
	public static final int DELETE = 3;
	public static final int BITMAP = 4;

	/**
	 * Delegates to the full overload with flagConvertEnter false, so the lines of the response
	 * body are joined with newline characters.
	 */
	public static String SendHttpPRequest(String URL, int type, String json,
			MSSIApplication application, MessageHttpListener messageListener,
			int serverType) {// 不需要换行转换的方法
		return SendHttpPRequest(URL, type, json, application, messageListener,
				serverType, false);
	}

	private static final String CONTENT_TYPE_TEXT_JSON = "application/json";
	private static final String APPLICATION_JSON = "application/json";

	/**
	 * Returns the response body only for a 200 or 403 answer that has an entity; every other path
	 * returns null and delivers its result only through messageListener. The callback runs on the
	 * calling thread before this method returns.
	 */
	public static String SendHttpPRequest(String URL, int type, String json,
			MSSIApplication application, MessageHttpListener messageListener,
			int serverType, boolean flagConvertEnter) {// http 请求
		String base = System.getProperty("server.base");
		// A non-null server.base system property replaces the scheme and host at the start of the
		// URL and keeps the path and query, so every request, including the fixed addresses in
		// MessageHttpSendThread, can be pointed at another server.
		if (base != null) URL = URL.replaceFirst("^https?://[^/]+", base);
		DebugUtil.error("发送 URL: " + URL + "  type:" + type);
		DebugUtil.error("发送数据:" + json);

		HttpResponse response = null;

		// client is equivalent to a browser
		DefaultHttpClient httpclient = new DefaultHttpClient();

		// httpClient用UTF-8查找
		// httpclient.getParams() 设置参数的值
		httpclient.getParams().setParameter("http.protocol.content-charset",
				"UTF-8");

		// Redirects are not followed automatically, so 301 and 302 answers reach the status checks
		// below, where cookies are saved first.
		httpclient.getParams().setParameter("http.protocol.cookie-policy",
				CookiePolicy.BROWSER_COMPATIBILITY);
		httpclient.getParams().setParameter(
				ClientPNames.HANDLE_REDIRECTS, false);

		// Connect and read timeouts are both 60000 ms; a timeout throws and is reported as a
		// failure by the catch block.
		int timeoutConnection = 60000;
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
				timeoutConnection);

		int timeoutSocket = 60000;
		HttpConnectionParams.setSoTimeout(httpclient.getParams(),
				timeoutSocket);

		try {

			switch (type)// 表示方法
			{
			// GET sends no cookies and no body, so json is ignored on this path.
			case GET:
				HttpGet httpGet = null;
				httpGet = new HttpGet(URL);
				response = httpclient.execute(httpGet);
				break;

			case POST:
				HttpPost httpPostRequest = null;
				httpPostRequest = new HttpPost(URL);
				httpPostRequest.addHeader("Content-Type", APPLICATION_JSON);
				// Cookies must be added before execute; the header is built from the application's
				// cookie map as it stands at this moment.
				uploadCookies(application, httpPostRequest);
				StringEntity se_post = new StringEntity(json, "UTF-8");
				se_post.setContentType(APPLICATION_JSON);
				httpPostRequest.setEntity(se_post);
				response = httpclient.execute(httpPostRequest);
				break;
			case PUT:
				HttpPut httpPut = null;
				httpPut = new HttpPut(URL);
				httpPut.addHeader("Content-Type", APPLICATION_JSON);
				uploadCookies(application, httpPut);
				StringEntity se_put = new StringEntity(json, "UTF-8");
				se_put.setContentType(APPLICATION_JSON);
				httpPut.setEntity(se_put);
				response = httpclient.execute(httpPut);
				break;
			case DELETE:
				HttpDelete httpDelete = null;
				httpDelete = new HttpDelete(URL);
				uploadCookies(application, httpDelete);
				response = httpclient.execute(httpDelete);
				break;
			default:
				break;
			}

			// response stays null only when type matches no case, and then the listener is not
			// called.
			if (response != null) {
				int code = response.getStatusLine().getStatusCode();
				// A 403 is handled like a 200: its body is passed on as a success when non-empty
				// and as a failure when empty. If the entity is null, control falls through to the
				// failure callback at the end.
				if (code == 200 || code == 403) // 获取请求对象中的响应码
				{
					// 保存cookie

					saveCookie(httpclient, application);
					HttpEntity entity = response.getEntity();// 获取请求对象中的响应实体

					if (entity != null) {
						InputStream instream = entity.getContent();
						String json_result = convertStreamToString(instream,
								serverType, flagConvertEnter);// 把得到的流转换成String
						DebugUtil.error("收到resultString数据: " + json_result);
						if (!TextUtils.isEmpty(json_result)) {

							messageListener.httpMessageHandle(serverType,
									true, json_result);
						} else {
							messageListener.httpMessageHandle(serverType,
									false, null);
						}
						return json_result;
					}
				}

				// A 302 is reported as a success whose payload is the literal text "302", so a
				// listener has to check for it before parsing JSON.
				if (code == 302) {
					saveCookie(httpclient, application);
					response.getHeaders("Location")[0].getValue();
					messageListener
							.httpMessageHandle(serverType, true, "302");
					return null;
				}

				// A 301 is followed once, by a GET to the first Location header on the same
				// client, which still holds the cookies. The new body goes to the listener, but
				// the method itself returns null.
				if (code == 301) {

					saveCookie(httpclient, application);
					Header header = response.getHeaders("Location")[0];
					String direct_url = header.getValue();
					HttpGet httpGet_direct = new HttpGet(direct_url);
					HttpResponse loginResponse2 = httpclient
							.execute(httpGet_direct);
					HttpEntity incomingEntity = loginResponse2.getEntity();// 获取请求对象中的响应实体

					if (incomingEntity != null) {
						InputStream instream = incomingEntity.getContent();

						String json_result = convertStreamToString(instream,
								serverType, flagConvertEnter);// 把得到的流转换成String
						messageListener.httpMessageHandle(serverType, true,
								json_result);
						return null;
					}
				}

				// 430 and 502 are also reported as successes whose payload is the status text; any
				// other code reaches the failure callback below.
				if (code == 430) {

					DebugUtil.error("错误代码430");
					messageListener
							.httpMessageHandle(serverType, true, "430");
					return null;
				}
				if (code == 502) {
					messageListener
							.httpMessageHandle(serverType, true, "502");
					return null;
				}
				messageListener.httpMessageHandle(serverType, false, null);
			} else {
				DebugUtil.error("response 为null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtil.error("出错了111");
			messageListener
					.httpMessageHandle(serverType, false, null);
		} finally {
			// Each call owns its own client, so shutting down its connection manager here releases
			// the connections on every path, including the early returns.
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Reads the stream as UTF-8 line by line and appends a separator after each line, including
	 * the last one. For example, lines a and b give "a|b|" when flagConvertEnter is true and
	 * "a\nb\n" otherwise. An empty stream gives an empty string, which the caller treats as a
	 * failure.
	 */
	private static String convertStreamToString(InputStream instream,
			int serverType, boolean flagConvertEnter) {

		BufferedReader reader = null;
		StringBuilder sb = null;
		String line = null;
		String response = null;
		try {
			reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
			sb = new StringBuilder();

			while ((line = reader.readLine()) != null) {
				if (flagConvertEnter) {
					sb.append(line + "|");
				} else {
					sb.append(line + "\n");
				}

			}
			response = sb.toString();
			DebugUtil.error("陈宫2 " + response.length());
		} catch (Exception e) {
			DebugUtil.error("出错了000000");
			e.printStackTrace();
		} finally {
			try {
				instream.close();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
				DebugUtil.error("出错了000111");
			}
		}
		return response;
	}

	/**
	 * Copies each cookie in the client's store into the application's map by name, so a later
	 * cookie with the same name overwrites an earlier one. Entries already in the map that this
	 * response did not set are kept.
	 */
	public static void saveCookie(DefaultHttpClient httpclient,
			MSSIApplication application) {
		List<Cookie> cookies = httpclient
				.getCookieStore().getCookies();
		String savenCookie = "";
		for (int i = 0; i < cookies.size(); i++) {
			savenCookie += "name: " + cookies.get(i).getName() + " value:"
					+ cookies.get(i).getValue();
			application.getCookieContiner().put(cookies.get(i).getName(),
					cookies.get(i).getValue());
		}
		DebugUtil.error("save cookie:" + savenCookie);
	}

	/**
	 * Joins every map entry as name=value followed by a semicolon into a single cookie header, in
	 * the map's iteration order; two entries give a=1;b=2;. An empty map still adds the header,
	 * with an empty value.
	 */
	public static void uploadCookies(MSSIApplication application,
			HttpRequestBase request) {
		Map<String, String> cookies = application.getCookieContiner();
		StringBuilder cookieStr = new StringBuilder();
		Iterator<Map.Entry<String, String>> iter = cookies.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey().toString();
			String val = entry.getValue().toString();
			cookieStr.append(key);
			cookieStr.append("=");
			cookieStr.append(val);
			cookieStr.append(";");
		}
		DebugUtil.error("upload cookie:" + cookieStr.toString());
		request.addHeader("cookie", cookieStr.toString());
	}
}
