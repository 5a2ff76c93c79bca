/*
 * Response with a device's Wi-Fi name, password, status and outflow, plus the device id, all held
 * as strings.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

public class GetWifiInfoBean extends OFBaseBean {
	public static class Detail {
		public String wifiSSID;
		public String wifiPassword;
		public String wifiStatus;
		public String wifiOutflow;
		public String deviceId;
	}

	public Detail detail;
}
