/*
 * Lazily created singleton that refreshes the token through Cston.http() and builds the
 * authorization page address through CarApi. On success, refreshToken parses the body with
 * SdkHelper.parseAuthMessage and passes the result to the listener. A failed request or a parse
 * error reaches no one, so the listener hears only about successes.
 */
package platform.cston.httplib.net;

import platform.cston.httplib.Cston;
import platform.cston.httplib.common.BaseRequest;
import platform.cston.httplib.common.util.CarApi;
import platform.cston.httplib.common.util.SdkHelper;

/**
 * 令牌刷新和H5授权地址
 */
public class RequestManager2 {

    private static RequestManager2 instance = null;

    private RequestManager2() {
    }

    public static RequestManager2 getInstance() {
        if (instance == null) {
            synchronized (RequestManager2.class) {
                if (instance == null) instance = new RequestManager2();
            }
        }
        return instance;
    }

    /**
     * 令牌被动刷新；结果交给 listener 记录刷新日期，失败时不记录
     */
    public void refreshToken(final AuthListener listener) {
        Cston.http().request(CarApi.getInstance().buildPassiveFlushRequest(), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                // This runs on the main thread, and Cston.Http delivers the body as a String,
                // which is why the cast holds.
                listener.saveTokenTime(SdkHelper.parseAuthMessage((String) result));
            }

            // Left empty, so saveTokenTime is not called and no refresh time is stored after a
            // failure.
            @Override public final void onFailure(Throwable t) {
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e) {
            }
        });
    }

    /**
     * 授权页面的地址（在驾图应用中打开）
     */
    public static String buildH5Url(String echostr) {
        // The instance returned here is discarded; the address itself comes from the static
        // buildCarAuthUrl.
        CarApi.getInstance();
        return CarApi.buildCarAuthUrl(echostr);
    }
}
