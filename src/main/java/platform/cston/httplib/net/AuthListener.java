/*
 * RequestManager2.refreshToken calls saveTokenTime only after a successful response, passing the
 * parsed AuthInfo.
 */
package platform.cston.httplib.net;

import platform.cston.httplib.bean.AuthInfo;

/**
 * 令牌刷新结果
 */
public interface AuthListener {

    void saveTokenTime(AuthInfo authInfo);
}
