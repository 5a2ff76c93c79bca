// Stand-in for the XiongMai camera SDK's Wi-Fi helper: the gateway address of the Wi-Fi network
// the phone is on, where a local camera is reached.
package com.lib.funsdk.support;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

public class FunDevWifiManager {

    private final Context context;

    FunDevWifiManager(Context context) {
        this.context = context;
    }

    /** The gateway as dotted text, or null when there is no context or no Wi-Fi. */
    public String getGatewayIp() {
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return null;
        }
        int ip = dhcpInfo.gateway;
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }
}
