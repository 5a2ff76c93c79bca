/*
 * Carries one authorization check's code, message and success flag in public fields set by its
 * single constructor.
 */
package platform.cston.httplib.bean;

/**
 * 授权检查结果
 */
public class AuthMessage {
    public boolean AuthIsSuccess;
    public String mcode;
    public String mMessage;

    public AuthMessage(String code, String message, boolean isSuccess) {
        this.mcode = code;
        this.mMessage = message;
        this.AuthIsSuccess = isSuccess;
    }
}
