/*
 * Defines the callback Cston.Http calls on the main thread: onSuccess with the body, onParseError
 * when onSuccess throws ParseException2, and onFailure when the request fails.
 */
package platform.cston.httplib.common;

/**
 * 请求回调
 */
public class BaseRequest {

    public interface ResponseCallback {
        void onSuccess(Object result);

        void onFailure(Throwable t);

        void onParseError(ParseException2 e);
    }

    /**
     * 返回数据为空或无法解析
     */
    public static class ParseException2 extends RuntimeException {
        /**
         * Being unchecked, it can be thrown from onSuccess without being declared.
         */
        public ParseException2(String message) {
            super(message);
        }
    }
}
