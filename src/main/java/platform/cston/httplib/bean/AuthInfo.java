/*
 * Holds an authorization response's code, message and data as plain strings;
 * SdkHelper.parseAuthMessage builds one, and RequestManager2.refreshToken passes it to
 * AuthListener.saveTokenTime.
 */
package platform.cston.httplib.bean;

/**
 * 授权接口的返回：code、message 和 data（成功时）
 */
public class AuthInfo {
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
