/*
 * Cston.Http throws this for any status other than 200, with a message made of the code, a space
 * and the reason phrase.
 */
package platform.cston.httplib.ex;

/**
 * 服务器返回的HTTP状态不是200
 */
public class HttpException extends Exception {

    public HttpException(int code, String message) {
        super(code + " " + message);
    }
}
