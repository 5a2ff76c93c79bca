// Stand-in for the Umeng share SDK's share configuration: keeps the SSO handlers that are set or
// added, each under the request code it would answer on; one configuration serves every
// controller.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

    private static final SocializeConfig CONFIG = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

    private SocializeConfig() {
    }

    public static SocializeConfig getSocializeConfig() {
        return CONFIG;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
