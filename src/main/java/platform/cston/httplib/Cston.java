/*
 * Keeps SDK-wide state in static fields that Auth.init fills from the Application: the app id and
 * key from manifest meta-data, plus a debug flag taken from the debuggable bit. Until init runs,
 * the accessors return null or false; DebugLog checks isDebug before every log call. A
 * RequestManager implementation is registered separately through Auth.setRequestManager and handed
 * out by request(). Http performs a GET for an HttpRequest2 on a worker thread and posts the
 * outcome to the main thread through a BaseRequest.ResponseCallback.
 */
package platform.cston.httplib;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import platform.cston.httplib.common.BaseRequest;
import platform.cston.httplib.common.util.PlatformUtils;
import platform.cston.httplib.common.util.SdkHelper;
import platform.cston.httplib.ex.HttpException;
import platform.cston.httplib.net.AuthRequestManager;
import platform.cston.httplib.net.HttpRequest2;
import platform.cston.httplib.net.RequestManager;

/**
 * 开放平台SDK入口：应用信息、请求管理和网络请求
 *
 * The app id and key come from the application's meta-data CST_APP_ID and CST_APP_KEY in
 * AndroidManifest.xml.
 */
public final class Cston {

    /**
     * These static fields are shared by the whole process, and all of them stay null or false
     * until Auth.init sets them.
     */
    private static Application app;
    private static String appId;
    private static String appKey;
    private static boolean debug;
    /**
     * This stays null until setRequestManager is called, so request() returns null before then.
     */
    private static RequestManager requestManager;
    /**
     * There is one Http instance for the process, so every request shares its thread pool and
     * main-thread handler.
     */
    private static final Http http = new Http();

    private Cston() {
    }

    public static final class Auth {

        private Auth() {
        }

        /**
         * 初始化SDK，在Application.onCreate中调用
         */
        public static void init(Application application) {
            app = application;
            appId = PlatformUtils.getMetaData(application, "CST_APP_ID");
            appKey = PlatformUtils.getMetaData(application, "CST_APP_KEY");
            // The debuggable bit is set for debuggable builds, and this flag alone decides whether
            // DebugLog writes anything.
            debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            AuthRequestManager.init();
        }

        public static void setRequestManager(RequestManager manager) {
            requestManager = manager;
        }
    }

    public static RequestManager request() {
        return requestManager;
    }

    public static Http http() {
        return http;
    }

    public static Application app() {
        return app;
    }

    public static String appid() {
        return appId;
    }

    public static String appkey() {
        return appKey;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Sends a request on a worker thread with a GET of its URL; the callback is called on the main
     * thread with the body as a String, or with the failure.
     */
    public static final class Http {

        /**
         * A cached pool starts threads as they are needed and reuses idle ones, so concurrent
         * requests do not wait behind each other.
         */
        private final ExecutorService executor = Executors.newCachedThreadPool();
        /**
         * Bound to the main looper, so every callback method runs on the UI thread, never on the
         * worker.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public void request(final HttpRequest2 request, final BaseRequest.ResponseCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The blocking network call runs on the worker thread, and any Throwable
                        // from it, including HttpException, ends in onFailure.
                        final String body = get(request);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only ParseException2 is turned into onParseError; any other
                                    // exception thrown by onSuccess is raised on the main thread.
                                    callback.onSuccess(body);
                                } catch (BaseRequest.ParseException2 e) {
                                    callback.onParseError(e);
                                }
                            }
                        });
                    } catch (final Throwable t) {
                        // The Throwable is final so the posted Runnable can capture it and hand it
                        // to onFailure on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(t);
                            }
                        });
                    }
                }
            });
        }

        private String get(HttpRequest2 request) throws Exception {
            String url = request.getUrl();
            String base = System.getProperty("server.base");
            if (base != null) {
                url = url.replaceFirst("^https?://[^/]+", base);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // The request's socket factory is applied only to HTTPS connections and only when
                // the request supplies one; otherwise the platform default is used.
                if (connection instanceof HttpsURLConnection && request.getSslSocketFactory() != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(request.getSslSocketFactory());
                }
                connection.setConnectTimeout(request.getConnectTimeout());
                connection.setReadTimeout(request.getReadTimeout());
                // Reading the response code sends the request using the connection's default GET
                // method, with the timeouts set above.
                int code = connection.getResponseCode();
                // Every status other than 200, including other 2xx codes such as 204, is thrown as
                // an HttpException.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new HttpException(code, connection.getResponseMessage());
                }
                InputStream in = connection.getInputStream();
                try {
                    // The body is always decoded as UTF-8, whatever charset the response declares.
                    return SdkHelper.readText(in, "UTF-8");
                } finally {
                    SdkHelper.closeQuietly(in);
                }
            } finally {
                // Because disconnect is in finally, it also runs when the status check or the read
                // throws.
                connection.disconnect();
            }
        }
    }
}
