package com.evbetro.wallet.nantong.networklib;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The one HTTP client that BaseProtoLib and HTTPUtil send with: Apache HttpClient 4.5, pooled,
 * 15 s to connect and to read (NetworkLibConstant). The wallet's API is plain http, and only http
 * is registered: the platform keeps old org.apache.http.conn.ssl classes that HttpClient 4.5's SSL
 * socket factory can't load beside.
 */
public class AndroidHttpClient {

	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory())
							.build());
			connections.setMaxTotal(20);
			connections.setDefaultMaxPerRoute(20);
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(NetworkLibConstant.REQUEST_TIME_OUT)
					.setSocketTimeout(NetworkLibConstant.SOCKET_TIME_OUT)
					.build();
			httpClient = HttpClientBuilder.create()
					.setConnectionManager(connections)
					.setDefaultRequestConfig(config)
					.build();
		}
		return httpClient;
	}
}
