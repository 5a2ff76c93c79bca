/*
 * Holds an authorization response: a status code, a message and a data entry with public openId,
 * token and openCarId fields. Unlike AuthInfo, whose data is a single string, data here is a
 * structured object.
 */
package platform.cston.httplib.model;

/**
 * 授权结果：用户标识、令牌和车辆标识
 */
public class AuthResult {
    private String code;
    private String message;
    private AuthData data;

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

    public AuthData getData() {
        return data;
    }

    public void setData(AuthData data) {
        this.data = data;
    }

    public static class AuthData {
        public String openId;
        public String token;
        public String openCarId;
    }
}
