/*
 * Wraps open-platform authorization behind a lazily created singleton. Authorizing records the
 * caller's listener so that getListener can return it until cleanListener clears it, and the other
 * calls delegate to Cston.request(). Cancelling first runs PlatformUtils.checkAuth and reports a
 * failed check straight to the listener instead of sending the request.
 */
package platform.cston.httplib.search;

import android.content.Context;

import platform.cston.httplib.Cston;
import platform.cston.httplib.bean.AuthMessage;
import platform.cston.httplib.bean.AuthorizationInfo;
import platform.cston.httplib.common.util.PlatformUtils;

/**
 * 开放平台授权管理
 */
public class AuthUser {

  private static AuthUser instance = null;

  private OnResultListener.OnAuthorizationListener listener;

  /**
   * 获取单例
   */
  public static AuthUser getInstance() {
    // The lock is taken only while no instance exists, and the second check stops two threads from
    // each creating one.
    if (instance == null) {
      synchronized (AuthUser.class) {
        if (instance == null)
          instance = new AuthUser();
      }
    }
    return instance;
  }


  public OnResultListener.OnAuthorizationListener getListener() {
    return listener;
  }

  public void cleanListener() {
    this.listener = null;
  }

  /**
   * 开放平台授权
   */
  public void Authorization(Context context, OnResultListener.OnAuthorizationListener l) {
    // Replaces any listener stored by an earlier call before delegating.
    listener = l;
    // This overload passes a null phoneNum.
    Cston.request().authorize(context, null, l);
  }

  /**
   * 开放平台授权
   */
  public void Authorization(Context context, String phoneNum, OnResultListener.OnAuthorizationListener l) {
    listener = l;
    Cston.request().authorize(context, phoneNum, l);
  }

  /**
   * 取消开放平台授权
   */
  public void CancelAuthorization(OnResultListener.OnAuthorCancelListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      l.onAuthorCancelResult(false, checkResult.mMessage);
    } else {
      Cston.request().cancelAuthorization(l);
    }
  }


  /**
   * is user Authorization
   *
   * @return true or false
   */
  public boolean isAuthorization() {
    return Cston.request().isAuthorized();
  }

  public AuthorizationInfo ResetOpenIdAndOpenCarId() {
    return Cston.request().getAuthorizationInfo();
  }

}
