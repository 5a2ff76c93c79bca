/*
 * Produces a request's address and connection setup. buildUri reads the annotation, buildUrl
 * renders the full URL from a request and parameter values, and getSslSocketFactory supplies a
 * socket factory; DefaultConverter returns null from both buildUri and getSslSocketFactory.
 */
package platform.cston.httplib.request.converter;

import javax.net.ssl.SSLSocketFactory;

import platform.cston.httplib.net.HttpRequest2;
import platform.cston.httplib.request.annotation.RequestAnnotation;

/**
 * 生成请求的地址
 */
public interface ResponseConverter {

    String buildUri(RequestAnnotation annotation);

    String buildUrl(HttpRequest2 request, String[] paramValues);

    SSLSocketFactory getSslSocketFactory();
}
