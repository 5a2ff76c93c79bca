/*
 * Carries a vehicle objId and a bindToUser flag inside its Detail.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

public class VehicleAddBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String objId;
		public boolean bindToUser;
	}
}
