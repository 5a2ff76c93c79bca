/*
 * Describes an HTTP request whose address comes either from a base URI or from a RequestAnnotation
 * on a subclass, and turns it into a URI and URL through a ResponseConverter. For annotated
 * subclasses, resolveUri must run before getUrl: it picks the annotation's converter, builds the
 * URI and takes the converter's SSL socket factory unless one is already set. getUrl and toString
 * then reuse the cached results. toString calls resolveUri itself and appends the inherited
 * parameter string.
 */
package platform.cston.httplib.net;

import android.text.TextUtils;

import javax.net.ssl.SSLSocketFactory;

import platform.cston.httplib.common.config.HttpDefaults;
import platform.cston.httplib.common.util.DebugLog;
import platform.cston.httplib.request.annotation.RequestAnnotation;
import platform.cston.httplib.request.converter.DefaultConverter;
import platform.cston.httplib.request.converter.ResponseConverter;

public class HttpRequest2 extends BaseParams {
    private final String baseUri;

    private final String[] paramNames;
    private final String[] paramValues;
    private ResponseConverter converter;

    private String resolvedUri;
    private String resolvedUrl;

    private int readTimeout = HttpDefaults.DEFAULT_READ_TIMEOUT;
    private int connectTimeout = 15000;

    private boolean keepAlive = true;

    private boolean useCache = false;
    private int retryCount = 2;

    private boolean compress = false;

    private int maxAge = 300;

    private SSLSocketFactory sslSocketFactory;

    private RequestAnnotation annotation;
    private boolean annotationLoaded = false;

    private HttpRequest2(
            String baseUri,
            ResponseConverter converter,
            String[] paramNames,
            String[] paramValues) {
        this.converter = converter;
        // A DefaultConverter is supplied only when a base URI is given; the no-argument form keeps
        // a null converter until resolveUri finds an annotation.
        if (baseUri != null && this.converter == null) {
            this.converter = new DefaultConverter();
        }
        this.baseUri = baseUri;
        this.paramNames = paramNames;
        this.paramValues = paramValues;
    }

    public HttpRequest2() {
        this(null, null, null, null);
    }

    public HttpRequest2(String baseUri) {
        this(baseUri, null, null, null);
    }

    /**
     * 解析uri
     */
    final void resolveUri() throws Throwable {
        // Runs once: a non-empty resolvedUri makes later calls return at once.
        if (TextUtils.isEmpty(this.resolvedUri)) {
            if (TextUtils.isEmpty(this.baseUri) && loadAnnotation() == null) {
                throw new IllegalStateException("uri is empty && @HttpRequest == null");
            }

            // 配置参数
            FieldWalker.forEachField(this, getClass(), new FieldWalker.FieldCallback() {
                @Override public void accept(String fieldName, Object fieldValue) {}
            });

            this.resolvedUri = baseUri;

            if (loadAnnotation() != null) {
                // The annotation's converter replaces any converter given to the constructor.
                this.converter = annotation.converter().newInstance();
                resolvedUri = converter.buildUri(annotation);
                if (this.sslSocketFactory == null) {
                    this.sslSocketFactory = converter.getSslSocketFactory();
                }
            } else {
                if (this.converter != null && this.sslSocketFactory == null) {
                    this.sslSocketFactory = converter.getSslSocketFactory();
                }
            }
        }
    }

    public final String getUri() {
        return TextUtils.isEmpty(resolvedUri) ? baseUri : resolvedUri;
    }

    public final String getUrl() {
        // Cached after the first non-null build; with no converter this returns null, for example
        // for an annotated subclass read before resolveUri.
        if (TextUtils.isEmpty(this.resolvedUrl)) {
            if (converter != null) {
                RequestAnnotation annotation = loadAnnotation();
                // Annotation parameter values take precedence over the ones held in paramValues.
                if (annotation != null) {
                    this.resolvedUrl = converter.buildUrl(this, annotation.paramValues());
                } else {
                    this.resolvedUrl = converter.buildUrl(this, this.paramValues);
                }
            }
        }
        return this.resolvedUrl;
    }

    public final SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public final int getReadTimeout() {
        return readTimeout;
    }

    public final int getConnectTimeout() {
        return connectTimeout;
    }

    public final void setConnectTimeout(int connectTimeout) {
        // Zero or negative values are ignored, so passing 0 keeps the 15000 default.
        if (connectTimeout > 0) {
            this.connectTimeout = connectTimeout;
        }
    }

    public final boolean isKeepAlive() {
        return keepAlive;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final int getMaxAge() {
        return maxAge;
    }

    private RequestAnnotation loadAnnotation() {
        // annotationLoaded makes the lookup happen at most once, even when it finds nothing; the
        // base class itself is never looked up.
        if (this.annotation == null && !annotationLoaded) {
            this.annotationLoaded = true;
            Class<?> clazz = this.getClass();
            if (clazz != HttpRequest2.class) {
                this.annotation = clazz.getAnnotation(RequestAnnotation.class);
            }
        }
        return this.annotation;
    }

    @Override
    public String toString() {
        try {
            this.resolveUri();
        } catch (Throwable throwable) {
            DebugLog.error(throwable.getMessage(), throwable);
        }

        String result = this.getUri();
        if (TextUtils.isEmpty(result)) {
            result = super.toString();
        } else {
            result = result + (result.contains("?") ? "&" : "?") + super.toString();
        }
        return result;
    }
}
