/*
 * Carries one haveAuth value, kept as a String rather than a boolean.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

public class WifiAuthBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public String haveAuth;
	}

}
