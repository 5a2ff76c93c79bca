package com.evbetro.wallet.nantong.networklib;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * The one HTTP client that BaseProtoLib and HTTPUtil send with: Apache HttpClient 4.5, pooled,
 * 15 s to connect and to read (NetworkLibConstant).
 */
public class AndroidHttpClient {

	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(NetworkLibConstant.REQUEST_TIME_OUT)
					.setSocketTimeout(NetworkLibConstant.SOCKET_TIME_OUT)
					.build();
			httpClient = HttpClientBuilder.create()
					.setDefaultRequestConfig(config)
					.setMaxConnTotal(20)
					.setMaxConnPerRoute(20)
					.build();
		}
		return httpClient;
	}
}
