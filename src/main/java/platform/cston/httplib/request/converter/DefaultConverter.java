package platform.cston.httplib.request.converter;

import javax.net.ssl.SSLSocketFactory;

import platform.cston.httplib.net.HttpRequest2;
import platform.cston.httplib.request.annotation.RequestAnnotation;

/**
 * The request's own address followed by its parameters; the system's socket factory.
 */
public class DefaultConverter implements ResponseConverter {

    /**
     * The annotation names no address of its own, so the request's base address stays.
     */
    @Override
    public String buildUri(RequestAnnotation annotation) {
        return null;
    }

    @Override
    public String buildUrl(HttpRequest2 request, String[] paramValues) {
        return request.toString();
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return null;
    }
}
